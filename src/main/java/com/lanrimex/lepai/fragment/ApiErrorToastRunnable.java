/*
 * Shows the message of the stored error as a toast when run.
 */
package com.lanrimex.lepai.fragment;

import com.lanrimex.lepai.error.ApiException;
import com.lanrimex.lepai.util.ToastUtil;

final class ApiErrorToastRunnable
implements Runnable
{
    private final Object error;
    final PhotoDetailFragment fragment;
    
    ApiErrorToastRunnable(PhotoDetailFragment fragment, Object error)
    {
        super();
        this.fragment = fragment;
        this.error = error;
    }

    public final void run()
    {
        // The cast requires error to be an ApiException; any other type throws ClassCastException
        // here.
        ToastUtil.showToast(((ApiException)error).getMessage());
    }
}
