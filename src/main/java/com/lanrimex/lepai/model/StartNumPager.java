/*
 * A pager whose next-page id is the request start number as text.
 */
package com.lanrimex.lepai.model;

public final class StartNumPager extends CollectionModel {
    @Override
    public final String getOrderedNextId() {
        return String.valueOf(getReqStartNo());
    }
}
