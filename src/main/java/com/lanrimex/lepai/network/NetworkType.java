/*
 * The four grades a monitor reports: no connection, TwoG, ThreeG and Wi-Fi.
 */
package com.lanrimex.lepai.network;

public enum NetworkType {

    NotReachable,

    TwoG,

    ThreeG,

    Wifi
}
