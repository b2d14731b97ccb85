/*
 * Shows a ranking of users or pictures in a pull-to-refresh list: item 0 sits alone in a wide
 * header row, items 1 and 2 share a second header row, and every later item goes three per row
 * through TopUserAdapter. onCreateView builds the header rows and finds the list, onViewInflated
 * attaches them, and onActivityCreated creates the data model if none exists and only then
 * attaches the adapter. Each refresh redraws both header rows before notifying the adapter.
 * bindCellViews looks up a cell's views into a CellHolder and fills them, while bindCellData
 * refills a holder that already has its views. setMode switches between user and picture ranking,
 * which changes the title, texts, icons and image options.
 */
package com.lanrimex.lepai.fragment;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrimex.lepai.BeautyApplication;
import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.TransitionType;
import com.lanrimex.lepai.model.DisplayItem;
import com.lanrimex.lepai.model.TopListModel;
import com.lanrimex.lepai.model.TopUserItem;
import com.lanrimex.lepai.util.DeviceInfo;

import java.util.ArrayList;

public final class TopUserFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Mode passed to setMode; "user" switches the cells to user ranking, "pic" only picks another
	 * title, and any other value gets the generic title.
	 */
	private String mode;
	private String sortOrder;
	/**
	 * Set by setMode when mode or sort order differs from the stored pair; the next onStart then
	 * only redraws the title bar and clears it.
	 */
	private boolean modeChanged = false;
	private String titleText;
	
	private PullToRefreshListView listView;
	private LayoutInflater layoutInflater;
	
	private ImageView loadingIcon;
	private TextView loadingTips;
	
	/**
	 * One failure handler per header cell, matched to its cell by the index given here.
	 */
	private ImageLoadFailHandler firstLoader = new ImageLoadFailHandler(this, 0);
	private ImageLoadFailHandler secondLoader = new ImageLoadFailHandler(this, 1);
	private ImageLoadFailHandler thirdLoader = new ImageLoadFailHandler(this, 2);	
	/**
	 * Read by CellClickListener to turn an avatar tap into an action.
	 */
	ItemClickCallback itemClickCallback = new TopUserItemListener(this);
	
	/**
	 * Options for user mode avatars, showing the default head while loading or for an empty URI;
	 * imageOptions plays the same role for pictures.
	 */
	protected DisplayImageOptions headOptions = new Builder()
	.showImageOnLoading(R.drawable.default_head)
	.cacheOnDisk(true)
	.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
	.showImageForEmptyUri(R.drawable.default_head)
	.build();
	
	protected DisplayImageOptions imageOptions = new Builder()
	.showImageOnLoading(R.drawable.default_image)
	.cacheOnDisk(true)
	.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
	.showImageForEmptyUri(R.drawable.default_image)
	.build();
	
	/**
	 * Header row for item 0; its single cell's CellHolder is stored as the row's own tag.
	 */
	LinearLayout firstRow;
	/**
	 * Header row for items 1 and 2; each of its two child cells carries its own CellHolder tag.
	 */
	LinearLayout secondRow;
	/**
	 * Read in onCreateView before the header rows are built, and again in onActivityCreated for
	 * the model.
	 */
	private int linePadding;
	/**
	 * True only when mode equals "user"; it chooses the image segment, the options, and which item
	 * fields the cells show.
	 */
	boolean userMode;
	
	private BaseAdapter adapter = new TopUserAdapter(this);

	/**
	 * Does nothing until onCreateView has inflated container, which calls it again, so a title set
	 * earlier still appears.
	 */
	private void setupTitleBar() {
		if (container != null) {
			final TextView title = (TextView) container.findViewById(R.id.title_text);
			title.setText(titleText);

			final ImageButton backBtn = (ImageButton) container.findViewById(R.id.title_button_left);
			backBtn.setImageResource(R.drawable.back_btn_selector);
			backBtn.setOnClickListener(this);
			
			final View rightBtn = container.findViewById(R.id.title_button_right);
			rightBtn.setVisibility(View.INVISIBLE);
		} 
	}
	
	private void updateFirstRow() {
		// With no items the row is hidden; otherwise the first call looks up the cell's views and
		// stores the holder as the row's tag, and later calls only refill the texts.
		if (dataModel.getItemCount() <= 0) {
			firstRow.setVisibility(View.GONE);
		} else {
			String segment = userMode ? "selftimerandroid_head" : "selftimerandroid_image";
            DisplayImageOptions opt = userMode ? headOptions : imageOptions;
            firstRow.setVisibility(View.VISIBLE);
            CellHolder holder = (CellHolder) firstRow.getTag();
            if (holder == null) {
            	holder = new CellHolder(this);
                bindCellViews(firstRow, holder, 0, userMode);
                firstRow.setTag(holder);
            } else {
            	bindCellData(holder, 0);
            }
            
			// firstLoader retries this avatar with a replacement URL if loading fails.
			loadImage(dataModel.getItemDisplayUrl(0, segment), holder.avatar, opt, firstLoader);
		}
	}
	
	private void updateSecondRow() {
		// Items 1 and 2 fill this row: with fewer than 2 items it is hidden, and the left cell's
		// holder is created or refilled the same way as in updateFirstRow.
		int count = dataModel.getItemCount();
		if (count < 2) {
			secondRow.setVisibility(View.GONE);
		} else {
			secondRow.setVisibility(View.VISIBLE);
			ViewGroup cell = (ViewGroup) secondRow.getChildAt(0);
			CellHolder holder = (CellHolder) cell.getTag();
			final String segment = userMode ? "selftimerandroid_head" : "selftimerandroid_image";
			final DisplayImageOptions opt = userMode ? headOptions : imageOptions;
			if (holder == null) {
				holder = new CellHolder(this);
                bindCellViews(cell, holder, 1, userMode);
                cell.setTag(holder);
			} else {
				bindCellData(holder, 1);
			}
			
			loadImage(dataModel.getItemDisplayUrl(1, segment), holder.avatar, opt, secondLoader);
		    // Exactly two items: the right-hand cell is hidden; with three or more it is shown again.
		    if (count < 3) {
		    	cell = (ViewGroup) secondRow.getChildAt(1);
		    	cell.setVisibility(View.GONE);
			} else {
			    cell = (ViewGroup) secondRow.getChildAt(1);
			    cell.setVisibility(View.VISIBLE);
                holder = (CellHolder) cell.getTag();
                if (holder == null) {
    				holder = new CellHolder(this);
                    bindCellViews(cell, holder, 2, userMode);
                    cell.setTag(holder);
                } else {
    				bindCellData(holder, 2);
                }
                
				loadImage(dataModel.getItemDisplayUrl(2, segment), holder.avatar, opt, thirdLoader);
			}
		}
	}

	// Rows after the top three hold three cells each; binds the cell holders of one such row.
	@SuppressWarnings("unchecked")
	ArrayList<CellHolder> bindRowHolders(LinearLayout row, int position, boolean fresh) {
		// A recycled row keeps its holders in its tag, a new row gets three fresh ones. Row p
		// covers indices 3p+3 to 3p+5: with 7 items, row 1 covers 6, 7 and 8, so only the cell for
		// index 6 is bound.
		ArrayList<CellHolder> holders = (ArrayList<CellHolder>) row.getTag();
		if (holders == null) {
			holders = new ArrayList<CellHolder>(3);
			for (int i = 0; i < 3; i++) {
				holders.add(new CellHolder(this));
			}
		}
		final int count = dataModel.getItemCount();
		int index = position * 3 + 3;
		final int last = index + 3;
		int offset = 0;
		for (; index < last; index++) {
			CellHolder holder = holders.get(offset);
			// A new row needs its views looked up even for cells past the end, because a later
			// recycled call refills through bindCellData, which uses the holder's views;
			// bindCellViews itself fills texts only below the count.
			if (fresh) {
				bindCellViews((ViewGroup) row.getChildAt(offset), holder, index, userMode);
			} else if (index < count) {
				bindCellData(holder, index);
			}
			// bound tells the adapter which cells to show and load; an unbound cell keeps its old
			// texts but is made invisible.
			if (index >= count) {
				holder.bound = false;
			} else {
				holder.bound = true;
			}
			offset++;
		}
		row.setTag(holders);
		return holders;
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a parent to attach to, no view is built.
		if (container == null) {
			return null;
		}
		// Everything below is built only while container is still null, so a later call reuses the
		// same header rows, title bar and list.
		if (this.container == null) {
			layoutInflater = LayoutInflater.from(context);
			linePadding = context.getResources().getDimensionPixelSize(R.dimen.line_cell_padding);
			this.container = (ViewGroup) inflater.inflate(R.layout.top_user, null, false);
			
			LinearLayout line = new LinearLayout(context);
			line.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			line.setOrientation(LinearLayout.HORIZONTAL);
			line.setGravity(Gravity.CENTER_VERTICAL);
			line.setPadding(linePadding, linePadding, linePadding, linePadding);
			firstRow = line;
			ViewGroup cell = (ViewGroup) layoutInflater.inflate(R.layout.top_user_cell, null);
			// The single first-row cell spans the screen width minus the row's left and right
			// padding.
			int cellWidth = DeviceInfo.getScreenWidth(context) - linePadding * 2;
			LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			line.addView(cell, cellParams);
			firstRow.setVisibility(View.GONE);
			
			secondRow = createRow(true);
			secondRow.setVisibility(View.GONE);
			
			setupTitleBar();
			
			if (listView == null) {
				listView = (PullToRefreshListView) this.container.findViewById(R.id.top_user_list);
				listView.setOnRefreshListener(listRefreshListener);
				listView.setOnLastItemVisibleListener(loadMoreListener);
				listView.setOnScrollListener(scrollPauseListener);
				
				// Special handling on Lenovo devices
				boolean modifyDP = false;
				// The manufacturer check ignores case; a missing or empty value leaves the header
				// sizing unchanged.
				final String man = Build.MANUFACTURER;
				if (!TextUtils.isEmpty(man) && man.toLowerCase().contains("lenovo")) {
					modifyDP = true;
				}
				if (modifyDP) {
					listView.sizeHeaderByRealDpi();					
				}
			}
		}
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
    @Override
    public final void onViewInflated() {
    	// The header and footer counts keep the same views from being added twice when the view is
    	// inflated again; firstRow is added first so it sits above secondRow.
    	if (listView.getHeaderViewsCount() == 0) {
        	listView.addHeaderView(firstRow);
        	listView.addHeaderView(secondRow);
        }
    	if (listView.getFooterViewsCount() == 0) {
    		listView.addFooterView(loadMoreView);
    	}
    	
    	// showLoadingMore, onPageAppended and onLoadDone use these two views, so they depend on
    	// this method having run.
    	loadingIcon = (ImageView) loadMoreView.findViewById(R.id.loaing_icon);
        loadingTips = (TextView) loadMoreView.findViewById(R.id.loading_more_tips);
    }

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	
		// The model is created once and kept; a mode set through setMode before this point is
		// passed on so the first request uses it.
		if (dataModel == null) {
			linePadding = context.getResources().getDimensionPixelSize(R.dimen.line_cell_padding);
			dataModel = new TopListModel(context, uiHandler, linePadding);
			dataModel.setActionListener(actionListener);
			if (mode != null) {
				((TopListModel) dataModel).setRequestType(mode, sortOrder);
			}
		}
		// The adapter is attached only after the model exists, since its getCount reads dataModel.
		listView.setAdapter(adapter);
		
		refreshPending = false;
	}

	public final void refresh() {
        if (dataModel != null) {
            // Clearing first lets both header rows be redrawn from the emptied model, which hides
            // them once it reports no items, before the list rebuilds its rows.
            dataModel.clearItems();
            updateFirstRow();
            updateSecondRow();
        }
        
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void onLowMemory() {
		
		// Nothing is cleared before the list has rows or the first header cell has been bound.
		if (listView == null || listView.getListChildCount() == 0 || firstRow.getTag() == null) {
			return;
		}
		
	    // Header avatars are cleared following the same counts that decide which header cells get
	    // bound: 2 items clear the left cell of the second row, 3 or more clear both.
	    final int count = dataModel.getItemCount();
        if (count > 0) {
    		final CellHolder holder = (CellHolder) firstRow.getTag();
    		holder.avatar.setImageBitmap(null);
        }
		
        if (count >= 3) {
    		CellHolder holder = (CellHolder) secondRow.getChildAt(0).getTag();
    		holder.avatar.setImageBitmap(null);
    		holder = (CellHolder) secondRow.getChildAt(1).getTag();
    		holder.avatar.setImageBitmap(null);
        } else if (count >= 2) {
    		CellHolder holder = (CellHolder) secondRow.getChildAt(0).getTag();
    		holder.avatar.setImageBitmap(null);
        }

		// Only visible list rows whose tag is a holder list are cleared; rows tagged otherwise,
		// such as the first header row with its single CellHolder, fail the instanceof test.
		final int first = listView.getListChildCount();

		for (int i = 0; i < first; i++) {
			View cell = listView.getListChildAt(i);
			if (cell != null) {
				Object tag = cell.getTag();
				if (tag instanceof ArrayList) {
				    ArrayList<CellHolder> holders = (ArrayList<CellHolder>) tag;
				    for (CellHolder holder : holders) {
				    	holder.avatar.setImageBitmap(null);
				    }
				}
			}
		}
	}
	
	@Override
	public final int getFragmentId() {
		return 1003;
	}

	@Override
	public final void onLoadFailed() {
		showLoading(false);
	}

	@Override
	public final void onBackKeyPressed() {
		// Without an action listener the back key does nothing here.
		if (actionListener != null) {
			actionListener.onAction(2, 1013, null, null);
		}
	}
	
	@Override
	public final void onStart() {
		super.onStart();
		
		// After a mode change only the title is redrawn and the flag is reset.
		if (modeChanged) {
			setupTitleBar();
			modeChanged = false;
		} else {
			// Otherwise the header avatars, which onLowMemory may have cleared, are loaded again
			// for as many header cells as there are items, up to three, and those second-row cells
			// are made visible.
			final int count = dataModel.getItemCount();
			if (firstRow != null && dataModel != null && count != 0) {
				final boolean userMode = TextUtils.equals(mode, "user");
				final String segment = userMode ? "selftimerandroid_head" : "selftimerandroid_image";
				final DisplayImageOptions opt = userMode ? headOptions : imageOptions;

				CellHolder holder = (CellHolder) firstRow.getTag();
				loadImage(dataModel.getItemDisplayUrl(0, segment), holder.avatar, opt, firstLoader);
				if (count > 1) {
					ViewGroup cell = (ViewGroup) secondRow.getChildAt(0);
					cell.setVisibility(View.VISIBLE);
					holder = (CellHolder) cell.getTag();
					loadImage(dataModel.getItemDisplayUrl(1, segment), holder.avatar, opt, secondLoader);					
				}
				if (count > 2) {
					ViewGroup cell = (ViewGroup) secondRow.getChildAt(1);
					cell.setVisibility(View.VISIBLE);
					holder = (CellHolder) cell.getTag();
					loadImage(dataModel.getItemDisplayUrl(2, segment), holder.avatar, opt, thirdLoader);
				}
			}		
		}
	}
	
	@Override
	public final void onRequestSuccess(Object data) {
	}

	@Override
	public final void onDetailLoaded() {
	}

	@Override
	public final void onRefreshFailed(Object data) {
		super.onRefreshFailed(data);
		// Ends the pull-to-refresh indicator after the base handling.
		listView.onRefreshComplete();
	}
	
	@Override
	public final void showLoadingMore(boolean show) {
		// A false argument changes nothing here.
		if (show) {
			loadMoreView.setVisibility(View.VISIBLE);

			loadingTips.setText(R.string.loading_more_tips);
			loadingIcon.setImageResource(R.drawable.load3);
			startLoadingAnimation(loadingIcon);
		} 
	}
	
	@Override
	public final void onPageAppended(boolean moreAvailable) {
		// With no more pages the footer shows the done text and drops its icon; in either case the
		// appended items reach the list through notifyDataSetChanged.
		if (!moreAvailable) {
			loadingTips.setText(R.string.load_data_done);
			loadingIcon.setImageBitmap(null);
		}
		
		showLoading(false);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public final void onClick(View view) {
		// Clicks are ignored until data has loaded or when the activity is not of the expected
		// host type.
		if (!isDataLoaded()) {
			return;
		}

		FragmentActivity activity = getActivity();
		if (activity == null || !(activity instanceof BeautyHunting)) {
			return;
		}
		
		BeautyHunting main = (BeautyHunting) activity;
		
		switch (view.getId()) {
		case R.id.title_button_left:
			onBackKeyPressed();
			break;
		case R.id.title_button_right:
			showPhotoSourceDialog(1);
			break;
		case R.id.tab1:
			if (listView != null) {
				if (!listView.isRefreshing()) {
					listView.setRefreshing(true);
				}
				listView.setRefreshing(false);
			}
			break;
		case R.id.tab2:
			main.switchToFragmentById(0, TransitionType.NONE);
			break;
		case R.id.tab3:
			// The third tab opens its fragment only for a logged-in user; otherwise the login
			// entry opens.
			if (IdentityManager.getInstance(main).isLoggedIn()) {
				main.switchToFragmentById(3, TransitionType.NONE);
			} else {
				main.openLoginEntry();
			}
			break;
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Ends any pull-to-refresh indicator so it is not left showing while paused.
		listView.onRefreshComplete();
	}
	
	public final void setMode(String mode, String sortOrder) {
		// Compared against the stored mode and sort order, so this must run before they are
		// overwritten below.
		modeChanged = !TextUtils.equals(mode, this.mode) || !TextUtils.equals(sortOrder, this.sortOrder);
		if (TextUtils.equals(mode, "user")) {
			titleText = BeautyApplication.getApp().getResources().getString(R.string.topuser_title_user);
		} else if (TextUtils.equals(mode, "pic")) {
			titleText = BeautyApplication.getApp().getResources().getString(R.string.topuser_title_pic);
		} else {
			titleText = BeautyApplication.getApp().getResources().getString(R.string.topuser_title);
		}
		// Shown already when the menu switches the mode, it gets no onStart.
		setupTitleBar();
		this.mode = mode;
		this.sortOrder = sortOrder;
		if (modeChanged) {
			// Only an actual change marks a refresh pending; setting the same values again does
			// not.
			markRefreshPending();
		}
		userMode = TextUtils.equals(this.mode, "user");
		// Before onActivityCreated there is no model yet; the stored mode is passed to it there
		// instead.
		if (dataModel != null) {
			((TopListModel) dataModel).setRequestType(mode, sortOrder);
			adapter.notifyDataSetChanged();
		}
		if (listView != null) {
			if (!listView.isRefreshing()) {
				listView.setRefreshing(true);
			}
			listView.setRefreshing(false);
		}
	}
	
	@Override
	public final void onListRefreshed() {
		// Stops the loading indicators, then redraws both header rows before the adapter rows, the
		// same order refresh uses.
		showLoading(false);
		listView.onRefreshComplete();
		
		updateFirstRow();
		updateSecondRow();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Looks up a cell's five views into holder, marks it changed when its position moves, and
	 * stores the cell root as holder.row. The texts, icons, crown, avatar size and click listener
	 * are filled only when position has an item, so a cell past the end keeps its views but no new
	 * data.
	 */
	private void bindCellViews(ViewGroup viewGroup, CellHolder holder, int position, boolean userMode) {
		ImageView avatar = (ImageView) viewGroup.findViewById(R.id.pd_user_avatar);
		TextView nameView = (TextView) viewGroup.findViewById(R.id.user_name);
		TextView photoCountView = (TextView) viewGroup.findViewById(R.id.user_photo_count);
		TextView followCountView = (TextView) viewGroup.findViewById(R.id.user_follow_count);
		ImageView crownView = (ImageView) viewGroup.findViewById(R.id.user_rank_crown);
		if (holder != null) {
			holder.avatar = avatar;
			if (holder.position != position) {
				holder.changed = true;
			} else {
				holder.changed = false;
			}
			holder.position = position;
			holder.nameView = nameView;
			holder.photoCountView = photoCountView;
			holder.followCountView = followCountView;
			holder.crownView = crownView;
			holder.row = (LinearLayout) viewGroup;
		}

		final int count = dataModel.getItemCount();
		if (position < count) {
			DisplayItem item = dataModel.getItem(position);
			avatar.setOnClickListener(new CellClickListener(this, position));
			// The avatar is sized from the item's requested image width and height.
			avatar.setLayoutParams(new RelativeLayout.LayoutParams(item.getImageRequestWidth(), item.getImageRequestHeight()));
			if (userMode) {
				nameView.setText(item.getUser());
				photoCountView.setText(String.valueOf(((TopUserItem) item).getResNum()));
				photoCountView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_image), null, null, null);
			} else {
				nameView.setText(item.getAbs());
				photoCountView.setText(String.valueOf(item.getClickNum()));
				photoCountView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_comment), null, null, null);
			}

			followCountView.setText(String.valueOf(item.getKissCount()));

			// Only positions 0 to 2 get a crown image; every other position has it cleared.
			if (position == 0) {
				crownView.setImageResource(R.drawable.icon_top1);
			} else if (position == 1) {
				crownView.setImageResource(R.drawable.icon_top2);
			} else if (position == 2) {
				crownView.setImageResource(R.drawable.icon_top3);
			} else {
				crownView.setImageBitmap(null);
			}
		}
	}

	/**
	 * Loads through the base fragment's shared listener rather than a per-cell failure handler;
	 * the adapter rows and the failure retries use it.
	 */
	void loadImageWithDefaultListener(String url, ImageView viewToLoad, DisplayImageOptions opt) {
		imageLoader.displayImage(url, viewToLoad, opt, selfTimerHeadListener);
	}
	
	/**
	 * Refills a holder whose views bindCellViews already looked up, setting the same texts, icons,
	 * crown, size and click listener, so changes to one of the two methods must be made in the
	 * other as well.
	 */
	private void bindCellData(CellHolder holder, int position) {
		if (holder.position != position) {
			holder.changed = true;
		} else {
			holder.changed = false;				
		}
		holder.position = position;
		
		DisplayItem item = dataModel.getItem(position);
		if (userMode) {
			holder.nameView.setText(item.getUser());
			holder.photoCountView.setText(String.valueOf(((TopUserItem) item).getResNum()));
			final Drawable picIcon = context.getResources().getDrawable(R.drawable.icon_image);
			holder.photoCountView.setCompoundDrawablesWithIntrinsicBounds(picIcon, null, null, null);
		} else {
			holder.nameView.setText(item.getAbs());
			holder.photoCountView.setText(String.valueOf(item.getClickNum()));
			final Drawable picIcon = context.getResources().getDrawable(R.drawable.icon_comment);
			holder.photoCountView.setCompoundDrawablesWithIntrinsicBounds(picIcon, null, null, null);
		}

		holder.followCountView.setText(item.getKissCount() + "");
		if (position == 0) {
			holder.crownView.setImageResource(R.drawable.icon_top1);
		} else if (position == 1) {
			holder.crownView.setImageResource(R.drawable.icon_top2);
		} else if (position == 2) {
			holder.crownView.setImageResource(R.drawable.icon_top3);
		} else {
			holder.crownView.setImageBitmap(null);
		}
		holder.avatar.setLayoutParams(new RelativeLayout.LayoutParams(item.getImageRequestWidth(), item.getImageRequestHeight()));
		// A new CellClickListener replaces the old one, so taps report the holder's current
		// position.
		holder.avatar.setOnClickListener(new CellClickListener(this, position));
	}
	
	/**
	 * Header cells load through here so each can pass its own failure handler.
	 */
	private void loadImage(String url, ImageView viewToLoad, DisplayImageOptions opt, com.nostra13.universalimageloader.core.listener.ImageLoadingListener loadingListener) {
		imageLoader.displayImage(url, viewToLoad, opt, loadingListener);
	}

	/**
	 * runnerUp selects the layout of the second header row, whose first two children are cells;
	 * adapter rows use the other layout, whose first three children are cells.
	 */
	final LinearLayout createRow(boolean runnerUp) {
		final int layout = runnerUp ? R.layout.runnerup_line_cell : R.layout.top_user_line_cell;
		final LinearLayout line = (LinearLayout) LayoutInflater.from(context).inflate(layout, null, false);
		line.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		line.setOrientation(LinearLayout.HORIZONTAL);
		line.setGravity(Gravity.CENTER_VERTICAL);
		line.setPadding(linePadding, linePadding, linePadding, linePadding);
		return line;
	}

	@Override
	public final void onLoadDone() {
		// Marks the footer as finished and ends the pull-to-refresh indicator.
		loadingTips.setText(R.string.load_data_done);
		loadingIcon.setImageBitmap(null);
		
		listView.onRefreshComplete();
	}
	
}
