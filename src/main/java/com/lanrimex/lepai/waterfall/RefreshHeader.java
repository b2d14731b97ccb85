/*
 * Manages the pull-to-refresh header view and its state machine: 0 hidden, 1 shown with the arrow
 * down, 2 rotating up, 3 arrow up, 4 rotating down, 5 loading. show, rotateUp, rotateDown and
 * startLoading advance it, and the arrow listeners finish the 2 to 3 and 4 to 1 steps when their
 * animations end. reset returns it to 0. PullTouchListener and NewWaterFallLayout read the state
 * through isActive, isPulledFar and isLoading.
 */
package com.lanrimex.lepai.waterfall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrimex.lepai.R;
import com.lanrimex.lepai.util.AppUtil;
import com.lanrimex.lepai.util.TimeUtil;

public class RefreshHeader
{
	public static final String TAG = RefreshHeader.class.getSimpleName();	
	private ImageView arrowIcon;
	private RotateAnimation rotateDownAnim;
	private RotateAnimation rotateUpAnim;
	private TextView tipsText;
	private TextView	timeText;
	private View view;
	private Animation loadingAnim;
	/**
	 * Package-visible so the arrow animation listeners can advance it.
	 */
	int state = 0;
	private int headerHeight = 0;
	private long lastUpdate = 0L;

	public RefreshHeader(Context context)
	{
		this.view = LayoutInflater.from(context).inflate(R.layout.top_refresh, null);
		this.arrowIcon = ((ImageView)this.view.findViewById(R.id.loaing_icon));
		this.tipsText = ((TextView)this.view.findViewById(R.id.top_refresh_tips));
		this.timeText = ((TextView)this.view.findViewById(R.id.top_refresh_time));
	}

	public final void reset()
	{
		this.view.setVisibility(View.GONE);
		this.state = 0;
	}

	public final void setLastUpdate(long time)
	{
		this.lastUpdate = time;
	}

	/**
	 * Enters state 1 and fills in the last-update line. It shows the relative time alone within
	 * the first minute, prefixed text after more than 60000 ms, or the never-updated text when no
	 * time was set.
	 */
	public final void show()
	{
		this.view.setVisibility(View.VISIBLE);
		this.state = 1;
		if (this.lastUpdate > 0L) {
			long elapseTime = TimeUtil.currentTimeMillis() - this.lastUpdate;
			String timeString = TimeUtil.formatRelativeTime(this.lastUpdate);
			if (elapseTime > 60000L) {
				timeString = this.view.getContext().getString(R.string.last_update_prefix, timeString);
			}

			timeText.setText(timeString);
		} else {
			this.timeText.setText(R.string.never_updated);
		}

		this.tipsText.setText(R.string.down_tips);
		this.arrowIcon.setImageResource(R.drawable.load1);
	}

	public final View getView()
	{
		return this.view;
	}

	/**
	 * Caches the first non-zero height; before layout it returns 0 and keeps asking the view.
	 */
	public final int getHeight()
	{
		if (this.headerHeight == 0) {
			this.headerHeight = this.view.getHeight();
		}
		return this.headerHeight;
	}

	public final void rotateUp()
	{
		// Acts only from state 1, so repeated calls during a long pull start the animation once.
		if (this.state == 1) {
			this.state = 2;
			this.tipsText.setText(R.string.up_tips);

			if (this.rotateUpAnim == null) {
				Context ctx = this.arrowIcon.getContext();

				// The pivot is 11 dp on both axes, in pixels, and fill-after keeps the arrow
				// turned once the 300 ms animation ends. The animation is built once and reused.
				RotateAnimation anim = new RotateAnimation(0.0F, 180.0F, AppUtil.dpToPx(ctx, 11.0F),  AppUtil.dpToPx(ctx, 11.0F));
				anim.setDuration(300L);
				anim.setRepeatCount(0);
				anim.setFillAfter(true);
				anim.setInterpolator(ctx, android.R.anim.accelerate_decelerate_interpolator);
				anim.setAnimationListener(new ArrowUpListener(this));
				this.rotateUpAnim = anim;
			}
			arrowIcon.startAnimation(rotateUpAnim);
		}
	}

	public final void rotateDown() {
		// Acts only from state 3, which ArrowUpListener sets once the up rotation finishes.
		if (this.state == 3) {
			this.state = 4;
			this.tipsText.setText(R.string.down_tips);

			if (this.rotateDownAnim == null) {
				Context ctx = this.arrowIcon.getContext();
				RotateAnimation anim = new RotateAnimation(180.0F, 0.0F, AppUtil.dpToPx(ctx, 11.0F), AppUtil.dpToPx(ctx, 11.0F));
				anim.setDuration(300L);
				anim.setRepeatCount(0);
				anim.setFillAfter(true);
				anim.setInterpolator(ctx, android.R.anim.accelerate_decelerate_interpolator);
				anim.setAnimationListener(new ArrowDownListener(this));
				this.rotateDownAnim = anim;
			} 
			this.arrowIcon.startAnimation(rotateDownAnim);
		} 
	} 

	/**
	 * True in states 1 to 4 while a pull is in progress; only then does onDraw shift the canvas.
	 */
	public final boolean isActive()
	{
		return (this.state != 0) && (this.state != 5);
	} 

	/**
	 * State 5 stops the pull gesture and the canvas shift. The shared loading animation is reset
	 * so it restarts from its first frame.
	 */
	public final void startLoading()
	{
		this.state = 5;
		this.tipsText.setText(R.string.loading_tips);
		this.arrowIcon.setImageResource(R.drawable.load3);
		if (this.loadingAnim == null) {
			this.loadingAnim = AnimationUtils.loadAnimation(this.arrowIcon.getContext(), R.anim.loading);
		} 
		this.loadingAnim.reset();
		this.arrowIcon.startAnimation(this.loadingAnim);
	} 

	/**
	 * True once the up rotation has started, so releasing during the animation still refreshes.
	 */
	public final boolean isPulledFar()
	{
		return (this.state == 2) || (this.state == 3);
	} 

	public final boolean isLoading()
	{
		return this.state == 5;
	}
}
