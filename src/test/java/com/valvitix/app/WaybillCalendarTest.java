package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.mireno.calendar.library.CalendarDialog;
import com.valvitix.app.activity.ShouDongInputNumberActivity;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The month calendar dialog of the plan screens: the tapped day comes back as yyyy-MM-dd. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured, so that the month buttons have their real sizes
public class WaybillCalendarTest extends ServerTestBase {

    @Test
    public void theTappedDayOfTheNextMonthComesBack() {
        ShouDongInputNumberActivity host = open(ShouDongInputNumberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShouDongInputNumberActivity.class));
        final String[] chosen = new String[1];
        // as SplitPlanActivity opens it for a plan date
        CalendarDialog dialog = new CalendarDialog(host, R.style.CalendarDialogTheme, date -> chosen[0] = date);
        dialog.show();
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());

        TextView month = dialog.findViewById(R.id.tvMonth);
        // two months on and one back, by taps where the buttons are seen
        tapAt(dialog.findViewById(R.id.btnNextMonth));
        tapAt(dialog.findViewById(R.id.btnNextMonth));
        tapAt(dialog.findViewById(R.id.btnPrevMonth));
        Calendar next = Calendar.getInstance();
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        assertEquals(next.get(Calendar.YEAR) + "年" + (next.get(Calendar.MONTH) + 1) + "月", month.getText().toString());
        GridView days = dialog.findViewById(R.id.gridViewCalendar);
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            TextView day = days.getAdapter().getView(i, null, days).findViewById(R.id.tvDay);
            if (day.getText().toString().equals("7")) {
                day.performClick();
                break;
            }
        }
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals(String.format("%d-%02d-07", next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1), chosen[0]);
        assertFalse(dialog.isShowing());
    }
}
