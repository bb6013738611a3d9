// Stand-in for the company's web API: the plan setting paths (one plan with its carriers' shares).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.List;

/**
 * The paths of the plan setting, plan edit and child plan search screens. Plans live in "plans";
 * each carrier's share of a plan is a record of "transportOrders" (TAId, PlanID, shipperName,
 * Number = its share in tons), and what it has carried is the SendGross of its "dispatches".
 * A share cleared to 0 (DeleteTransAssignmen) is listed with TAId 0, which the screens read as cleared.
 */
public final class PlanSettingApi {

    static final String PREFIX = "/api/TMSApp/";

    private PlanSettingApi() {
    }

    static void register(ApiServer server) {
        server.route(PREFIX + "FreightPlan/GetPlanDetailOnEdit", PlanSettingApi::getPlanDetailOnEdit);
        server.route(PREFIX + "FreightPlan/AddPlanAndTransassignment", PlanSettingApi::addPlanAndTransassignment);
        server.route(PREFIX + "TransAssignment/UpdatePreOrderTime", PlanSettingApi::updatePreOrderTime);
        server.route(PREFIX + "FreightPlan/DeletePlan", PlanSettingApi::deletePlan);
        server.route(PREFIX + "FreightPlan/UpdateFreightPlan", PlanSettingApi::updateFreightPlan);
        server.route(PREFIX + "FreightPlan/GetListNewGetByReceiverId", PlanSettingApi::getListByReceiver);
    }

    /** The plan of the caller's company with that id, else null. */
    static JsonObject plan(ApiRequest req, String planId) {
        JsonObject plan = req.store().find("plans", "PlanID", planId);
        String corp = req.param("corpID");
        if (plan == null || corp != null && !corp.equals(DataStore.text(plan, "CorpID"))) {
            return null;
        }
        return plan;
    }

    /** The plan as TFreightPlan and the plan lists read it: its carriers and the weights worked out. */
    static JsonObject withCarriers(DataStore store, JsonObject plan) {
        JsonObject p = plan.deepCopy();
        JsonArray carriers = new JsonArray();
        double shares = 0;
        double sent = 0;
        double finished = 0;
        for (JsonObject ta : store.select("transportOrders",
                o -> DataStore.text(plan, "PlanID").equals(DataStore.text(o, "PlanID")))) {
            double carried = 0;
            for (JsonObject d : store.select("dispatches",
                    o -> DataStore.text(ta, "TransOrderID").equals(DataStore.text(o, "TransOrderID")))) {
                carried += d.get("SendGross").getAsDouble();
                finished += d.get("ReceiveGross").getAsDouble();
            }
            JsonObject rel = new JsonObject();
            rel.addProperty("TAId", ta.get("Number").getAsDouble() == 0 ? 0 : ta.get("TAId").getAsInt());
            rel.addProperty("ShipperId", Integer.parseInt(DataStore.text(ta, "ShipperID")));
            rel.add("ShipperName", ta.get("shipperName"));
            rel.add("OrderId", plan.get("OrderID"));
            rel.add("OrderName", plan.get("OrderName"));
            rel.add("ConsignerId", plan.get("ConsignerId"));
            rel.add("ConsignerName", plan.get("ConsignerName"));
            rel.add("ReceiverId", plan.get("ReceiverId"));
            rel.add("ReceiverName", plan.get("ReceiverName"));
            rel.add("TALimit", ta.get("Number"));
            rel.addProperty("hasTransportWeight", carried);
            carriers.add(rel);
            shares += ta.get("Number").getAsDouble();
            sent += carried;
        }
        p.add("transrelList", carriers);
        p.addProperty("totalTALimit", shares);
        p.addProperty("hasSendWeight", sent);
        p.addProperty("hasFinishWeight", finished);
        p.addProperty("RemainAmount", plan.get("TPValue").getAsDouble() - sent);
        return p;
    }

    /** The plan's share that a sent carrier row names: by its TAId, or by its ShipperId when cleared (TAId 0). */
    private static JsonObject share(DataStore store, JsonObject plan, JsonObject rel) {
        for (JsonObject ta : store.select("transportOrders",
                o -> DataStore.text(plan, "PlanID").equals(DataStore.text(o, "PlanID")))) {
            if ("0".equals(DataStore.text(rel, "TAId")) ? DataStore.text(rel, "ShipperId").equals(DataStore.text(ta, "ShipperID"))
                    : DataStore.text(rel, "TAId").equals(DataStore.text(ta, "TAId"))) {
                return ta;
            }
        }
        return null;
    }

    static JsonObject getPlanDetailOnEdit(ApiRequest req) {
        JsonObject plan = plan(req, req.param("PlanID"));
        if (plan == null) {
            return Replies.fail("计划不存在");
        }
        return Replies.ok(withCarriers(req.store(), plan));
    }

    /** The plan sent back whole as JSON: each carrier's TALimit becomes its share; they may not exceed the plan. */
    static JsonObject addPlanAndTransassignment(ApiRequest req) {
        JsonElement body = req.jsonBody();
        if (body == null || !body.isJsonObject()) {
            return Replies.fail("参数错误");
        }
        JsonObject sent = body.getAsJsonObject();
        JsonObject plan = plan(req, DataStore.text(sent, "PlanID"));
        if (plan == null) {
            return Replies.fail("计划不存在");
        }
        JsonArray rels = sent.has("transrelList") ? sent.getAsJsonArray("transrelList") : new JsonArray();
        double total = 0;
        for (JsonElement e : rels) {
            if (share(req.store(), plan, e.getAsJsonObject()) == null) {
                return Replies.fail("承运分配不存在");
            }
            total += e.getAsJsonObject().get("TALimit").getAsDouble();
        }
        if (total > plan.get("TPValue").getAsDouble()) {
            return Replies.fail("分配量合计超过计划量");
        }
        for (JsonElement e : rels) {
            share(req.store(), plan, e.getAsJsonObject()).add("Number", e.getAsJsonObject().get("TALimit"));
        }
        plan.addProperty("IsSetting", 1);
        return Replies.ok(null);
    }

    /** Order-taking times "yyyy-MM-dd HH:mm:ss" of the plans in FPIDs (comma separated). */
    static JsonObject updatePreOrderTime(ApiRequest req) {
        String start = req.param("startTime");
        String end = req.param("endTime");
        if (start != null && end != null && (Dates.time(start, false) == null || Dates.time(end, true) == null)) {
            return Replies.fail("时间格式应为yyyy-MM-dd HH:mm:ss");
        }
        if (start == null || end == null || Dates.time(start, false).isAfter(Dates.time(end, true))) {
            return Replies.fail("接单开始时间不能晚于结束时间");
        }
        String ids = req.param("FPIDs");
        for (String id : (ids == null ? "" : ids).split(",")) {
            if (plan(req, id.trim()) == null) {
                return Replies.fail("计划不存在");
            }
        }
        for (String id : ids.split(",")) {
            JsonObject plan = plan(req, id.trim());
            plan.addProperty("PreOrderStartTime", start);
            plan.addProperty("PreOrderEndTime", end);
        }
        return Replies.ok(null);
    }

    /** Removes the plan and its carriers' shares. */
    static JsonObject deletePlan(ApiRequest req) {
        JsonObject plan = plan(req, req.param("planId"));
        if (plan == null) {
            return Replies.fail("计划不存在");
        }
        for (JsonObject ta : req.store().select("transportOrders",
                o -> DataStore.text(plan, "PlanID").equals(DataStore.text(o, "PlanID")))) {
            req.store().remove("transportOrders", ta);
        }
        req.store().remove("plans", plan);
        return Replies.ok(null);
    }

    /** New amount (TPValue) and remark of a plan of the given order. */
    static JsonObject updateFreightPlan(ApiRequest req) {
        JsonObject plan = plan(req, req.param("planID"));
        if (plan == null || !DataStore.text(plan, "OrderID").equals(req.param("orderID"))) {
            return Replies.fail("计划不存在");
        }
        plan.addProperty("TPValue", Double.parseDouble(req.param("TPValue")));
        plan.addProperty("Remark", req.param("Remark") == null ? "" : req.param("Remark"));
        return Replies.ok(null);
    }

    /**
     * A receiver's plans whose dates meet startTime..endTime, whose order name holds keyWord, of
     * planType and TransportType unless -1; page pageIndex (from 0) of pageSize. A group (corpID)
     * sees the plans of its receivers, as in its group list (PlanApi.ofCorp).
     */
    static JsonObject getListByReceiver(ApiRequest req) {
        LocalDateTime from = Dates.bound(req.param("startTime"), false);
        LocalDateTime to = Dates.bound(req.param("endTime"), true);
        String keyWord = req.param("keyWord") == null ? "" : req.param("keyWord");
        int receiver = req.intParam("receiverID", -1);
        int planType = req.intParam("planType", -1);
        int transportType = req.intParam("transportType", -1);
        String corp = req.param("corpID");
        List<JsonObject> found = req.store().select("plans", p ->
                PlanApi.ofCorp(req.store(), p, corp)
                        && (receiver == -1 || receiver == p.get("ReceiverId").getAsInt())
                        && (planType == -1 || planType == p.get("PlanType").getAsInt())
                        && (transportType == -1 || p.has("TransportType") && transportType == p.get("TransportType").getAsInt())
                        && DataStore.text(p, "OrderName").contains(keyWord)
                        && Dates.meets(DataStore.text(p, "StartTime"), DataStore.text(p, "EndTime"), from, to));
        int size = req.intParam("pageSize", 10);
        int first = req.intParam("pageIndex", 0) * size;
        JsonArray page = new JsonArray();
        for (int i = first; i < Math.min(found.size(), first + size); i++) {
            page.add(PlanApi.row(req.store(), found.get(i)));
        }
        return Replies.ok(page);
    }
}
