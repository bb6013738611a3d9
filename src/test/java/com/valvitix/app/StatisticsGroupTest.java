package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvitix.app.activity.CountGroupActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The group's statistics: the range's weights and each company's plan and completion. */
public class StatisticsGroupTest extends ServerTestBase {

    @Test
    public void eachCompanyShowsItsPlanAndCompletionOfTheRange() {
        JsonObject plan = server.getStore().find("plans", "PlanID", "1");
        plan.addProperty("StartTime", LocalDate.now().toString());
        plan.addProperty("EndTime", LocalDate.now().toString());
        JsonObject done = server.getStore().find("dispatches", "DId", "1");
        done.addProperty("DispatchTime", LocalDate.now() + " 08:00:00");
        done.addProperty("CompleteTimeStr", LocalDate.now() + " 15:20:00");
        signIn("group");

        CountGroupActivity count = open(CountGroupActivity.class, new Intent(RuntimeEnvironment.getApplication(), CountGroupActivity.class));
        TextView planned = count.findViewById(R.id.txtValueOne);
        ListView companies = count.findViewById(R.id.indentListView);
        waitUntil(() -> "30000T".equals(planned.getText().toString()) && companies.getAdapter() != null
                && companies.getAdapter().getCount() == 2);
        assertEquals("32T", ((TextView) count.findViewById(R.id.txtValueFour)).getText().toString());
        String row = visibleText(companies.getAdapter().getView(1, null, companies));
        assertTrue(row, row.contains("河西电厂\n30000T\n32T\n0.11%"));

        count.findViewById(R.id.rbtnYestoday).performClick();
        waitUntil(() -> "0T".equals(planned.getText().toString()));
    }
}
