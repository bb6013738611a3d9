/*
 * Shows a dialog from the dialog_alert_add_driver_info layout that carries five text views for a
 * driver's name, phone number, identity card number, bank name and bank card number. Those views
 * and the buttons are public fields filled in by onCreate, so callers read or write them directly
 * once the dialog has been shown or created; before that they are null. Confirm reports to the
 * listener without closing the dialog, leaving the caller to dismiss it, while cancel dismisses
 * first and then reports. The mode, read once in onCreate, picks which buttons, divider and edit
 * area are visible.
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

public class AlertDialogAddDriverInfo extends Dialog {

    public static final int MODE_TWO_BUTTON = 0;
    public static final int MODE_ONE_BUTTON = 1;
    public static final int MODE_EDIT = 2;

    /**
     * Every view field here stays null until initView binds it during onCreate.
     */
    public TextView mTvTitle;
    public TextView dialog_driver_name_Txt;
    public TextView dialog_driver_phone_number_Txt;
    public TextView dialog_identity_card_number_Tex;
    public TextView dialog_bank_name_Tex;
    public TextView dialog_bank_card_number_Tex;
    public Button mBtnOk;
    public Button mBtnNo;
    public View mViewBtnDivider;
    public LinearLayout llEdit;
    /**
     * Being public, the mode can be assigned directly, but like setMode it only matters before
     * onCreate reads it.
     */
    public int mCurrentMode = MODE_TWO_BUTTON;

    public DialogInterface mDialogInterface;

    public AlertDialogAddDriverInfo(Context context) {
        super(context);
    }

    public AlertDialogAddDriverInfo(Context context, int theme) {
        super(context, theme);
    }

    public void setMode(int mode) {
        mCurrentMode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_add_driver_info);
        initView();
    }

    /**
     * The buttons are bound from btn_confirm and btn_cancel, and the divider from
     * view_divider_driver. These ids must exist in dialog_alert_add_driver_info.
     */
    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title_driver_info);
        llEdit = (LinearLayout) findViewById(R.id.llEdit);
        mBtnOk = (Button) findViewById(R.id.btn_confirm);
        mBtnNo = (Button) findViewById(R.id.btn_cancel);
        mViewBtnDivider = findViewById(R.id.view_divider_driver);
        dialog_driver_phone_number_Txt = (TextView) findViewById(R.id.dialog_dirver_phone_Txt);
        dialog_driver_name_Txt = (TextView) findViewById(R.id.dialog_driver_name_Txt);
        dialog_bank_name_Tex = (TextView) findViewById(R.id.dialog_bank_name_Txt);
        dialog_bank_card_number_Tex = (TextView) findViewById(R.id.dialog_bank_card_number_Txt);
        dialog_identity_card_number_Tex = (TextView) findViewById(R.id.dialog_identity_card_number_Txt);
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
            // Edit mode here only reveals llEdit and shows both buttons with the divider; it hides
            // no text view.
            case MODE_EDIT:
                mBtnOk.setVisibility(View.VISIBLE);
                mBtnNo.setVisibility(View.VISIBLE);
                llEdit.setVisibility(View.VISIBLE);
                mViewBtnDivider.setVisibility(View.VISIBLE);
                mBtnOk.setBackgroundResource(R.drawable.dialog_btn_negative);
                mBtnNo.setBackgroundResource(R.drawable.dialog_btn_positive);
                break;
        }
        // The confirm button leaves dismissing to the listener.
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
                // Cancel closes the dialog before notifying, so the listener need not dismiss it.
                // With no listener set, the dialog still closes.
                dismiss();
                if (mDialogInterface != null) {
                    mDialogInterface.OnCancelClickListener();
                }
            }
        });
    }


    /**
     * A String argument picks this overload over Dialog.setTitle(CharSequence), so it writes the
     * custom title view. It needs onCreate to have run first.
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * The right-hand label goes on the confirm button and the left-hand label on the cancel
     * button. A new call replaces the listener.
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
