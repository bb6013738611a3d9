// Stand-in for the company's web API: the statistics paths (dispatch counts, home figures and charts).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;

/**
 * Statistics computed from "plans", "transportOrders", "dispatches", "railBatches" and "wagons" of
 * a company and the companies under it. A dispatch counts on the date of its DispatchTime, and as
 * completed (DStatus 6 or 7) on the date of its CompleteTimeStr. Plans of TransportType 3 are rail
 * plans, the others road plans, as the plan screens read them (PlanType 2 is a day plan there, and
 * one split from a parent is counted in its parent); a plan's TPValue spreads evenly over its days.
 */
public final class StatisticApi {

    static final String DISPATCH = "/api/TMSApp/Dispatch/";
    static final String CHART = "/api/TMSApp/Chart/";
    static final String REPORT = "/api/TMSApp/RecDelReport/";
    static final String RAIL = "/api/TMSApp/RailFreightNew/";

    private StatisticApi() {
    }

    static void register(ApiServer server) {
        server.route(DISPATCH + "GetBaseDispatchStatistic", req -> orderRows(req, "ReceiverId"));
        server.route(DISPATCH + "GetBaseDispatchStatisticByConsigner", req -> orderRows(req, "ConginerId"));
        server.route(DISPATCH + "GetChartOrderStatisticNew", req -> orderRows(req, "ReceiverId"));
        server.route(DISPATCH + "GetDispatchDetailFromFPlan", StatisticApi::dispatchDetailFromPlan);
        server.route(CHART + "GetHistogramByCorpIdForElec", StatisticApi::histogram);
        server.route(CHART + "GetHistogramByCorpId", StatisticApi::histogram);
        server.route(CHART + "GetShippingStatistic", StatisticApi::shippingStatistic);
        server.route(CHART + "GetDefaultChartDS", StatisticApi::chartDs);
        server.route(AuthUserApi.PREFIX + "GetDefaultChartDS", StatisticApi::defaultChartDs);
        server.route(AuthUserApi.PREFIX + "GetCompanyBoardData", StatisticApi::companyBoard);
        server.route(REPORT + "GetHomeDataForApp", StatisticApi::homeData);
        server.route(REPORT + "GetTransportStatusInfoNew", req -> transportRows(req, "ReceiverId"));
        server.route(REPORT + "GetElectricInfoNew", req -> transportRows(req, "TransOrderID"));
        server.route(RAIL + "GetHomeLineChart", StatisticApi::dayChart);
        server.route(RAIL + "GetHomeLineChartForMonth", StatisticApi::monthChart);
        server.route(RAIL + "GetHomeLineChartForYear", StatisticApi::yearChart);
    }

    /** The company (corpID or corpId) and the companies whose ParentCorpID it is. */
    static Set<String> corps(ApiRequest req) {
        String corp = req.param("corpID") != null ? req.param("corpID") : req.param("corpId");
        Set<String> out = new TreeSet<>();
        out.add(String.valueOf(corp));
        for (JsonObject c : req.store().select("corps", c -> String.valueOf(corp).equals(DataStore.text(c, "ParentCorpID")))) {
            out.add(DataStore.text(c, "CorpID"));
        }
        return out;
    }

    /** A range bound the app sent ("yyyy-M-d[ H:m:s]", with or without leading zeros); an absent bound is open. */
    static LocalDateTime bound(String value, boolean end) {
        return Dates.bound(value, end);
    }

    /** Whether a held time falls in start..end, compared as times. */
    static boolean inRange(String time, LocalDateTime start, LocalDateTime end) {
        return Dates.within(time, start, end);
    }

    static double num(JsonObject o, String field) {
        String v = DataStore.text(o, field);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static boolean finished(JsonObject d) {
        int s = d.get("DStatus").getAsInt();
        return s == 6 || s == 7;
    }

    /** The plan a dispatch carries out, through its transport order; null when none. */
    static JsonObject planOf(DataStore store, JsonObject dispatch) {
        JsonObject order = store.find("transportOrders", "TransOrderID", DataStore.text(dispatch, "TransOrderID"));
        return order == null ? null : store.find("plans", "PlanID", DataStore.text(order, "PlanID"));
    }

    /** The company's dispatches in StartTime..EndTime (by DispatchTime). */
    static List<JsonObject> dispatches(ApiRequest req) {
        Set<String> corps = corps(req);
        LocalDateTime start = bound(req.param("StartTime"), false);
        LocalDateTime end = bound(req.param("EndTime"), true);
        return req.store().select("dispatches", d -> corps.contains(DataStore.text(d, "CorpID"))
                && inRange(DataStore.text(d, "DispatchTime"), start, end));
    }

    /** Adds one dispatch to the counters of a row (the day-transport and dispatch-statistic beans). */
    static void count(JsonObject row, JsonObject d) {
        String[] byStatus = {"totalNewwork", "totalLoad", "totalLoad", "totalTransporting", "totalUnload",
            "totalUnloading", "totalFinished", "totalFinished", "totalException"};
        tally(row, "totalTrip");
        tally(row, byStatus[d.get("DStatus").getAsInt()]);
        add(row, "totalFatCoal", num(d, "SendGross"));
        add(row, "ygSendWeight", num(d, "SendGross"));
        if (finished(d)) {
            add(row, "totalPaid", num(d, "ReceiveGross"));
            add(row, "totalLossWeight", num(d, "SendGross") - num(d, "ReceiveGross"));
            add(row, "totalDeductWeight", num(d, "DeductWeight"));
        }
    }

    static void add(JsonObject row, String field, double value) {
        row.addProperty(field, num(row, field) + value);
    }

    static void tally(JsonObject row, String field) {
        row.addProperty(field, row.get(field).getAsInt() + 1);
    }

    static JsonObject emptyCounts() {
        JsonObject row = new JsonObject();
        for (String f : new String[] {"totalTrip", "totalNewwork", "totalLoad", "totalTransporting", "totalUnload",
            "totalUnloading", "totalFinished", "totalException"}) {
            row.addProperty(f, 0);
        }
        for (String f : new String[] {"totalFatCoal", "ygSendWeight", "totalPaid", "totalLossWeight", "totalDeductWeight"}) {
            row.addProperty(f, 0.0);
        }
        return row;
    }

    /**
     * One row a plan order and receiver (or consigner: side) over the range's dispatches, as
     * GetTransPortListDataJavaBean and GetDayTransportBean read it.
     */
    static JsonObject orderRows(ApiRequest req, String side) {
        if (req.sessionUser() == null) {
            return Replies.expired();
        }
        String me = req.param("corpID");
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject d : dispatches(req)) {
            JsonObject plan = planOf(req.store(), d);
            if (plan == null) {
                continue;
            }
            JsonObject row = rows.computeIfAbsent(DataStore.text(plan, "OrderID") + "/" + DataStore.text(d, side), k -> {
                JsonObject r = emptyCounts();
                r.addProperty("OrderId", plan.get("OrderID").getAsInt());
                r.addProperty("OrderName", DataStore.text(plan, "OrderName"));
                r.addProperty("ReceiverId", plan.get("ReceiverId").getAsInt());
                r.addProperty("ReceiverName", DataStore.text(plan, "ReceiverName"));
                r.addProperty("ConginerId", plan.get("ConsignerId").getAsInt());
                r.addProperty("consignername", DataStore.text(plan, "ConsignerName"));
                r.addProperty("TPValue", num(plan, "TPValue"));
                r.addProperty("TALimit", num(plan, "totalTALimit"));
                r.addProperty("IsYourOrder", DataStore.text(plan, "CorpID").equals(me));
                return r;
            });
            count(row, d);
        }
        JsonArray data = new JsonArray();
        rows.values().forEach(data::add);
        JsonObject reply = Replies.ok(data);
        reply.add("dispsum", dispSum(dispatches(req)));
        return reply;
    }

    /** Cars and weights by state (DispSum): queue 0, loading 1-2, on the way 3, unloading 4-5, finished. */
    static JsonObject dispSum(List<JsonObject> dispatches) {
        String[] byStatus = {"Queue", "Loading", "Loading", "Transporting", "Unloading", "Unloading", "Finished", "Finished"};
        JsonObject sum = new JsonObject();
        for (String state : new String[] {"Loading", "Unloading", "Finished", "Transporting", "Queue", "Sum"}) {
            sum.addProperty("total" + state, 0);
            sum.addProperty("total" + state + "Weight", 0.0);
        }
        for (JsonObject d : dispatches) {
            int s = d.get("DStatus").getAsInt();
            double weight = finished(d) ? num(d, "ReceiveGross") : num(d, "SendGross");
            for (String state : s < byStatus.length ? new String[] {byStatus[s], "Sum"} : new String[] {"Sum"}) {
                tally(sum, "total" + state);
                add(sum, "total" + state + "Weight", weight);
            }
        }
        return sum;
    }

    /** One plan order (OrderId) over the range: its totals and one row a carrier (ShipperId). */
    static JsonObject dispatchDetailFromPlan(ApiRequest req) {
        if (req.sessionUser() == null) {
            return Replies.expired();
        }
        JsonObject plan = req.store().find("plans", "OrderID", req.param("OrderId"));
        if (plan == null) {
            return Replies.fail("订单不存在");
        }
        JsonObject summary = emptyCounts();
        summary.addProperty("OrderId", plan.get("OrderID").getAsInt());
        summary.addProperty("OrderName", DataStore.text(plan, "OrderName"));
        summary.addProperty("ConginerId", plan.get("ConsignerId").getAsInt());
        summary.addProperty("consignername", DataStore.text(plan, "ConsignerName"));
        summary.addProperty("ReceiverId", plan.get("ReceiverId").getAsInt());
        summary.addProperty("ReceiverName", DataStore.text(plan, "ReceiverName"));
        summary.addProperty("TPValue", num(plan, "TPValue"));
        Map<String, JsonObject> carriers = new LinkedHashMap<>();
        for (JsonObject d : dispatches(req)) {
            if (!plan.equals(planOf(req.store(), d))) {
                continue;
            }
            count(summary, d);
            JsonObject row = carriers.computeIfAbsent(DataStore.text(d, "ShipperId"), id -> {
                JsonObject r = emptyCounts();
                JsonObject corp = req.store().find("corps", "CorpID", id);
                r.addProperty("shipperId", Integer.parseInt(id));
                r.addProperty("shippername", corp == null ? "" : DataStore.text(corp, "corp_short_name"));
                r.addProperty("OrderId", plan.get("OrderID").getAsInt());
                r.addProperty("OrderName", DataStore.text(plan, "OrderName"));
                r.addProperty("ConginerId", plan.get("ConsignerId").getAsInt());
                r.addProperty("consignername", DataStore.text(plan, "ConsignerName"));
                r.addProperty("TALimit", num(plan, "totalTALimit"));
                return r;
            });
            count(row, d);
        }
        JsonArray list = new JsonArray();
        carriers.values().forEach(list::add);
        summary.add("dispatchDetaillist", list);
        return Replies.ok(summary);
    }

    /** The part of a plan's TPValue that falls in from..to (daily: its ProposalVal a day then). */
    static double planShare(JsonObject plan, LocalDate from, LocalDate to, boolean daily) {
        LocalDate start = Dates.day(DataStore.text(plan, "StartTime"));
        LocalDate end = Dates.day(DataStore.text(plan, "EndTime"));
        if (start == null || end == null) {
            return 0;
        }
        LocalDate a = start.isAfter(from) ? start : from;
        LocalDate b = end.isBefore(to) ? end : to;
        if (b.isBefore(a)) {
            return 0;
        }
        long days = ChronoUnit.DAYS.between(a, b) + 1;
        return daily ? num(plan, "ProposalVal") * days
                : num(plan, "TPValue") * days / (ChronoUnit.DAYS.between(start, end) + 1);
    }

    /** Plan, estimated, sent and received weights of the range (HistogramChartBean). */
    static JsonObject histogram(ApiRequest req) {
        if (req.sessionUser() == null) {
            return Replies.expired();
        }
        double[] f = figures(req, bound(req.param("StartTime"), false), bound(req.param("EndTime"), true));
        JsonObject data = new JsonObject();
        data.addProperty("PlanNumber", f[0]);
        data.addProperty("EstimateSendNumber", f[1]);
        data.addProperty("RealSendNumber", f[2]);
        data.addProperty("RealReceiveNumber", f[3]);
        return Replies.ok(data);
    }

    /**
     * Of start..end: plan, estimated, sent and received weights, the dispatches sent, and those
     * not finished. A range with no start is taken from the first plan day.
     */
    static double[] figures(ApiRequest req, LocalDateTime start, LocalDateTime end) {
        Set<String> corps = corps(req);
        LocalDate from = start.toLocalDate();
        LocalDate to = end.toLocalDate();
        double[] f = new double[6];
        for (JsonObject p : req.store().select("plans", p -> corps.contains(DataStore.text(p, "CorpID")))) {
            f[0] += planShare(p, from, to, false);
            f[1] += planShare(p, from, to, true);
        }
        for (JsonObject d : req.store().select("dispatches", d -> corps.contains(DataStore.text(d, "CorpID"))
                && inRange(DataStore.text(d, "DispatchTime"), start, end))) {
            f[2] += num(d, "SendGross");
            f[3] += finished(d) ? num(d, "ReceiveGross") : 0;
            f[4] += num(d, "SendGross") > 0 ? 1 : 0;
            f[5] += finished(d) ? 0 : 1;
        }
        return f;
    }

    /** Today, yesterday, this week (from Monday) and this month, as start and end times. */
    static LocalDateTime[][] periods() {
        LocalDate today = LocalDate.now();
        LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
        return new LocalDateTime[][] {
            {today.atStartOfDay(), today.atTime(LocalTime.MAX)},
            {today.minusDays(1).atStartOfDay(), today.minusDays(1).atTime(LocalTime.MAX)},
            {monday.atStartOfDay(), monday.plusDays(6).atTime(LocalTime.MAX)},
            {today.withDayOfMonth(1).atStartOfDay(), YearMonth.now().atEndOfMonth().atTime(LocalTime.MAX)}};
    }

    static JsonObject cdata(String text, String unit, double value) {
        JsonObject o = new JsonObject();
        o.addProperty("Text", text);
        o.addProperty("Unit", unit);
        o.addProperty("Value", value);
        return o;
    }

    /** The bar chart of each period (GetChartDataResponseBean): plan, estimated, sent, received. */
    static JsonObject chartDs(ApiRequest req) {
        if (req.sessionUser() == null) {
            return Replies.expired();
        }
        String[] names = {"今日", "昨日", "本周", "本月"};
        JsonArray data = new JsonArray();
        LocalDateTime[][] periods = periods();
        for (int i = 0; i < periods.length; i++) {
            double[] f = figures(req, periods[i][0], periods[i][1]);
            JsonArray source = new JsonArray();
            source.add(cdata("计划量", "T", f[0]));
            source.add(cdata("预发量", "T", f[1]));
            source.add(cdata("实发量", "T", f[2]));
            source.add(cdata("实收量", "T", f[3]));
            JsonObject chart = new JsonObject();
            chart.addProperty("Name", names[i]);
            chart.add("DataSource", source);
            data.add(chart);
        }
        return Replies.ok(data);
    }

    /**
     * The rings (GetHomeDataResponseBean) of today (TL), this week (TC) and this month (TR):
     * running: sent, cars sent, received of sent; remaining: plan left, received of plan, cars
     * on the way. PlanValue is this month's plan.
     */
    static JsonObject defaultChartDs(ApiRequest req) {
        if (req.sessionUser() == null) {
            return Replies.expired();
        }
        JsonObject data = new JsonObject();
        LocalDateTime[][] periods = periods();
        String[] tiles = {"TL", "TC", "TR"};
        int[] which = {0, 2, 3};
        double[] month = null;
        for (int i = 0; i < tiles.length; i++) {
            double[] f = figures(req, periods[which[i]][0], periods[which[i]][1]);
            month = f;
            JsonArray running = new JsonArray();
            running.add(cdata("实发量", "T", f[2]));
            running.add(cdata("发车数", "车", f[4]));
            running.add(cdata("实收量", "T", f[3]));
            running.add(cdata("实发量", "T", f[2]));
            JsonArray remain = new JsonArray();
            remain.add(cdata("剩余量", "T", Math.max(0, f[0] - f[3])));
            remain.add(cdata("实收量", "T", f[3]));
            remain.add(cdata("计划量", "T", f[0]));
            remain.add(cdata("在途车数", "车", f[5]));
            data.add("RunningData" + tiles[i], running);
            data.add("RemainData" + tiles[i], remain);
        }
        data.add("PlanValue", cdata("计划量", "T", month[0]));
        return Replies.ok(data);
    }

    /**
     * One row (CarRailFinishInfo) a company under the group corpId, a page of them: the share of
     * dateTimeStart..dateTimeEnd of the plans it orders, sends or receives, and the weight their
     * dispatches completed then.
     */
    static JsonObject companyBoard(ApiRequest req) {
        if (req.sessionUser() == null) {
            return Replies.expired();
        }
        DataStore store = req.store();
        LocalDateTime start = bound(req.param("dateTimeStart"), false);
        LocalDateTime end = bound(req.param("dateTimeEnd"), true);
        LocalDate from = start.toLocalDate();
        LocalDate to = end.toLocalDate();
        List<JsonObject> companies = store.select("corps", c -> String.valueOf(req.param("corpId")).equals(DataStore.text(c, "ParentCorpID")));
        JsonArray rows = new JsonArray();
        int pageSize = req.intParam("pageSize", 1000);
        int first = req.intParam("pageIndex", 0) * pageSize;
        for (int i = first; i < Math.min(companies.size(), first + pageSize); i++) {
            String id = DataStore.text(companies.get(i), "CorpID");
            List<JsonObject> plans = store.select("plans", p -> id.equals(DataStore.text(p, "CorpID"))
                    || id.equals(DataStore.text(p, "ReceiverId")) || id.equals(DataStore.text(p, "ConsignerId")));
            double planned = 0;
            for (JsonObject p : plans) {
                planned += planShare(p, from, to, false);
            }
            double done = 0;
            for (JsonObject d : store.select("dispatches", d -> finished(d) && plans.contains(planOf(store, d))
                    && inRange(DataStore.text(d, "CompleteTimeStr"), start, end))) {
                done += num(d, "ReceiveGross");
            }
            JsonObject row = new JsonObject();
            row.addProperty("companyName", DataStore.text(companies.get(i), "corp_short_name"));
            row.addProperty("carPlanNumber", planned);
            row.addProperty("carFinishNumber", done);
            row.addProperty("carProgressBar", planned > 0 ? String.format("%.2f%%", done * 100 / planned) : "0.00%");
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("companyListData", rows);
        return Replies.ok(data);
    }

    /**
     * The road dispatches (transportType 1) and rail wagons (3; -1 both) sent in
     * startTime..endTime (DispatchTime, SendTime) of the companies under corpID, or received by it,
     * one row a receiver (ReceiverId) or a transport order (TransOrderID; a rail order's wagons make
     * one), a page of rows; the totals cover every row. A row's plan (FPValue) sums its plans; its
     * completed heat and sulphur are the means, by received weight, of what its completed
     * dispatches' transport orders name (ProductKeyValue 热值 or 硫...).
     */
    static JsonObject transportRows(ApiRequest req, String key) {
        if (req.sessionUser() == null) {
            return Replies.expired();
        }
        DataStore store = req.store();
        Set<String> corps = corps(req);
        LocalDateTime start = bound(req.param("startTime"), false);
        LocalDateTime end = bound(req.param("endTime"), true);
        int type = req.intParam("transportType", -1);
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        Map<JsonObject, Set<JsonObject>> plans = new IdentityHashMap<>();
        Map<JsonObject, double[]> quality = new IdentityHashMap<>();
        JsonObject data = new JsonObject();
        for (String f : new String[] {"totalHasSendWeight", "totalTransportWeight", "totalArriveWeight", "totalCompleteWeight"}) {
            data.addProperty(f, 0.0);
        }
        for (JsonObject d : store.select("dispatches", d -> type != 3 && inRange(DataStore.text(d, "DispatchTime"), start, end)
                && (corps.contains(DataStore.text(d, "CorpID")) || corps.contains(DataStore.text(d, "ReceiverId"))))) {
            JsonObject order = store.find("transportOrders", "TransOrderID", DataStore.text(d, "TransOrderID"));
            JsonObject plan = planOf(store, d);
            if (order == null || plan == null) {
                continue;
            }
            JsonObject row = transportRow(rows, "ReceiverId".equals(key) ? DataStore.text(d, "ReceiverId") : "1/" + DataStore.text(d, key), 1, plan);
            if (!row.has("TransportOrderId")) {
                row.addProperty("ShipperId", order.get("ShipperID").getAsInt());
                row.addProperty("ShipperName", DataStore.text(order, "shipperName"));
                row.addProperty("TransportOrderId", order.get("TransOrderID").getAsInt());
                row.addProperty("TransportOrderValue", num(order, "Number"));
                row.addProperty("TransportOrderStatus", order.get("OrderStatus").getAsInt());
                row.addProperty("TransportSN", DataStore.text(order, "TransportSN"));
            }
            plans.computeIfAbsent(row, r -> new LinkedHashSet<>()).add(plan);
            int s = d.get("DStatus").getAsInt();
            String stage = s == 3 ? "Transport" : s == 4 || s == 5 ? "Arrive" : finished(d) ? "Complete" : null;
            double weight = finished(d) ? num(d, "ReceiveGross") : num(d, "SendGross");
            tallyStage(row, data, num(d, "SendGross"), stage, weight);
            if (finished(d)) {
                double[] q = quality.computeIfAbsent(row, r -> new double[4]);
                String name = DataStore.text(order, "ProductKeyValue");
                String value = DataStore.text(order, "ProductValue");
                int i = "热值".equals(name) ? 0 : name != null && name.contains("硫") ? 2 : -1;
                if (i >= 0 && value != null && !value.isEmpty()) {
                    q[i] += weight * Double.parseDouble(value);
                    q[i + 1] += weight;
                }
            }
        }
        String[] states = {"在途", "已到达", "已完成"};
        String[] stages = {"Transport", "Arrive", "Complete"};
        for (JsonObject b : store.select("railBatches", b -> type != 1
                && (corps.contains(DataStore.text(b, "CorpID")) || corps.contains(DataStore.text(b, "ReceiverId"))))) {
            JsonObject plan = store.find("plans", "OrderID", DataStore.text(b, "OrderId"));
            for (JsonObject w : store.select("wagons", w -> DataStore.text(b, "RailBtachId").equals(DataStore.text(w, "RailBtachId"))
                    && inRange(DataStore.text(w, "SendTime"), start, end))) {
                JsonObject row = transportRow(rows, "ReceiverId".equals(key) ? DataStore.text(b, "ReceiverId") : "3/" + DataStore.text(b, "OrderId"), 3, plan);
                if (!row.has("ReceiverId")) {
                    row.addProperty("ReceiverId", b.get("ReceiverId").getAsInt());
                    row.addProperty("ReceiverName", DataStore.text(b, "ReceiverName"));
                    row.addProperty("ConsignerId", b.get("ConsignerId").getAsInt());
                    row.addProperty("ConsignerName", DataStore.text(b, "ConsigName"));
                    row.addProperty("OrderId", b.get("OrderId").getAsInt());
                }
                if (!row.has("TransportSN")) {
                    JsonObject carrier = store.find("corps", "CorpID", DataStore.text(b, "CorpID"));
                    row.addProperty("ShipperId", b.get("CorpID").getAsInt());
                    row.addProperty("ShipperName", carrier == null ? "" : DataStore.text(carrier, "corp_short_name"));
                    row.addProperty("TransportSN", DataStore.text(b, "TransportSN"));
                }
                if (plan != null) {
                    plans.computeIfAbsent(row, r -> new LinkedHashSet<>()).add(plan);
                }
                String state = DataStore.text(w, "State");
                String stage = null;
                for (int i = 0; i < states.length; i++) {
                    stage = states[i].equals(state) ? stages[i] : stage;
                }
                tallyStage(row, data, num(w, "CarriageSendWeight"), stage, num(w, "CarriageSendWeight"));
            }
        }
        List<JsonObject> all = new ArrayList<>(rows.values());
        for (JsonObject r : all) {
            double planned = 0;
            for (JsonObject p : plans.getOrDefault(r, Set.of())) {
                planned += num(p, "TPValue");
            }
            double[] q = quality.getOrDefault(r, new double[4]);
            r.addProperty("FPValue", planned);
            r.addProperty("OrderValue", planned);
            r.addProperty("FinishRate", planned > 0 ? Math.round(num(r, "CompleteWeight") * 10000 / planned) / 100.0 : 0);
            r.addProperty("ContractSurplus", planned - num(r, "CompleteWeight"));
            r.addProperty("CompleteCalorificValue", q[1] > 0 ? q[0] / q[1] : 0);
            r.addProperty("CompleteSulphurValue", q[3] > 0 ? q[2] / q[3] : 0);
        }
        data.add("listData", PartnerApi.page(all, req));
        JsonObject reply = Replies.ok(data);
        reply.addProperty("TotalCount", all.size());
        return reply;
    }

    /** The row of a key, made with its plan's names and zero counts; a row of both ways has TransportType -1. */
    private static JsonObject transportRow(Map<String, JsonObject> rows, String key, int type, JsonObject plan) {
        JsonObject row = rows.computeIfAbsent(key, k -> {
            JsonObject r = new JsonObject();
            if (plan != null) {
                r.addProperty("ReceiverId", plan.get("ReceiverId").getAsInt());
                r.addProperty("ReceiverName", DataStore.text(plan, "ReceiverName"));
                r.addProperty("ConsignerId", plan.get("ConsignerId").getAsInt());
                r.addProperty("ConsignerName", DataStore.text(plan, "ConsignerName"));
                r.addProperty("OrderId", plan.get("OrderID").getAsInt());
                r.addProperty("OrderName", DataStore.text(plan, "OrderName"));
                r.addProperty("FPId", plan.get("PlanID").getAsInt());
            }
            r.addProperty("TransportType", type);
            for (String f : new String[] {"HasSendNumber", "HasSendNumberSendGross", "TransportNumber", "ArriveNumber", "CompleteNumber"}) {
                r.addProperty(f, 0);
            }
            for (String f : new String[] {"HasSendWeight", "TransportWeight", "ArriveWeight", "CompleteWeight"}) {
                r.addProperty(f, 0.0);
            }
            return r;
        });
        if (row.get("TransportType").getAsInt() != type) {
            row.addProperty("TransportType", -1);
        }
        return row;
    }

    /** Counts one car or wagon: sent when it carries a sent weight, and in its stage (null: none yet) with weight. */
    private static void tallyStage(JsonObject row, JsonObject data, double sent, String stage, double weight) {
        if (sent > 0) {
            tally(row, "HasSendNumber");
            tally(row, "HasSendNumberSendGross");
            add(row, "HasSendWeight", sent);
            add(data, "totalHasSendWeight", sent);
        }
        if (stage != null) {
            tally(row, stage + "Number");
            add(row, stage + "Weight", weight);
            add(data, "total" + stage + "Weight", weight);
        }
    }

    /**
     * Today's and yesterday's sending (SendStatistic, Text 今天 and 昨天), one ReceiverStatistic a
     * consigner and receiver: the dispatches with a send weight, by DispatchTime.
     */
    static JsonObject shippingStatistic(ApiRequest req) {
        if (req.sessionUser() == null) {
            return Replies.expired();
        }
        Set<String> corps = corps(req);
        JsonArray data = new JsonArray();
        String[] texts = {"今天", "昨天"};
        for (int day = 0; day < 2; day++) {
            LocalDate date = LocalDate.now().minusDays(day);
            Map<String, JsonObject> rows = new LinkedHashMap<>();
            for (JsonObject d : req.store().select("dispatches", d -> corps.contains(DataStore.text(d, "CorpID"))
                    && num(d, "SendGross") > 0 && inRange(DataStore.text(d, "DispatchTime"), date.atStartOfDay(), date.atTime(LocalTime.MAX)))) {
                JsonObject plan = planOf(req.store(), d);
                if (plan == null) {
                    continue;
                }
                JsonObject row = rows.computeIfAbsent(DataStore.text(plan, "ConsignerId") + "/" + DataStore.text(plan, "ReceiverId"), k -> {
                    JsonObject r = new JsonObject();
                    r.addProperty("ConginerId", plan.get("ConsignerId").getAsInt());
                    r.addProperty("ConsignerName", DataStore.text(plan, "ConsignerName"));
                    r.addProperty("ReceiverId", plan.get("ReceiverId").getAsInt());
                    r.addProperty("ReceiverName", DataStore.text(plan, "ReceiverName"));
                    r.addProperty("TotalSendGross", 0.0);
                    r.addProperty("TotalReceiveGross", 0.0);
                    r.addProperty("TotalSendCarCount", 0);
                    return r;
                });
                add(row, "TotalSendGross", num(d, "SendGross"));
                add(row, "TotalReceiveGross", finished(d) ? num(d, "ReceiveGross") : 0);
                tally(row, "TotalSendCarCount");
            }
            JsonArray list = new JsonArray();
            rows.values().forEach(list::add);
            JsonObject o = new JsonObject();
            o.addProperty("Text", texts[day]);
            o.add("statisticList", list);
            data.add(o);
        }
        return Replies.ok(data);
    }

    /**
     * The home page's running figures, one record a TransportType: 1 road, 3 rail, -1 both.
     * Road weights come from the dispatches by DStatus, rail weights from the wagons by State.
     */
    static JsonObject homeData(ApiRequest req) {
        if (req.sessionUser() == null) {
            return Replies.expired();
        }
        Set<String> corps = corps(req);
        DataStore store = req.store();
        JsonObject car = homeRecord(1);
        JsonObject rail = homeRecord(3);
        double planHeat = 0;
        double completeHeat = 0;
        for (JsonObject p : plans(store, corps)) {
            JsonObject r = "3".equals(DataStore.text(p, "TransportType")) ? rail : car;
            add(r, "PlanWeight", num(p, "TPValue"));
            planHeat += num(p, "TPValue") * num(p, "PlanCalorificValue");
        }
        for (JsonObject d : store.select("dispatches", d -> corps.contains(DataStore.text(d, "CorpID")))) {
            int s = d.get("DStatus").getAsInt();
            add(car, "HasSendWeight", num(d, "SendGross"));
            add(car, s <= 2 ? "QueueWeight" : s == 3 ? "TransportWeight" : s <= 5 ? "ArriverWeight" : "CompleteWeight",
                    s >= 6 ? num(d, "ReceiveGross") : num(d, "SendGross"));
            if (finished(d)) {
                tally(car, "CompleteNumber");
                JsonObject order = store.find("transportOrders", "TransOrderID", DataStore.text(d, "TransOrderID"));
                completeHeat += num(d, "ReceiveGross") * (order == null ? 0 : num(order, "ProductValue"));
            }
        }
        for (JsonObject b : store.select("railBatches", b -> corps.contains(DataStore.text(b, "CorpID")))) {
            for (JsonObject w : store.select("wagons", w -> DataStore.text(b, "RailBtachId").equals(DataStore.text(w, "RailBtachId")))) {
                String state = DataStore.text(w, "State");
                double weight = num(w, "CarriageSendWeight");
                add(rail, "HasSendWeight", weight);
                add(rail, "在途".equals(state) ? "TransportWeight" : "已到达".equals(state) ? "ArriverWeight" : "CompleteWeight", weight);
                if ("已完成".equals(state)) {
                    tally(rail, "CompleteNumber");
                }
            }
        }
        JsonObject all = homeRecord(-1);
        for (String f : new String[] {"PlanWeight", "HasSendWeight", "TransportWeight", "ArriverWeight", "CompleteWeight",
            "CompleteNumber", "QueueWeight"}) {
            all.addProperty(f, num(car, f) + num(rail, f));
        }
        double planned = num(all, "PlanWeight");
        double completed = num(car, "CompleteWeight");
        for (JsonObject r : new JsonObject[] {car, all}) {
            r.addProperty("PlanCalorific", planned > 0 ? planHeat / planned : 0);
            r.addProperty("CompleteCalorific", completed > 0 ? completeHeat / completed : 0);
        }
        JsonArray data = new JsonArray();
        data.add(car);
        data.add(rail);
        data.add(all);
        return Replies.ok(data);
    }

    /** The plans of the companies, but for day plans split from a parent, which counts them. */
    static List<JsonObject> plans(DataStore store, Set<String> corps) {
        return store.select("plans", p -> corps.contains(DataStore.text(p, "CorpID"))
                && store.find("plans", "PlanID", DataStore.text(p, "ParentPlanID")) == null);
    }

    static JsonObject homeRecord(int transportType) {
        JsonObject r = new JsonObject();
        r.addProperty("TransportType", transportType);
        for (String f : new String[] {"PlanWeight", "HasSendWeight", "TransportWeight", "ArriverWeight", "CompleteWeight",
            "CompleteNumber", "QueueWeight", "PlanCalorific", "CompleteCalorific"}) {
            r.addProperty(f, 0);
        }
        return r;
    }

    /**
     * One chart point (CurrentMonthChartBean) for from..to: the plans' share of the days, and the
     * weight received by completed dispatches (road) and wagons (rail, by their CompleteTime) then.
     */
    static JsonObject chartPoint(ApiRequest req, String label, LocalDate from, LocalDate to) {
        Set<String> corps = corps(req);
        DataStore store = req.store();
        double carPlan = 0;
        double railPlan = 0;
        for (JsonObject p : plans(store, corps)) {
            if ("3".equals(DataStore.text(p, "TransportType"))) {
                railPlan += planShare(p, from, to, false);
            } else {
                carPlan += planShare(p, from, to, false);
            }
        }
        LocalDateTime start = from.atStartOfDay();
        LocalDateTime end = to.atTime(LocalTime.MAX);
        double carDone = 0;
        for (JsonObject d : store.select("dispatches", d -> corps.contains(DataStore.text(d, "CorpID")) && finished(d)
                && inRange(DataStore.text(d, "CompleteTimeStr"), start, end))) {
            carDone += num(d, "ReceiveGross");
        }
        double railDone = 0;
        for (JsonObject b : store.select("railBatches", b -> corps.contains(DataStore.text(b, "CorpID")))) {
            for (JsonObject w : store.select("wagons", w -> DataStore.text(b, "RailBtachId").equals(DataStore.text(w, "RailBtachId"))
                    && "已完成".equals(DataStore.text(w, "State")) && inRange(DataStore.text(w, "CompleteTime"), start, end))) {
                railDone += num(w, "CarriageSendWeight");
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("day", label);
        o.addProperty("carTotalNumber", carPlan);
        o.addProperty("railTotalNumber", railPlan);
        o.addProperty("allTotal", carPlan + railPlan);
        o.addProperty("daySumWeightCar", carDone);
        o.addProperty("daySumWeightRail", railDone);
        o.addProperty("daycartotal", carDone);
        o.addProperty("dayrailtotal", railDone);
        o.addProperty("daytotal", carDone + railDone);
        o.addProperty("daycarcompleterate", carPlan > 0 ? carDone / carPlan : 0);
        o.addProperty("dayrailcompleterate", railPlan > 0 ? railDone / railPlan : 0);
        o.addProperty("daycompleterate", carPlan + railPlan > 0 ? (carDone + railDone) / (carPlan + railPlan) : 0);
        return o;
    }

    private static JsonObject chart(ApiRequest req, int count, Function<Integer, LocalDate[]> period, String pattern) {
        if (req.sessionUser() == null) {
            return Replies.expired();
        }
        JsonArray data = new JsonArray();
        for (int i = 0; i < count; i++) {
            LocalDate[] p = period.apply(i);
            data.add(chartPoint(req, p[0].toString().substring(0, pattern.length()), p[0], p[1]));
        }
        return Replies.ok(data);
    }

    /** status 1: today, 2: yesterday. */
    static JsonObject dayChart(ApiRequest req) {
        LocalDate day = LocalDate.now().minusDays(req.intParam("status", 1) == 2 ? 1 : 0);
        return chart(req, 1, i -> new LocalDate[] {day, day}, "yyyy-MM-dd");
    }

    /** Each day of this month. */
    static JsonObject monthChart(ApiRequest req) {
        YearMonth month = YearMonth.now();
        return chart(req, month.lengthOfMonth(), i -> new LocalDate[] {month.atDay(i + 1), month.atDay(i + 1)}, "yyyy-MM-dd");
    }

    /** Each month of this year. */
    static JsonObject yearChart(ApiRequest req) {
        int year = LocalDate.now().getYear();
        return chart(req, 12, i -> new LocalDate[] {YearMonth.of(year, i + 1).atDay(1), YearMonth.of(year, i + 1).atEndOfMonth()}, "yyyy-MM");
    }
}
