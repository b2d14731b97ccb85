/*
 * Watches the feedback content field and shows a toast with the limit each time the text length
 * reaches or passes the maximum from the integer resource; the other two callbacks do nothing.
 */
package com.lanrimex.lepai.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanrimex.lepai.R;
import com.lanrimex.lepai.util.ToastUtil;

final class FeedbackTextWatcher implements TextWatcher
{
    final FeedbackFragment feedbackFragment;
    
    FeedbackTextWatcher(FeedbackFragment feedbackFragment)
    {
        this.feedbackFragment = feedbackFragment;
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        int maxLength = feedbackFragment.context.getResources().getInteger(R.integer.feedback_max_lenght);
        // Checked on every change, so each edit while at or past the limit shows the toast again.
        if (s.length() >= maxLength)
        {
            ToastUtil.showToast(feedbackFragment.context.getString(R.string.text_limt_hint, maxLength));
        }        
    }

}
