/*
 * Tests the dispatch detail screen reached from OrderManagerActivity. openFromList dates one
 * dispatch today, signs in and opens the order list. It then taps that single row and returns the
 * started detail screen once its plate text is filled. The orders field keeps the list screen, so
 * later checks can see it react to a cancel or a hand ending. openCancel reopens the cancel dialog
 * until its reasons are listed. Every action is confirmed on screen and in the server store, by
 * polling, since answers arrive asynchronously.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvitix.app.activity.DispatchOrderDetialsActivity;
import com.valvitix.app.activity.OrderManagerActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A dispatch of today's list in full: followed, ended by hand, cancelled with a reason, or its
 * received weight entered.
 */
public class DispatchDetailsTest extends ServerTestBase {

    /**
     * Set by openFromList or by the custom-range test; read after an action to see the list
     * change.
     */
    private OrderManagerActivity orders;

    /** Opens the order manager (today's dispatches) and taps the row of dispatch DId. */
    private DispatchOrderDetialsActivity openFromList(String dId) {
        // Dating the dispatch today puts it on the list's default range, which must then hold just
        // this one row.
        server.getStore().find("dispatches", "DId", dId).addProperty("DispatchTime", LocalDate.now() + " 10:00:00");
        signIn();
        orders = open(OrderManagerActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderManagerActivity.class));
        ListView list = Lists.list(orders);
        waitUntil(() -> Lists.rows(list) == 1);
        // Clicks the first position past the headers with a null view; the started Intent is then
        // taken from the list screen.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        DispatchOrderDetialsActivity detail = open(DispatchOrderDetialsActivity.class, shadowOf(orders).getNextStartedActivity());
        TextView car = detail.findViewById(R.id.txtCarNub);
        // A filled plate is the sign that the detail answer has arrived.
        waitUntil(() -> car.getText().length() > 0);
        return detail;
    }

    /** The reasons come in an answer of their own: the cancel dialog is opened again until it lists them. */
    private static Dialog openCancel(DispatchOrderDetialsActivity detail) {
        // Each try taps txtCancle, reads the latest dialog, and dismisses it when llReason has no
        // children yet, so the next try opens a fresh dialog.
        waitUntil(() -> {
            detail.findViewById(R.id.txtCancle).performClick();
            Dialog shown = ShadowDialog.getLatestDialog();
            boolean listed = ((ViewGroup) shown.findViewById(R.id.llReason)).getChildCount() > 0;
            if (!listed) {
                shown.dismiss();
            }
            return listed;
        });
        // The dialog still open is the one whose reasons were listed.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aDispatchNotLoadedYetIsCancelledWithAReason() {
        DispatchOrderDetialsActivity detail = openFromList("3");
        assertTrue(visibleText(detail.getWindow().getDecorView()).contains("托运单：5月电煤汽运"));
        assertEquals("收货单位：河西电厂", ((TextView) detail.findViewById(R.id.txtRecvBussiness)).getText().toString());
        assertEquals("装货", ((TextView) detail.findViewById(R.id.txtTransStatus)).getText().toString());

        Dialog cancel = openCancel(detail);
        // Reasons are laid out in rows of views: the first child of the first row is picked.
        ViewGroup firstLine = (ViewGroup) ((ViewGroup) cancel.findViewById(R.id.llReason)).getChildAt(0);
        firstLine.getChildAt(0).performClick();
        ((TextView) cancel.findViewById(R.id.editRemark)).setText("空车返回");
        cancel.findViewById(R.id.btn_yes).performClick();

        waitUntil(() -> server.getStore().find("cancelledDispatches", "DId", "3") != null);
        // The sent DelReason joins the picked reason and the remark with two spaces, as in "车辆故障
        // 空车返回".
        assertEquals("车辆故障  空车返回", server.getStore().find("cancelledDispatches", "DId", "3").get("DelReason").getAsString());
        // The cancelled dispatch drops out of the list screen, and the detail screen finishes.
        waitUntil(() -> Lists.rows(Lists.list(orders)) == 0);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aReasonTakenBackIsNotSentAndAListPulledUpDropsTheCancelledDispatch() {
        DispatchOrderDetialsActivity detail = openFromList("3");
        // the list has no second page: the pull-up brings nothing more
        Answers pages = Answers.of("GET_DISPATCH_LIST");
        // true asks for a pull-up, which pages the list before the cancel.
        Lists.pull(orders.findViewById(R.id.pullToRefreshListView), true);
        // The page's answer is awaited before the cancel, so it is in before the list must drop
        // the row.
        waitUntil(() -> pages.count() == 1);

        Dialog cancel = openCancel(detail);
        ViewGroup reasons = cancel.findViewById(R.id.llReason);
        ((ViewGroup) reasons.getChildAt(0)).getChildAt(0).performClick();
        // tapped again, the reason is taken back (the rows are built anew on each pick)
        ((ViewGroup) reasons.getChildAt(0)).getChildAt(0).performClick();
        ((TextView) cancel.findViewById(R.id.editRemark)).setText("空车返回");
        cancel.findViewById(R.id.btn_yes).performClick();

        waitUntil(() -> server.getStore().find("cancelledDispatches", "DId", "3") != null);
        // With the reason taken back only the remark is sent; trim removes the separator spaces
        // left around it.
        assertEquals("空车返回", server.getStore().find("cancelledDispatches", "DId", "3").get("DelReason").getAsString().trim());
        waitUntil(() -> Lists.rows(Lists.list(orders)) == 0);
    }

    @Test
    public void followingAndEndingByHandChangeTheDispatch() {
        DispatchOrderDetialsActivity detail = openFromList("2");
        // Dispatch 2 has no cancel link; it is followed and ended by hand instead.
        assertEquals(View.GONE, detail.findViewById(R.id.txtCancle).getVisibility());
        TextView follow = detail.findViewById(R.id.txtStatus);
        JsonObject dispatch = server.getStore().find("dispatches", "DId", "2");
        // Each tap toggles following. The text colour is polled as the sign that the answer came,
        // then IsFocus is read from the store: 0xFF666666 goes with 0, 0xFFFE5757 with 1.
        follow.performClick();
        waitUntil(() -> follow.getCurrentTextColor() == 0xFF666666);
        assertEquals(0, dispatch.get("IsFocus").getAsInt());
        follow.performClick();
        waitUntil(() -> follow.getCurrentTextColor() == 0xFFFE5757);
        assertEquals(1, dispatch.get("IsFocus").getAsInt());

        // Ending by hand asks for confirmation; once confirmed, the store's DStatus becomes 8 and
        // the list row shows 手动结束.
        detail.findViewById(R.id.btnCancleOrder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitUntil(() -> dispatch.get("DStatus").getAsInt() == 8);
        waitUntil(() -> visibleText(Lists.row(Lists.list(orders), 0)).contains("手动结束"));
    }

    @Test
    public void theReceivedWeightEnteredShowsInTheDispatch() {
        DispatchOrderDetialsActivity detail = openFromList("2");
        detail.findViewById(R.id.editRecTxt).performClick();
        Dialog entry = ShadowDialog.getLatestDialog();
        ((TextView) entry.findViewById(R.id.editRecValue)).setText("31.5");
        ((TextView) entry.findViewById(R.id.editDeductValue)).setText("0.3");
        // build_type_two picks the deduction reason that then shows as 杂质大.
        entry.findViewById(R.id.build_type_two).performClick();
        entry.findViewById(R.id.btn_yes).performClick();

        TextView reason = detail.findViewById(R.id.txtBuckleReson);
        waitUntil(() -> reason.getText().toString().equals("扣吨原因：杂质大"));
        // 31.5 entered shows with two decimals as 31.50T, the status becomes 已完成, and the store
        // holds ReceiveGross 31.5.
        assertEquals("收货数量：31.50T", ((TextView) detail.findViewById(R.id.txtRecValue)).getText().toString());
        assertEquals("已完成", ((TextView) detail.findViewById(R.id.txtTransStatus)).getText().toString());
        assertEquals(31.5, server.getStore().find("dispatches", "DId", "2").get("ReceiveGross").getAsDouble(), 0.001);
    }

    @Test
    public void aCustomRangeOfMayListsTheMayDispatchesAndOneInFull() {
        signIn();
        // Set up before opening, so the range is chosen only after today's answer is in.
        Answers today = Answers.of("GET_DISPATCH_LIST");
        orders = open(OrderManagerActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderManagerActivity.class));
        waitUntil(() -> today.count() == 1);
        orders.findViewById(R.id.llDate).performClick();
        // The fifth date entry opens a range dialog with the st and et pickers.
        Lists.pick(4);
        AlertDialog range = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) range.findViewById(R.id.st)).updateDate(2024, 4, 1);
        ((DatePicker) range.findViewById(R.id.et)).updateDate(2024, 4, 31);
        // DatePicker months count from zero, so updateDate(2024, 4, …) set 1 to 31 May 2024;
        // confirming lists the three May dispatches.
        range.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ListView list = Lists.list(orders);
        waitUntil(() -> Lists.rows(list) == 3);

        // The row is found by its dispatch number and clicked at its position past the headers.
        list.performItemClick(null, list.getHeaderViewsCount() + Lists.indexOf(list, "PD20240510001"), 0);
        DispatchOrderDetialsActivity detail = open(DispatchOrderDetialsActivity.class, shadowOf(orders).getNextStartedActivity());
        TextView car = detail.findViewById(R.id.txtCarNub);
        waitUntil(() -> car.getText().length() > 0);
        String shown = visibleText(detail.getWindow().getDecorView());
        // No field may read null; driver, total time and completion time must all be filled in.
        assertFalse(shown, shown.contains("null"));
        assertTrue(shown, shown.contains("司机：张师傅") && shown.contains("总耗时：7小时20分钟") && shown.contains("2024-05-10 15:20:00"));
    }
}
