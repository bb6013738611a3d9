package com.mireno.calendar.library;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvitix.app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Month grid for CalendarDialog, one cell a day in weeks from Sunday to Saturday. Cells before the
 * first and after the last day are blank. Each day cell is a tvDay view tagged with its grid
 * position and clicks go to the dialog. Days in the show list get a filled background, days in the
 * mark list orange text, and today blue text.
 */
public class CalendarAdapter extends BaseAdapter {

    private CalendarDialog dialog;
    private List<DateBean> markList;
    private List<DateBean> showList = new ArrayList<DateBean>();
    private int showYear;
    /** One-based month shown. */
    private int showMonth;
    /** Grid position of the first day of the month. */
    private int firstPosition;
    private int daysInMonth;

    public CalendarAdapter(CalendarDialog dialog, List<DateBean> markList) {
        this.dialog = dialog;
        this.markList = markList;
        switchover(0, 0);
    }

    /**
     * Shows the month that lies jumpYear years and jumpMonth months from the current one.
     */
    public void switchover(int jumpMonth, int jumpYear) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.YEAR, jumpYear);
        calendar.add(Calendar.MONTH, jumpMonth);
        showYear = calendar.get(Calendar.YEAR);
        showMonth = calendar.get(Calendar.MONTH) + 1;
        firstPosition = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        notifyDataSetChanged();
    }

    /**
     * Sets the days drawn as selected.
     */
    public void setShowDate(List<DateBean> showList) {
        this.showList = showList;
        notifyDataSetChanged();
    }

    public String getShowYear() {
        return String.valueOf(showYear);
    }

    public String getShowMonth() {
        return String.valueOf(showMonth);
    }

    /**
     * Day of the month at a grid position, e.g. "15"; empty for a blank cell.
     */
    public String getDateByClickItem(int position) {
        int day = position - firstPosition + 1;
        return (day >= 1 && day <= daysInMonth) ? String.valueOf(day) : "";
    }

    @Override
    public int getCount() {
        return (firstPosition + daysInMonth + 6) / 7 * 7;
    }

    @Override
    public Object getItem(int position) {
        return getDateByClickItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(dialog.getContext()).inflate(R.layout.item_calendar_day, parent, false);
        }
        TextView tvDay = (TextView) convertView.findViewById(R.id.tvDay);
        String day = getDateByClickItem(position);
        tvDay.setText(day);
        tvDay.setTag(position);
        tvDay.setBackgroundColor(Color.TRANSPARENT);
        tvDay.setTextColor(Color.parseColor("#333333"));
        if (day.length() == 0) {
            tvDay.setOnClickListener(null);
            tvDay.setClickable(false);
            return convertView;
        }
        tvDay.setOnClickListener(dialog);
        Calendar today = Calendar.getInstance();
        if (today.get(Calendar.YEAR) == showYear && today.get(Calendar.MONTH) + 1 == showMonth
                && today.get(Calendar.DAY_OF_MONTH) == Integer.parseInt(day)) {
            tvDay.setTextColor(Color.parseColor("#2196F3"));
        }
        if (contains(markList, day)) {
            tvDay.setTextColor(Color.parseColor("#F5A623"));
        }
        if (contains(showList, day)) {
            tvDay.setBackgroundColor(Color.parseColor("#2196F3"));
            tvDay.setTextColor(Color.WHITE);
        }
        return convertView;
    }

    private boolean contains(List<DateBean> list, String day) {
        if (list == null) {
            return false;
        }
        for (DateBean bean : list) {
            if (day.equals(bean.day) && getShowMonth().equals(bean.month) && getShowYear().equals(bean.year)) {
                return true;
            }
        }
        return false;
    }
}
