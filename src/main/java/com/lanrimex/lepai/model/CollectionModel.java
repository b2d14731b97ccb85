/*
 * Holds the ordered list of display items and the start offset for the next page request. Every
 * mutator in this class resets mTotalCount to the list size. updatePage and resetBaseCount move
 * the offset that getReqStartNo reports.
 */
package com.lanrimex.lepai.model;

import java.util.ArrayList;

public abstract class CollectionModel {

	private static final String TAG = "CollectionModel";
	private int total_num;
	private int res_num;
	private int req_num;
	private int mTotalCount = 0;
	private int mBaseCount = 0;
	private ArrayList<DisplayItem> mCollectionItems = new ArrayList<DisplayItem>();

	void refreshData(ArrayList<DisplayItem> items) {
		mCollectionItems.clear();
		mCollectionItems.addAll(items);
		mTotalCount = mCollectionItems.size();
	}

	/*
	 * 从底部插入
	 */
	void insertListToBottom(ArrayList<DisplayItem> items) {
		// Appends the batch and then empties the caller's list, so the caller must not rely on
		// that list's contents afterwards.
		mCollectionItems.addAll(items);
		items.clear();
		mTotalCount = mCollectionItems.size();
	}

	/*
	 * 从头部插入，保持顺序
	 */
	void insertListToTop(ArrayList<DisplayItem> items, int insertCount) {
		// Inserts the first insertCount entries at the head in their original order. For [a, b, c]
		// with 2, b goes in first and then a, giving [a, b, ...]. insertCount must not exceed
		// items.size().
		for (int i = 0; i < insertCount; i++) {
			mCollectionItems.add(0, items.get(insertCount - 1 - i));
		}
		items.clear();
		mTotalCount = mCollectionItems.size();
	}

	void clear() {
		mCollectionItems.clear();
		mTotalCount = 0;
	}

	/*
	 * 清除结果指定位置的项
	 */
	void removeListItem(int position) {
		mCollectionItems.remove(position);
		mTotalCount = mCollectionItems.size();
	}

	void resetBaseCount() {
		mBaseCount = 0;
	}

	protected void updatePage(int pageSize) {
		mBaseCount += pageSize;
	}

	ArrayList<DisplayItem> getCollectionItems() {
		return mCollectionItems;
	}

	public DisplayItem getItemAt(int position) {
		return position < mTotalCount ? mCollectionItems.get(position) : null;
	}

	public DisplayItem getLastItem() {
		return mTotalCount > 0 ? mCollectionItems.get(mTotalCount - 1) : null;
	}

	public int getReqStartNo() {
		return mBaseCount;
	}

	public abstract String getOrderedNextId();

	public int getTotalCount() {
		return mTotalCount;
	}

	public int getReqNum() {
		return req_num;
	}

	public int getResNum() {
		return res_num;
	}

}
