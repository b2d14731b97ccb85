/*
 * Contract for a network monitor: checking connectivity, registering listeners, querying the
 * current type and starting change notifications.
 */
package com.lanrimex.lepai.network;

public interface NetworkMonitor {

    /** 判断当前网络连接情况. */
    
    boolean isConnected();

    /** 监听网络状态. */
    
    boolean addListener(NetworkStateListener listener);

    /** 获取当前网络类型 */
    
    NetworkType getNetworkType();

    /** 开始监听网络状态改变 */
    
    void startListening();
}
