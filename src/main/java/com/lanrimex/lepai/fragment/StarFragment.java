/*
 * Shows the star grid using the base fragment's shared container, data model and UI handler.
 * onCreate makes a TopUserListModel only when none exists, onCreateView builds the views once and
 * reuses them, and the model callbacks redraw the adapter. The menu button toggles the sliding
 * menu only after data has loaded, and recycleImages clears the visible avatars.
 */
package com.lanrimex.lepai.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.model.TopUserListModel;

/**
 * Beauty stars (slot 4, id 1006): a grid of four stars a row from TopUserListModel (star/get.php),
 * paged while scrolling; a tap opens the star's home.
 */
public final class StarFragment extends BaseFragment implements View.OnClickListener {
	private GridView gridView;
	/**
	 * Created by the field initializer, before dataModel exists; getCount reads the model only
	 * when the grid asks.
	 */
	private BaseAdapter adapter = new StarAdapter(this);

	@Override
	public final int getFragmentId() {
		return 1006;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built only when missing, so an existing model and the rows it has loaded are kept.
		if (dataModel == null) {
			dataModel = new TopUserListModel(context, uiHandler);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		// With no parent there is nowhere to show the grid, so no view is returned.
		if (parent == null) {
			return null;
		}
		// Built once; later calls reuse the views.
		if (container == null) {
			container = (ViewGroup) inflater.inflate(R.layout.star_layout, null, false);
			((TextView) container.findViewById(R.id.title_text)).setText(R.string.star_title);
			ImageButton menuButton = (ImageButton) container.findViewById(R.id.title_button_left);
			menuButton.setImageResource(R.drawable.titlebar_menu_selector);
			menuButton.setOnClickListener(this);
			// INVISIBLE keeps the button's space, so the title stays in place while the button is
			// hidden.
			container.findViewById(R.id.title_button_right).setVisibility(View.INVISIBLE);
			gridView = (GridView) container.findViewById(R.id.star_grid);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new HuntingItemClickListener(this));
			gridView.setOnScrollListener(scrollPauseListener);
		}
		return super.onCreateView(inflater, parent, savedInstanceState);
	}

	@Override
	public final void onClick(View v) {
		if (isDataLoaded()) {
			((BeautyHunting) getActivity()).toggle();
		}
	}

	@Override
	public final void onListRefreshed() {
		// A refresh also hides the loading view; appending a page only redraws the grid.
		showLoading(false);
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onPageAppended(boolean moreAvailable) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onDetailLoaded() {
	}

	@Override
	public final void onRequestSuccess(Object obj) {
	}

	@Override
	public final void recycleImages() {
		if (gridView != null) {
			// Clears only the grid's current children; rebinding a cell in getView loads its
			// avatar again.
			for (int i = 0; i < gridView.getChildCount(); i++) {
				Object tag = gridView.getChildAt(i).getTag();
				if (tag instanceof StarViewHolder) {
					((StarViewHolder) tag).avatarView.setImageBitmap(null);
				}
			}
		}
	}
}
