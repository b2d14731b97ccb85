/*
 * Waterfall photo cell that binds its data into a recycled item view and keeps the kiss counter
 * current. createView reuses convertView through its ViewHolder tag and points the holder's owner
 * at this cell, so a cell whose view has been recycled no longer updates it. updateKissCount draws
 * the count, plus one if markKissed was called, on the real counter and optionally on the fake
 * counter. Both the counter and the image share one click listener.
 */
package com.lanrimex.lepai.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.model.json.JSONHallListItem;
import com.lanrimex.lepai.model.json.JSONUserPhotoItem;
import com.lanrimex.lepai.util.AppUtil;

/**
 * 
 * 瀑布流图片单元
 * 
 */
public class WaterfallCell extends BasePhotoItem {

	public static final String TAG = WaterfallCell.class.getSimpleName();

	/**
	 * Shared by every cell: shows default_image while loading and for an empty URI, caches in
	 * memory and on disk, and scales exactly.
	 */
	private static DisplayImageOptions options = new Builder()//
			.showImageOnLoading(R.drawable.default_image)//
			.cacheInMemory(true).cacheOnDisk(true)//
			.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)//
			.showImageForEmptyUri(R.drawable.default_image)//
			.build();

	/**
	 * Once true, the displayed count stays one above the item's count; nothing here resets it.
	 */
	boolean localKissed = false;

	protected ViewHolder viewHolder;

	protected int layoutType = 1002;

	protected int hallPosition = 0;

	private String location;

	/**
	 * One listener instance serves both the kiss counter and the image.
	 */
	private View.OnClickListener clickListener = new KissClickListener(this);

	public WaterfallCell(JSONHallListItem item, int position) {
		super(item);
		hallPosition = position;
	}

	public WaterfallCell(JSONUserPhotoItem item) {
		super(item);
	}

	/**
	 * Recycles convertView through its ViewHolder tag. viewHolder follows the last view bound, and
	 * updateKissCount changes that view only while this cell still owns it.
	 */
	@Override
	public View createView(LayoutInflater inflater, View convertView, int targetWidth) {
		if (convertView == null) {
			viewHolder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.waterfall_cell_layout, null);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.cell_time);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.cell_name);
			viewHolder.kissCount = (CheckedTextView) convertView.findViewById(R.id.kiss_count);
			viewHolder.voiceTag = (TextView) convertView.findViewById(R.id.voice_tag);
			viewHolder.cellImage = (ImageView) convertView.findViewById(R.id.cell_image);
			viewHolder.fakeKissCount = (CheckedTextView) convertView.findViewById(R.id.fake_kiss_count);
			viewHolder.districtText = (TextView) convertView.findViewById(R.id.cell_district);
			viewHolder.absText = (TextView) convertView.findViewById(R.id.cell_abs);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Retargeting the owner makes the cell that last used this view stop updating it in
			// updateKissCount.
			viewHolder.owner = this;
		}
		viewHolder.timeText.setText(getShowTime());
		viewHolder.nameText.setText(getUser());
		// Binding always refreshes the fake counter too, so both start equal.
		updateKissCount(convertView.getContext(), true);
		viewHolder.kissCount.setOnClickListener(clickListener);
		// The voice tag is always hidden.
		viewHolder.voiceTag.setVisibility(View.GONE);
		String loc = location;
		// A null or empty location hides the district line instead of showing a bare prefix.
		if (TextUtils.isEmpty(loc)) {
			viewHolder.districtText.setVisibility(View.GONE);
		} else {
			viewHolder.districtText.setText(viewHolder.districtText.getResources().getString(R.string.loc_prifix, loc));
			viewHolder.districtText.setVisibility(View.VISIBLE);
		}
		// The URL is requested for the width the caller lays out.
		ImageLoader.getInstance().displayImage(getDisplayUrl(targetWidth, "selftimerandroid_image"), viewHolder.cellImage, options);
		viewHolder.cellImage.setOnClickListener(clickListener);
		return convertView;
	}

	/** Kissed here or on the photo's page: the cell shows the server count plus one. */
	public final void markKissed() {
		localKissed = true;
	}

	public final void updateKissCount(Context context, boolean keepFake) {
		// The call does nothing before the first bind or after the view has passed to another
		// cell.
		if (viewHolder == null || viewHolder.owner != this) {
			return;
		}
		Integer count = this.getKissCount();
		if (count == null) {
			// Invisible rather than gone, so both counters keep their space in the layout.
			viewHolder.kissCount.setVisibility(View.INVISIBLE);
			viewHolder.fakeKissCount.setVisibility(View.INVISIBLE);
		} else {
			// For example, 999 with a local kiss becomes 1000 and is shown as "999+".
			if (localKissed) {
				count ++;
			}
			// 大于999，显示“999+”
			if (count >= 1000) {
				viewHolder.kissCount.setText("999+");
				viewHolder.kissCount.setPadding(0, 0, 0, AppUtil.dpToPx(context, 2));
				viewHolder.kissCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
				// With keepFake false, the fake counter keeps its earlier text and style.
				if (keepFake) {
					viewHolder.fakeKissCount.setText("999+");
					viewHolder.fakeKissCount.setPadding(0, 0, 0, AppUtil.dpToPx(context, 2));
					viewHolder.fakeKissCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
				}
			} else {
				viewHolder.kissCount.setText(count + "");
				// Size and padding are reset because a recycled view may still carry the "999+"
				// style.
				viewHolder.kissCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
				viewHolder.kissCount.setPadding(0, 0, 0, 0);
				if (keepFake) {
					viewHolder.fakeKissCount.setText(count + "");
					viewHolder.fakeKissCount.setPadding(0, 0, 0, 0);
					viewHolder.fakeKissCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
				}
			}
		}
	}
}
