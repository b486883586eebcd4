/*
 * Holds a static instance slot and an int count, with no methods or behaviour.
 */
package com.velvero.datamodel;

public class RssNetData {
	
	static RssNetData instance = null;
	int count  = 0;
	
}
