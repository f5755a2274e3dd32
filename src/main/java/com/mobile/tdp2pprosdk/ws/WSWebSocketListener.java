/*
 * Callbacks that WSRequest relays from its socket; the closing-in-progress event is not among
 * them.
 */
package com.mobile.tdp2pprosdk.ws;

public interface WSWebSocketListener {

    void onMessage(WSMessage wsMessage);

    void onFailure(Throwable t);

    void onOpen();

    void onClosed(int code, String reason);

}
