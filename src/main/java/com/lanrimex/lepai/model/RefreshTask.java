/*
 * Runs on the handler's thread to replace the list with a fresh page and set the start offset past
 * it. It then wakes the waiting loader and delivers message 2 directly, with arg2 set to 1 when
 * more items are available.
 */
package com.lanrimex.lepai.model;

import java.util.ArrayList;

final class RefreshTask implements Runnable {

	final CollectionResultHandler owner;
	private final ArrayList items;
	RefreshTask(final CollectionResultHandler owner, ArrayList items){
		this.owner = owner;
		this.items = items;
	}
	@Override
	public final void run() {
		owner.model.items.refreshData(items);
		owner.model.items.updatePage(owner.model.getPageSize());
		synchronized (owner.model.handler) {
			owner.model.dataReady = true;
			owner.model.handler.notify();
		}
		owner.model.handler.handleMessage(owner.model.handler.obtainMessage(2,0, owner.model.moreAvailable ? 1 : 0));
	}

}
