/*
 * Network listener that reruns the hunting task each time connectivity changes to any reachable
 * network type, and ignores changes to NotReachable.
 */
package com.lanrimex.lepai;

import com.lanrimex.lepai.network.NetworkStateListener;
import com.lanrimex.lepai.network.NetworkType;

final class HuntingNetworkListener implements
		NetworkStateListener {

	final BeautyHunting hunting;
	
	HuntingNetworkListener(BeautyHunting hunting) {
		this.hunting = hunting;
	}
	
	@Override
	public final void onNetworkChanged(NetworkType currentNetwork) {
		if (currentNetwork != NetworkType.NotReachable) {
			BeautyHunting.runHuntingTask(hunting);
		}
	}// end of onNetworkChanged
}
