/*
 * Callbacks for loading more items and for a completed pull-to-refresh.
 */
package com.lanrimex.lepai.waterfall;

public abstract interface LoadListener
{
  public abstract void onLoadMore();

  public abstract void onPullRefresh();
}
