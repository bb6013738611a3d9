package com.mireno.android.util;

import android.widget.TextView;

/**
 * 输入校验工具，校验不通过时提示用户
 */
public class TXVerifyUtil {

    /**
     * True when the field holds nothing but blanks; the user is then told which field is empty.
     */
    public static boolean isEmpty(TextView view, String label) {
        if (view.getText().toString().trim().length() == 0) {
            TXToastUtil.getInstatnce().showMessage(label + "不能为空");
            return true;
        }
        return false;
    }

    /**
     * True for an 11-digit mobile number starting with 1; otherwise the user is told why not.
     */
    public static boolean checkCellphone(TextView view) {
        String phone = view.getText().toString().trim();
        if (phone.length() == 0) {
            TXToastUtil.getInstatnce().showMessage("手机号不能为空");
            return false;
        }
        if (!phone.matches("1\\d{10}")) {
            TXToastUtil.getInstatnce().showMessage("手机号格式不正确");
            return false;
        }
        return true;
    }
}
