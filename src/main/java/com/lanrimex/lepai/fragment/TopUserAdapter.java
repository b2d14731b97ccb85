/*
 * Lays out the ranked items after the top three as list rows of three cells each, while the
 * fragment keeps the top three in its header rows. getView creates or reuses a row, lets the
 * fragment bind that row's three cell holders, then loads each bound cell's image and hides the
 * other cells.
 */
package com.lanrimex.lepai.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

final class TopUserAdapter extends BaseAdapter {

    final TopUserFragment host;

    TopUserAdapter(TopUserFragment fragment) {
        host = fragment;
    }

    @Override
    public int getCount() {
        // Rows needed for the items past the top three, rounded up: 10 items leave 7, which is 2
        // full rows plus 1 partial row, so 3.
        int cellCount = host.dataModel.getItemCount() - 3;
        if (cellCount <= 0) {
            cellCount = 0;
        } else {
            int rem = cellCount % 3;
            cellCount /= 3;
            if (rem != 0) {
                cellCount++;
            }
        }
        return cellCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LinearLayout row;
        ArrayList<CellHolder> holders;
        if (convertView == null) {
            // A new row gets its cells' views looked up; a recycled row keeps its holders and only
            // has its texts refilled.
            row = host.createRow(false);
            holders = host.bindRowHolders(row, position, true);
        } else {
            row = (LinearLayout) convertView;
            holders = host.bindRowHolders(row, position, false);
        }

        // Segment name and options follow the mode, so user ranking shows heads and picture
        // ranking shows images.
        String segment = host.userMode ? "selftimerandroid_head" : "selftimerandroid_image";
        DisplayImageOptions opt = host.userMode ? ((BaseFragment) host).headOptions : ((BaseFragment) host).imageOptions;
        for (int j = 0; j < holders.size(); j++) {
            CellHolder holder = holders.get(j);
            if (holder.bound) {
                holder.row.setVisibility(View.VISIBLE);
                String imgUrl = host.dataModel.getItemDisplayUrl(holder.position, segment);
                host.loadImageWithDefaultListener(imgUrl, holder.avatar, opt);
            } else {
                // INVISIBLE keeps the empty cell's space in the row, unlike GONE.
                holder.row.setVisibility(View.INVISIBLE);
            }
        }

        return row;
    }
}
