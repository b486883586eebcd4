/*
 * Base record type that gives each row an int id and position.
 */
package com.velvero.database;

public abstract class Data
{
    public int id;
    public int position;
}
