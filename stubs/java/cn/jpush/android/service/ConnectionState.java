// Stand-in for the JPush SDK's connection state (cn.jpush.android.service): a connected,
// b disconnected.
package cn.jpush.android.service;

public enum ConnectionState {
    a, b
}
