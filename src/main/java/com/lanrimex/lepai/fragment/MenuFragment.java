package com.lanrimex.lepai.fragment;

import android.support.v4.app.Fragment;

/**
 * The sliding menu. pendingTabType is the tab the server names as the default
 * (GetDefaultMsgTag.php, DefaultTagModel).
 */
public class MenuFragment extends Fragment {
	public static int pendingTabType = 0;
}
