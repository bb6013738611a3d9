// Stand-in for com.bigkoo.pickerview.TimePickerView of the Android-PickerView library.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * A bottom dialog with a title bar (cancel, title, confirm) and one number wheel per shown field
 * of year, month, day, hour, minute and second, each followed by its label. Confirm hands the
 * chosen time to the listener; fields not shown keep the value given by setDate.
 */
public class TimePickerView {

    /**
     * Told the chosen time when confirm is tapped; v is the confirm button.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};

    private final Dialog dialog;
    private final NumberPicker[] pickers = new NumberPicker[6];

    private TimePickerView(final Builder builder) {
        Context context = builder.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText(context, builder.cancelText, builder.cancelColor);
        TextView title = barText(context, builder.titleText, builder.titleColor);
        title.setGravity(Gravity.CENTER);
        final TextView submit = barText(context, builder.submitText, builder.submitColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        NumberPicker.OnValueChangeListener monthLength = (picker, oldVal, newVal) -> fitDays();
        for (int i = 0; i < 6; i++) {
            pickers[i] = new NumberPicker(context);
            pickers[i].setMinValue(RANGES[i][0]);
            pickers[i].setMaxValue(RANGES[i][1]);
            // Before Android 10 the wheel numbers keep the platform's default colour and size,
            // because NumberPicker has these setters only from API 29; the library's own wheels
            // use setTextColorCenter and setContentSize on every version. The labels added below
            // take both settings on any version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                pickers[i].setTextColor(builder.textColorCenter);
                pickers[i].setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        builder.contentSize, context.getResources().getDisplayMetrics()));
            }
            if (i < 2) {
                pickers[i].setOnValueChangedListener(monthLength);
            }
            if (builder.type[i]) {
                wheels.addView(pickers[i]);
                TextView label = new TextView(context);
                label.setText(builder.labels[i]);
                label.setTextColor(builder.textColorCenter);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentSize);
                wheels.addView(label);
            }
        }
        root.addView(wheels);
        setDate(Calendar.getInstance());

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            Calendar chosen = Calendar.getInstance();
            chosen.clear();
            for (int i = 0; i < 6; i++) {
                chosen.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
            }
            builder.listener.onTimeSelect(chosen.getTime(), submit);
            dialog.dismiss();
        });

        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView barText(Context context, String text, int color) {
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return view;
    }

    /**
     * Limits the day wheel to the length of the chosen month.
     */
    private void fitDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(pickers[0].getValue(), pickers[1].getValue() - 1, 1);
        pickers[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * Sets the wheels to the given time.
     */
    public void setDate(Calendar date) {
        for (int i = 0; i < 6; i++) {
            pickers[i].setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            if (i == 1) {
                fitDays();
            }
        }
    }

    public void show() {
        dialog.show();
    }

    /**
     * Collects the dialog's settings.
     */
    public static class Builder {

        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, false, false, false};
        private String[] labels = {"", "", "", "", "", ""};
        private String titleText = "", submitText = "OK", cancelText = "Cancel";
        private int titleColor = Color.BLACK, submitColor = Color.BLUE, cancelColor = Color.BLUE;
        private int textColorCenter = Color.BLACK;
        private int contentSize = 18;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Which of year, month, day, hour, minute, second are shown.
         */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        /**
         * Colour of the wheel texts and labels.
         */
        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        /**
         * Size of the wheel texts and labels, in sp.
         */
        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
