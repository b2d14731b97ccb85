package com.lanrimex.lepai.waterfall;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Builds or rebinds a cell view; convertView is a view to reuse or null, and width is the content
 * width.
 */
public abstract interface CellViewFactory
{
  public abstract View createView(LayoutInflater inflater, View convertView, int width);
}
