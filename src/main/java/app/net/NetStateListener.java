/*
 * Two callbacks: one for a connection, which carries a NetUtil.NetType, and one for a
 * disconnection, which carries nothing.
 */
package app.net;

/**
 * Listener of NetStateReceiver: told the connection type when the network is up, and when it is lost.
 */
public interface NetStateListener {
    void onNetConnected(NetUtil.NetType type);
    void onNetDisconnected();
}
