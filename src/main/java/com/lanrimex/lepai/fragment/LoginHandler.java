/*
 * Runs the login flow's UI steps on the fragment's activity by message code: 0 reports success and
 * finishes with RESULT_OK, 1 opens the edit-info screen for result code 1, 10 reports failure and
 * logs out, 1000 shows dialog 0, and 1001 makes the buttons clickable again. Messages arriving
 * after the activity is gone are dropped.
 */
package com.lanrimex.lepai.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.util.ToastUtil;

final class LoginHandler extends Handler
{
    final LoginEntryFragment fragment;

    LoginHandler(LoginEntryFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void handleMessage(Message msg)
    {
        if (fragment.activity == null)
        {
            return;
        }
        
        // Every code except 1001 first removes dialog 0, even 1000, which then shows it again.
        if (msg.what != 1001)
        {
            fragment.activity.removeDialog(0);
        }
        
        switch (msg.what)
        {
            case 0:
            {
                ToastUtil.showToastRes(R.string.login_success);
                fragment.activity.setResult(Activity.RESULT_OK);
                fragment.activity.finish();
                break;
            }

            case 1:
            {
                fragment.startActivityForResult(fragment.editInfoIntent, 1);
                fragment.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            }

            case 10:
            {
                ToastUtil.showToastRes(R.string.login_fail);
                IdentityManager.getInstance(fragment.activity).logout(fragment.activity);
                break;
            }

            case 1000:
            {
                // If the window can no longer show dialogs, showDialog throws BadTokenException
                // and the dialog is skipped.
                try
                {
                    fragment.activity.showDialog(0);
                    break;
                }
                catch (WindowManager.BadTokenException e)
                {
                }
                break;
            }

            case 1001:
            {
                fragment.setButtonsClickable();
                break;
            }

        }
        
        
    }
}
