package com.lanrimex.lepai.model;

/**
 *         接口回调
 */

public interface ErrorCallback {

    /**
     * 线程失败的时候执行
     *
     * @param e 抛出一个异常
     */
    void onError(Exception e);
}
