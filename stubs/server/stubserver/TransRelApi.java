// Stand-in for the company's web API: the orders' transport entries (托运) under TransRel/.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An order is a plan of "plans" (OrderID, its names and areas); each of its transport entries, one
 * carrier with a plan number and the send and receive areas it serves, is a record of "transRels".
 * An order's status is 4 (已完结) once its plan is implemented, else 2 (执行中) while it has
 * entries, else 1 (新增).
 */
public final class TransRelApi {

    static final String PREFIX = "/api/TMSApp/TransRel/";

    private TransRelApi() {
    }

    static void register(ApiServer server) {
        server.route(PREFIX + "GetList", TransRelApi::getList);
        server.route(PREFIX + "AddTransRel", TransRelApi::addTransRel);
        server.route(PREFIX + "DeleteTransRel", TransRelApi::deleteTransRel);
    }

    private static String text(JsonObject o, String field) {
        String v = DataStore.text(o, field);
        return v == null ? "" : v;
    }

    /** The company's orders, one plan per OrderID, in plan order. */
    static List<JsonObject> orders(DataStore store, String corp) {
        Set<String> seen = new HashSet<>();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject plan : store.select("plans", p -> corp.equals(text(p, "CorpID")))) {
            if (seen.add(text(plan, "OrderID"))) {
                out.add(plan);
            }
        }
        return out;
    }

    static List<JsonObject> entries(DataStore store, String orderId) {
        return store.select("transRels", r -> orderId.equals(text(r, "OrderId")));
    }

    static int status(DataStore store, JsonObject plan) {
        if ("1".equals(text(plan, "Implementation"))) {
            return 4;
        }
        return entries(store, text(plan, "OrderID")).isEmpty() ? 1 : 2;
    }

    /** An order as GetOrdersResponseBean.Orders reads it, with its entries as TRList. */
    static JsonObject orderBean(DataStore store, JsonObject plan) {
        JsonObject o = new JsonObject();
        o.addProperty("TRID", 0);
        o.add("OrderId", plan.get("OrderID"));
        o.addProperty("OrderName", text(plan, "OrderName"));
        o.add("ConsignerId", plan.get("ConsignerId"));
        o.addProperty("ConsignerName", text(plan, "ConsignerName"));
        o.add("ReceiverId", plan.get("ReceiverId"));
        o.addProperty("ReceiverName", text(plan, "ReceiverName"));
        JsonArray trList = new JsonArray();
        for (JsonObject r : entries(store, text(plan, "OrderID"))) {
            trList.add(r.deepCopy());
        }
        o.add("TRList", trList);
        o.add("ConOrderAreaList", plan.has("ConsignAreaList") ? plan.get("ConsignAreaList").deepCopy() : new JsonArray());
        o.add("RcvOrderAreaList", plan.has("RcvAreaList") ? plan.get("RcvAreaList").deepCopy() : new JsonArray());
        return o;
    }

    /**
     * status (-1 for all), keyWord in the order, sender or receiver name, and startTime/endTime
     * ("yyyy-MM-dd ..." or empty) that the plan's period must meet.
     */
    static JsonObject getList(ApiRequest req) {
        String corp = PartnerApi.corpOf(req);
        if (corp == null) {
            return Replies.expired();
        }
        String key = req.param("keyWord") == null ? "" : req.param("keyWord").trim();
        int status = req.intParam("status", -1);
        LocalDateTime start = Dates.bound(req.param("startTime"), false);
        LocalDateTime end = Dates.bound(req.param("endTime"), true);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject plan : orders(req.store(), corp)) {
            if ((text(plan, "OrderName").contains(key) || text(plan, "ConsignerName").contains(key)
                    || text(plan, "ReceiverName").contains(key))
                    && (status == -1 || status == status(req.store(), plan))
                    && Dates.meets(text(plan, "StartTime"), text(plan, "EndTime"), start, end)) {
                found.add(orderBean(req.store(), plan));
            }
        }
        return Replies.ok(PartnerApi.page(found, req));
    }

    /** The entry sent as JSON (AddTransRelPostBean): order, carrier, plan number and areas. */
    static JsonObject addTransRel(ApiRequest req) {
        String corp = PartnerApi.corpOf(req);
        if (corp == null) {
            return Replies.expired();
        }
        JsonElement body = req.jsonBody();
        if (body == null || !body.isJsonObject()) {
            return Replies.fail("参数错误");
        }
        JsonObject sent = body.getAsJsonObject();
        JsonObject plan = null;
        for (JsonObject p : orders(req.store(), corp)) {
            if (text(p, "OrderID").equals(text(sent, "OrderId"))) {
                plan = p;
            }
        }
        if (plan == null) {
            return Replies.fail("订单不存在");
        }
        JsonObject shipper = null;
        for (JsonElement s : ShippingEditApi.shippers(req.store(), corp)) {
            if (text(s.getAsJsonObject(), "id").equals(text(sent, "ShipperId"))) {
                shipper = s.getAsJsonObject();
            }
        }
        if (shipper == null) {
            return Replies.fail("承运商不存在");
        }
        JsonObject rel = new JsonObject();
        rel.addProperty("TRID", req.store().nextId("transRels", "TRID"));
        rel.addProperty("CorpID", Integer.parseInt(corp));
        rel.add("OrderId", plan.get("OrderID"));
        rel.addProperty("OrderName", text(plan, "OrderName"));
        rel.add("ShipperId", shipper.get("id"));
        rel.addProperty("ShipperName", text(shipper, "corp_short_name"));
        rel.add("ConsignerId", plan.get("ConsignerId"));
        rel.addProperty("ConsignerName", text(plan, "ConsignerName"));
        rel.add("ReceiverId", plan.get("ReceiverId"));
        rel.addProperty("ReceiverName", text(plan, "ReceiverName"));
        rel.addProperty("PlanNo", text(sent, "PlanNo"));
        rel.add("ConOrderAreaList", sent.has("ConOrderAreaList") ? sent.get("ConOrderAreaList") : new JsonArray());
        rel.add("RcvOrderAreaList", sent.has("RcvOrderAreaList") ? sent.get("RcvOrderAreaList") : new JsonArray());
        req.store().add("transRels", rel);
        return Replies.ok(null);
    }

    static JsonObject deleteTransRel(ApiRequest req) {
        String corp = PartnerApi.corpOf(req);
        if (corp == null) {
            return Replies.expired();
        }
        JsonObject rel = req.store().find("transRels", "TRID", req.param("TRID"));
        if (rel == null || !corp.equals(text(rel, "CorpID"))) {
            return Replies.fail("托运信息不存在");
        }
        req.store().remove("transRels", rel);
        return Replies.ok(null);
    }
}
