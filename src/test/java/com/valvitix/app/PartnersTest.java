/*
 * Covers the partner screens against the stub server's partners data, opening PartnersActvity for
 * corp 101 in every test. openList waits for both first-page answers before a test acts, so a late
 * reply cannot overwrite what the test did. addCarrierTeams copies partner 203 to push the list
 * past one page. Changes are checked both in the list and in the store, through partnerOf101.
 */
package com.valvitix.app;

import static com.valvitix.app.Lists.enter;
import static com.valvitix.app.Lists.indexOf;
import static com.valvitix.app.Lists.list;
import static com.valvitix.app.Lists.pick;
import static com.valvitix.app.Lists.pull;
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
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mireno.android.util.TXShareFileUtil;
import com.valvitix.app.activity.AddPartnersActvity;
import com.valvitix.app.activity.PartnersActvity;
import com.valvitix.app.activity.SearchPartnersActvity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Partners: the list and its type filter, paging, the search, adding and deleting a partner. */
public class PartnersTest extends ServerTestBase {

    /**
     * The partner list as the side menu opens it, once both answers of the first page that it asks for twice as it
     * opens (initData and onResume) came: one landing later would undo a filter, a page or a delete.
     */
    private PartnersActvity openList() {
        signIn();
        // The counter is created before the screen opens, so neither of the two first-page
        // requests is missed.
        Answers firstPages = Answers.of("GET_PARTNERS");
        // corpID 101 is the corp whose partners partnerOf101 looks up in the store.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartnersActvity.class)
                .putExtra("corptype", "全部").putExtra("corpID", "101").putExtra("electFlag", 1);
        PartnersActvity screen = open(PartnersActvity.class, intent);
        waitUntil(() -> firstPages.count() == 2);
        return screen;
    }

    private boolean partnerOf101(String id) {
        // True while the store holds a partner row with CorpID 101 and this id; both fields are
        // compared as strings.
        return !server.getStore().select("partners",
                p -> "101".equals(p.get("CorpID").getAsString()) && id.equals(p.get("id").getAsString())).isEmpty();
    }

    @Test
    public void listShowsTheSeededPartnersAndTheTypeFilterNarrowsIt() {
        PartnersActvity screen = openList();
        ListView list = list(screen);
        waitUntil(() -> rows(list) == 3);
        String all = text(list);
        assertTrue(all, all.contains("东山煤矿") && all.contains("河西电厂") && all.contains("顺达车队"));
        assertTrue(all, all.contains("联系人：赵矿长(13900000201)"));

        screen.findViewById(R.id.llType).performClick();
        // Popup position 2 is the type that txtType then shows, and just one seeded partner has
        // it.
        pick(2);
        waitUntil(() -> rows(list) == 1);
        assertEquals("发货单位", ((TextView) screen.findViewById(R.id.txtType)).getText().toString());
        assertTrue(text(list), text(list).contains("东山煤矿") && text(list).contains("发"));
    }

    @Test
    public void pullingUpLoadsTheNextPageAndPullingDownTheFirstAgain() {
        // The 22 copies plus the 3 seeded partners make 25, which fills a first page of 20 rows
        // and leaves 5 for the second page.
        addCarrierTeams();
        PartnersActvity screen = openList();
        ListView list = list(screen);
        // This is asserted at once because openList already waited for the first page's answers.
        assertEquals(20, rows(list));
        pull(screen.findViewById(R.id.pullToRefreshListView), true);
        waitUntil(() -> rows(list) == 25);
        // The copy named 车队21 is the last one made.
        assertTrue(text(list).contains("车队21"));
        pull(screen.findViewById(R.id.pullToRefreshListView), false);
        // Pulling down reloads from the first page, so the second page's rows are dropped.
        waitUntil(() -> rows(list) == 20);
    }

    @Test
    public void aPullUpThatFailedLoadsTheSamePageWhenPulledAgain() {
        addCarrierTeams();
        PartnersActvity screen = openList();
        ListView list = list(screen);

        // the server can't be reached for a moment
        String address = TXShareFileUtil.getInstance().getString(Constants.SERVICEURL, "");
        TXShareFileUtil.getInstance().putString(Constants.SERVICEURL, "http://localhost:1");
        pull(screen.findViewById(R.id.pullToRefreshListView), true);
        // viewLoadFailed becoming visible marks that the failed load was handled.
        waitUntil(() -> screen.viewLoadFailed.getVisibility() == View.VISIBLE);
        TXShareFileUtil.getInstance().putString(Constants.SERVICEURL, address);

        pull(screen.findViewById(R.id.pullToRefreshListView), true);
        // Waiting for more than 20 rows and then asserting exactly 25 shows the retry asked for
        // the second page again, not a third.
        waitUntil(() -> rows(list) > 20);
        assertEquals(25, rows(list));
    }

    @Test
    public void searchByKeywordNarrowsThePartners() {
        PartnersActvity screen = openList();
        screen.findViewById(R.id.btnSearch).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchPartnersActvity.class.getName(), next.getComponent().getClassName());
        SearchPartnersActvity search = open(SearchPartnersActvity.class, next);
        ListView list = list(search);

        // An empty keyword must be refused with a toast.
        enter(search.findViewById(R.id.editKeyWord), "");
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());

        enter(search.findViewById(R.id.editKeyWord), "电厂");
        waitUntil(() -> rows(list) == 1);
        assertTrue(text(list).contains("河西电厂"));
        assertFalse(text(list).contains("东山煤矿"));
    }

    @Test
    public void addingAPartnerShowsItInTheListAndTheServerHoldsIt() {
        PartnersActvity screen = openList();
        ListView partners = list(screen);
        waitUntil(() -> rows(partners) == 3);
        screen.findViewById(R.id.btnAdd).performClick();
        // These permissions are granted before the add screen is created, so it starts with them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AddPartnersActvity add = open(AddPartnersActvity.class, shadowOf(screen).getNextStartedActivity());
        ListView others = list(add);
        // The add screen offers companies that are not yet partners: 顺通运输 is listed and the
        // existing 顺达车队 is not.
        waitUntil(() -> text(others).contains("顺通运输"));
        assertFalse(text(others).contains("顺达车队"));

        add.findViewById(R.id.btnRelease).performClick();
        assertEquals("请选择后提交", ShadowToast.getTextOfLatestToast());

        int at = indexOf(others, "顺通运输");
        // performItemClick takes the adapter position, so the header count is added to the data
        // index.
        others.performItemClick(row(others, at), others.getHeaderViewsCount() + at, at);
        add.findViewById(R.id.btnRelease).performClick();
        // Partner 204 linked to corp 101 shows the add reached the server.
        waitUntil(() -> partnerOf101("204"));
        waitUntil(() -> rows(partners) == 4);
        assertTrue(text(partners).contains("顺通运输"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void deletingAPartnerAsksFirstAndTheServerDropsIt() {
        PartnersActvity screen = openList();
        ListView list = list(screen);
        waitUntil(() -> rows(list) == 3);
        int at = indexOf(list, "顺达车队");

        row(list, at).findViewById(R.id.btnDelete).performClick();
        // Cancelling with btn_no must leave partner 203 in the store.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        assertTrue(partnerOf101("203"));

        // The same row index is reused because cancelling changed nothing.
        row(list, at).findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitUntil(() -> rows(list) == 2);
        assertFalse(partnerOf101("203"));
        assertFalse(text(list).contains("顺达车队"));
    }

    @Test
    public void deletingAPartnerTheServerNoLongerHoldsShowsItsMessageAndKeepsTheRow() {
        PartnersActvity screen = openList();
        ListView list = list(screen);
        waitUntil(() -> rows(list) == 3);
        // Removing 203 from the store while the screen still shows it makes the server refuse the
        // delete that follows.
        server.getStore().remove("partners", server.getStore().find("partners", "id", "203"));

        row(list, indexOf(list, "顺达车队")).findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitUntil(() -> "合作单位不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The refused delete leaves all three rows in place.
        assertEquals(3, rows(list));
    }

    /** 22 more carrier teams, so that the partners fill two pages. */
    private void addCarrierTeams() {
        for (int i = 0; i < 22; i++) {
            // deepCopy leaves the stored 203 unchanged while each copy gets a new id from 300
            // upward and its own name.
            JsonObject p = server.getStore().find("partners", "id", "203").deepCopy();
            p.addProperty("id", 300 + i);
            p.addProperty("corp_short_name", "车队" + i);
            server.getStore().add("partners", p);
        }
    }
}
