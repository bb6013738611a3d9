/*
 * Shows a confirm dialog using the same layout and view ids as the add-details dialog, with a
 * title, a message line and an edit area chosen by mode. OK only notifies the listener, leaving
 * the dialog open until the caller dismisses it, whereas cancel closes it and then notifies. The
 * mode is read once in onCreate, so set it before the first show. The title, message and listener
 * setters need the views onCreate binds, so call them after show() or create().
 */
package com.valvitix.app.customer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvitix.app.R;

public class AlertDialogUpdate extends Dialog {

    public static final int MODE_TWO_BUTTON = 0;
    public static final int MODE_ONE_BUTTON = 1;
    public static final int MODE_EDIT = 2;

    private TextView mTvTitle;
    private TextView mTvMessage;
    private Button mBtnOk;
    private Button mBtnNo;
    private View mViewBtnDivider;
    private LinearLayout llEdit;
    private int mCurrentMode = MODE_TWO_BUTTON;

    private DialogInterface mDialogInterface;

    public AlertDialogUpdate(Context context) {
        super(context);
    }

    public AlertDialogUpdate(Context context, int theme) {
        super(context, theme);
    }

    public void setMode(int mode) {
        mCurrentMode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This inflates dialog_alert_add_details, so the ids bound in initView must match that
        // layout.
        setContentView(R.layout.dialog_alert_add_details);
        initView();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title_add_details);
        mTvMessage = (TextView) findViewById(R.id.tv_message);
        mBtnOk = (Button) findViewById(R.id.btn_yes);
        mBtnNo = (Button) findViewById(R.id.btn_no);
        mViewBtnDivider = findViewById(R.id.view_divider);
        llEdit = (LinearLayout) findViewById(R.id.llEdit);
        switch (mCurrentMode) {
            case MODE_TWO_BUTTON:
                mBtnOk.setVisibility(View.VISIBLE);
                mBtnNo.setVisibility(View.VISIBLE);
                mViewBtnDivider.setVisibility(View.VISIBLE);
                mBtnOk.setBackgroundResource(R.drawable.dialog_btn_negative);
                mBtnNo.setBackgroundResource(R.drawable.dialog_btn_positive);
                break;
            case MODE_ONE_BUTTON:
                mBtnNo.setVisibility(View.GONE);
                mViewBtnDivider.setVisibility(View.GONE);
                mBtnOk.setBackgroundResource(R.drawable.dialog_btn_only_one);
                break;
            case MODE_EDIT:
                mBtnOk.setVisibility(View.VISIBLE);
                mBtnNo.setVisibility(View.VISIBLE);
                llEdit.setVisibility(View.VISIBLE);
                mViewBtnDivider.setVisibility(View.VISIBLE);
                // Edit mode swaps the message line for the edit area, keeping both buttons and the
                // divider visible.
                mTvMessage.setVisibility(View.GONE);
                mBtnOk.setBackgroundResource(R.drawable.dialog_btn_negative);
                mBtnNo.setBackgroundResource(R.drawable.dialog_btn_positive);
                break;
        }
        // The OK button leaves dismissing to the listener.
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogInterface != null) {
                    mDialogInterface.OnOkClickListener();
                }
            }
        });
        mBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only cancel closes the dialog here, and it does so before the listener hears of
                // the click.
                dismiss();
                if (mDialogInterface != null) {
                    mDialogInterface.OnCancelClickListener();
                }
            }
        });
    }


    /**
     * Writes into the message view, which stays hidden in edit mode even after the text is set.
     */
    public void setMessage(String msg) {
        mTvMessage.setText(msg);
    }

    /**
     * A String argument picks this overload over Dialog.setTitle(CharSequence), so the text fills
     * the custom title view rather than the window title.
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * The right-hand label goes on the OK button and the left-hand label on the cancel button. A
     * new listener replaces the previous one.
     */
    public void setAlertDialogListener(String btn_left_txt, String btn_right_txt,DialogInterface dialogInterface) {
        mDialogInterface = dialogInterface;
        mBtnOk.setText(btn_right_txt);
        mBtnNo.setText(btn_left_txt);
    }

    public interface DialogInterface {
        void OnCancelClickListener();
        void OnOkClickListener();
    }
}
