/*
 * Checks InvoiceStatisticsActivity: today's consigners in the grid, an empty yesterday with its
 * toast, and two day switches made before any answer returns. Dispatches are dated today before
 * sign-in, so today has data and yesterday has none.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.github.mikephil.charting.charts.PieChart;
import com.valvitix.app.activity.InvoiceStatisticsActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The sending statistics: today's consigners, and a day with nothing sent. */
public class StatisticsInvoiceTest extends ServerTestBase {

    @Test
    public void todaysConsignersAndAnEmptyYesterday() {
        server.getStore().find("dispatches", "DId", "1").addProperty("DispatchTime", LocalDate.now() + " 08:00:00");
        server.getStore().find("dispatches", "DId", "2").addProperty("DispatchTime", LocalDate.now() + " 09:00:00");
        signIn();
        InvoiceStatisticsActivity sending = open(InvoiceStatisticsActivity.class, new Intent(RuntimeEnvironment.getApplication(), InvoiceStatisticsActivity.class));
        GridView consigners = sending.findViewById(R.id.gridView);
        // Both of today's dispatches come from one consigner, so the grid has a single cell.
        waitUntil(() -> consigners.getAdapter() != null && consigners.getAdapter().getCount() == 1);
        assertTrue(visibleText(consigners.getAdapter().getView(0, null, consigners)).contains("东山煤矿"));

        sending.findViewById(R.id.rbtnYesterday).performClick();
        waitUntil(() -> "无昨日数据".equals(ShadowToast.getTextOfLatestToast()));
        // After the empty-day toast the grid holds no cells.
        assertEquals(0, consigners.getAdapter().getCount());
    }

    @Test
    public void switchingDaysTwiceBeforeTheAnswersCountsTodayOnce() {
        server.getStore().find("dispatches", "DId", "1").addProperty("DispatchTime", LocalDate.now() + " 08:00:00");
        signIn();
        InvoiceStatisticsActivity sending = open(InvoiceStatisticsActivity.class, new Intent(RuntimeEnvironment.getApplication(), InvoiceStatisticsActivity.class));
        GridView consigners = sending.findViewById(R.id.gridView);
        waitUntil(() -> consigners.getAdapter() != null && consigners.getAdapter().getCount() == 1);

        // The Answers counter is made after today's first load, so its count covers only the
        // replies to the two clicks below.
        Answers answers = Answers.of("URL_GETINVOICESTATICDATAOLD");
        sending.findViewById(R.id.rbtnYesterday).performClick();
        sending.findViewById(R.id.rbtnToday).performClick();
        // The test goes on only when both replies have come, whatever order they came in.
        waitUntil(() -> answers.count() == 2);
        PieChart chart = sending.findViewById(R.id.chart);
        // Today has one consigner, so its slice must be the whole pie at 100; that holds only if
        // today's data was counted once.
        assertEquals(100f, chart.getData().getDataSet().getEntryForIndex(0).getY(), 0.01f);
    }
}
