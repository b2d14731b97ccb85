package com.lanrimex.lepai.waterfall;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Builds or rebinds a cell view; paramView is a view to reuse or null, and paramInt is the content
 * width.
 */
public abstract interface CellViewFactory
{
  public abstract View createView(LayoutInflater paramLayoutInflater, View paramView, int paramInt);
}
