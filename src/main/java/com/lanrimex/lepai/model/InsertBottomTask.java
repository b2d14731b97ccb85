/*
 * Runs on the handler's thread to append a loaded page and advance the start offset by the current
 * page size. It then wakes the thread waiting in onListLoaded and delivers message 5 directly,
 * with arg2 set to 1 when more items are available.
 */
package com.lanrimex.lepai.model;

import java.util.ArrayList;

final class InsertBottomTask implements Runnable {

	final CollectionResultHandler owner;
	private final ArrayList items;
	InsertBottomTask(final CollectionResultHandler owner, ArrayList items){
		this.owner = owner;
		this.items = items;
	}
	@Override
	public final void run() {
		owner.model.items.insertListToBottom(items);
		owner.model.items.updatePage(owner.model.getPageSize());
		synchronized (owner.model.handler) {
			owner.model.dataReady = true;
			owner.model.handler.notify();
		}
		owner.model.handler.handleMessage(owner.model.handler.obtainMessage(5,0, owner.model.moreAvailable ? 1 : 0));
	}

}
