// Stand-in for the company's web API: today's transport and receipt statistics (Chart paths).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Statistics of the in-transit and received screens, worked out from "dispatches" (DStatus 3 on
 * the way, 4 waiting to unload, 5 unloading, 6 and over unloaded; DispatchTime and CompleteTimeStr
 * "yyyy-MM-dd HH:mm:ss"). A dispatch's order is the plan of its transport order.
 */
public final class TodayChartApi {

    static final String PREFIX = "/api/TMSApp/Chart/";
    static final int ON_THE_WAY = 3;
    static final int WAITING = 4;
    static final int UNLOADING = 5;
    static final int UNLOADED = 6;

    private TodayChartApi() {
    }

    static void register(ApiServer server) {
        server.route(PREFIX + "GetDispatchOrderWithTransporting", TodayChartApi::transportingByOrder);
        server.route(PREFIX + "GetDispatchListInOrder", TodayChartApi::dispatchListInOrder);
        server.route(PREFIX + "GetTotalSendGrossStatistic", TodayChartApi::receivedByHour);
        server.route(PREFIX + "GetShippersTransportStateStatisticByDay", TodayChartApi::statesByConsigner);
    }

    /** The company's dispatches that match. */
    static List<JsonObject> dispatches(ApiRequest req, Predicate<JsonObject> match) {
        String corp = req.param("corpID");
        return req.store().select("dispatches",
                d -> (corp == null || corp.equals(DataStore.text(d, "CorpID"))) && match.test(d));
    }

    /** Dispatches on the way that were sent between startTime and endTime, by their plan's order. */
    static Map<String, JsonObject> onTheWayByOrder(ApiRequest req) {
        LocalDateTime from = Dates.bound(req.param("startTime"), false);
        LocalDateTime to = Dates.bound(req.param("endTime"), true);
        Map<String, JsonObject> orders = new TreeMap<>();
        for (JsonObject d : dispatches(req, d -> d.get("DStatus").getAsInt() == ON_THE_WAY
                && Dates.within(DataStore.text(d, "DispatchTime"), from, to))) {
            JsonObject ta = req.store().find("transportOrders", "TransOrderID", DataStore.text(d, "TransOrderID"));
            JsonObject plan = ta == null ? null : req.store().find("plans", "PlanID", DataStore.text(ta, "PlanID"));
            String id = plan == null ? "0" : DataStore.text(plan, "OrderID");
            JsonObject order = orders.get(id);
            if (order == null) {
                order = new JsonObject();
                order.addProperty("OrderId", Integer.parseInt(id));
                order.addProperty("OrderName", plan == null ? "" : DataStore.text(plan, "OrderName"));
                order.add("dispatches", new JsonArray());
                orders.put(id, order);
            }
            order.getAsJsonArray("dispatches").add(d);
        }
        return orders;
    }

    static JsonObject transportingByOrder(ApiRequest req) {
        JsonArray out = new JsonArray();
        for (JsonObject order : onTheWayByOrder(req).values()) {
            double gross = 0;
            for (JsonElement d : order.getAsJsonArray("dispatches")) {
                gross += d.getAsJsonObject().get("SendGross").getAsDouble();
            }
            JsonObject row = new JsonObject();
            row.add("OrderId", order.get("OrderId"));
            row.add("OrderName", order.get("OrderName"));
            row.addProperty("TotalSendNum", order.getAsJsonArray("dispatches").size());
            row.addProperty("TotalSendGross", gross);
            out.add(row);
        }
        return Replies.ok(out);
    }

    /** Per order its cars on the way and their average running time in hours. */
    static JsonObject dispatchListInOrder(ApiRequest req) {
        JsonArray out = new JsonArray();
        LocalDateTime now = LocalDateTime.now();
        for (JsonObject order : onTheWayByOrder(req).values()) {
            JsonArray cars = new JsonArray();
            double hours = 0;
            for (JsonElement e : order.getAsJsonArray("dispatches")) {
                JsonObject d = e.getAsJsonObject();
                JsonObject car = req.store().find("cars", "car_num", DataStore.text(d, "car_num"));
                JsonObject row = new JsonObject();
                row.addProperty("CarId", car == null ? 0 : car.get("id").getAsInt());
                row.add("Status", d.get("DStatus"));
                cars.add(row);
                hours += hoursBetween(DataStore.text(d, "DispatchTime"), now);
            }
            JsonObject row = new JsonObject();
            row.add("OrderId", order.get("OrderId"));
            row.add("OrderName", order.get("OrderName"));
            row.addProperty("RunningTime", Math.round(hours / cars.size() * 100) / 100.0);
            row.add("dispOrderList", cars);
            out.add(row);
        }
        return Replies.ok(out);
    }

    static double hoursBetween(String time, LocalDateTime end) {
        return Duration.between(Dates.time(time, false), end).toMinutes() / 60.0;
    }

    /** Today's unloaded dispatches by the hour they were completed: cars and tons received. */
    static JsonObject receivedByHour(ApiRequest req) {
        LocalDate today = LocalDate.now();
        Map<Integer, JsonObject> hours = new TreeMap<>();
        for (JsonObject d : dispatches(req, d -> d.get("DStatus").getAsInt() >= UNLOADED
                && today.equals(Dates.day(DataStore.text(d, "CompleteTimeStr"))))) {
            int hour = Dates.time(DataStore.text(d, "CompleteTimeStr"), false).getHour();
            JsonObject row = hours.computeIfAbsent(hour, h -> {
                JsonObject r = new JsonObject();
                r.addProperty("time", h);
                r.addProperty("totalCount", 0);
                r.addProperty("totalReceive", 0.0);
                return r;
            });
            row.addProperty("totalCount", row.get("totalCount").getAsInt() + 1);
            row.addProperty("totalReceive", row.get("totalReceive").getAsDouble() + d.get("ReceiveGross").getAsDouble());
        }
        JsonArray out = new JsonArray();
        hours.values().forEach(out::add);
        return Replies.ok(out);
    }

    /**
     * Today's dispatches by consigner: the cars in each state and the average hours from dispatch
     * to unloaded; shipperSum adds up the states over all consigners.
     */
    static JsonObject statesByConsigner(ApiRequest req) {
        LocalDate today = LocalDate.now();
        Map<String, JsonObject> consigners = new TreeMap<>();
        Map<String, Map<Integer, Integer>> states = new TreeMap<>();
        Map<String, double[]> waits = new TreeMap<>();
        int[] sum = new int[3];
        double[] allWait = new double[2];
        for (JsonObject d : dispatches(req, d -> today.equals(Dates.day(DataStore.text(d, "DispatchTime"))))) {
            String id = DataStore.text(d, "ConginerId");
            consigners.putIfAbsent(id, d);
            int status = d.get("DStatus").getAsInt();
            states.computeIfAbsent(id, k -> new TreeMap<>()).merge(status, 1, Integer::sum);
            double[] wait = waits.computeIfAbsent(id, k -> new double[2]);
            if (status == WAITING) {
                sum[0]++;
            } else if (status == UNLOADING) {
                sum[1]++;
            } else if (status >= UNLOADED) {
                sum[2]++;
                double hours = hoursBetween(DataStore.text(d, "DispatchTime"),
                        Dates.time(DataStore.text(d, "CompleteTimeStr"), false));
                wait[0] += hours;
                wait[1]++;
                allWait[0] += hours;
                allWait[1]++;
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonObject> c : consigners.entrySet()) {
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, Integer> s : states.get(c.getKey()).entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("TotalSendNum", s.getValue());
                row.addProperty("ConginerId", Integer.parseInt(c.getKey()));
                row.add("ConsignerName", c.getValue().get("CName"));
                row.addProperty("Status", s.getKey());
                list.add(row);
            }
            double[] wait = waits.get(c.getKey());
            JsonObject row = new JsonObject();
            row.addProperty("ConginerId", Integer.parseInt(c.getKey()));
            row.add("ConsignerName", c.getValue().get("CName"));
            row.addProperty("AvgWaitTime", wait[1] == 0 ? 0 : Math.round(wait[0] / wait[1] * 100) / 100.0);
            row.add("shippersList", list);
            out.add(row);
        }
        JsonObject total = new JsonObject();
        total.addProperty("TotalQueue", sum[0]);
        total.addProperty("TotalUnloading", sum[1]);
        total.addProperty("TotalUnloaded", sum[2]);
        total.addProperty("TotalTime", allWait[1] == 0 ? 0 : Math.round(allWait[0] / allWait[1] * 100) / 100.0);
        JsonObject reply = Replies.ok(out);
        reply.add("shipperSum", total);
        return reply;
    }
}
