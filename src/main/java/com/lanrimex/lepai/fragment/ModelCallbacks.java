package com.lanrimex.lepai.fragment;

/**
 * Model results that MessageHandler hands to every fragment: 8 a request's result, 2 a refreshed
 * list, 6 a loaded detail, 5 the next page appended (the flag says whether more is available).
 */
public interface ModelCallbacks
{
    void onRequestSuccess(Object result);

    void onListRefreshed();

    void onDetailLoaded();

    /**
     * false means the list has no further pages.
     */
    void onPageAppended(boolean moreAvailable);
}
