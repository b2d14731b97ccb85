/*
 * Input filter that rejects any edit which would make the text longer than maxLength, showing a
 * toast with the limit instead of applying it.
 */
package com.lanrimex.lepai.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.lanrimex.lepai.BeautyApplication;
import com.lanrimex.lepai.R;

final class TextLengthFilter extends InputFilter.LengthFilter
{
    private final int maxLength;

    /**
     * Only maxLength is checked by filter; max is handed to the superclass.
     */
    TextLengthFilter(int max, int maxLength)
    {
        super(max);
        this.maxLength = maxLength;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end,
        Spanned	dest, int dstart, int dend)
    {
        CharSequence out = source;

        BeautyApplication application = BeautyApplication.getApp();

        // The replaced range dstart..dend leaves the field, the slice start..end comes in.
        if (dest.length() - (dend - dstart) + (end - start) > this.maxLength)
        {
            // Example: 5 characters with one replaced by 3 gives 5 - 1 + 3 = 7, so a limit of 6
            // rejects the whole edit, and the empty result drops the inserted text.
            ToastUtil.showToast(application.getString(R.string.text_limt_hint, this.maxLength));
            out = "";
        }

        return out;
    }
}
