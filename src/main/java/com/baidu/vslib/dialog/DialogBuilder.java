/*
 * Builds a themed dialog from an inflated layout whose title, message, two buttons, content area
 * and checkbox are found by ids from UpdateResources. Setters only store values and return the
 * builder, and create() applies them. create() hides each button, and the checkbox, whose text was
 * never given. Click and check events go through forwarder classes that read this builder's
 * listener fields and its dialog field at event time. As a result, they act on the dialog from the
 * latest create().
 */
package com.baidu.vslib.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.vslib.update.UpdateResources;

public final class DialogBuilder {

    /**
     * Read by the click forwarders. The button setters never leave these fields null.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    CompoundButton.OnCheckedChangeListener checkBoxListener;
    final CustomDialog baseDialog;
    /**
     * Replaced on each create(). Forwarders and the default dismiss listeners always use the
     * dialog created last.
     */
    public CustomDialog dialog;

    private boolean checkBoxChecked;
    /**
     * -1 means no layout was chosen, so create() falls back to the resources' dialog layout and
     * stores it here.
     */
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
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog = new CustomDialog(context, resources.getDialogTheme());
        if (layoutId == -1) {
            layoutId = resources.getDialogLayout();
        }
        View alertLayout = inflater.inflate(layoutId, null);
        dialog.addContentView(
                alertLayout,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        // A null or empty message or title leaves the layout's own text in place.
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
        // Null text hides the button with GONE. Through the setters a listener always comes with
        // the text, so the click forwarder is attached whenever the button is shown.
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
                .setVisibility(View.GONE);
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
                .setVisibility(View.GONE);
        }
        // customView replaces every child of the content container and is sized to wrap its
        // content.
        if (customView != null) {
            ((LinearLayout)
                    alertLayout.findViewById(resources.getContentViewId()))
                    .removeAllViews();
            ((LinearLayout)
                    alertLayout.findViewById(resources.getContentViewId())).addView(
                    customView,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // setCheckBox always sets checkBoxChecked to true, so a shown checkbox starts checked.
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
                    .setVisibility(View.GONE);
        }
        dialog.setContentView(alertLayout);
        return dialog;
    }

    public final DialogBuilder setCheckBox(String text, CompoundButton.OnCheckedChangeListener listener) {
        checkBoxText = text;
        checkBoxListener = listener;
        checkBoxChecked = true;
        return this;
    }

    public final DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * A null listener falls back to the default one, which dismisses the builder's current dialog.
     */
    public final DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        if (listener == null)
            negativeListener = defaultNegativeListener;
        else
            negativeListener = listener;
        return this;
    }

    /**
     * A null listener falls back to the default one, which dismisses the builder's current dialog.
     */
    public final DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        if (listener == null)
            positiveListener = defaultPositiveListener;
        else
            positiveListener = listener;
        return this;
    }

    public final DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * The default dismiss listeners hold this builder rather than a dialog, so they dismiss
     * whichever dialog create() made last.
     */
    public DialogBuilder(CustomDialog baseDialog, Context context, UpdateResources resources) {
        this.baseDialog = baseDialog;
        defaultPositiveListener = new PositiveDismissListener(this);
        defaultNegativeListener = new NegativeDismissListener(this);
        this.context = context;
        layoutId = -1;
        this.resources = resources;
    }
}
