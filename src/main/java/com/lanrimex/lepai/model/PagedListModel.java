/*
 * Paging state like DefaultPagedListModel that also holds a sender and receiver uid pair; the next
 * id is the request start number as text.
 */
package com.lanrimex.lepai.model;

public final class PagedListModel extends CollectionModel {

    private String uid;
    private String toUid;

    public final String getUid() {
        return uid;
    }

    /**
     * Both uids are always replaced together.
     */
    public final void setUids(String uid, String toUid) {
        this.uid = uid;
        this.toUid = toUid;
    }

    public final String getToUid() {
        return toUid;
    }

    @Override
    public final String getOrderedNextId() {
        return String.valueOf(getReqStartNo());
    }
}
