/*
 * Android test case class with no tests of its own.
 */
package com.velvero.controller;

import android.test.AndroidTestCase;

public class Test extends AndroidTestCase
{
}
