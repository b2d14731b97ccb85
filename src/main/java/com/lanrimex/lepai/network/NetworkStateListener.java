/*
 * Callback that receives the new NetworkType whenever a monitor sees the type change.
 */
package com.lanrimex.lepai.network;

public interface NetworkStateListener {

    /** 网络类型改变时被调用
     */
    
    void onNetworkChanged(NetworkType newType);
}
