/*
 * Exercises MyCarsActivity and AddMyCarsActvity through the static helpers of Lists. Each test
 * opens a screen signed in and waits for its asynchronously loaded rows. It then acts through
 * popups, the keyword box or row buttons, and checks the list text, the next started Intent or the
 * server store. openCars signs in before opening, so four tests start from it; the last test signs
 * in itself because it opens AddMyCarsActvity directly. Three company cars are expected at the
 * start, and 晋K45678 is the one free car offered for adding.
 */
package com.valvitix.app;

import static com.valvitix.app.Lists.enter;
import static com.valvitix.app.Lists.indexOf;
import static com.valvitix.app.Lists.list;
import static com.valvitix.app.Lists.pick;
import static com.valvitix.app.Lists.row;
import static com.valvitix.app.Lists.rows;
import static com.valvitix.app.Lists.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mireno.android.util.TXShareFileUtil;
import com.valvitix.app.activity.AddMyCarsActvity;
import com.valvitix.app.activity.MyCarsActivity;
import com.valvitix.app.activity.WebviewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My cars: the company's cars and their filters, the keyword search, adding a car. */
public class CarsTest extends ServerTestBase {

    /** The car list as the side menu opens it. */
    private MyCarsActivity openCars() {
        // Signing in first makes the screen's opening requests as the signed-in account.
        signIn();
        return open(MyCarsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyCarsActivity.class));
    }

    @Test
    public void listShowsTheCompanysCarsAndTheTypeAndStatusPopupsNarrowIt() {
        MyCarsActivity screen = openCars();
        ListView list = list(screen);
        // Three rows: the company's cars, with 晋K45678 left out, as the next asserts check.
        waitUntil(() -> rows(list) == 3);
        String all = text(list);
        assertTrue(all, all.contains("晋A12345") && all.contains("晋A23456") && all.contains("晋C34567"));
        assertFalse(all.contains("晋K45678"));

        screen.findViewById(R.id.llTypes).performClick();
        // the types come in another answer of the opening than the cars
        ListView types = Lists.popup().getContentView().findViewById(R.id.popuWindowsLv);
        // More than two entries means the type answer has arrived; pick(2) below needs at least
        // three.
        waitUntil(() -> types.getAdapter().getCount() > 2);
        pick(2);
        waitUntil(() -> rows(list) == 1);
        assertTrue(text(list), text(list).contains("晋C34567") && text(list).contains("重型自卸货车"));

        screen.findViewById(R.id.llTypes).performClick();
        // The first entry brings all three cars back before the status filter is tried.
        pick(0);
        waitUntil(() -> rows(list) == 3);
        screen.findViewById(R.id.llStatus).performClick();
        // The status filter leaves only 晋A23456, shown as 运输中.
        pick(2);
        waitUntil(() -> rows(list) == 1);
        assertTrue(text(list), text(list).contains("晋A23456") && text(list).contains("运输中"));

        // 跟踪 and 下排班 show once the row's 更多 opens them
        assertFalse(text(list).contains("跟踪"));
        row(list, 0).findViewById(R.id.imgMore).performClick();
        assertTrue(visibleText(row(list, 0)).contains("跟踪"));
        // The follow link opens WebviewActivity with the plate as the gpsno parameter at the end
        // of webUrl.
        row(list, 0).findViewById(R.id.txtFollow).performClick();
        Intent follow = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), follow.getComponent().getClassName());
        assertTrue(follow.getStringExtra("webUrl").endsWith("gpsno=晋A23456"));

        // The CALL_PHONE grant is made before the tap, and the started intent is then ACTION_CALL
        // with the number 13700000002.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row(list, 0).findViewById(R.id.btnCall).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000002", call.getData().toString());
    }

    @Test
    public void distancePopupMeasuresFromTheStoredLocation() {
        // Stored before the screen opens, so the distance popup measures from this point.
        TXShareFileUtil.getInstance().putString("LATITUDE", "37.8010");
        TXShareFileUtil.getInstance().putString("LONGITUDE", "112.5806");
        MyCarsActivity screen = openCars();
        ListView list = list(screen);
        waitUntil(() -> rows(list) == 3);
        screen.findViewById(R.id.llDistance).performClick();
        // The second distance entry keeps only 晋A12345.
        pick(1);
        waitUntil(() -> rows(list) == 1);
        assertTrue(text(list).contains("晋A12345"));
    }

    @Test
    public void keywordSearchNarrowsTheListAndIsKeptAsARecentSearch() {
        MyCarsActivity screen = openCars();
        ListView list = list(screen);
        waitUntil(() -> rows(list) == 3);
        // the list shows without the search panel; 搜索 swaps them and shows 取消
        assertFalse(screen.findViewById(R.id.txtNoRecentSearch).isShown() || screen.findViewById(R.id.btnCancel).isShown());
        screen.findViewById(R.id.btnSearch).performClick();
        assertTrue(screen.findViewById(R.id.txtNoRecentSearch).isShown() && screen.findViewById(R.id.btnCancel).isShown());
        assertFalse(list.isShown());

        // enter types and submits the keyword; only 晋C34567 is left in the list.
        enter(screen.findViewById(R.id.editKeyWord), "晋C");
        waitUntil(() -> rows(list) == 1);
        assertTrue(text(list).contains("晋C34567"));
        // The keyword must also be kept as a recent search under recent_car_search.
        Lists.assertSearchedOnOneLine(screen.findViewById(R.id.editKeyWord), "晋C", "recent_car_search");

        // Cancelling drops the keyword and reloads all three cars.
        screen.findViewById(R.id.btnCancel).performClick();
        waitUntil(() -> rows(list) == 3);
    }

    @Test
    public void addingACarShowsItInMyCarsAndTheServerHoldsIt() {
        MyCarsActivity screen = openCars();
        ListView cars = list(screen);
        waitUntil(() -> rows(cars) == 3);
        screen.findViewById(R.id.btnAdd).performClick();
        // The add screen is opened with the Intent that btnAdd started, so it gets whatever
        // MyCarsActivity put in it.
        AddMyCarsActvity add = open(AddMyCarsActvity.class, shadowOf(screen).getNextStartedActivity());
        ListView free = list(add);
        waitUntil(() -> rows(free) == 1);
        assertTrue(text(free).contains("晋K45678"));

        // Submitting with nothing ticked sends nothing and shows 请选择后提交.
        add.findViewById(R.id.btnRelease).performClick();
        assertEquals("请选择后提交", ShadowToast.getTextOfLatestToast());

        // The row is found by its plate; performItemClick takes the position counted with headers
        // plus the adapter id.
        int at = indexOf(free, "晋K45678");
        free.performItemClick(row(free, at), free.getHeaderViewsCount() + at, at);
        add.findViewById(R.id.btnRelease).performClick();
        // The store's car 4 gets CorpID 101 once the submission lands; then the car list grows to
        // four and the add screen finishes.
        waitUntil(() -> "101".equals(server.getStore().find("cars", "id", "4").get("CorpID").getAsString()));
        waitUntil(() -> rows(cars) == 4);
        assertTrue(text(cars).contains("晋K45678"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void aPullDownDropsTheTickedCarsWithTheRowsItReplaces() {
        signIn();
        AddMyCarsActvity add = open(AddMyCarsActvity.class, new Intent(RuntimeEnvironment.getApplication(), AddMyCarsActvity.class));
        ListView free = list(add);
        waitUntil(() -> rows(free) == 1);
        // Ticks the only free row before the refresh.
        free.performItemClick(row(free, 0), free.getHeaderViewsCount(), 0);

        // Set up before the pull, so the wait below sees the pull's answer arrive.
        Answers pages = Answers.of("URL_GETVEHICLEPAGEFLAG");
        Lists.pull(add.findViewById(R.id.pullToRefreshListView), false);
        waitUntil(() -> pages.count() == 1);
        // the fresh row shows unticked, and nothing hidden is sent
        add.findViewById(R.id.btnRelease).performClick();
        assertEquals("请选择后提交", ShadowToast.getTextOfLatestToast());
        // CorpID of car 4 stays "0": the tick dropped with the replaced rows was not sent.
        assertEquals("0", server.getStore().find("cars", "id", "4").get("CorpID").getAsString());
    }
}
