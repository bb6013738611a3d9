package com.mireno.android.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mireno.android.R;

/**
 * 全局的提示工具，用 toast_dialog 布局显示一条短提示，使用前须先调用 init
 */
public class TXToastUtil {

    private static TXToastUtil instance;
    private Context context;

    public static synchronized TXToastUtil getInstatnce() {
        if (instance == null) {
            instance = new TXToastUtil();
        }
        return instance;
    }

    private TXToastUtil() {
    }

    /**
     * Called once by the application; the application context outlives every screen.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void showMessage(String msg) {
        // makeText keeps the text on the toast itself; the view then gives it the library's look.
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        View view = LayoutInflater.from(context).inflate(R.layout.toast_dialog, null);
        ((TextView) view.findViewById(R.id.txtHint)).setText(msg);
        toast.setView(view);
        toast.show();
    }
}
