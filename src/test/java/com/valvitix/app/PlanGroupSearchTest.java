/*
 * Searches the group's plans by keyword, set off by an Enter key press on the keyword field. "5月"
 * matches the seeded order name and yields one receiver row, which opens receiver 202; "6月" yields
 * none.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.activity.SearchPlanGroupActvity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The group's plan search: receivers of the plans whose order name holds the keyword, a day plan within its parent. */
public class PlanGroupSearchTest extends ServerTestBase {

    private static void search(SearchPlanGroupActvity screen, String keyWord) {
        EditText edit = screen.findViewById(R.id.editKeyWord);
        edit.setText(keyWord);
        // Only the key-down event is sent, and the test relies on it alone to start the search.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void findsTheReceiversOfMatchingPlans() {
        PlanGroupTest.signInGroup(server.getStore());
        SearchPlanGroupActvity screen = open(SearchPlanGroupActvity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchPlanGroupActvity.class));
        search(screen, "5月");
        waitUntil(() -> PlanListTest.rows(screen).getCount() == 1);
        String shown = visibleText(PlanListTest.row(screen, 0));
        assertTrue(shown, shown.contains("收方：河西电厂") && shown.contains("计划量：30000T"));

        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // Position 1 is the first data row, since the list's header takes position 0; the started
        // intent must carry receiver 202.
        list.performItemClick(null, 1, 1);
        assertEquals(202, shadowOf(screen).getNextStartedActivity().getIntExtra("receiveID", -1));

        search(screen, "6月");
        waitUntil(() -> PlanListTest.rows(screen).getCount() == 0);
    }
}
