package com.valvitix.app.customer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valvitix.app.R;

/**
 * Bottom dialog that asks where a new picture comes from: the camera (button 0) or the album
 * (button 1). Cancel closes it as a back press would.
 */
public class ChooseImageDialog {

	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	/**
	 * Shows the dialog; a tap on camera or album closes it and hands the button's index to
	 * alertDo. cancelListener, if given, hears a cancel.
	 */
	public static Dialog showAlert(Context context, final OnAlertSelectId alertDo,
			DialogInterface.OnCancelListener cancelListener) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_choose_image);
		dialog.setOnCancelListener(cancelListener);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btnChooseCancel) {
					dialog.cancel();
					return;
				}
				dialog.dismiss();
				alertDo.onClick(v.getId() == R.id.btnChooseCamera ? 0 : 1);
			}
		};
		dialog.findViewById(R.id.btnChooseCamera).setOnClickListener(listener);
		dialog.findViewById(R.id.btnChooseAlbum).setOnClickListener(listener);
		dialog.findViewById(R.id.btnChooseCancel).setOnClickListener(listener);
		dialog.show();
		return dialog;
	}
}
