/*
 * Declares no methods, so a caller holding this type must cast to reach RssOfflineBLImpl's
 * operations.
 */
package com.velvero.model.bl;

public interface RssOfflineBLInterface {
}
