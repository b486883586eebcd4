/*
 * Marker interface with no members; NetClient implements it.
 */
package com.velvero.net;

public interface ICommunicator {
}
