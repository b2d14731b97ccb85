/*
 * Warns with a toast when the watched text reaches the comment length limit from resources; the
 * text itself is not cut.
 */
package com.lanrimex.lepai.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanrimex.lepai.R;
import com.lanrimex.lepai.util.ToastUtil;

final class ReplyTextWatcher
implements TextWatcher
{
    final PhotoDetailFragment fragment;
    
    ReplyTextWatcher(PhotoDetailFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    public final void afterTextChanged(Editable editable)
    {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        i = fragment.context.getResources().getInteger(R.integer.comments_max_lenght);
        // Because the check is >=, it warns at exactly the limit and again on every later change
        // while the length stays at or above it.
        if(charsequence.length() >= i)
        {
            j = i;
            ToastUtil.showToast(fragment.context.getString(R.string.text_limt_hint, new Object[] {
                Integer.valueOf(j)
            }));
        }
    }
}
