/*
 * Drives the plan search screen against the test server: after sign-in and today's seeded plans,
 * search types a keyword and presses Enter, and the test waits for the result list, checks both
 * rows' amounts and that the keyword was saved under the recent_plan_search preference. A second
 * keyword, expected to match nothing, must empty the list.
 */
package com.valvitix.app;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.mireno.android.util.TXShareFileUtil;
import com.valvitix.app.activity.SearchPlanActvity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The plan search: plans of all types whose order name holds the keyword, kept as a recent search. */
public class PlanSearchTest extends ServerTestBase {

    /**
     * Sets the keyword field's text and dispatches an Enter key-down to it, the way a user submits
     * the search from the keyboard.
     */
    private static void search(SearchPlanActvity screen, String keyWord) {
        EditText edit = screen.findViewById(R.id.editKeyWord);
        edit.setText(keyWord);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void findsPlansByOrderName() {
        signIn();
        PlanListTest.seedToday(server.getStore());
        SearchPlanActvity screen = open(SearchPlanActvity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchPlanActvity.class));
        search(screen, "5月");
        waitUntil(() -> PlanListTest.rows(screen).getCount() == 2);
        String shown = visibleText(PlanListTest.row(screen, 0)) + visibleText(PlanListTest.row(screen, 1));
        assertTrue(shown, shown.contains("计划量：30000T") && shown.contains("计划量：1000T"));
        assertTrue(TXShareFileUtil.getInstance().getString("recent_plan_search", "").contains("5月"));

        search(screen, "6月");
        waitUntil(() -> PlanListTest.rows(screen).getCount() == 0);
    }
}
