/*
 * Routes a list model's results to its handler. Errors become message 3 while loading more and
 * message 1 otherwise. Refresh pages and non-empty load-more pages are applied by tasks posted to
 * the handler, and the caller blocks until those tasks finish. An empty load-more only sends
 * message 4.
 */
package com.lanrimex.lepai.model;

import java.util.ArrayList;

final class CollectionResultHandler implements ListCallback<DisplayItem> {

	final BaseListModel model;

    CollectionResultHandler(final BaseListModel model) {
		this.model = model;
	}

	@Override
    public final void onError(Exception ex) {
		if (model.isLoadingMore()) {
			model.handler.sendMessage(model.handler.obtainMessage(3, ex));
		} else {
			model.handler.sendMessage(model.handler.obtainMessage(1, ex));
		}
	}

	@Override
	public final void onListLoaded(ArrayList<DisplayItem> newList,
			boolean loadMore) {
		if (loadMore) {
			int loadedItemNum = newList.size();
			if (loadedItemNum > 0) {
				
				// dataReady is cleared before posting, so a true value left over from an earlier
				// load cannot let this thread skip the wait. The check under the lock covers a
				// task that finishes before wait is reached. This must not run on the handler's
				// own thread, because the posted task could not run while that thread waits.
				model.dataReady = false;
				// 在MainThread中用非MainThread的数据更新items
				model.handler.post(new InsertBottomTask(this,newList));
				synchronized (model.handler) {
					if (false == model.dataReady) {
						try {
							model.handler.wait();
						} catch (InterruptedException e) {
						}
					}
				}

			} else {
				model.handler.sendEmptyMessage(4);
			}

		} else {
			model.noMoreData = true;
			model.dataReady = false;

			// 在MainThread中用非MainThread的数据更新items
			model.handler.post(new RefreshTask(this,newList));
			synchronized (model.handler) {
				if (false == model.dataReady) {
					try {
						model.handler.wait();
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}

}
