/*
 * A dialog that shows a month grid through CalendarAdapter, lets the user move month by month and
 * pick a day, and sends the confirmed date as year-MM-dd to a PriorityListener. jumpMonth is a
 * month offset from today. Every navigation click or day tap builds a new adapter from
 * dateBeanList, applies the offset and the current selection list, and puts that adapter on the
 * grid. A day tap fills scheduleYear, scheduleMonth and scheduleDay, and fills dateBeanShowList
 * with that day and the days after it.
 */
package com.mireno.calendar.library;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvitix.app.R;
import com.mireno.android.util.TXToastUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarDialog extends Dialog implements View.OnClickListener {


    private CalendarAdapter calendarAdapter = null;
    private GridView gridViewCalendar = null;
    private TextView tvMonth = null, tvDate = null;
    private Button btnOk = null;
    /**
     * Passed to every new CalendarAdapter. The five-argument constructor and setDateBeanList
     * replace it by reference.
     */
    private ArrayList<DateBean> dateBeanList = new ArrayList<DateBean>();
    /**
     * Holds the tapped day and the days after it. It is rebuilt on each day tap and given to each
     * new adapter through setShowDate.
     */
    private ArrayList<DateBean> dateBeanShowList = new ArrayList<DateBean>();
    /**
     * Month offset passed to switchover. Prev and next change it by one with no bound, and the
     * shown code never changes jumpYear from 0.
     */
    private int jumpMonth = 0;
    private int jumpYear = 0;
    /**
     * Today's year and 1-based month, captured in onCreate for the first header.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    /**
     * Number of consecutive days, starting at the tapped day, that go into dateBeanShowList. With
     * 0 or a negative value the list stays empty.
     */
    private int showDateListDays = 1;
    /**
     * Parts of the selected date, taken from the adapter. They stay null until a day is tapped.
     */
    private String scheduleYear, scheduleMonth, scheduleDay;
    private PriorityListener listener;
    private String chooseDate;
    private String startDate;
    private String endDate;

    public CalendarDialog(Context context) {
        super(context);

    }

    public CalendarDialog(Context context, int theme, PriorityListener priorityListener) {
        super(context, theme);
        this.listener = priorityListener;
    }

    public CalendarDialog(Context context, int theme, ArrayList<DateBean> mDateBean, int showDateListDays, PriorityListener priorityListener) {
        super(context, theme);
        // Kept by reference, so later changes to the caller's list appear whenever the adapter is
        // rebuilt.
        this.dateBeanList = mDateBean;
        this.showDateListDays = showDateListDays;
        this.listener = priorityListener;
    }


    /**
     * 初始化日期信息
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(16);
        setContentView(R.layout.dialog_calendar);

        year_c = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March gives 2 and the +1 makes it 3.
        month_c = Calendar.getInstance().get(Calendar.MONTH) + 1;
        day_c = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        initView();
    }

    /**
     * 控件配置
     */
    private void initView() {
        // This must run after setContentView, because findViewById searches the inflated layout.
        tvMonth = (TextView) findViewById(R.id.tvMonth);
        tvDate = (TextView) findViewById(R.id.tvDate);
        btnOk = (Button) findViewById(R.id.btnOk);
        gridViewCalendar = (GridView) findViewById(R.id.gridViewCalendar);
        LinearLayout btnPrevMonth = (LinearLayout) findViewById(R.id.btnPrevMonth);
        LinearLayout btnNextMonth = (LinearLayout) findViewById(R.id.btnNextMonth);
        btnPrevMonth.setOnClickListener(this);
        btnNextMonth.setOnClickListener(this);
        // The first grid uses jumpMonth 0, today's month, and no selection list is set yet.
        calendarAdapter = new CalendarAdapter(this, dateBeanList);
        gridViewCalendar.setAdapter(calendarAdapter);
        calendarAdapter.switchover(jumpMonth, jumpYear);
        // The first header uses today's values without padding, so month 3 shows as 3月.
        tvMonth.setText(year_c + "年" + month_c + "月");
        btnOk.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // The tvDay case casts the view tag to Integer, so day cells must carry their grid
        // position as an Integer tag.
        switch (v.getId()) {
            case R.id.btnOk: //确定
                // The negated AND passes if any part is non-empty. A day tap sets all three parts
                // together, so in practice this means a day was chosen.
                if (!(TextUtils.isEmpty(scheduleYear) && TextUtils.isEmpty(scheduleMonth) && TextUtils.isEmpty(scheduleDay))) {
                    //确定提交的日期
                    chooseDate = new StringBuilder().append(scheduleYear).append("-")
                            .append((scheduleMonth.length() == 1) ? "0" + scheduleMonth : scheduleMonth).append("-")
                            .append((scheduleDay.length() == 1) ? "0" + scheduleDay : scheduleDay).toString();
                    // The single-argument constructor leaves listener unset, so the date is
                    // only reported when the dialog was built with a PriorityListener.
                    if (listener != null) {
                        // The listener receives the padded string; for example, month "3" and day
                        // "7" give "<year>-03-07".
                        listener.refreshPriorityUI(chooseDate);
                    }
                    // The dialog is dismissed only after the listener has been called.
                    dismiss();

                } else {//未选择日期
                    // Reached when no day has been tapped yet.
                    TXToastUtil.getInstatnce().showMessage("请选择日期");
                }
                break;

            case R.id.btnPrevMonth://按钮前一个月
                if (!TextUtils.isEmpty(startDate)) {
                        // A fresh adapter is built rather than updating the old one. The current
                        // selection list is handed to it, so the chosen days carry across months.
                        jumpMonth--;
                        calendarAdapter = new CalendarAdapter(this, dateBeanList);
                        calendarAdapter.switchover(jumpMonth, jumpYear);
                        calendarAdapter.setShowDate(dateBeanShowList);
                        gridViewCalendar.setAdapter(calendarAdapter);
                        // After a jump the header reads from the adapter, because the month shown
                        // no longer matches today's.
                        tvMonth.setText(calendarAdapter.getShowYear() + "年" + calendarAdapter.getShowMonth() + "月");
                        break;

                } else {
                        jumpMonth--;
                        calendarAdapter = new CalendarAdapter(this, dateBeanList);
                        calendarAdapter.switchover(jumpMonth, jumpYear);
                        calendarAdapter.setShowDate(dateBeanShowList);
                        gridViewCalendar.setAdapter(calendarAdapter);
                        tvMonth.setText(calendarAdapter.getShowYear() + "年" + calendarAdapter.getShowMonth() + "月");
                        break;
                }

            case R.id.btnNextMonth://按钮下一个月
                if (!TextUtils.isEmpty(endDate)) {
                    // There is no upper bound: each tap raises the offset by one.
                    jumpMonth++;
                    calendarAdapter = new CalendarAdapter(this, dateBeanList);
                    calendarAdapter.switchover(jumpMonth, jumpYear);
                    calendarAdapter.setShowDate(dateBeanShowList);
                    gridViewCalendar.setAdapter(calendarAdapter);
                    tvMonth.setText(calendarAdapter.getShowYear() + "年" + calendarAdapter.getShowMonth() + "月");
                    break;

                } else {
                    jumpMonth++;
                    calendarAdapter = new CalendarAdapter(this, dateBeanList);
                    calendarAdapter.switchover(jumpMonth, jumpYear);
                    calendarAdapter.setShowDate(dateBeanShowList);
                    gridViewCalendar.setAdapter(calendarAdapter);
                    tvMonth.setText(calendarAdapter.getShowYear() + "年" + calendarAdapter.getShowMonth() + "月");
                    break;
                }

            case R.id.tvDay: //日期选取
                // Clearing first makes a new tap replace the earlier selection instead of adding
                // to it.
                dateBeanShowList.clear();
                int currentPostion = (Integer) v.getTag();
                // The item text is split at the first period and the part before it is kept, so
                // "12.abc" gives "12". Text without a period is used whole.
                scheduleDay = calendarAdapter.getDateByClickItem(currentPostion).split("\\.")[0];
                // Month and year come from the grid's shown month, so a tap after navigation
                // selects a date in that month.
                scheduleMonth = calendarAdapter.getShowMonth();
                scheduleYear = calendarAdapter.getShowYear();
                Calendar calendar = Calendar.getInstance();
                // The month is zero-based here, hence the -1. parseInt throws
                // NumberFormatException on non-numeric parts.
                calendar.set(Integer.parseInt(scheduleYear), Integer.parseInt(scheduleMonth) - 1, Integer.parseInt(scheduleDay));
                //显示选择日期以及之后几天
                for (int i = 0; i < showDateListDays; i++) {
                    DateBean dateBean = new DateBean();
                    dateBean.day = calendar.get(Calendar.DAY_OF_MONTH) + "";
                    dateBean.month = (calendar.get(Calendar.MONTH) + 1) + "";
                    dateBean.year = calendar.get(Calendar.YEAR) + "";
                    calendar.add(calendar.DAY_OF_MONTH, 1);
                    dateBeanShowList.add(dateBean);

                }
                // The current jumpMonth is reapplied, so the same month stays on screen while
                // showing the new selection.
                calendarAdapter = new CalendarAdapter(this, dateBeanList);
                calendarAdapter.setShowDate(dateBeanShowList);
                calendarAdapter.switchover(jumpMonth, jumpYear);
                gridViewCalendar.setAdapter(calendarAdapter);
                break;

        }
    }


    /**
     * 标识日期
     *
     * @param dateBeanList
     */
    public void setDateBeanList(ArrayList<DateBean> dateBeanList) {
        // Stored by reference. It takes effect the next time an adapter is built: in onCreate, on
        // navigation or on a day tap.
        this.dateBeanList = dateBeanList;
    }

    /**
     * 设置显示日期以及之后几个日期
     *
     * @param showDate
     */
    public void setshowDateListDays(int showDate) {
        // Read only when a day is tapped, so changing it leaves an existing selection untouched.
        this.showDateListDays = showDate;
    }


    /**
     * 日期控件开始时间
     *
     * @param startDate
     */
    public void setShowCalenderStartDate(String startDate) {
        // Stored as given. onClick only tests whether it is empty.
        this.startDate = startDate;
    }

    /**
     * 日期控件结束时间
     *
     * @param endDate
     */
    public void setShowCalenderEndDate(String endDate) {
        this.endDate = endDate;
    }


    /**
     * Receives the confirmed date string before the dialog closes.
     */
    public interface PriorityListener {
        void refreshPriorityUI(String chooseDate);
    }

    /**
     * 获取默认日期
     *
     * @param startDate
     */
    public DateBean getDateBeanStartDate(String startDate) {
        Calendar calendar = Calendar.getInstance();
        // Reads fixed positions: year from 0-4, month from 5-7, day from 8-10. Shorter text throws
        // StringIndexOutOfBoundsException. The lenient Calendar rolls day 31 of a 30-day month
        // over to the 1st of the next month.
        calendar.set(Integer.parseInt(startDate.substring(0, 4)), Integer.parseInt(startDate.substring(5, 7)) - 1, Integer.parseInt(startDate.substring(8, 10)));
        DateBean dateBean = new DateBean();
        // Going through Calendar removes leading zeros, so "07" becomes "7".
        dateBean.day = calendar.get(Calendar.DAY_OF_MONTH) + "";
        dateBean.month = (calendar.get(Calendar.MONTH) + 1) + "";
        dateBean.year = calendar.get(Calendar.YEAR) + "";
        calendar.add(calendar.DAY_OF_MONTH, 1);
        return dateBean;
    }


}
