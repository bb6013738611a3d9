/*
 * Checks StatisticsChartActivity's figures for today and its switch to yesterday, and that
 * BarChartActivity's second chart holds two data sets. Dispatches 1 and 2 are moved to today and
 * yesterday before sign-in, so that each period has one dispatch of its own.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.valvitix.app.activity.BarChartActivity;
import com.valvitix.app.activity.StatisticsChartActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The statistics chart: today's rings and the sent weight of each period chosen. */
public class StatisticsChartTest extends ServerTestBase {

    @Test
    public void periodsShowTheirOwnSentWeight() {
        server.getStore().find("dispatches", "DId", "1").addProperty("DispatchTime", LocalDate.now() + " 08:00:00");
        server.getStore().find("dispatches", "DId", "2").addProperty("DispatchTime", LocalDate.now().minusDays(1) + " 08:00:00");
        signIn();
        StatisticsChartActivity chart = open(StatisticsChartActivity.class, new Intent(RuntimeEnvironment.getApplication(), StatisticsChartActivity.class));
        TextView sent = chart.findViewById(R.id.txtValueThree);
        // The figures come from a server reply, so the test waits on the shown text rather than
        // asserting at once.
        waitUntil(() -> "32.5T".equals(sent.getText().toString()));
        TextView runningToday = chart.findViewById(R.id.txtRunningTlValue);
        waitUntil(() -> "32T".equals(runningToday.getText().toString()));
        // One car is counted as running today.
        assertEquals("1车", ((TextView) chart.findViewById(R.id.txtRunningTlCarNub)).getText().toString());

        chart.findViewById(R.id.rbtnYestoday).performClick();
        // No wait follows the click, so yesterday's 31.8T has to be shown as soon as the button is
        // clicked.
        assertEquals("31.8T", sent.getText().toString());
    }

    @Test
    public void theBarChartScreenShowsBothSeriesOnTheSecondChart() {
        BarChartActivity bars = open(BarChartActivity.class, new Intent(RuntimeEnvironment.getApplication(), BarChartActivity.class));
        BarChart more = bars.findViewById(R.id.barMoreChart);
        // Both series are on barMoreChart, one data set each.
        assertEquals(2, more.getData().getDataSetCount());
        // getEntryCount sums the entries over all data sets, so 6 covers both series together.
        assertEquals(6, more.getData().getEntryCount());
    }
}
