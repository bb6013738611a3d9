/*
 * Exercises the order shipping screens against the stub server's orders and transRels data.
 * OrderShippingActivity lists orders, and each row holds an inner LinearLayout of carrier rows; a
 * status popup refilters the list. AddOrderShippingActivity adds a carrier relation, starting
 * either from a list row or from the H5 page's bridge. A delete asks through a dialog first, and
 * SearchOrderShippingActivity filters by keyword within a status. Results are checked both on
 * screen and in the store's transRels rows for the order.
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

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.valvitix.app.activity.AddOrderShippingActivity;
import com.valvitix.app.activity.EditOrderShippingActivity;
import com.valvitix.app.activity.OrderShippingActivity;
import com.valvitix.app.activity.SearchOrderShippingActivity;
import com.valvitix.app.activity.WebviewAndJsActivity;
import com.valvitix.app.bean.GetOrdersResponseBean;
import com.valvitix.app.view.x5webview.X5WebView;

import java.lang.reflect.Method;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Order shipping (托运): the orders with their carriers, the status filter and search, add and delete. */
public class OrderShippingTest extends ServerTestBase {

    /** The order list as the work bench (PlanFragmentNew) opens it. */
    private OrderShippingActivity openOrders() {
        signIn();
        return open(OrderShippingActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderShippingActivity.class));
    }

    /** The carrier rows under order row i. */
    private static LinearLayout carriers(ListView list, int i) {
        // The row is built through the adapter on each call, so it reflects the data at that
        // moment instead of an earlier view.
        return row(list, i).findViewById(R.id.llOrderAreaList);
    }

    private List<JsonObject> entries(String orderId) {
        // OrderId is compared as a string, so callers can pass ids like "11" whatever JSON type
        // the store holds.
        return server.getStore().select("transRels", r -> orderId.equals(r.get("OrderId").getAsString()));
    }

    @Test
    public void listShowsTheOrdersWithTheirCarriersAndTheStatusPopupNarrowsIt() {
        OrderShippingActivity screen = openOrders();
        ListView list = list(screen);
        // The seeded data has two orders; rows counts data rows only, without the pull header and
        // footer.
        waitUntil(() -> rows(list) == 2);
        // Rows are located by name, not by a fixed index, since the server decides their order.
        int june = indexOf(list, "6月电煤");
        String carriers = visibleText(carriers(list, june));
        assertTrue(carriers, carriers.contains("晋北煤运") && carriers.contains("顺达车队"));

        screen.findViewById(R.id.llStatus).performClick();
        // Popup position 3 is the status that txtStatus then shows; only one order remains under
        // it.
        pick(3);
        waitUntil(() -> rows(list) == 1);
        assertEquals("已完结", ((TextView) screen.findViewById(R.id.txtStatus)).getText().toString());
        assertTrue(text(list).contains("订单名称：东山煤矿-河西电厂 5月电煤"));

        // This is the first carrier row of the remaining order; its edit button must pass the
        // whole TransOrder as a serializable extra, here with TRID 41.
        carriers(list, 0).getChildAt(0).findViewById(R.id.btnEdit).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditOrderShippingActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(41, ((GetOrdersResponseBean.TransOrder) edit.getSerializableExtra("trans_order")).TRID);
    }

    @Test
    public void addingACarrierWithItsAreasShowsItUnderTheOrderAndTheServerHoldsIt() {
        OrderShippingActivity screen = openOrders();
        ListView list = list(screen);
        waitUntil(() -> rows(list) == 2);
        row(list, indexOf(list, "5月电煤")).findViewById(R.id.btnAdd).performClick();
        AddOrderShippingActivity add = open(AddOrderShippingActivity.class, shadowOf(screen).getNextStartedActivity());
        assertTrue(visibleText(add.getWindow().getDecorView()).contains("东山煤矿-河西电厂 5月电煤"));

        add.findViewById(R.id.btnRelease).performClick();
        // Releasing with no carrier chosen must be refused with this toast.
        assertEquals("承运商不能为空", ShadowToast.getTextOfLatestToast());

        // bussinessStrList fills after the screen opens, so picking before it fills would index an
        // empty list.
        waitUntil(() -> !add.bussinessStrList.isEmpty());
        add.findViewById(R.id.txtBussinessName).performClick();
        // The popup position is looked up by name in the screen's own list, so the test does not
        // depend on the order of the carriers.
        pick(add.bussinessStrList.indexOf("顺达车队"));
        add.findViewById(R.id.txtSendAddress).performClick();
        // Lists.check ticks the first sending area and confirms the multiple-choice popup; the
        // receiving areas get the same step next.
        Lists.check(0);
        add.findViewById(R.id.txtReceivingAddress).performClick();
        Lists.check(0);
        assertEquals("东山煤矿一号仓", ((TextView) add.findViewById(R.id.txtSendAddress)).getText().toString());
        ((EditText) add.findViewById(R.id.editPlanNub)).setText("JH2024050102");
        add.findViewById(R.id.btnRelease).performClick();

        // Order 11 ends with two relations, which shows the add reached the server.
        waitUntil(() -> entries("11").size() == 2);
        JsonObject added = entries("11").get(1);
        assertEquals(203, added.get("ShipperId").getAsInt());
        assertEquals("JH2024050102", added.get("PlanNo").getAsString());
        assertEquals("东山煤矿一号仓", added.getAsJsonArray("ConOrderAreaList").get(0).getAsJsonObject().get("AreaName").getAsString());
        // The sending area is checked by name and the receiving area by id, so both fields of the
        // chosen areas must be sent.
        assertEquals(21, added.getAsJsonArray("RcvOrderAreaList").get(0).getAsJsonObject().get("OrderAreaID").getAsInt());
        // The order's row is found again by name because the list may rebuild its rows after the
        // add.
        waitUntil(() -> visibleText(carriers(list, indexOf(list, "5月电煤"))).contains("顺达车队"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void theWebPageAddsACarrierToItsOrderAndReloadsAfter() throws Exception {
        signIn();
        String url = "http://localhost:" + server.getPort() + "/h5/order";
        WebviewAndJsActivity page = open(WebviewAndJsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebviewAndJsActivity.class).putExtra("webUrl", url));
        WebView web = (WebView) ((X5WebView) page.findViewById(R.id.webView)).getView();
        Object bridge = shadowOf(web).getJavascriptInterface("webViewManager");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class, String.class, String.class);
        postMessage.setAccessible(true);
        // The bridge message carries the order's id and names but no area lists, and the
        // assertions below show this action title starts the add screen.
        postMessage.invoke(bridge, "{\"orderId\":11,\"OrderName\":\"5月电煤\",\"ConsignerName\":\"东山煤矿\",\"ReceiverName\":\"河西电厂\"}", "新增托运", "");
        AddOrderShippingActivity add = open(AddOrderShippingActivity.class, shadowOf(page).getNextStartedActivity());
        assertTrue(visibleText(add.getWindow().getDecorView()).contains("东山煤矿"));

        // the page passes no areas: the pop-up lists none
        add.findViewById(R.id.txtSendAddress).performClick();
        // With no area lists passed, the sending-area popup opens empty, yet the add below still
        // succeeds.
        assertEquals(0, ((ListView) Lists.popup().getContentView().findViewById(R.id.popuWindowsLv)).getAdapter().getCount());
        waitUntil(() -> !add.bussinessStrList.isEmpty());
        add.findViewById(R.id.txtBussinessName).performClick();
        pick(add.bussinessStrList.indexOf("顺达车队"));
        // Loading a blank page first means the final URL check can only pass if the web screen
        // loads url again after the add.
        web.loadUrl("about:blank");
        add.findViewById(R.id.btnRelease).performClick();

        waitUntil(() -> entries("11").size() == 2);
        // The added relation must carry an empty sending-area array, since getAsJsonArray would
        // return null if the array were missing.
        assertEquals(0, entries("11").get(1).getAsJsonArray("ConOrderAreaList").size());
        waitUntil(add::isFinishing);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void deletingACarrierAsksFirstAndTheServerDropsIt() {
        OrderShippingActivity screen = openOrders();
        ListView list = list(screen);
        waitUntil(() -> rows(list) == 2);
        int june = indexOf(list, "6月电煤");
        // Child 1 is the second carrier under the June order, checked here to be the one that gets
        // deleted.
        View shunda = carriers(list, june).getChildAt(1);
        assertTrue(visibleText(shunda).contains("顺达车队"));

        shunda.findViewById(R.id.btnDelete).performClick();
        // The delete goes through only after btn_yes is clicked on the confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Order 12 drops from two relations to one.
        waitUntil(() -> entries("12").size() == 1);
        // The June row is looked up by name again, since rows may move after the delete.
        waitUntil(() -> !visibleText(carriers(list, indexOf(list, "6月电煤"))).contains("顺达车队"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFindsOrdersByNameWithinTheChosenStatus() {
        OrderShippingActivity screen = openOrders();
        screen.findViewById(R.id.btnSearch).performClick();
        SearchOrderShippingActivity search = open(SearchOrderShippingActivity.class, shadowOf(screen).getNextStartedActivity());
        ListView list = list(search);

        search.findViewById(R.id.llStatus).performClick();
        // Choosing a status while the keyword is still empty must only show the empty-keyword
        // toast.
        pick(2);
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());

        // enter sets the text and sends Enter down and up, and that triggers the search.
        enter(search.findViewById(R.id.editKeyWord), "6月");
        waitUntil(() -> rows(list) == 1);
        // Pressing Enter must not leave a newline in the field or in the history saved under
        // recent_order_search.
        Lists.assertSearchedOnOneLine(search.findViewById(R.id.editKeyWord), "6月", "recent_order_search");
        assertTrue(text(list).contains("6月电煤"));
        assertFalse(text(list).contains("5月电煤"));

        search.findViewById(R.id.llStatus).performClick();
        // Switching the status reruns the search with the same keyword, and no order matches under
        // this status.
        pick(3);
        waitUntil(() -> rows(list) == 0);
        // An empty result still keeps llList visible.
        assertEquals(View.VISIBLE, search.findViewById(R.id.llList).getVisibility());
    }
}
