/*
 * Callback for list loads that also inherits error reporting.
 */
package com.lanrimex.lepai.model;

import java.util.ArrayList;

/**
 * 列表模块的回调接口
 */
public interface ListCallback<I> extends ErrorCallback {
    public void onListLoaded(ArrayList<I> items, boolean loadMore);
}
