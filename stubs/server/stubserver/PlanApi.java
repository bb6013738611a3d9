// Stand-in for the company's web API: the FreightPlan paths of the plan lists, the carriers' dialog and the splits.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Plan lists (own, by receiver for a group, parents to split), one plan with its carriers, and the
 * split of a parent plan (PlanType 1) into day plans (PlanType 2, ParentPlanID). Carriers and sent
 * weights come from PlanSettingApi.withCarriers; a parent also counts what its day plans sent.
 */
public final class PlanApi {

    static final String PREFIX = "/api/TMSApp/FreightPlan/";

    private PlanApi() {
    }

    static void register(ApiServer server) {
        server.route(PREFIX + "GetListNewForProject", signedIn(PlanApi::getList));
        server.route(PREFIX + "GetListNewGroupByReceiverId", signedIn(PlanApi::getGroupList));
        server.route(PREFIX + "GetListNewGetByReceiverIdForAS", signedIn(PlanApi::getList));
        server.route(PREFIX + "GetTransrelOfPlan", signedIn(PlanApi::getTransrelOfPlan));
        server.route(PREFIX + "SaveFreightPlan", signedIn(PlanApi::saveFreightPlan));
        server.route(PREFIX + "BatchSaveFreightPlanForAS", signedIn(PlanApi::batchSave));
    }

    /** A request without a valid login gets the expired answer that logs the app out. */
    static ApiServer.Handler signedIn(ApiServer.Handler handler) {
        return req -> req.sessionUser() == null ? Replies.expired() : handler.handle(req);
    }

    private static String text(JsonObject o, String field) {
        String v = DataStore.text(o, field);
        return v == null ? "" : v;
    }

    /** A company's own plans, and for a group those whose receiver belongs to it. */
    static boolean ofCorp(DataStore store, JsonObject plan, String corp) {
        if (corp == null || corp.equals(text(plan, "CorpID")) || corp.equals(text(plan, "ReceiverId"))) {
            return true;
        }
        JsonObject receiver = store.find("corps", "CorpID", text(plan, "ReceiverId"));
        return receiver != null && corp.equals(text(receiver, "ParentCorpID"));
    }

    /**
     * Plans whose dates meet startTime..endTime, whose order name holds keyWord, of planType,
     * status (Implementation), transportType (汽运 when a plan names none) and receiverID unless -1.
     */
    private static List<JsonObject> select(ApiRequest req) {
        LocalDateTime from = Dates.bound(req.param("startTime"), false);
        LocalDateTime to = Dates.bound(req.param("endTime"), true);
        String keyWord = req.param("keyWord") == null ? "" : req.param("keyWord").trim();
        int planType = req.intParam("planType", -1);
        int status = req.intParam("status", -1);
        int transportType = req.intParam("transportType", -1);
        int receiver = req.intParam("receiverID", -1);
        String corp = req.param("corpID");
        DataStore store = req.store();
        return store.select("plans", p -> ofCorp(store, p, corp)
                && (planType == -1 || planType == p.get("PlanType").getAsInt())
                && (status == -1 || status == p.get("Implementation").getAsInt())
                && (transportType == -1 || transportType == (p.has("TransportType") ? p.get("TransportType").getAsInt() : 1))
                && (receiver == -1 || ofCorp(store, p, String.valueOf(receiver)))
                && text(p, "OrderName").contains(keyWord)
                && Dates.meets(text(p, "StartTime"), text(p, "EndTime"), from, to));
    }

    private static JsonArray page(List<JsonObject> rows, ApiRequest req) {
        int size = req.intParam("pageSize", 10);
        int first = req.intParam("pageIndex", 0) * size;
        JsonArray page = new JsonArray();
        for (int i = first; i < Math.min(rows.size(), first + size); i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    /** A plan as GetPlansResponseBean.Plan reads it, with its figures worked out. */
    static JsonObject row(DataStore store, JsonObject plan) {
        JsonObject p = PlanSettingApi.withCarriers(store, plan);
        double sent = p.get("hasSendWeight").getAsDouble();
        double received = p.get("hasFinishWeight").getAsDouble();
        double released = 0;
        for (JsonObject child : store.select("plans", c -> text(plan, "PlanID").equals(text(c, "ParentPlanID")))) {
            JsonObject c = PlanSettingApi.withCarriers(store, child);
            sent += c.get("hasSendWeight").getAsDouble();
            received += c.get("hasFinishWeight").getAsDouble();
            released += child.get("TPValue").getAsDouble();
        }
        double total = plan.get("TPValue").getAsDouble();
        p.addProperty("hasSendWeight", sent);
        p.addProperty("hasFinishWeight", received);
        p.addProperty("dispatchWeight", received);
        p.addProperty("disWeightOfPlan", released);
        p.addProperty("RemainAmount", total - sent);
        p.addProperty("CompleteRate", total == 0 ? "0%" : String.format("%.1f%%", sent * 100 / total));
        p.addProperty("proportion", total == 0 ? 0 : (int) (p.get("totalTALimit").getAsDouble() * 100 / total));
        return p;
    }

    static JsonObject getList(ApiRequest req) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : page(select(req), req)) {
            rows.add(row(req.store(), e.getAsJsonObject()));
        }
        return Replies.ok(rows);
    }

    /** One row a receiver: the sums of its plans, a day plan within its listed parent (TransportPlanGroupActivity). */
    static JsonObject getGroupList(ApiRequest req) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        List<JsonObject> plans = select(req);
        Set<String> ids = new HashSet<>();
        for (JsonObject plan : plans) {
            ids.add(text(plan, "PlanID"));
        }
        for (JsonObject plan : plans) {
            if (ids.contains(text(plan, "ParentPlanID"))) {
                continue; // counted in its parent's row
            }
            JsonObject p = row(req.store(), plan);
            JsonObject g = groups.get(text(plan, "ReceiverId"));
            if (g == null) {
                g = new JsonObject();
                g.add("ReceiverId", plan.get("ReceiverId"));
                g.add("ReceiverName", plan.get("ReceiverName"));
                g.add("OrderName", plan.get("ReceiverName"));
                g.add("PlanType", plan.get("PlanType"));
                g.add("StartTime", plan.get("StartTime"));
                g.add("EndTime", plan.get("EndTime"));
                for (String f : new String[] {"TPValue", "hasSendWeight", "dispatchWeight", "RemainAmount"}) {
                    g.addProperty(f, 0.0);
                }
                groups.put(text(plan, "ReceiverId"), g);
            }
            for (String f : new String[] {"TPValue", "hasSendWeight", "dispatchWeight", "RemainAmount"}) {
                g.addProperty(f, g.get(f).getAsDouble() + p.get(f).getAsDouble());
            }
        }
        List<JsonObject> rows = new ArrayList<>(groups.values());
        for (JsonObject g : rows) {
            double total = g.get("TPValue").getAsDouble();
            g.addProperty("CompleteRate", total == 0 ? "0%"
                    : String.format("%.1f%%", g.get("hasSendWeight").getAsDouble() * 100 / total));
        }
        return Replies.ok(page(rows, req));
    }

    /** One plan with its carriers (MsgBaseApiOfTFreightPlan). */
    static JsonObject getTransrelOfPlan(ApiRequest req) {
        JsonObject plan = req.store().find("plans", "PlanID", req.param("PlanID"));
        if (plan == null || !ofCorp(req.store(), plan, req.param("corpID"))) {
            return Replies.fail("计划不存在");
        }
        return Replies.ok(row(req.store(), plan));
    }

    /** What a parent plan has left to release to day plans, without the day plan except. */
    private static double unreleased(DataStore store, JsonObject parent, JsonObject except) {
        double left = parent.get("TPValue").getAsDouble();
        for (JsonObject c : store.select("plans", c -> text(parent, "PlanID").equals(text(c, "ParentPlanID")))) {
            if (c != except) {
                left -= c.get("TPValue").getAsDouble();
            }
        }
        return left;
    }

    /**
     * planID of a parent plan releases a day plan of TPValue from planDate to ArriveTime with the
     * areas of the JSON body; planID of a day plan sets its TPValue (and dates, remark when sent).
     */
    static JsonObject saveFreightPlan(ApiRequest req) {
        JsonObject plan = req.store().find("plans", "PlanID", req.param("planID"));
        if (plan == null || !ofCorp(req.store(), plan, req.param("corpID"))) {
            return Replies.fail("计划不存在");
        }
        double value = Double.parseDouble(req.param("TPValue"));
        if (plan.get("PlanType").getAsInt() == 1) {
            return split(req.store(), plan, value, req.param("planDate"), req.param("ArriveTime"),
                    req.param("Remark"), null, req.jsonBody());
        }
        JsonObject parent = req.store().find("plans", "PlanID", text(plan, "ParentPlanID"));
        if (parent != null && value > unreleased(req.store(), parent, plan)) {
            return Replies.fail("计划量超出订单剩余量");
        }
        plan.addProperty("TPValue", value);
        if (req.param("ArriveTime") != null) {
            plan.addProperty("StartTime", req.param("planDate"));
            plan.addProperty("EndTime", req.param("planDate"));
            plan.addProperty("ArriveTime", req.param("ArriveTime"));
        }
        if (req.param("Remark") != null) {
            plan.addProperty("Remark", req.param("Remark"));
        }
        return Replies.ok(null);
    }

    private static JsonObject split(DataStore store, JsonObject parent, double value, String day, String arrive,
                                    String remark, String standard, JsonElement areas) {
        if (value > unreleased(store, parent, null)) {
            return Replies.fail("计划量超出订单剩余量");
        }
        JsonObject child = parent.deepCopy();
        child.addProperty("PlanID", store.nextId("plans", "PlanID"));
        child.add("ParentPlanID", parent.get("PlanID"));
        child.addProperty("PlanType", 2);
        child.addProperty("TPValue", value);
        child.addProperty("StartTime", day);
        child.addProperty("EndTime", day);
        child.addProperty("ArriveTime", arrive);
        child.addProperty("Remark", remark == null ? "" : remark);
        child.addProperty("Implementation", 1);
        if (standard != null) {
            child.addProperty("AvailableStandard", standard);
        }
        if (areas != null && areas.isJsonArray()) {
            child.add("RcvAreaList", pick(parent.getAsJsonArray("RcvAreaList"), areas.getAsJsonArray(), 1));
            child.add("ConsignAreaList", pick(parent.getAsJsonArray("ConsignAreaList"), areas.getAsJsonArray(), 2));
        }
        store.add("plans", child);
        return Replies.ok(null);
    }

    /** The parent's areas that the FpAreaList body names with that PlanAreaType. */
    private static JsonArray pick(JsonArray areas, JsonArray chosen, int type) {
        JsonArray out = new JsonArray();
        for (JsonElement a : areas) {
            for (JsonElement c : chosen) {
                if (c.getAsJsonObject().get("PlanAreaType").getAsInt() == type
                        && text(c.getAsJsonObject(), "OrderAreaID").equals(text(a.getAsJsonObject(), "OrderAreaID"))) {
                    out.add(a);
                }
            }
        }
        return out;
    }

    /**
     * A JSON array of parent plans, each released as a day plan of its TPValue, remark, vehicle
     * standard and areas (all or none).
     */
    static JsonObject batchSave(ApiRequest req) {
        JsonElement body = req.jsonBody();
        if (body == null || !body.isJsonArray() || body.getAsJsonArray().size() == 0) {
            return Replies.fail("请选择计划");
        }
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject sent = e.getAsJsonObject();
            JsonObject parent = req.store().find("plans", "PlanID", text(sent, "PlanID"));
            if (parent == null || !ofCorp(req.store(), parent, req.param("corpID"))) {
                return Replies.fail("计划不存在");
            }
            if (sent.get("TPValue").getAsDouble() > unreleased(req.store(), parent, null)) {
                return Replies.fail(text(parent, "OrderName") + "：计划量超出订单剩余量");
            }
        }
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject sent = e.getAsJsonObject();
            JsonObject parent = req.store().find("plans", "PlanID", text(sent, "PlanID"));
            split(req.store(), parent, sent.get("TPValue").getAsDouble(), text(sent, "StartTime"),
                    text(sent, "ArriveTime"), text(sent, "Remark"), DataStore.text(sent, "AvailableStandard"),
                    sent.get("fpAreaList"));
        }
        JsonObject ok = Replies.ok(null);
        ok.addProperty("Msg", "批量分拆成功");
        return ok;
    }
}
