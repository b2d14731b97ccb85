/*
 * Handles clicks inside a WaterfallCell. A tap on the kiss count sends a like, unless the viewer
 * owns the photo or has already liked it locally. A tap on the image forwards an action to the
 * cell's callback. Like results come back through a KissResultHandler.
 */
package com.lanrimex.lepai.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.util.LikeUpdater;
import com.lanrimex.lepai.util.ToastUtil;

final class KissClickListener implements View.OnClickListener {
    final WaterfallCell owner;

    KissClickListener(WaterfallCell parent) {
        this.owner = parent;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
	        case R.id.kiss_count: {
	        	Context context = v.getContext();
	            // 不能给自己加 kiss
	            if (TextUtils.equals(IdentityManager.getInstance(context).getUid(), owner.getUid())) {
	                ToastUtil.showToastRes(R.string.cannot_like_self);
	                break;
	            }
	            // 不可以重复点喜欢
	            if (owner.localKissed) {
	                ToastUtil.showToastRes(R.string.cannot_like_twice);
	                break;
	            }
	            // The handler is tied to the kiss-count view's context, which KissResultHandler
	            // later uses to load the animation.
	            context = owner.viewHolder.kissCount.getContext();
            	KissResultHandler handler = new KissResultHandler(this, context);
                LikeUpdater.enqueueLike(owner.getMid(), context, handler, owner.getDocId());
	            break;
	        }
	    
	        case R.id.cell_image: {
	        	// Without a callback the image click is ignored.
	        	if (owner.callback != null) {
	        		// Cells at hall position 1 always report action 1013; all others pass their
	        		// own layout type.
	        		if (1 == owner.hallPosition)
	        			owner.callback.onAction(101, 1013, null, owner);
	        		else        		
	        			owner.callback.onAction(101, owner.layoutType, null, owner);
	        		
	        	}
	            break;
	        }
	    	default:
	    		break;
        }
    }
}
