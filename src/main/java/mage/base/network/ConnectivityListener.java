/*
 * Single callback that reports whether a network connection is now available.
 */
package mage.base.network;

/**
 * 网络连接状态变化的监听者
 */
public interface ConnectivityListener
{
    void onConnectivityChanged(boolean connected);
}
