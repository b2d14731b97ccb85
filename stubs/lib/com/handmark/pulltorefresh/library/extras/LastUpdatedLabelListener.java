// Stand-in for the pull-to-refresh library's last-updated label listener
// (library.extras.LastUpdatedLabelListener): built on a label provider.
package com.handmark.pulltorefresh.library.extras;

import android.view.View;

public class LastUpdatedLabelListener<V extends View> {
    private final LastUpdatedLabelProvider provider;

    public LastUpdatedLabelListener(LastUpdatedLabelProvider provider) {
        this.provider = provider;
    }
}
