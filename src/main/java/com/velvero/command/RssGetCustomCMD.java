/*
 * Command type with no members beyond the inherited handler field.
 */
package com.velvero.command;

public class RssGetCustomCMD extends RssBaseCMD{

}
