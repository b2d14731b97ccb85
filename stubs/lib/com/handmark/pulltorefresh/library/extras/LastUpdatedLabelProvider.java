// Stand-in for the pull-to-refresh library's last-updated label provider
// (library.extras.LastUpdatedLabelProvider): the text of the label.
package com.handmark.pulltorefresh.library.extras;

public interface LastUpdatedLabelProvider {
    String getLastUpdatedLabel();
}
