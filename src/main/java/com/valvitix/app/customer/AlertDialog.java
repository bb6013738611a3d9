/*
 * Shows a custom confirm dialog whose buttons both close it and then report the choice to a
 * listener. The mode must be set before the dialog is first shown, because onCreate reads it once
 * while inflating the layout and choosing which buttons, divider and edit area appear. Views are
 * bound only in onCreate, so the title, message and listener setters work only after show() or
 * create() has run it. Each click dismisses the dialog first, then calls the listener's matching
 * method if one is set.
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

public class AlertDialog extends Dialog {

    /**
     * These are the mode values initView switches on. Any other value matches no case and leaves
     * every view as the layout declares it.
     */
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

    public AlertDialog(Context context) {
        super(context);
    }

    public AlertDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Takes effect only if called before onCreate runs; changing it afterwards does not rebuild
     * the views.
     */
    public void setMode(int mode) {
        mCurrentMode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);
        initView();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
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
                mTvMessage.setVisibility(View.GONE);
                mBtnOk.setBackgroundResource(R.drawable.dialog_btn_negative);
                mBtnNo.setBackgroundResource(R.drawable.dialog_btn_positive);
                break;
        }
        // Dismissal happens before the callback, so the listener runs while the dialog is already
        // closing. With no listener set, the button simply closes the dialog.
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mDialogInterface != null) {
                    mDialogInterface.OnOkClickListener();
                }
            }
        });
        mBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mDialogInterface != null) {
                    mDialogInterface.OnCancelClickListener();
                }
            }
        });
    }


    /**
     * Writes into the view bound in onCreate, so it must come after show() or create(). In edit
     * mode the text is set but the message view stays hidden.
     */
    public void setMessage(String msg) {
        mTvMessage.setText(msg);
    }

    /**
     * Because this overload takes a String, a call with a String argument picks it over
     * Dialog.setTitle(CharSequence). It therefore writes the custom title view, not the window
     * title.
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * The right-hand label goes on the OK button and the left-hand label on the cancel button.
     * Setting a new listener replaces the previous one.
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
