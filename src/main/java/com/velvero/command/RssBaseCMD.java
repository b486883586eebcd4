/*
 * Base for command classes, giving each a protected RssHandle slot that is null until set.
 */
package com.velvero.command;

import com.velvero.activity.RssHandle;

public abstract class RssBaseCMD {

	protected RssHandle handler = null;

}
