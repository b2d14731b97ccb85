/*
 * Draws a row of dots for a ViewPager's pages, filling the dot of the current page, and relays
 * every page event to a second listener. setViewPager makes this view the pager's listener and
 * reads its current item. From then on onPageSelected updates currentPage and redraws. For a
 * BannerPagerAdapter the dot count is its real count, and currentPage is folded into that count by
 * modulo. currentPage is kept across recreation through SavedState.
 */
package com.lanrimex.lepai.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of the pager, the current one filled; page events go on to the listener set
 * here, since the pager takes only one.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	/**
	 * Unselected dots are half-transparent white; fillPaint below is opaque white for the current
	 * dot.
	 */
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 3 dp in pixels: at density 2 that is 6 px, which gives a dot spacing of 18
		// px and a measured height of 13 px plus padding.
		radius = 3 * getResources().getDisplayMetrics().density;
		pagePaint.setColor(0x88FFFFFF);
		fillPaint.setColor(0xFFFFFFFF);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// This replaces any listener already set on the pager, so a listener given to
		// setOnPageChangeListener gets its events only through this view.
		pager.setOnPageChangeListener(this);
		currentPage = pager.getCurrentItem();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * The banner's adapter reports an endless count; its real pages are the dots.
	 */
	int getPageCount() {
		PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
		if (adapter instanceof BannerPagerAdapter)
			return ((BannerPagerAdapter) adapter).getRealCount();
		return adapter == null ? 0 : adapter.getCount();
	}

	int getCurrentDot() {
		int count = getPageCount();
		// With 4 real banner pages and the pager at item 10, dot 2 is filled; a zero count returns
		// 0 instead of dividing by zero.
		return count == 0 ? 0 : currentPage % count;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		float step = 3 * radius;
		// Centres the row by starting half the span of the count-1 gaps left of the middle; with
		// no pages nothing is drawn.
		float x = (getWidth() - (count - 1) * step) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++)
			canvas.drawCircle(x + i * step, y, radius, i == getCurrentDot() ? fillPaint : pagePaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width follows the parent's spec; the height asks for one dot diameter plus vertical
		// padding, truncated to int and then plus 1.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (2 * radius) + getPaddingTop() + getPaddingBottom() + 1, heightMeasureSpec));
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		if (listener != null)
			listener.onPageSelected(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null)
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null)
			listener.onPageScrollStateChanged(state);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.currentPage = currentPage;
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		currentPage = saved.currentPage;
		invalidate();
	}

	static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
		int currentPage;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			currentPage = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			// The page is written after the superclass state, in the same order the Parcel
			// constructor reads it back.
			dest.writeInt(currentPage);
		}
	}
}
