/*
 * Receives the outcome of a like request and updates the cell. Code 0 marks the cell as kissed,
 * refreshes its count and plays the check animation. Codes 1, 2 and 4 show a toast, and any other
 * code is ignored.
 */
package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AnimationUtils;

import com.lanrimex.lepai.R;
import com.lanrimex.lepai.util.ToastUtil;

final class KissResultHandler extends Handler {
    final KissClickListener parent;
    private final Context context;

    /**
     * Uses the default Handler constructor, so messages run on the looper of the thread that
     * builds it. KissClickListener builds it inside onClick.
     */
    KissResultHandler(KissClickListener parent, Context context) {
        this.parent = parent;
        this.context = context;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                parent.owner.markKissed();
                parent.owner.updateKissCount(context, false);
                parent.owner.viewHolder.kissCount.startAnimation(AnimationUtils.loadAnimation(context, R.anim.kiss_check));
                break;
            }
            
            case 1: {
                ToastUtil.showToastRes(R.string.cannot_like_twice);
                break;
            }
            
            case 2: {
                ToastUtil.showToastRes(R.string.like_failure);
                break;
            }
            
            case 4: {
                ToastUtil.showToastRes(R.string.action_forbidden);
                break;
            }
        }
    }
}
