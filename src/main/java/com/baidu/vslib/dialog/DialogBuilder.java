package com.baidu.vslib.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.vslib.update.UpdateResources;

public final class DialogBuilder {

    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    CompoundButton.OnCheckedChangeListener checkBoxListener;
    final CustomDialog baseDialog;
    public CustomDialog dialog;

    private boolean checkBoxChecked;
    private int layoutId;
    private final Context context;
    private View customView;
    private String message;
    private String title;
    private String positiveText;
    private String negativeText;
    private String checkBoxText;
    private final UpdateResources resources;
    private final DialogInterface.OnClickListener defaultPositiveListener;
    private final DialogInterface.OnClickListener defaultNegativeListener;

    public final CustomDialog create() {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog = new CustomDialog(context, resources.getDialogTheme());
        if (layoutId == -1) {
            layoutId = resources.getDialogLayout();
        }
        View alertLayout = mLayoutInflater.inflate(layoutId, null);
        dialog.addContentView(
                alertLayout,
                new android.view.ViewGroup.LayoutParams(
                        -1,
                        -2));
        if (message != null && !message.equals("")) {
            ((TextView)
                    alertLayout.findViewById(resources.getMessageViewId()))
                    .setText(message);
        }
        if (title != null && !title.equals("")) {
            ((TextView)
                    alertLayout.findViewById(resources.getTitleViewId()))
                    .setText(title);
        }
        if (positiveText != null) {
            ((Button)
                    alertLayout.findViewById(resources.getPositiveButtonId()))
                    .setText(positiveText);
            if (positiveListener != null) {
                ((Button)
                        alertLayout.findViewById(resources.getPositiveButtonId()))
                        .setOnClickListener(new PositiveClickForwarder(this));
            }
        } else {
            alertLayout.findViewById(resources.getPositiveButtonId())
                .setVisibility(8);
        }
        if (negativeText != null) {
            ((Button)
                    alertLayout.findViewById(resources.getNegativeButtonId()))
                    .setText(negativeText);
            if (negativeListener != null) {
                ((Button)
                        alertLayout.findViewById(resources.getNegativeButtonId()))
                        .setOnClickListener(new NegativeClickForwarder(this));
            }
        } else {
            alertLayout.findViewById(resources.getNegativeButtonId())
                .setVisibility(8);
        }
        if (customView != null) {
            ((LinearLayout)
                    alertLayout.findViewById(resources.getContentViewId()))
                    .removeAllViews();
            ((LinearLayout)
                    alertLayout.findViewById(resources.getContentViewId())).addView(
                    customView,
                    new android.view.ViewGroup.LayoutParams(
                            -2,
                            -2));
        }
        if (checkBoxText != null) {
            ((CheckBox)
                    alertLayout.findViewById(resources.getCheckBoxId()))
                    .setText(checkBoxText);
            ((CheckBox)
                    alertLayout.findViewById(resources.getCheckBoxId()))
                    .setChecked(checkBoxChecked);
            if (checkBoxListener != null) {
                ((CheckBox)
                        alertLayout.findViewById(resources.getCheckBoxId()))
                        .setOnCheckedChangeListener(new CheckedChangeForwarder(this));
            }
        } else {
            alertLayout.findViewById(resources.getCheckBoxId())
                    .setVisibility(8);
        }
        dialog.setContentView(alertLayout);
        return dialog;
    }

    public final DialogBuilder setCheckBox(String s, CompoundButton.OnCheckedChangeListener checkedchangelistener) {
        checkBoxText = s;
        checkBoxListener = checkedchangelistener;
        checkBoxChecked = true;
        return this;
    }

    public final DialogBuilder setMessage(String s) {
        message = s;
        return this;
    }

    public final DialogBuilder setNegativeButton(String s, DialogInterface.OnClickListener onclicklistener) {
        negativeText = s;
        if (onclicklistener == null)
            negativeListener = defaultNegativeListener;
        else
            negativeListener = onclicklistener;
        return this;
    }

    public final DialogBuilder setPositiveButton(String s, DialogInterface.OnClickListener onclicklistener) {
        positiveText = s;
        if (onclicklistener == null)
            positiveListener = defaultPositiveListener;
        else
            positiveListener = onclicklistener;
        return this;
    }

    public final DialogBuilder setTitle(String s) {
        title = s;
        return this;
    }

    public DialogBuilder(CustomDialog dialogbase, Context context1, UpdateResources q1) {
        baseDialog = dialogbase;
        defaultPositiveListener = new PositiveDismissListener(this);
        defaultNegativeListener = new NegativeDismissListener(this);
        context = context1;
        layoutId = -1;
        resources = q1;
    }
}
