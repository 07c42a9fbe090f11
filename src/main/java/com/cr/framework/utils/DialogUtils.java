/*
 * Builds and shows modal dialogs based on DefineDialog, a Dialog with a title, up to two text
 * buttons and a slot for one content view. Most showInfo overloads inflate a text layout, or build
 * an ImageView, and pass it to alertDialog or alertDialogWithoutTitle, which set the title,
 * buttons and content. The overload then sets cancelability and calls show(). A button given null
 * text is hidden. A visible button dismisses the dialog first and then calls its
 * MessageBoxHandler. showInfoWithCheckBox replaces those button listeners so that the handlers
 * receive the checkbox state. Every static method is synchronized on the class.
 */
package com.cr.framework.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cr.framework.R;

public abstract class DialogUtils {

    /**
     * Resolves the string resource, then delegates to the (Context, String, handler, handler)
     * overload, which labels the buttons with dialog_YES and dialog_CANCEL.
     */
    public synchronized static void showInfo(Context mContext, int res, MessageBoxHandler leftHandler, MessageBoxHandler rightHandler) {
        String info = mContext.getString(res);
        showInfo(mContext, info, leftHandler, rightHandler);
    }

    /**
     * Same as the next overload with isCancelable set to true.
     */
    public synchronized static DefineDialog showInfo(Context mContext, String title, String leftOpr, String rightOpr, String info,
                                                     MessageBoxHandler leftHandler, MessageBoxHandler rightHandler) {
        return showInfo(mContext,title, leftOpr, rightOpr, info, leftHandler, rightHandler, true);
    }

    /**
     * Shows the text in the dialog_extra_text layout. A null or empty title hides the title view,
     * and a null button text hides that button.
     */
    public synchronized static DefineDialog showInfo(Context mContext,String title, String leftOpr, String rightOpr, String info, MessageBoxHandler leftHandler,
                                                     MessageBoxHandler rightHandler, boolean isCancelable) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_extra_text, null);
        ((TextView) view.findViewById(R.id.extra_text)).setText(info);

        DefineDialog dialog = alertDialog(mContext, title, leftOpr, leftHandler, rightOpr, rightHandler, view);
        dialog.setCancelable(isCancelable);
        dialog.show();
        return dialog;
    }
    /**
     * Shows a drawable instead of text, sized 340 by 260 pixels and centred horizontally, with no
     * title. The dialog is cancelable.
     */
    public synchronized static DefineDialog showInfo(Context mContext, int res,  String leftOpr, String rightOpr, MessageBoxHandler leftHandler,
                                                     MessageBoxHandler rightHandler) {

        ImageView view = new ImageView(mContext);
        view.setImageResource(res);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(340,260);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(lp);
        DefineDialog dialog = alertDialogWithoutTitle(mContext, leftOpr, leftHandler, rightOpr, rightHandler, view);

        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    /**
     * Java prefers a primitive match before boxing, so a call that passes a literal true or false
     * picks the boolean isCancelable overload above. This one is chosen only when a Boolean object
     * is passed, and that argument must not be null because it is unboxed below.
     */
    public synchronized static DefineDialog showInfo(Context mContext, String title, String leftOpr, String rightOpr, String info, MessageBoxHandler leftHandler,
                                                     MessageBoxHandler rightHandler, Boolean needKeyListener) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_extra_text, null);
        ((TextView) view.findViewById(R.id.extra_text)).setText(info);

        DefineDialog dialog = alertDialog(mContext, title, leftOpr, leftHandler, rightOpr, rightHandler, view);

        if (needKeyListener) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The back key dismisses the dialog and returns true, which marks the key
                    // event as handled.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    /**
     * Uses the six-argument alertDialog, which leaves the title view as the layout defines it. The
     * left button is dialog_YES and the right is dialog_CANCEL.
     */
    public synchronized static void showInfo(Context mContext, String info, MessageBoxHandler leftHandler,
                                             MessageBoxHandler rightHandler) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_extra_text, null);
        ((TextView) view.findViewById(R.id.extra_text)).setText(info);

        DefineDialog dialog = alertDialog(mContext, mContext.getString(R.string.dialog_YES), leftHandler, mContext.getString(R.string.dialog_CANCEL),
                rightHandler, view);
        dialog.show();
    }

    /**
     * One dialog_YES button with no handler, so tapping it only dismisses. The right button is
     * hidden because its text is null.
     */
    public synchronized static void showInfo(Context mContext, String info) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_extra_text, null);
        ((TextView) view.findViewById(R.id.extra_text)).setText(info);

        DefineDialog dialog = alertDialog(mContext, mContext.getString(R.string.dialog_YES), null, null, null, view);
        dialog.show();
    }

    /**
     * No title and no buttons; the user closes it by tapping outside or pressing back.
     */
    public synchronized static void showInfo(Context mContext, int res, boolean flag) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_extra_text, null);
        ((TextView) view.findViewById(R.id.extra_text)).setText(mContext.getString(res));

        DefineDialog dialog = alertDialogWithoutTitle(mContext, null, null, null, null, view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return;
    }

    /**
     * One dialog_YES button that dismisses and then calls handler.commandHandler().
     */
    public synchronized static void showInfo(Context mContext, String info, MessageBoxHandler handler) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_extra_text, null);
        ((TextView) view.findViewById(R.id.extra_text)).setText(info);

        DefineDialog dialog = alertDialog(mContext, mContext.getString(R.string.dialog_YES), handler, null, null, view);
        dialog.show();
    }

    /**
     * Resolves the resource and delegates to the single-button (Context, String) overload.
     */
    public synchronized static void showInfo(Context mContext, int res) {
        String info = mContext.getString(res);
        showInfo(mContext, info);
    }

    /**
     * Like the single-button overload above, but the button text comes from the caller.
     */
    public synchronized static void showInfo(Context mContext, String info, String btnStr, MessageBoxHandler handler) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_extra_text, null);
        ((TextView) view.findViewById(R.id.extra_text)).setText(info);

        DefineDialog dialog = alertDialog(mContext, btnStr, handler, null, null, view);
        dialog.show();
    }

    /**
     * The empty title makes alertDialog hide the title view, and the dialog is cancelable.
     */
    public synchronized static DefineDialog showInfoWithCheckBox(Context mContext, String info, String extraInfo, String leftOpr,
                                                                 String rightOpr, MessageBoxHandler leftHandler, MessageBoxHandler rightHandler) {
        return showInfoWithCheckBox(mContext,"", info, extraInfo, leftOpr, rightOpr, leftHandler, rightHandler, true);
    }

    public synchronized static DefineDialog showInfoWithCheckBox(Context mContext, String title, String info, String extraInfo, String leftOpr,
                                                                 String rightOpr, MessageBoxHandler leftHandler, MessageBoxHandler rightHandler) {
        return showInfoWithCheckBox(mContext,title, info, extraInfo, leftOpr, rightOpr, leftHandler, rightHandler, true);
    }

    /**
     * Shows text plus a labelled checkbox. The handlers receive whether the box was checked when a
     * button was tapped.
     */
    public synchronized static DefineDialog showInfoWithCheckBox(Context mContext,String title, String info, String extraInfo, String leftOpr,
                                                                 String rightOpr, MessageBoxHandler leftHandler, MessageBoxHandler rightHandler, boolean isCancelable) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_extra_checkbox, null);
        // The checkbox row is visible only after this call.
        view.findViewById(R.id.extra_cb_layout).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.extra_text)).setText(info);
        TextView extraInfoView = view.findViewById(R.id.extra_cb_text);
        extraInfoView.setText(extraInfo);
        final CheckBox checkBox = view.findViewById(R.id.extra_cb);
        // Each dialog starts with the box unchecked, so no earlier answer carries over.
        checkBox.setChecked(false);
        // Tapping the label text toggles the box as well, not just tapping the box itself.
        extraInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });

        // alertDialog installs listeners that call the no-argument commandHandler. They are
        // replaced below, so only the boolean variant is called here.
        final DefineDialog dialog = alertDialog(mContext,title, leftOpr, leftHandler, rightOpr, rightHandler, view);
        dialog.setCancelable(isCancelable);
        final MessageBoxHandler leftHandlerF = leftHandler;
        final MessageBoxHandler rightHandlerF = rightHandler;
        // Replace the default button listeners so handlers receive the checkbox state
        dialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Dismisses first and then passes the checkbox state to the handler, matching the
                // order used by the plain buttons.
                if (leftHandlerF != null) leftHandlerF.commandHandler(checkBox.isChecked());
            }
        });
        dialog.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (rightHandlerF != null) rightHandlerF.commandHandler(checkBox.isChecked());
            }
        });
        // Gives the left button the initial focus.
        dialog.getLeftButton().requestFocus();
        dialog.show();
        return dialog;
    }

    /**
     * Sets the buttons and content but does not touch the title view.
     */
    private synchronized static DefineDialog alertDialog(Context mContext, String leftOpr, MessageBoxHandler leftHandler, String rightOpr,
                                                         MessageBoxHandler rightHandler, View extraView) {
        DefineDialog dialog = new DefineDialog(mContext);
        dialog.setLeftButton(leftOpr, leftHandler);
        dialog.setRightButton(rightOpr, rightHandler);
        dialog.addExtraView(extraView);
        return dialog;
    }

    /**
     * A null or empty title hides the title view; otherwise its text is set. Button text and
     * handlers follow the rules of setLeftButton and setRightButton.
     */
    public synchronized static DefineDialog alertDialog(Context mContext,String title, String leftOpr, MessageBoxHandler leftHandler, String rightOpr,
                                                        MessageBoxHandler rightHandler, View extraView) {
        DefineDialog dialog = new DefineDialog(mContext);
        if (title == null || "".equals(title)) {
            dialog.findViewById(R.id.title).setVisibility(View.GONE);
        } else {
            ((TextView) dialog.findViewById(R.id.title)).setText(title);
        }
        dialog.setLeftButton(leftOpr, leftHandler);
        dialog.setRightButton(rightOpr, rightHandler);
        dialog.addExtraView(extraView);
        return dialog;
    }
    /**
     * Always hides the title view, whatever the layout defines.
     */
    private synchronized static DefineDialog alertDialogWithoutTitle(Context mContext, String leftOpr, MessageBoxHandler leftHandler, String rightOpr,
                                                                     MessageBoxHandler rightHandler, View extraView) {
        DefineDialog dialog = new DefineDialog(mContext);
        dialog.findViewById(R.id.title).setVisibility(View.GONE);
        dialog.setLeftButton(leftOpr, leftHandler);
        dialog.setRightButton(rightOpr, rightHandler);
        dialog.addExtraView(extraView);
        return dialog;
    }

    /**
     * A Dialog whose layout provides the title, the left and right buttons, and a container that
     * holds one extra content view.
     */
    public static class DefineDialog extends Dialog {
        private TextView titleTxt, leftButton, rightButton;
        private View extraView;
        private LinearLayout extraLayout;

        protected DefineDialog(Context context) {
            super(context, R.style.AlertDlgStyle);
            // Must come before setContentView, because Android rejects window features requested
            // after content is set.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog);
            titleTxt = findViewById(R.id.title);
            leftButton = findViewById(R.id.dialog_left);
            rightButton = findViewById(R.id.dialog_right);
            extraLayout = findViewById(R.id.dialog_extra_layout);
        }

        /**
         * Clears the container first, so the dialog shows only the last view added.
         */
        private void addExtraView(View v) {
            extraLayout.removeAllViews();
            extraLayout.addView(v);
            extraView = v;
        }

        /**
         * Null text hides the button. Otherwise the click dismisses the dialog and then calls
         * handler.commandHandler(), if a handler was given.
         */
        private void setLeftButton(String txt, final MessageBoxHandler handler) {
            if (txt == null) {
                leftButton.setVisibility(View.GONE);
            } else {
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(txt);
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (handler != null) handler.commandHandler();
                    }
                });
            }
        }

        /**
         * Same rules as setLeftButton, applied to the right button.
         */
        private void setRightButton(String txt, final MessageBoxHandler handler) {
            if (txt == null) {
                rightButton.setVisibility(View.GONE);
            } else {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(txt);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (handler != null) handler.commandHandler();
                    }
                });
            }
        }

        /**
         * Exposed so that callers such as showInfoWithCheckBox can replace the click listener.
         */
        public TextView getLeftButton() {
            return leftButton;
        }

        public TextView getRightButton() {
            return rightButton;
        }

        public View getExtraView() {
            return extraView;
        }

        public void setTitleColor(int color) {
            titleTxt.setTextColor(color);
        }

    }

    /**
     * Each method has an empty default body, so a subclass overrides only the variant it needs.
     * Plain buttons call the no-argument form, and checkbox dialogs call the boolean form.
     */
    public static abstract class MessageBoxHandler {

        public void commandHandler() {

        }

        public void commandHandler(boolean forever) {

        }

        public void commandHandler(String strData, int timeNum) {

        }
    }

}
