/*
 * Lays out a vertical waterfall of photo cells inside a parent ScrollView and keeps only the cells
 * near the viewport bound to views. setItems gives each new item an absolute position in the
 * shortest column. fillVisible and appendNextItem then bind or recycle cell views as the scroll
 * offset moves, with visibleRange and boundViews tracking the bound window. LayoutHandler polls
 * the scroll position, PullTouchListener and RefreshHeader drive pull-to-refresh, and
 * checkLoadMore asks the LoadListener for more items near the bottom. The parent must be a
 * ScrollView, since several methods cast getParent() to one.
 */
package com.lanrimex.lepai.waterfall;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanrimex.lepai.R;
import com.lanrimex.lepai.model.BasePhotoItem;
import com.lanrimex.lepai.model.DisplayItem;
import com.lanrimex.lepai.model.WaterfallCell;
import com.lanrimex.lepai.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedList;

public class NewWaterFallLayout
  extends LinearLayout
{
	/**
	 * Results of getItemVisibility: ABOVE and BELOW mean the item lies more than the preload
	 * margin outside the viewport, and UNKNOW means no position or item exists at that index.
	 */
	private static final int VISIBILITY_ABOVE = 1;
	private static final int VISIBILITY_BELOW = 2;
	private static final int VISIBILITY_IN_RANGE = 3;
	private static final int VISIBILITY_UNKNOW = -1;
	public static final String TAG = NewWaterFallLayout.class.getSimpleName();
	public static float density = -1;
	public static int screenHeight = -1;
	/**
	 * Computed once in onLayout from the laid-out width and used in every cell width and height
	 * calculation.
	 */
	private int columnWidth = 0;
	private float columnSpacing;
	private int cellInfoHeight = 0;
	private int columnCount;
	/**
	 * Last scroll Y handled by LayoutHandler, compared with the live value to detect movement and
	 * its direction.
	 */
	int scrollOffset = 0;
	ArrayList<DisplayItem> items = new ArrayList<DisplayItem>();
	/**
	 * Count of items already given a position, so setItems only places items added since the
	 * previous call.
	 */
	private int itemsLaidOut = 0;
	/**
	 * Running bottom of each column in content coordinates; the smallest value decides where the
	 * next item goes.
	 */
	private int[] columnHeights;
	/**
	 * Content-relative [x, y] for each laid-out item, indexed like items.
	 */
	private ArrayList<int[]> positions = new ArrayList<int[]>();

	/**
	 * Inclusive first and last indices of bound items; {0, -1} means nothing is bound.
	 */
	int[] visibleRange = { 0, -1 };
	private int cellPadding = 0;
	/**
	 * Bound cell views in item order; boundViews.get(k) shows item visibleRange[0] + k.
	 */
	LinkedList<View> boundViews = new LinkedList<View>();

	Animation loadingAnim;
	/**
	 * Stays true while the viewport is in the load-more zone so a load fires once per entry; it is
	 * cleared when the viewport leaves.
	 */
	private boolean loadTriggered = false;
	/**
	 * Blocks automatic load-more after a failure until setLoadMoreResult(true).
	 */
	private boolean loadFailed = false;
	private boolean loadMoreEnabled = false;
	/**
	 * Keeps the all-loaded toast to at most one showing until reset.
	 */
	private boolean loadDoneShown = false;
	private int viewportHeight = 0;
	int headerHeight = 0;
	View headerView;
	/**
	 * Pairs the canvas.save in onDraw with the restore in dispatchDraw.
	 */
	boolean canvasSaved = false;
	/**
	 * Finger travel since the pull began, set by PullTouchListener.
	 */
	float pullDistance = 0.0F;
	/**
	 * -1 marks that no pull has started.
	 */
	float touchStartY = -1.0F;
	Handler scrollHandler = new LayoutHandler(this);
	private boolean pullEnabled;
	LoadListener loadListener;
	RefreshHeader header;
	AbsoluteLayout content;
	private LinearLayout loadMoreView;
	ImageView loadMoreIcon;
	private TextView loadMoreTips;
	/**
	 * Invisible placeholders, one per column, whose heights track columnHeights so the content
	 * grows to the tallest column.
	 */
	private LinearLayout[] columns;

	public NewWaterFallLayout(Context context)
	{
		super(context);
	}

	public NewWaterFallLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Attribute indices follow the WaterFallLayout styleable: the column count defaults to 2,
		// pull-to-refresh to enabled and spacing to 0.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaterFallLayout);
		this.columnCount = a.getInt(0, 2);
		this.pullEnabled = a.getBoolean(2, true);
		this.columnSpacing = a.getDimension(1, 0.0F);
		a.recycle();
		this.cellInfoHeight = ((int) getResources().getDimension(R.dimen.cell_info_height));
		this.cellPadding = ((int) getResources().getDimension(R.dimen.cell_padding));
		this.columnHeights = new int[this.columnCount];
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		// Child order is refresh header, content, then load-more footer; reset rebuilds this order
		// with headerView inserted after the refresh header.
		this.header = new RefreshHeader(context);
		addView(this.header.getView());
		this.content = new AbsoluteLayout(context, attrs);
		addView(this.content);

		this.loadMoreView = ((LinearLayout) LayoutInflater.from(context).inflate(R.layout.loading_more, null));
		this.loadMoreIcon = ((ImageView) this.loadMoreView.findViewById(R.id.loaing_icon));
		this.loadMoreTips = ((TextView) this.loadMoreView.findViewById(R.id.loading_more_tips));
		// Hidden until setItems finds content taller than the viewport or load-more is enabled.
		this.loadMoreView.setVisibility(View.INVISIBLE);
		addView(this.loadMoreView);
		this.columns = new LinearLayout[this.columnCount];
		for (int i = 0; i < this.columnCount; i++)
			this.columns[i] = new LinearLayout(context);
	}

	/**
	 * Classifies an item against the viewport widened by 400 * density pixels on each side, in
	 * coordinates that include headerHeight. Example with density 2 (margin 800), scrollOffset
	 * 3000, viewport 1000 and header 200: an item at y 1500 that is 500 high ends at 2200 + 800 =
	 * 3000, which is not below 3000, so it is IN_RANGE; an item at y 5100 starts at 5300 > 4800,
	 * so it is BELOW.
	 */
	private int getItemVisibility(int index)
	{
		// -1 is visibleRange[1] of an empty window; treating it as in range makes fillVisible
		// inflate fresh views instead of recycling.
		if (index == -1)
		{
			return VISIBILITY_IN_RANGE;
		}
		if ((this.positions.size() <= index) || (this.items.size() <= index))
		{
			return VISIBILITY_UNKNOW;
		}

		BasePhotoItem item = (BasePhotoItem) this.items.get(index);
		int[] position = this.positions.get(index);
		updateViewportHeight();

		if (position[1] + this.headerHeight + item.computeWaterfallHeight(this.columnWidth, this.cellPadding, this.cellInfoHeight) + density *400 < this.scrollOffset)
		{
			return VISIBILITY_ABOVE;
		}
		if (position[1] + this.headerHeight > this.scrollOffset + this.viewportHeight + density * 400)
		{
			return VISIBILITY_BELOW;
		}
		return VISIBILITY_IN_RANGE;
	}

	/**
	 * Extends the bound window one item at a time in the scroll direction, recycling a view from
	 * the opposite end once that end has left the range. Returns true if any view was bound, and
	 * LayoutHandler then skips the load-more check for that poll.
	 */
	final boolean fillVisible(boolean scrollDown)
	{
		boolean visibleChanged = false;
		if (scrollDown)
		{
			// appendNextItem returns false once the next item is below range, so the loop stops at
			// the first off-screen item.
			while ((this.visibleRange[1] < this.items.size() - 1) && (appendNextItem()))
				visibleChanged = true;
		}

		if (!scrollDown)
		{
			while (this.visibleRange[0] > 0)
			{
				int above = this.visibleRange[0] - 1;
				boolean addChild = false;
				// Only the item just above the window is tested; the loop stops at the first one
				// that is above range or unknown.
				switch (getItemVisibility(above))
				{
				default:
				case VISIBILITY_ABOVE:
					break;
				case VISIBILITY_IN_RANGE:
				case VISIBILITY_BELOW:
					BasePhotoItem item = (BasePhotoItem) this.items.get(above);
					View newView;
					// If the bottom item is still in range, the window grows with a newly inflated
					// view. Otherwise the bottom view is taken off the tail and rebound, which
					// shrinks the window at that end.
					if (getItemVisibility(this.visibleRange[1]) == VISIBILITY_IN_RANGE)
					{
						newView = item.createView(LayoutInflater.from(getContext()), null, this.columnWidth - 2 * this.cellPadding);
						this.content.addView(newView);
						addChild = true;
					}
					else
					{
						// With nothing to recycle, leaving the switch keeps addChild false, which
						// ends the loop.
						if (this.boundViews.isEmpty())
							break;
						View view = this.boundViews.remove(this.boundViews.size() - 1);
						newView = item.createView(LayoutInflater.from(getContext()), view, this.columnWidth - 2 * this.cellPadding);
						addChild = true;
						this.visibleRange[1] -= 1;
					}
					// Prepended views go to the front to keep boundViews aligned with
					// visibleRange.
					this.boundViews.add(0, newView);
					int[] position = this.positions.get(above);
					// The view is placed at the item's precomputed position with the full column
					// width and the item's computed height.
					newView.setLayoutParams(new AbsoluteLayout.LayoutParams(this.columnWidth, item.computeWaterfallHeight(this.columnWidth, this.cellPadding, this.cellInfoHeight), position[0], position[1]));
					visibleChanged = true;
					this.visibleRange[0] -= 1;
				}

				if (!addChild)
					break;
			}

		}

		if (visibleChanged)
			invalidate();

		return visibleChanged;
	}

	/**
	 * Re-reads the scroll view height until it exceeds 200 px, so a zero or small value read
	 * before layout is not kept.
	 */
	private void updateViewportHeight()
	{
		ScrollView scrollview =  (ScrollView) getParent();
		if (this.viewportHeight <= 200)
			this.viewportHeight = scrollview.getHeight();
	}

	/**
	 * Fires load-more when the viewport bottom comes within half the footer height of this
	 * layout's bottom. Example: with the layout 5000 high, the footer 100 and the viewport 1000, a
	 * scrollOffset of 3950 reaches 4950 and triggers. loadTriggered makes this edge-triggered, so
	 * repeated draws and polls inside the zone do not start another load.
	 */
	final void checkLoadMore()
	{
		// Once loading is disabled and the done toast has appeared, there is nothing left to do.
		if ((!this.loadMoreEnabled) && (this.loadDoneShown))
			return;

		if ((this.loadListener != null) && (this.scrollOffset > 0) && (this.scrollOffset + this.viewportHeight >= getHeight() - this.loadMoreView.getHeight() / 2))
		{
			if (this.loadMoreEnabled)
			{
				if ((!this.loadTriggered) && (!this.loadFailed))
					startLoadMore();
			}
			else if (!this.loadDoneShown)
			{
				// The done toast also requires the scroll view to be more than 10 px down.
				if  (((ScrollView) getParent()).getScrollY() > 10) {
					this.loadDoneShown = true;
					ToastUtil.showToastRes(R.string.load_data_done);
				}
			}

			this.loadTriggered = true;
		}
		else
		{
			this.loadTriggered = false;
		}
	}

	/**
	 * Puts the footer in its loading state and calls onLoadMore, so callers must make sure
	 * loadListener is set. The spinner starts from a posted runnable, one message-loop turn later,
	 * on the calling thread's looper.
	 */
	final void startLoadMore()
	{
		this.loadMoreView.setClickable(false);
		this.loadMoreIcon.setVisibility(View.VISIBLE);
		this.loadMoreTips.setText(R.string.loading_more_tips);
		new Handler().post(new LoadingAnimRunnable(this));
		this.loadListener.onLoadMore();
	}

	/**
	 * Binds the item after the window. An item above range is still bound, so a fast downward
	 * scroll walks through skipped items; an item below range or past the end returns false. If
	 * the top item has left the range, its view is recycled for the new item and the window start
	 * moves down; with no view to recycle, the call returns false.
	 */
	final boolean appendNextItem()
	{
		int nextIndex = this.visibleRange[1] + 1;
		int visibility = getItemVisibility(nextIndex);

		View newView;
		if ((visibility == VISIBILITY_IN_RANGE) || (visibility == VISIBILITY_ABOVE))
		{
			BasePhotoItem item = (BasePhotoItem) this.items.get(nextIndex);

			if (getItemVisibility(this.visibleRange[0]) == VISIBILITY_IN_RANGE)
			{
				newView = item.createView(LayoutInflater.from(getContext()), null, this.columnWidth - 2 * this.cellPadding);
				this.content.addView(newView);
			}
			else
			{
				if (this.boundViews.isEmpty())
					return false;

				View view = this.boundViews.remove(0);
				newView = item.createView(LayoutInflater.from(getContext()), view, this.columnWidth - 2 * this.cellPadding);
				this.visibleRange[0] += 1;
			}

			// Added at the tail to match the new last index visibleRange[1] + 1.
			this.boundViews.add(newView);
			int[] position = this.positions.get(nextIndex);
			newView.setLayoutParams(new AbsoluteLayout.LayoutParams(this.columnWidth, item.computeWaterfallHeight(this.columnWidth, this.cellPadding, this.cellInfoHeight), position[0], position[1]));

			this.visibleRange[1] += 1;
			return true;
		}

		return false;
	}

	/**
	 * Clears all items, positions, column heights and load state, rebuilds the child order
	 * (header, optional headerView, content, footer) and posts a relayout. The items list is
	 * replaced rather than cleared, so a list passed to setItems earlier is left untouched.
	 */
	public final void reset()
	{
		this.loadDoneShown = false;
		this.loadFailed = false;
		this.loadMoreEnabled = false;
		this.boundViews.clear();
		this.header.reset();
		this.loadMoreView.setVisibility(View.INVISIBLE);
		// This also drops the column placeholders; with columnHeights zeroed, setItems adds each
		// back on its column's first item.
		this.content.removeAllViews();
		removeAllViews();
		this.scrollOffset = 0;
		this.items = new ArrayList<DisplayItem>();
		this.itemsLaidOut = 0;
		this.positions = new ArrayList<int[]>();
		this.visibleRange = (new int[] {
			0, -1 });
		for (int i = 0; i < this.columnHeights.length; i++)
			this.columnHeights[i] = 0;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(this.header.getView(), layoutParams);
		if (this.headerView != null){
			addView(this.headerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		addView(this.content);
		addView(this.loadMoreView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		restartLayout();
	}

	public final void setHeaderLastUpdate(long time)
	{
		this.header.setLastUpdate(time);
	}

	/**
	 * Stores the view and runs a full reset, which inserts it between the refresh header and the
	 * content.
	 */
	public final void setHeaderView(View view)
	{
		this.headerView = view;
		setItems(null, true);
	}

	public final void setLoadListener(LoadListener listener)
	{
		this.loadListener = listener;
	}

	/**
	 * Places every item not yet laid out and keeps earlier positions, so adding to the same list
	 * and calling again without reset extends the layout. Items must be BasePhotoItem, and a null
	 * list keeps the current one.
	 */
	public final void setItems(ArrayList<DisplayItem> items, boolean reset)
	{
		if (reset)
			reset();
		if (items  != null)
		{
			this.items = items;
		}
		while (this.itemsLaidOut < this.items.size()) {
			// Fill the shortest column
			int itemHeight = ((BasePhotoItem) this.items.get(this.itemsLaidOut)).computeWaterfallHeight(this.columnWidth, this.cellPadding, this.cellInfoHeight);
			int col = 0;
			// Picks the shortest column, with the lowest index winning ties: heights [300, 200,
			// 200] give column 1.
			for (int c = 1; c < this.columnCount; c++) {
				if (this.columnHeights[col] <= this.columnHeights[c])
					continue;
				col = c;
			}

			if ((this.columnHeights[col] == 0) && (-1 == this.content.indexOfChild(this.columns[col])))
				this.content.addView(this.columns[col]);

			// With columnWidth 350 and spacing 20, column 1 starts at x 370.
			int xPosition = (int) (col * (this.columnWidth + this.columnSpacing));
			int yPosition = this.columnHeights[col];
			this.positions.add(new int[]{xPosition, yPosition });

			this.columnHeights[col] = (itemHeight + this.columnHeights[col]);
			// The placeholder is 20 px wide and as tall as its column, so the content's measured
			// height follows the tallest column.
			this.columns[col].setLayoutParams(new AbsoluteLayout.LayoutParams(20, this.columnHeights[col], col * 20, 0));
			this.itemsLaidOut += 1;
		}

		fillVisible(true);

		// Hides the refresh header, ending any pull-to-refresh that led to this load.
		this.header.reset();
		// The footer is shown only once the first column is taller than the viewport.
		if (this.columnHeights[0] > ((ScrollView) getParent()).getHeight())
			this.loadMoreView.setVisibility(View.VISIBLE);
	}

	/**
	 * On failure, stops automatic loading and turns the footer into a retry button; on success,
	 * allows automatic loading again and shows the loading text.
	 */
	public final void setLoadMoreResult(boolean success)
	{
		if (!success)
		{
			this.loadFailed = true;
			this.loadMoreIcon.clearAnimation();
			this.loadMoreIcon.setVisibility(View.GONE);
			this.loadMoreView.setClickable(true);
			this.loadMoreView.setOnClickListener(new LoadMoreClickListener(this));
			this.loadMoreTips.setText(R.string.loading_more_fail_tips);
		}
		else
		{
			this.loadFailed = false;
			this.loadMoreView.setClickable(false);
			this.loadMoreIcon.setVisibility(View.VISIBLE);
			this.loadMoreTips.setText(R.string.loading_more_tips);
		}
	}

	/**
	 * Stops polling before posting ResetRunnable, which scrolls to the top, rebinds from the first
	 * item and resumes polling.
	 */
	public final void restartLayout()
	{
		this.scrollHandler.removeMessages(0);
		new Handler().post(new ResetRunnable(this));
	}

	/**
	 * Disabling hides the footer with GONE and makes checkLoadMore show the all-loaded toast
	 * instead of loading.
	 */
	public final void setLoadMoreEnabled(boolean enabled)
	{
		this.loadMoreEnabled = enabled;
		this.loadMoreView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * Every bound view must contain an ImageView with id cell_image; each one gets the default
	 * image, centred.
	 */
	public final void resetCellImages()
	{
		for(View childView : this.boundViews)
		{
			ImageView cellImageView = (ImageView) childView.findViewById(R.id.cell_image);
			cellImageView.setScaleType(ImageView.ScaleType.CENTER);
			cellImageView.setImageResource(R.drawable.default_image);
		}
	}

	/**
	 * The first poll runs after one second, and LayoutHandler then repeats it every 50 ms.
	 */
	public final void startScrollPolling()
	{
		this.scrollHandler.removeMessages(0);
		this.scrollHandler.sendEmptyMessageDelayed(0, 1000L);
	}

	public final void stopScrollPolling()
	{
		this.scrollHandler.removeMessages(0);
	}

	/**
	 * Rebinds each bound item into its current view; the size checks skip indices with no item or
	 * no matching view.
	 */
	public final void refreshVisibleImages()
	{
		if (visibleRange[1] >= visibleRange[0])
		{
			for(int i = visibleRange[0] ; i <= visibleRange[1] ; i++ )
			{
				if(items.size()>i && boundViews.size()>(i-visibleRange[0]))
				{
					BasePhotoItem item = (BasePhotoItem) this.items.get(i);
					item.createView(LayoutInflater.from(getContext()), boundViews.get(i-visibleRange[0]), this.columnWidth - 2 * this.cellPadding);
				}
			}
        }
	}

	public final boolean isLoadMoreVisible()
	{
		return (this.loadMoreView != null) && (this.loadMoreView.getVisibility() == View.VISIBLE) && (this.loadMoreView.getTop() == 0);
	}

	/**
	 * Every bound item must be a WaterfallCell; indices beyond the list end are skipped.
	 */
	public final void refreshItems()
	{
		for(int i = visibleRange[0] ; i <= visibleRange[1] ; i++ ){
			if(i<items.size())
			{
				WaterfallCell item = (WaterfallCell) this.items.get(i);
				item.updateKissCount(this.getContext(), true);
			}
		}
	}

	/**
	 * Shows the header, then moves it straight to the loading state, which isActive treats as
	 * inactive, so onDraw no longer shifts the canvas.
	 */
	public final void startRefresh()
	{
		this.header.show();
		restartLayout();
		this.header.startLoading();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		// Pull-to-refresh is attached to the parent ScrollView, so it only works with that parent.
		if (this.pullEnabled)
		{
			((ScrollView) getParent()).setOnTouchListener(new PullTouchListener(this));
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Example: a header 100 px high and a 250 px pull give a shift of -100 + 125 = 25 px.
		if (this.header.isActive())
		{
			this.canvasSaved = true;
			canvas.save();
			// Shifts the content up by the header height and down by half the pull, so the header
			// follows the finger at half speed; dispatchDraw restores it once the children are drawn.
			canvas.translate(0.0F, -this.header.getHeight() + this.pullDistance / 2.0F);
		}

		updateViewportHeight();
		// Each draw also re-checks the load-more trigger, so the check runs after scroll-driven
		// redraws as well as in polls.
		checkLoadMore();
		super.onDraw(canvas);
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
		if (this.canvasSaved)
		{
			canvas.restore();
			this.canvasSaved = false;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		// Computed once from the first layout: 720 px wide, 2 columns and spacing 20 give (720 -
		// 20) / 2 = 350.
		if (this.columnWidth <= 0)
			this.columnWidth = (int) ((right - left - (this.columnCount - 1) * this.columnSpacing) / this.columnCount);

		super.onLayout(changed, left, top, right, bottom);
	}
}
