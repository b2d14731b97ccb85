package com.lanrimex.lepai.error;

import android.content.Context;
import android.text.TextUtils;

import com.lanrimex.lepai.R;

/**
 * The text shown for a failed request: the exception's own message, else "unknown error".
 */
public final class ErrorHelper {

    private final Context context;

    public ErrorHelper(Context context) {
        this.context = context;
    }

    public final String getErrorMsg(ApiException e) {
        String msg = e.getMessage();
        // Both a null and an empty message fall back to unknown_error.
        return TextUtils.isEmpty(msg) ? context.getString(R.string.unknown_error) : msg;
    }
}
