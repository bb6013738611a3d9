// Stand-in for the company's web API: the carriers' daily shares of an order (承运分配) under
// TransAssignment/, and the open orders under BuyOrder/.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An assignment gives one carrier of an order (a "transRels" entry) a limit (TALimit, tonnes) for
 * one day; it lives in "transAssignments", keyed by OrderId, ShipperId and the date of StartTime
 * ("yyyy-MM-ddT00:00:00"). What a carrier has sent on that day is counted from "dispatches".
 * A carrier's share of a plan ("transportOrders", see PlanSettingApi) is a 承运分配 too: TAIds are
 * numbered across both collections, so DeleteTransAssignmen clears whichever the TAID names.
 */
public final class AssignmentApi {

    static final String PREFIX = "/api/TMSApp/TransAssignment/";

    private AssignmentApi() {
    }

    static void register(ApiServer server) {
        server.route("/api/TMSApp/BuyOrder/GetOrderList", AssignmentApi::getOpenOrders);
        server.route(PREFIX + "GetTAValue", AssignmentApi::getOrderValue);
        server.route(PREFIX + "GetList", AssignmentApi::getList);
        server.route(PREFIX + "BatchSaveTransAssignmen", AssignmentApi::batchSave);
        server.route(PREFIX + "SaveTransAssignmen", AssignmentApi::save);
        server.route(PREFIX + "DeleteTransAssignmen", AssignmentApi::delete);
    }

    private static String text(JsonObject o, String field) {
        String v = DataStore.text(o, field);
        return v == null ? "" : v;
    }

    private static JsonObject plan(DataStore store, String corp, String orderId) {
        for (JsonObject p : TransRelApi.orders(store, corp)) {
            if (text(p, "OrderID").equals(orderId)) {
                return p;
            }
        }
        return null;
    }

    /** The orders not yet finished, as GetOrdersResponseBean reads them. */
    static JsonObject getOpenOrders(ApiRequest req) {
        String corp = PartnerApi.corpOf(req);
        if (corp == null) {
            return Replies.expired();
        }
        JsonArray data = new JsonArray();
        for (JsonObject plan : TransRelApi.orders(req.store(), corp)) {
            if (TransRelApi.status(req.store(), plan) != 4) {
                data.add(TransRelApi.orderBean(req.store(), plan));
            }
        }
        return Replies.ok(data);
    }

    /** The dispatches of an assignment's carrier for its order on the given day. */
    private static List<JsonObject> dispatches(DataStore store, String orderId, String shipperId, String day) {
        return store.select("dispatches", d -> onDay(text(d, "DispatchTime"), day)
                && (shipperId == null || shipperId.equals(text(d, "ShipperId")))
                && StatisticApi.planOf(store, d) != null
                && orderId.equals(text(StatisticApi.planOf(store, d), "OrderID")));
    }

    private static double limits(DataStore store, String orderId, String day) {
        double sum = 0;
        for (JsonObject a : store.select("transAssignments",
                a -> orderId.equals(text(a, "OrderId")) && onDay(text(a, "StartTime"), day))) {
            sum += a.get("TALimit").getAsDouble();
        }
        return sum;
    }

    /** An order's plan value and carriers for the day dt (GetOrderDetialsResponseBean). */
    static JsonObject getOrderValue(ApiRequest req) {
        String corp = PartnerApi.corpOf(req);
        if (corp == null) {
            return Replies.expired();
        }
        JsonObject plan = plan(req.store(), corp, req.param("orderID"));
        if (plan == null) {
            return Replies.fail("订单不存在");
        }
        String day = req.param("dt") == null ? "" : req.param("dt");
        JsonObject order = TransRelApi.orderBean(req.store(), plan);
        long total = (long) plan.get("TPValue").getAsDouble();
        order.addProperty("TPValue", String.valueOf(total));
        order.addProperty("TransAssignmentValue", String.valueOf(limits(req.store(), text(plan, "OrderID"), day)));
        order.addProperty("SendCarNum", dispatches(req.store(), text(plan, "OrderID"), null, day).size());
        order.addProperty("LeftWeight", (int) (total - limits(req.store(), text(plan, "OrderID"), null)));
        return Replies.ok(order);
    }

    /** An assignment as GetAssgnmentsResponseBean.AssgnmentArea reads it, with what was sent. */
    private static JsonObject area(DataStore store, JsonObject a) {
        JsonObject o = a.deepCopy();
        String day = text(a, "StartTime");
        List<JsonObject> sent = dispatches(store, text(a, "OrderId"), text(a, "ShipperId"), day);
        double weight = 0;
        for (JsonObject d : sent) {
            weight += d.get("SendGross").getAsDouble();
        }
        o.addProperty("dispatchCnt", sent.size());
        o.addProperty("dispatchWeight", weight);
        o.addProperty("EstimateValue", sent.isEmpty() ? 0 : weight / sent.size());
        return o;
    }

    /**
     * The assignments whose day falls in startTime..endTime ("yyyy-MM-dd HH:mm:ss") and whose order
     * or carrier name holds keyWord, one row per order and day (GetAssgnmentsResponseBean).
     */
    static JsonObject getList(ApiRequest req) {
        String corp = PartnerApi.corpOf(req);
        if (corp == null) {
            return Replies.expired();
        }
        String key = req.param("keyWord") == null ? "" : req.param("keyWord").trim();
        LocalDateTime start = Dates.bound(req.param("startTime"), false);
        LocalDateTime end = Dates.bound(req.param("endTime"), true);
        List<JsonObject> found = req.store().select("transAssignments", a -> corp.equals(text(a, "CorpID"))
                && Dates.meets(text(a, "StartTime"), text(a, "StartTime"), start, end)
                && (text(a, "OrderName").contains(key) || text(a, "ShipperName").contains(key)));
        found.sort(Comparator.comparing((JsonObject a) -> text(a, "StartTime")).thenComparing(a -> a.get("OrderId").getAsInt()));
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject a : found) {
            JsonObject row = rows.get(text(a, "OrderId") + "@" + text(a, "StartTime"));
            if (row == null) {
                JsonObject plan = plan(req.store(), corp, text(a, "OrderId"));
                row = new JsonObject();
                row.add("OrderId", a.get("OrderId"));
                row.addProperty("OrderName", text(a, "OrderName"));
                row.addProperty("StartTime", text(a, "StartTime"));
                row.addProperty("TPValue", plan == null ? 0 : plan.get("TPValue").getAsDouble());
                row.addProperty("TALimitTotal", 0);
                row.add("TAList", new JsonArray());
                rows.put(text(a, "OrderId") + "@" + text(a, "StartTime"), row);
            }
            row.addProperty("TALimitTotal", row.get("TALimitTotal").getAsDouble() + a.get("TALimit").getAsDouble());
            row.getAsJsonArray("TAList").add(area(req.store(), a));
        }
        return Replies.ok(PartnerApi.page(new ArrayList<>(rows.values()), req));
    }

    /** "yyyy-MM-dd" of an AssignmentPostBean's StartTime, or null when it is no date. */
    private static String day(JsonObject sent) {
        LocalDate day = Dates.day(text(sent, "StartTime"));
        return day == null ? null : day.toString();
    }

    /** Whether a held time falls on the day (any day when none is given), compared as dates. */
    private static boolean onDay(String time, String day) {
        return day == null || day.isEmpty() || Dates.day(day) != null && Dates.day(day).equals(Dates.day(time));
    }

    private static JsonObject find(DataStore store, String corp, JsonObject sent, String day) {
        List<JsonObject> found = store.select("transAssignments", a -> corp.equals(text(a, "CorpID"))
                && text(a, "OrderId").equals(text(sent, "OrderId")) && text(a, "ShipperId").equals(text(sent, "ShipperId"))
                && onDay(text(a, "StartTime"), day));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The body is a JSON array of AssignmentPostBean, one per carrier of an order: each TALimit
     * given sets that carrier's assignment for the day, made when there is none yet. Carriers left
     * without a TALimit are skipped.
     */
    static JsonObject batchSave(ApiRequest req) {
        String corp = PartnerApi.corpOf(req);
        if (corp == null) {
            return Replies.expired();
        }
        JsonElement body = req.jsonBody();
        if (body == null || !body.isJsonArray()) {
            return Replies.fail("参数错误");
        }
        List<JsonObject> given = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject sent = e.getAsJsonObject();
            if (!text(sent, "TALimit").isEmpty()) {
                String error = check(req.store(), corp, sent);
                if (error != null) {
                    return Replies.fail(error);
                }
                given.add(sent);
            }
        }
        if (given.isEmpty()) {
            return Replies.fail("请填写承运量");
        }
        for (JsonObject sent : given) {
            String day = day(sent);
            JsonObject a = find(req.store(), corp, sent, day);
            if (a == null) {
                JsonObject plan = plan(req.store(), corp, text(sent, "OrderId"));
                JsonObject rel = TransRelApi.entries(req.store(), text(sent, "OrderId")).stream()
                        .filter(r -> text(r, "ShipperId").equals(text(sent, "ShipperId"))).findFirst().get();
                a = new JsonObject();
                a.addProperty("TAId", Math.max(req.store().nextId("transAssignments", "TAId"),
                        req.store().nextId("transportOrders", "TAId")));
                a.addProperty("CorpID", Integer.parseInt(corp));
                a.add("OrderId", plan.get("OrderID"));
                a.addProperty("OrderName", text(plan, "OrderName"));
                a.add("ShipperId", rel.get("ShipperId"));
                a.addProperty("ShipperName", text(rel, "ShipperName"));
                a.add("ConsignerId", plan.get("ConsignerId"));
                a.addProperty("ConsignerName", text(plan, "ConsignerName"));
                a.add("ReceiverId", plan.get("ReceiverId"));
                a.addProperty("ReceiverName", text(plan, "ReceiverName"));
                a.addProperty("StartTime", day + "T00:00:00");
                a.addProperty("EndTime", day + "T23:59:59");
                req.store().add("transAssignments", a);
            }
            a.addProperty("TALimit", Double.parseDouble(text(sent, "TALimit")));
        }
        return Replies.ok(null);
    }

    /** Why a sent assignment can't be saved, or null: its order, carrier, day and limit. */
    private static String check(DataStore store, String corp, JsonObject sent) {
        if (plan(store, corp, text(sent, "OrderId")) == null) {
            return "订单不存在";
        }
        if (TransRelApi.entries(store, text(sent, "OrderId")).stream()
                .noneMatch(r -> text(r, "ShipperId").equals(text(sent, "ShipperId")))) {
            return "承运商不在该订单的托运中";
        }
        if (day(sent) == null) {
            return "日期格式错误";
        }
        try {
            Double.parseDouble(text(sent, "TALimit"));
        } catch (NumberFormatException e) {
            return "承运量格式错误";
        }
        return null;
    }

    /** One AssignmentPostBean as JSON: the new TALimit of the carrier's assignment that day. */
    static JsonObject save(ApiRequest req) {
        String corp = PartnerApi.corpOf(req);
        if (corp == null) {
            return Replies.expired();
        }
        JsonElement body = req.jsonBody();
        if (body == null || !body.isJsonObject()) {
            return Replies.fail("参数错误");
        }
        JsonObject sent = body.getAsJsonObject();
        String error = check(req.store(), corp, sent);
        if (error != null) {
            return Replies.fail(error);
        }
        JsonObject a = find(req.store(), corp, sent, day(sent));
        if (a == null) {
            return Replies.fail("承运分配不存在");
        }
        a.addProperty("TALimit", Double.parseDouble(text(sent, "TALimit")));
        return Replies.ok(null);
    }

    /** Removes the day assignment of that TAID, or clears the plan share of it (its Number becomes 0). */
    static JsonObject delete(ApiRequest req) {
        String corp = PartnerApi.corpOf(req);
        if (corp == null) {
            return Replies.expired();
        }
        JsonObject a = req.store().find("transAssignments", "TAId", req.param("TAID"));
        JsonObject share = req.store().find("transportOrders", "TAId", req.param("TAID"));
        JsonObject plan = share == null ? null : req.store().find("plans", "PlanID", text(share, "PlanID"));
        if (a == null && plan != null && PlanApi.ofCorp(req.store(), plan, corp) && share.get("Number").getAsDouble() != 0) {
            // a plan's share is cleared (清零): its transport order and what it carried stay
            share.addProperty("Number", 0);
            return Replies.ok(null);
        }
        if (a == null || !corp.equals(text(a, "CorpID"))) {
            return Replies.fail("承运分配不存在");
        }
        req.store().remove("transAssignments", a);
        return Replies.ok(null);
    }
}
