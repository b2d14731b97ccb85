/*
 * Empty interface for banner events that declares no methods.
 */
package com.lanrimex.lepai.widget;

public interface BannerEventListener {
}
