package com.lanrimex.lepai.model;

public final class PagedListModel extends CollectionModel {

    private String firstValue;
    private String secondValue;

    public final String getFirstValue() {
        return firstValue;
    }

    public final void setValues(String firstValue, String secondValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    public final String getSecondValue() {
        return secondValue;
    }

    @Override
    public final String getOrderedNextId() {
        return String.valueOf(getReqStartNo());
    }
}
