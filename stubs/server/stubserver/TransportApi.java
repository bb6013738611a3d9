// Stand-in for the company's web API: transport orders, dispatching and the dispatches themselves.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The transport area. The quick dispatch: orders being carried out (the one asked for first), a
 * page of cars with their drivers, a driver's bank and ID data ("drivers") looked up and
 * completed. One dispatch ("dispatches") in full, followed or not, finished by hand (DStatus 8),
 * or cancelled before loading ends (moved to "cancelledDispatches" with its DelReason, one of
 * "cancelReasons"). A car's electronic device: the waybill of its latest dispatch not yet finished
 * (else its latest), with the sent weight released to it (ElecSendWeight, else SendGross). The
 * company's own shipping ("transRels" it carries) of plans being carried out and a car sent to
 * it. The company's transport orders by status, source, way and dates, one in full, and the
 * deletion of one still waiting (OrderStatus 1) with no dispatch. The transport tab's rows and
 * sums of one receiver.
 */
public final class TransportApi {

    static final String DRIVER = "/api/TMSApp/EnterpriseVerDriver/";

    private TransportApi() {
    }

    static void register(ApiServer server) {
        server.route(DispatchApi.PREFIX + "GetAllTransportOrderWithExecute", PlanApi.signedIn(TransportApi::getOrders));
        server.route(DispatchApi.PREFIX + "GetDriversAndCarsForTmsApp", PlanApi.signedIn(TransportApi::getCarPage));
        server.route(DRIVER + "GetDriverByPhoneNumber", PlanApi.signedIn(TransportApi::getDriver));
        server.route(DRIVER + "SetDriverInfo", PlanApi.signedIn(TransportApi::setDriver));
        server.route(DispatchApi.PREFIX + "GetDetail", PlanApi.signedIn(TransportApi::getDetail));
        server.route(DispatchApi.PREFIX + "GetCancelReason", PlanApi.signedIn(TransportApi::getCancelReasons));
        server.route(DispatchApi.PREFIX + "FocusDisp", PlanApi.signedIn(req -> focus(req, 1)));
        server.route(DispatchApi.PREFIX + "UnfocusDisp", PlanApi.signedIn(req -> focus(req, 0)));
        server.route(DispatchApi.PREFIX + "CancelDispatch", PlanApi.signedIn(TransportApi::finishDispatch));
        server.route(DispatchApi.PREFIX + "DeleteDispatch", PlanApi.signedIn(TransportApi::deleteDispatch));
        server.route(DispatchApi.PREFIX + "GetDispatchOnElecDevice", PlanApi.signedIn(TransportApi::getOnDevice));
        server.route(DispatchApi.PREFIX + "SendDispSendWeightToElecDevice", PlanApi.signedIn(TransportApi::sendToDevice));
        server.route(TransRelApi.PREFIX + "GetExcutTRList", PlanApi.signedIn(TransportApi::getExecutingTransRels));
        server.route(DispatchApi.PREFIX + "ValidOrder", PlanApi.signedIn(TransportApi::validOrder));
        server.route(DispatchApi.PREFIX + "AddDispatch", PlanApi.signedIn(TransportApi::addByTransRel));
        server.route(AssignmentApi.PREFIX + "GetTransportOrderListWithPage", PlanApi.signedIn(TransportApi::getOrderPage));
        server.route(AssignmentApi.PREFIX + "DeleteTransportOrder", PlanApi.signedIn(TransportApi::deleteOrder));
        server.route(AssignmentApi.PREFIX + "GetTransportOrderDetails", PlanApi.signedIn(TransportApi::getOrderDetails));
        server.route(StatisticApi.DISPATCH + "GetBaseDispatchStatisticByCorpID", PlanApi.signedIn(TransportApi::receiverRows));
    }

    /** The orders being carried out; the one of TransportOrderID (when sent) comes first. */
    static JsonObject getOrders(ApiRequest req) {
        JsonObject reply = DispatchApi.getExecutingOrders(req);
        String wanted = req.param("TransportOrderID");
        JsonArray rows = reply.getAsJsonArray("Data");
        JsonArray sorted = new JsonArray();
        for (JsonElement row : rows) {
            if (DataStore.text(row.getAsJsonObject(), "TransOrderID").equals(wanted)) {
                sorted.add(row);
            }
        }
        for (JsonElement row : rows) {
            if (!sorted.contains(row)) {
                sorted.add(row);
            }
        }
        reply.add("Data", sorted);
        return reply;
    }

    /** One page (pageIndex from 0, pageSize) of the cars and drivers DispatchApi picks out. */
    static JsonObject getCarPage(ApiRequest req) {
        JsonObject reply = DispatchApi.getDriversAndCars(req);
        JsonArray all = reply.getAsJsonArray("Data");
        int pageSize = req.intParam("pageSize", 15);
        int first = req.intParam("pageIndex", 0) * pageSize;
        JsonArray page = new JsonArray();
        for (int i = first; i < Math.min(all.size(), first + pageSize); i++) {
            page.add(all.get(i));
        }
        reply.add("Data", page);
        return reply;
    }

    /** The driver of the phone number (DriverInfoBean). */
    static JsonObject getDriver(ApiRequest req) {
        JsonObject driver = req.store().find("drivers", "PhoneNumber", req.param("number"));
        return driver == null ? Replies.fail("未找到该司机") : Replies.ok(driver);
    }

    /** Completes a driver's name, bank card, card holder and ID number (a DriverInfo body). */
    static JsonObject setDriver(ApiRequest req) {
        JsonObject driver = req.store().find("drivers", "Id", req.param("Id"));
        if (driver == null) {
            return Replies.fail("未找到该司机");
        }
        for (String field : new String[] {"Name", "Account", "AccountHolderName", "AccountHolderIDCardNumber"}) {
            if (req.param(field) != null) {
                driver.addProperty(field, req.param(field));
            }
        }
        JsonObject ok = Replies.ok(null);
        ok.addProperty("Msg", "司机信息已保存");
        return ok;
    }

    private static String text(JsonObject o, String field) {
        String v = DataStore.text(o, field);
        return v == null ? "" : v;
    }

    private static String corpName(DataStore store, String corpId) {
        JsonObject corp = store.find("corps", "CorpID", corpId);
        return corp == null ? "" : text(corp, "corp_short_name");
    }

    /** The dispatch of DispatchSN with its order, companies and driver (DispatchOrderDetials). */
    static JsonObject getDetail(ApiRequest req) {
        DataStore store = req.store();
        JsonObject d = store.find("dispatches", "DispatchSN", req.param("DispatchSN"));
        return d == null ? Replies.fail("运单不存在") : Replies.ok(getDetail(store, d));
    }

    private static JsonObject getDetail(DataStore store, JsonObject d) {
        JsonObject detail = d.deepCopy();
        JsonObject order = store.find("transportOrders", "TransOrderID", text(d, "TransOrderID"));
        detail.addProperty("OrderName", order == null ? "" : text(order, "TransportOrderName"));
        detail.addProperty("PlanNo", order == null ? "" : text(order, "TransportSN"));
        detail.addProperty("ProductName", order == null ? "" : text(order, "ProductName"));
        detail.addProperty("ConsignerName", text(d, "CName"));
        detail.addProperty("ReceiverName", corpName(store, text(d, "ReceiverId")));
        detail.addProperty("ShipperName", corpName(store, text(d, "ShipperId")));
        JsonObject car = store.find("cars", "car_num", text(d, "car_num"));
        JsonObject driver = store.find("drivers", "Id", text(d, "DriverID"));
        if (driver == null && car != null && text(d, "driver_name").isEmpty()) {
            driver = store.find("drivers", "PhoneNumber", text(car, "ownerMobile"));
        }
        detail.addProperty("mobile", driver != null ? text(driver, "PhoneNumber") : car == null ? "" : text(car, "ownerMobile"));
        detail.addProperty("driver_name", !text(d, "driver_name").isEmpty() ? text(d, "driver_name")
                : driver != null ? text(driver, "Name") : car == null ? "" : text(car, "driver_name"));
        detail.addProperty("Memo", text(d, "Remark"));
        // the times of the four states: sent, loaded (on its way), arrived, finished (or left)
        boolean finished = d.get("DStatus").getAsInt() >= 6;
        detail.addProperty("CreateTimeStr", text(d, "CreateTimeStr"));
        detail.addProperty("StartTransTimeStr", text(d, "StartTransTimeStr"));
        detail.addProperty("ArriveDeliverTimeStr", text(d, "ArriveDeliverTimeStr"));
        detail.addProperty("CompleteLeaveTimeStr", finished ? text(d, "CompleteTimeStr") : "");
        detail.addProperty("DispatchTimeStr", finished ? duration(text(d, "DispatchTime"), text(d, "CompleteTimeStr")) : "");
        return detail;
    }

    /** The time from one held time to another as 总耗时 reads it ("7小时20分钟"); "" when either is missing. */
    static String duration(String from, String to) {
        LocalDateTime a = Dates.time(from, false);
        LocalDateTime b = Dates.time(to, false);
        if (a == null || b == null || b.isBefore(a)) {
            return "";
        }
        long minutes = java.time.Duration.between(a, b).toMinutes();
        return minutes < 60 ? minutes + "分钟" : minutes / 60 + "小时" + (minutes % 60 == 0 ? "" : minutes % 60 + "分钟");
    }

    /** The reasons a dispatch may be cancelled for, as plain strings. */
    static JsonObject getCancelReasons(ApiRequest req) {
        JsonArray reasons = new JsonArray();
        for (JsonObject r : req.store().select("cancelReasons", r -> true)) {
            reasons.add(r.get("Reason"));
        }
        return Replies.ok(reasons);
    }

    /** Follows (1) or stops following (0) the dispatch of DispatchSN. */
    static JsonObject focus(ApiRequest req, int isFocus) {
        JsonObject d = req.store().find("dispatches", "DispatchSN", req.param("DispatchSN"));
        if (d == null) {
            return Replies.fail("运单不存在");
        }
        d.addProperty("IsFocus", isFocus);
        return Replies.ok(null);
    }

    /** Ends a dispatch by hand: for its shipper or receiver, while it has not left (DStatus < 7). */
    static JsonObject finishDispatch(ApiRequest req) {
        JsonObject d = req.store().find("dispatches", "DId", req.param("DId"));
        String corp = text(req.sessionUser(), "CorpID");
        if (d == null || d.get("DStatus").getAsInt() >= 7
                || !corp.equals(text(d, "ShipperId")) && !corp.equals(text(d, "ReceiverId"))) {
            return Replies.fail("该运单不能手动结束");
        }
        d.addProperty("DStatus", 8);
        d.addProperty("NewStatusStr", "手动结束");
        d.addProperty("CompleteTimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return Replies.ok(null);
    }

    /** Cancels a dispatch of the user's company that has not finished loading (DStatus < 2). */
    static JsonObject deleteDispatch(ApiRequest req) {
        DataStore store = req.store();
        JsonObject d = store.find("dispatches", "DId", req.param("DId"));
        if (d == null || d.get("DStatus").getAsInt() >= 2 || !text(req.sessionUser(), "CorpID").equals(text(d, "ShipperId"))) {
            return Replies.fail("该运单不能取消");
        }
        store.remove("dispatches", d);
        d.addProperty("DelReason", req.param("delReason"));
        store.add("cancelledDispatches", d);
        return Replies.ok(null);
    }

    /** The waybill on the device of the car plateNumber (EleOrderDetials). */
    static JsonObject getOnDevice(ApiRequest req) {
        DataStore store = req.store();
        List<JsonObject> found = store.select("dispatches", x -> text(x, "car_num").equals(req.param("plateNumber")));
        found.sort(Comparator.comparing((JsonObject x) -> x.get("DStatus").getAsInt() >= 6)
                .thenComparing(x -> text(x, "DispatchTime"), Comparator.reverseOrder()));
        JsonObject d = found.isEmpty() ? null : found.get(0);
        if (d == null) {
            return Replies.fail("该车辆无电子运单");
        }
        JsonObject detail = getDetail(req.store(), d);
        JsonObject ele = new JsonObject();
        ele.addProperty("DispatchNo", text(d, "DispatchSN"));
        ele.addProperty("PlateNumber", text(d, "car_num"));
        ele.addProperty("DriverName", text(detail, "driver_name"));
        ele.addProperty("Goods", text(detail, "ProductName"));
        ele.addProperty("TaskNumber", text(detail, "PlanNo"));
        ele.addProperty("Shipper", text(detail, "ConsignerName"));
        ele.addProperty("Receiver", text(detail, "ReceiverName"));
        ele.addProperty("Consignor", text(detail, "ShipperName"));
        ele.addProperty("DeliveryTareWeight", d.has("ElecSendWeight") ? text(d, "ElecSendWeight") : text(d, "SendGross"));
        ele.addProperty("DeductReason", text(d, "DeductReason"));
        ele.addProperty("ChangeBy", text(d, "ElecChangeBy"));
        ele.add("Status", d.get("DStatus"));
        ele.add("EStatus", d.get("DStatus"));
        double tare = d.has("ReceiveTareWeight") ? d.get("ReceiveTareWeight").getAsDouble() : 0;
        ele.addProperty("ReceiveGrossWeight", d.get("ReceiveGross").getAsDouble() + tare);
        ele.addProperty("ReceiveTareWeight", tare);
        ele.addProperty("ReceiveDeductWeight", d.has("DeductWeight") ? d.get("DeductWeight").getAsDouble() : 0);
        return Replies.ok(ele);
    }

    /** Releases a sent weight (sendWeight, with sendReason) to the device of a car still on its way. */
    static JsonObject sendToDevice(ApiRequest req) {
        JsonObject d = req.store().find("dispatches", "DispatchSN", req.param("DispatchSN"));
        if (d == null || !text(d, "car_num").equals(req.param("carNum")) || d.get("DStatus").getAsInt() > 5) {
            return Replies.fail("该运单不能下发");
        }
        d.addProperty("ElecSendWeight", Double.parseDouble(req.param("sendWeight")));
        d.addProperty("ElecSendReason", req.param("sendReason"));
        d.addProperty("ElecChangeBy", text(req.sessionUser(), "NickName"));
        return Replies.ok(null);
    }

    private static JsonObject orderOfPlan(DataStore store, String orderId) {
        JsonObject plan = store.find("plans", "OrderID", orderId);
        return plan == null ? null : store.find("transportOrders", "PlanID", text(plan, "PlanID"));
    }

    /** The shipping the user's company carries for plans being carried out (GetOrdersResponseBean). */
    static JsonObject getExecutingTransRels(ApiRequest req) {
        DataStore store = req.store();
        String corp = text(req.sessionUser(), "CorpID");
        JsonArray data = new JsonArray();
        for (JsonObject tr : store.select("transRels", tr -> corp.equals(text(tr, "ShipperId")))) {
            JsonObject plan = store.find("plans", "OrderID", text(tr, "OrderId"));
            if (plan != null && plan.get("Implementation").getAsInt() == 1) {
                data.add(tr);
            }
        }
        return Replies.ok(data);
    }

    /** The cars and tons left of the transport order of plan orderID, and its areas (TansRelDisp). */
    static JsonObject validOrder(ApiRequest req) {
        DataStore store = req.store();
        JsonObject plan = store.find("plans", "OrderID", req.param("orderID"));
        JsonObject order = orderOfPlan(store, req.param("orderID"));
        if (order == null || !DispatchApi.executing(order)) {
            return Replies.fail("该订单没有执行中的运输订单");
        }
        JsonObject info = DispatchApi.orderInfo(store, order);
        JsonObject data = new JsonObject();
        data.add("SendCarNum", info.get("leftSendCarNum"));
        data.add("LeftWeight", info.get("leftWeight"));
        data.add("OrderName", plan.get("OrderName"));
        data.add("ConsignerId", plan.get("ConsignerId"));
        data.add("ConsignerName", plan.get("ConsignerName"));
        data.add("ReceiverId", plan.get("ReceiverId"));
        data.add("ReceiverName", plan.get("ReceiverName"));
        data.addProperty("ShipperName", text(order, "shipperName"));
        data.add("TALimit", plan.get("TPValue"));
        data.add("ConOrderAreaList", plan.get("ConsignAreaList"));
        data.add("RcvOrderAreaList", plan.get("RcvAreaList"));
        return Replies.ok(data);
    }

    /** Sends carNum (with its owner as driver) to the transport order of the shipping TRID. */
    static JsonObject addByTransRel(ApiRequest req) {
        DataStore store = req.store();
        JsonObject tr = store.find("transRels", "TRID", req.param("TRID"));
        JsonObject order = tr == null ? null : orderOfPlan(store, text(tr, "OrderId"));
        JsonObject car = store.find("cars", "car_num", req.param("carNum"));
        JsonObject driver = car == null ? null : store.find("drivers", "PhoneNumber", text(car, "ownerMobile"));
        return DispatchApi.addDispatch(store, req.sessionUser(), order, req.param("carNum"), driver, false,
                req.param("conOrderAreaID"), req.param("rcvOrderAreaID"), req.param("remark"));
    }

    private static String day(String time) {
        return Dates.day(time) == null ? "" : Dates.day(time).toString();
    }

    /**
     * One page of the company's transport orders (GetTransportOrderListWithPage) whose dates meet
     * startTime..endTime, with what their dispatches finished.
     */
    static JsonObject getOrderPage(ApiRequest req) {
        DataStore store = req.store();
        String corp = text(req.sessionUser(), "CorpID");
        String key = req.param("keywords") == null ? "" : req.param("keywords");
        int status = req.intParam("orderStatus", -1);
        int source = req.intParam("transOrderType", -1);
        int way = req.intParam("transportType", -1);
        LocalDateTime from = Dates.bound(req.param("startTime"), false);
        LocalDateTime to = Dates.bound(req.param("endTime"), true);
        List<JsonObject> found = store.select("transportOrders", o -> corp.equals(text(o, "CorpID"))
                && (text(o, "TransportOrderName").contains(key) || text(o, "TransportSN").contains(key))
                && (status == -1 || status == o.get("OrderStatus").getAsInt())
                && (source == -1 || source == o.get("TransOrderType").getAsInt())
                && (way == -1 || way == (o.has("TransportType") ? o.get("TransportType").getAsInt() : 1))
                && Dates.meets(text(o, "StartTime"), text(o, "EndTime"), from, to));
        int pageSize = req.intParam("pageSize", 10);
        int first = req.intParam("pageIndex", 0) * pageSize;
        JsonArray page = new JsonArray();
        for (int i = first; i < Math.min(found.size(), first + pageSize); i++) {
            JsonObject row = withProgress(store, found.get(i));
            row.addProperty("StartTime", day(text(row, "StartTime")) + "T00:00:00");
            row.addProperty("EndTime", day(text(row, "EndTime")) + "T23:59:59");
            page.add(row);
        }
        return Replies.ok(page);
    }

    /** A copy of a transport order with the weight and cars its dispatches finished. */
    private static JsonObject withProgress(DataStore store, JsonObject order) {
        JsonObject row = order.deepCopy();
        double weight = 0;
        int finished = 0;
        for (JsonObject d : store.select("dispatches", d -> text(d, "TransOrderID").equals(text(order, "TransOrderID")))) {
            if (d.get("DStatus").getAsInt() >= 6) {
                weight += d.get("SendGross").getAsDouble();
                finished++;
            }
        }
        row.addProperty("HasFinishWeight", weight);
        row.addProperty("finishCarCnt", finished);
        return row;
    }

    /** A transport order with its progress, quality and the phones of both sides (GetTransportOrderDetails). */
    static JsonObject getOrderDetails(ApiRequest req) {
        DataStore store = req.store();
        JsonObject order = store.find("transportOrders", "TransOrderID", req.param("TransportOrderID"));
        if (order == null) {
            return Replies.fail("运输订单不存在");
        }
        JsonObject row = withProgress(store, order);
        row.addProperty("RemainAmount", order.get("Number").getAsDouble() - row.get("HasFinishWeight").getAsDouble());
        row.addProperty("Customer", text(order, "recName"));
        JsonObject plan = store.find("plans", "PlanID", text(order, "PlanID"));
        JsonObject consigner = plan == null ? null : store.find("corps", "CorpID", text(plan, "ConsignerId"));
        JsonObject receiver = plan == null ? null : store.find("corps", "CorpID", text(plan, "ReceiverId"));
        row.addProperty("ConsignerMobile", consigner == null ? "" : text(consigner, "mobile"));
        row.addProperty("ReceiverMobile", receiver == null ? "" : text(receiver, "mobile"));
        JsonArray params = new JsonArray();
        if (!text(order, "ProductKeyValue").isEmpty()) {
            JsonObject p = new JsonObject();
            p.addProperty("PName", text(order, "ProductKeyValue"));
            p.addProperty("PValue", text(order, "ProductValue"));
            p.addProperty("PUnit", "");
            params.add(p);
        }
        row.add("paramList", params);
        return Replies.ok(row);
    }

    /** Deletes a transport order still waiting to be dispatched (OrderStatus 1) that has no dispatch. */
    static JsonObject deleteOrder(ApiRequest req) {
        DataStore store = req.store();
        JsonObject order = store.find("transportOrders", "TransOrderID", req.param("TransportOrderID"));
        if (order == null || order.get("OrderStatus").getAsInt() != 1
                || !store.select("dispatches", d -> text(d, "TransOrderID").equals(text(order, "TransOrderID"))).isEmpty()) {
            return Replies.fail("该运输订单已有运单，不能删除");
        }
        store.remove("transportOrders", order);
        return Replies.ok(null);
    }

    /** The transport tab's rows (StatisticApi.orderRows) and dispsum of the receiver receiverID. */
    static JsonObject receiverRows(ApiRequest req) {
        String receiver = req.param("receiverID");
        JsonObject reply = StatisticApi.orderRows(req, "ReceiverId");
        JsonArray rows = new JsonArray();
        for (JsonElement row : reply.getAsJsonArray("Data")) {
            if (text(row.getAsJsonObject(), "ReceiverId").equals(receiver)) {
                rows.add(row);
            }
        }
        reply.add("Data", rows);
        List<JsonObject> dispatches = StatisticApi.dispatches(req);
        dispatches.removeIf(d -> !text(d, "ReceiverId").equals(receiver));
        reply.add("dispsum", StatisticApi.dispSum(dispatches));
        return reply;
    }
}
