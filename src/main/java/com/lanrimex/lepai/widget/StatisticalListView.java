/*
 * ListView that records its construction time from TimeUtil in startTime and zeroes lastTime.
 * Drawing is passed straight to ListView.
 */
package com.lanrimex.lepai.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

import com.lanrimex.lepai.util.TimeUtil;

public class StatisticalListView extends ListView {
	private long lastTime = 0;
	private long startTime = 0;

	public StatisticalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		lastTime = 0;
		startTime = TimeUtil.currentTimeMillis();
	}

	public StatisticalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		lastTime = 0;
		startTime = TimeUtil.currentTimeMillis();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
