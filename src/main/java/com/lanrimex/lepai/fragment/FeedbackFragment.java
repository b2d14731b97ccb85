/*
 * Shows a feedback form with a content field and a contact field and sends it through a
 * FeedbackModel. The right title button checks that the content is not blank, hands both texts to
 * the model, sends it through ModelMsgCenter and makes the button unclickable until a result comes
 * back. Both outcomes go through onSendResult: success closes the keyboard and finishes the
 * activity, and failure makes the button clickable again for a retry. hideInputMethod closes the
 * keyboard for either field and moves focus to the title.
 */
package com.lanrimex.lepai.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanrimex.lepai.R;
import com.lanrimex.lepai.model.FeedbackModel;
import com.lanrimex.lepai.model.ModelMsgCenter;
import com.lanrimex.lepai.error.AsyncResult;
import com.lanrimex.lepai.util.AppUtil;
import com.lanrimex.lepai.util.ToastUtil;

public final class FeedbackFragment extends BaseFragment  implements View.OnClickListener
{
    private ImageButton backButton;

    private ImageButton submitButton;
    
    private TextView titleText;
    
    private EditText contactEdit;
    
    private EditText contentEdit;
    
    private FeedbackModel feedbackModel;
    
    /**
     * Checks each field on its own and returns true if either had the keyboard; titleText must
     * already be set by onCreateView.
     */
    private boolean hideInputMethod()
    {
        boolean result = false;
        
        if (contactEdit != null)
        {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive(contactEdit))
            {
                imm.hideSoftInputFromWindow(contactEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                result = true;
            }
        }
        
        if (contentEdit != null)
        {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive(contentEdit))
            {
                imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                result = true;
            }
        }
        
        // Focus moves to the title so neither field keeps focus and reopens the keyboard.
        titleText.setFocusable(true);
        titleText.setFocusableInTouchMode(true);
        titleText.requestFocus();
        titleText.requestFocusFromTouch();
        return result;
    }
        
    private void onSendResult(boolean isSuccess)
    {
        if (isSuccess)
        {
            ToastUtil.showToastRes(R.string.send_success);
            Activity activity = getActivity();
            // The keyboard is closed and the activity finished only while the fragment is still
            // attached, since getActivity() returns null after detach.
            if (activity != null)
            {
                hideInputMethod();
                activity.finish();
            }
        }
        else
        {
            // Makes the button clickable again, undoing the lock set on submit, so the user can
            // resend.
            submitButton.setClickable(true);
            ToastUtil.showToastRes(R.string.send_fail);
        }
    }
    
    @Override
    public final void onListRefreshed()
    {
    }

    @Override
    public final void onDetailLoaded()
    {
    }

    @Override
    public final void onPageAppended(boolean moreAvailable)
    {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (container == null) 
        {
            return null;
        }
        
        if (this.container == null)
        {
            // Set before the views are built, because the text watcher and the toasts read the
            // context.
            this.context = getActivity().getBaseContext();
            this.container = (ViewGroup) inflater.inflate(R.layout.feedback_frame, null, false);

            titleText = (TextView) this.container.findViewById(R.id.title_text);
            titleText.setText(R.string.feedback);
            
            backButton = (ImageButton) this.container.findViewById(R.id.title_button_left);
            submitButton = (ImageButton) this.container.findViewById(R.id.title_button_right);
            
            contentEdit = (EditText) this.container.findViewById(R.id.content_edit_text);
            contactEdit = (EditText) this.container.findViewById(R.id.contact_edit_text);
            // The content field gets focus first, since it is the required one.
            contentEdit.requestFocus();
            contentEdit.addTextChangedListener(new FeedbackTextWatcher(this));
            
            backButton.setImageResource(R.drawable.back_btn_selector);
            submitButton.setImageResource(R.drawable.check_btn_selector);
            
            backButton.setOnClickListener(this);
            submitButton.setOnClickListener(this);
        }
        
        return super.onCreateView(inflater, container, savedInstanceState);
    }    
    
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (feedbackModel == null)
        {
            feedbackModel= new FeedbackModel(context, uiHandler);
        }
    }  
    
    @Override
    public final void onRequestSuccess(Object data)
    {
        // Any request result from the model counts as a successful send.
        onSendResult(true);
    }
    
    @Override
    public final void onRequestError(AsyncResult result)
    {
        // The base handling runs first, then the failure path makes the button clickable again.
        super.onRequestError(result);
        onSendResult(false);
    }
    
    @Override
    public final void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_button_left:
                // The keyboard is closed before going back so it does not stay open over the
                // previous screen.
                hideInputMethod();
                getActivity().onBackPressed();
                break;

            case R.id.title_button_right:
                final String content = contentEdit.getText().toString();
                // Only the trimmed text is checked, so content made only of spaces is refused, but
                // the untrimmed text is what gets sent; the contact field may be empty.
                if (AppUtil.isEmpty(content.trim()))
                {
                    ToastUtil.showToastRes(R.string.feedback_content_empty);
                }
                else
                {
                    feedbackModel.setFeedbackInfo(content, contactEdit.getText().toString());
                    ModelMsgCenter.getInstance().sendRequest(context, feedbackModel);
                    // Blocks repeated submits until onSendResult reports the outcome.
                    submitButton.setClickable(false);
                    
                }
                break;
        }

    }
}
