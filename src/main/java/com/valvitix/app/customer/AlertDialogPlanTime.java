/*
 * Shows a dialog from the dialog_alert_plan_time layout with a title and two text views for a
 * plan's start and end times. onCreate reads the mode once to choose which buttons, divider and
 * edit area appear, so setMode must come before the first show. Every setter writes into views
 * that exist only after onCreate. OK reports to the listener and leaves the dialog open for the
 * caller to dismiss, while cancel closes it first and then reports.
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

public class AlertDialogPlanTime extends Dialog {

    public static final int MODE_TWO_BUTTON = 0;
    public static final int MODE_ONE_BUTTON = 1;
    public static final int MODE_EDIT = 2;

    private TextView mTvTitle;
    private TextView dialog_planStartTime_Txt;
    private TextView dialog_planEndTime_Txt;
    private Button mBtnOk;
    private Button mBtnNo;
    private View mViewBtnDivider;
    /**
     * Becomes visible only in edit mode; in other modes it keeps the layout's own visibility.
     */
    private LinearLayout llEdit;
    private int mCurrentMode = MODE_TWO_BUTTON;

    private DialogInterface mDialogInterface;

    public AlertDialogPlanTime(Context context) {
        super(context);
    }

    public AlertDialogPlanTime(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Read once in onCreate; calling it after the first show changes nothing on screen.
     */
    public void setMode(int mode) {
        mCurrentMode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_plan_time);
        initView();
    }

    /**
     * The title is bound from tv_title_plan_time, and the two time views from
     * dialog_planStartTime_Txt and dialog_planEndTime_Txt.
     */
    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title_plan_time);
        mBtnOk = (Button) findViewById(R.id.btn_yes);
        mBtnNo = (Button) findViewById(R.id.btn_no);
        mViewBtnDivider = findViewById(R.id.view_divider);
        llEdit = (LinearLayout) findViewById(R.id.llEdit);
        dialog_planStartTime_Txt = (TextView) findViewById(R.id.dialog_planStartTime_Txt);
        dialog_planEndTime_Txt = (TextView) findViewById(R.id.dialog_planEndTime_Txt);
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
                // Cancel dismisses before the callback, so the dialog closes even when no listener
                // is set.
                dismiss();
                if (mDialogInterface != null) {
                    mDialogInterface.OnCancelClickListener();
                }
            }
        });
    }


    /**
     * A String argument resolves to this overload instead of Dialog.setTitle(CharSequence), so the
     * text goes to the custom title view.
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * Shows the text exactly as passed, with no parsing or formatting. Like the other setters, it
     * needs onCreate to have run.
     */
    public void setStartTime(String startTime) {
        dialog_planStartTime_Txt.setText(startTime);
    }

    /**
     * Works the same way for the end-time view, which is separate from the start-time view.
     */
    public void setEndTime(String endTime) {
        dialog_planEndTime_Txt.setText(endTime);
    }

    /**
     * The right-hand label goes on the OK button and the left-hand label on the cancel button.
     * Setting a new listener drops the old one.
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
