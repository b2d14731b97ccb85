/*
 * Builds an ActionSlideExpandableListView over three rows of the reply list layout and checks its
 * behaviour in one row at a time. Clicking a row header expands that row's panel, and opening a
 * second row collapses the first. The adapter keeps the selected position, and the action buttons
 * report their view id with the row's position. settle idles the main looper one second so the
 * expand and collapse finish before visibilities are read.
 */
package com.lanrimex.lepai.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanrimex.lepai.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.lanrimex.lepai.HttpClientRunner;
import org.robolectric.annotation.Config;

@RunWith(HttpClientRunner.class)
@Config(application = Application.class)
public class ActionSlideExpandableListViewTest {

	/** Rows of the reply list layout, tagged as the fragment's adapters tag them. */
	static class RowAdapter extends ArrayAdapter<String> {
		RowAdapter(Activity activity) {
			// The resource id 0 is never used, because getView inflates the row layout itself.
			super(activity, 0, new String[] { "a", "b", "c" });
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Only a new row is inflated and tagged; a recycled row keeps its ViewTagHolder, and
			// the three fixed rows need no rebinding.
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(R.layout.all_reply_list_item, parent, false);
				ViewTagHolder tag = new ViewTagHolder();
				tag.setView(view.findViewById(R.id.expandable));
				view.setTag(tag);
			}
			return view;
		}
	}

	@Test
	public void openingARowClosesTheOneOpenBeforeAndItsButtonsReportTheRow() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ActionSlideExpandableListView list = new ActionSlideExpandableListView(activity);
		final List<String> clicks = new ArrayList<String>();
		list.setAdapter(new RowAdapter(activity));
		list.setActionListener(new OnActionClickListener() {
			@Override
			public void onActionClick(View view, int position) {
				clicks.add(view.getId() + "@" + position);
			}
		}, R.id.reply_menu_reply, R.id.reply_menu_delete);
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
		// Rows are read by child index, which equals their position while all three are on screen.
		ListView rows = list.getRefreshableView();

		rows.getChildAt(0).findViewById(R.id.list_item_header).performClick();
		settle();
		assertEquals(View.VISIBLE, panel(rows, 0).getVisibility());

		rows.getChildAt(2).findViewById(R.id.list_item_header).performClick();
		settle();
		assertEquals(View.GONE, panel(rows, 0).getVisibility());
		assertEquals(View.VISIBLE, panel(rows, 2).getVisibility());
		assertEquals(2, list.getExpandableAdapter().selectedPosition);

		panel(rows, 2).findViewById(R.id.reply_menu_delete).performClick();
		// The listener's entries are "viewId@position", so this is the delete button of row 2.
		assertEquals("[" + R.id.reply_menu_delete + "@2]", clicks.toString());
	}

	private static View panel(ListView rows, int position) {
		return rows.getChildAt(position).findViewById(R.id.expandable);
	}

	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
	}
}
