/*
 * Reports whether the device has a usable network and of which kind, using the system connectivity
 * and telephony services, and passes changes on to registered listeners. getInstance builds one
 * shared instance, and its constructor stores the current type in state. After startListening
 * registers a ConnectivityReceiver, each connectivity broadcast makes the receiver recompute the
 * type and compare it with state. On a change it calls every listener in the shared listeners list
 * while holding that list's lock. stopListening unregisters the receiver and empties the list, so
 * listeners must be added again after it.
 */
package com.lanrimex.lepai.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

public class ConnectivityMonitor implements NetworkMonitor {

    private static ConnectivityMonitor instance = null;

    // 用于获取网络情况
    private ConnectivityManager connectivityManager = null;

    // 用于获取MAC地址
    private WifiManager wifiManager = null;

    // 用于获取网络类型
    private TelephonyManager telephonyManager = null;

    /**
     * Application context taken from the caller's context; registerReceiver and unregisterReceiver
     * both go through it.
     */
    private Context context = null;

    // 监听网络状态广播
    private ConnectivityReceiver receiver = new ConnectivityReceiver(this);

    // 网络状态变化监听器
    ArrayList<NetworkStateListener> listeners;

    // 网络类型
    NetworkType state = NetworkType.NotReachable;

    // 是否已注册接收者
    private boolean registered = false;

    /**
     * Resolves the three system services through the application context, then stores the current
     * network type as the starting state that the receiver later compares against.
     */
    private ConnectivityMonitor(Context context) {
        listeners = new ArrayList<NetworkStateListener>();
        this.context = context.getApplicationContext();
        connectivityManager = (ConnectivityManager) this.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        this.state = getNetworkType();
    }

    /**
     * Returns the shared monitor, creating it with the given context on the first call. The null
     * check is repeated inside the class lock so that two threads racing on the first call build
     * only one. Later calls ignore their context argument.
     */
    public static ConnectivityMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (ConnectivityMonitor.class) {
                if (instance == null) {
                    instance = new ConnectivityMonitor(context);
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the connectivity service again if it was null at construction; does nothing when
     * there is no context.
     */
    private void updateConnectivityManager() {
        if (connectivityManager == null && context != null) {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    }

    /** 判断当前网络连接情况. */
    @Override
    public final boolean isConnected() {
        // Starts as true, so when no connectivity service can be obtained the device is reported
        // as connected.
        boolean connected = true;
        updateConnectivityManager();
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // No active network, or one reported as not available, counts as disconnected;
            // otherwise the result stays true.
            if (info == null) {
                // 没有网络状态信息
                connected = false;
            } else if (!info.isAvailable()) {
                // 不是可用网络
                connected = false;
            }
        }
        return connected;
    }

    /** 监听网络状态. */
    @Override
    public final boolean addListener(NetworkStateListener listener) {
        // Returns true only when the listener was added; a null listener, or one already present
        // by equals, gives false and leaves the list unchanged.
        boolean success = false;
        // Locks the same list that ConnectivityReceiver iterates, so an add from another thread
        // never overlaps a notification pass.
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                success = listeners.add(listener);
            }
        }
        return success;
    }

    /** 获取当前网络类型 */
    @Override
    public final NetworkType getNetworkType() {
        // Picks one of four types: NotReachable when isConnected is false or there is no active
        // network, Wifi when the active network is Wi-Fi, and otherwise a cellular grade taken
        // from the telephony network type.
        NetworkType type = NetworkType.NotReachable;
        if (!isConnected()) {
            // 没有网络连接
            type = NetworkType.NotReachable;
        } else {
            updateConnectivityManager();
            if (connectivityManager == null) {
                // 没有网络连接
                type = NetworkType.NotReachable;
            } else {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info == null) {
                    // 没有网络连接
                    type = NetworkType.NotReachable;
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    // WiFi网络类型
                    type = NetworkType.Wifi;
                } else {
                    // GPRS, EDGE, CDMA, 1xRTT and iDEN give TwoG. UMTS, the three EV-DO revisions,
                    // LTE, eHRPD and HSPA+ give ThreeG. Every other code, unknown and HSDPA
                    // included, falls to TwoG, so an LTE connection yields ThreeG while HSDPA
                    // yields TwoG.
                    switch (telephonyManager.getNetworkType()) {
                        case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
                        case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
                        case android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
                        case android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT:
                        case android.telephony.TelephonyManager.NETWORK_TYPE_IDEN:
                            type = NetworkType.TwoG;
                            break;
                        case android.telephony.TelephonyManager.NETWORK_TYPE_UMTS:
                        case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case android.telephony.TelephonyManager.NETWORK_TYPE_LTE:
                        case android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD:
                        case android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP:
                            type = NetworkType.ThreeG;
                            break;
                        default:
                            type = NetworkType.TwoG;
                            break;
                    }
                }
            }
        }
        return type;
    }

    /** 开始监听网络状态改变 */
    @Override
    public final void startListening() {
        // The registered flag keeps a second call from registering the receiver twice.
        if (!registered) {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(receiver, filter);
            registered = true;
        }
    }

    // 停止监听网络状态
    public final void stopListening() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
        // Clears listeners even when the receiver was never registered, so LogUploader, which adds
        // itself only in its constructor, stops getting changes after any call.
        listeners.clear();
    }

    /**
     * 获取网络类型
     */
    public final String getNetworkTypeName() {
        // Produces the label sent as the env field of uploads. It gives WIFI for Wi-Fi, UNKNOWN,
        // GPRS, EDGE, UMTS or CDMA for those cellular codes, and "Type:" followed by the raw code
        // for any other cellular code. It gives null when there is no active network or the
        // network is neither mobile nor Wi-Fi.
        String res = null;
        NetworkInfo active = connectivityManager.getActiveNetworkInfo();

        if (active != null)
        {
            if (active.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                int type = telephonyManager.getNetworkType();
                switch (type) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    res = "UNKNOWN";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    res = "GPRS";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    res = "EDGE";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    res = "UMTS";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    res = "CDMA";
                    break;
                default:
                    res = "Type:" + type;
                    break;
                }
            }
            else if (active.getType() == ConnectivityManager.TYPE_WIFI)
            {
                res = "WIFI";
            }
        }

        return res;
    }

    /**
     * 获取IMEI号
     */
    public final String getImei() {
        // Returns whatever the telephony service reports as the device identifier.
        return telephonyManager.getDeviceId();
    }

    /**
     * 获取MAC地址
     */
    public final String getMacAddress() {
        // Returns an empty string when there is no Wi-Fi service or no connection info; otherwise
        // returns the address the Wi-Fi info reports.
        if (wifiManager == null)
        {
            return "";
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null)
        {
            return "";
        }
        return wifiInfo.getMacAddress();
    }
}
