/*
 * Retries a failed header avatar load: it logs the reason, asks ImageUrlCache for a replacement
 * URL for the head segment, and loads it into the header cell picked by index through the
 * fragment's default listener, so the retry does not come back here.
 */
package com.lanrimex.lepai.fragment;

import android.util.Log;
import android.widget.ImageView;

import com.lanrimex.lepai.model.ImageUrlCache;

final class ImageLoadFailHandler extends ImageFailureListener {

    private int index;

    final TopUserFragment host;

    public ImageLoadFailHandler(TopUserFragment fragment, int index) {
        super(fragment, "selftimerandroid_head");
        host = fragment;
        this.index = index;
    }

    @Override
    public void onLoadingFailed(String imgUrl, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        Log.e("BaseFragment", "get bitmap failed, FailReason = " + failReason);

        String retryUrl = ImageUrlCache.getInstance().resolveUrl(imgUrl, "selftimerandroid_head");
        ImageView dest;
        // Index 0 is the first row's cell, 1 and 2 the second row's left and right cells; any
        // other index returns without retrying.
        if (index == 0) {
            dest = ((CellHolder) host.firstRow.getTag()).avatar;
        } else if (index == 1) {
            dest = ((CellHolder) host.secondRow.getChildAt(0).getTag()).avatar;
        } else if (index == 2) {
            dest = ((CellHolder) host.secondRow.getChildAt(1).getTag()).avatar;
        } else {
            return;
        }
        host.loadImageWithDefaultListener(retryUrl, dest, host.headOptions);
    }

}
