// Stand-in for the company's web API: the rail freight paths (orders, batches, stations and wagons).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Rail paths under /api/TMSApp/RailFreightNew, RailFreight and Chart, computed from "railBatches"
 * (one an order's batch) and "wagons" (each with its batch's RailBtachId, StationName and State).
 * The status sent by the app stands for a wagon state: 1 在途, 2 已到达, 3 已完成, -1 any.
 */
public final class RailApi {

    static final String RAIL = "/api/TMSApp/RailFreightNew/";
    static final String RAIL_OLD = "/api/TMSApp/RailFreight/";
    static final String CHART = "/api/TMSApp/Chart/";

    private static final String[] STATES = {"在途", "已到达", "已完成"};

    private RailApi() {
    }

    static void register(ApiServer server) {
        server.route(RAIL + "GetRailOrderListForAppNew", RailApi::orders);
        server.route(RAIL + "GetRailOrderListForAppNewGroupByReceiverId", RailApi::receivers);
        server.route(RAIL + "GetRailBatchListForAppNew", RailApi::batches);
        server.route(RAIL + "GetTransportInfo", RailApi::transportInfo);
        server.route(RAIL + "GetCarriageListForAppNew", req -> stations(req, batchesOf(req)));
        server.route(RAIL_OLD + "GetCarriageNumberListForApp", req -> wagonList(req, batchesOf(req), state(req)));
        server.route(RAIL + "GetCarriageNumberCompleteListForApp", req -> wagonList(req, batchesOf(req), "已完成"));
        server.route(CHART + "GetSumStationInfo", req -> stations(req, companyBatches(req)));
        server.route(CHART + "GetCarriageInfoByStationName", req -> wagonList(req, companyBatches(req), state(req)));
    }

    /** The wagon state the status stands for; null for -1 or none. */
    static String state(ApiRequest req) {
        int status = req.intParam("status", -1);
        return status >= 1 && status <= 3 ? STATES[status - 1] : null;
    }

    /** The batches the company (corpID, with the companies under it) carries, sends or receives. */
    static List<JsonObject> companyBatches(ApiRequest req) {
        Set<String> corps = StatisticApi.corps(req);
        return req.store().select("railBatches", b -> corps.contains(DataStore.text(b, "CorpID"))
                || corps.contains(DataStore.text(b, "ReceiverId")) || corps.contains(DataStore.text(b, "ConsignerId")));
    }

    /** The company's batches of orderId, and of batchId when one is sent (-1 or none: all). */
    static List<JsonObject> batchesOf(ApiRequest req) {
        String order = String.valueOf(req.intParam("orderId", -1));
        int batch = req.intParam("batchId", -1);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : companyBatches(req)) {
            if (DataStore.text(b, "OrderId").equals(order)
                    && (batch == -1 || DataStore.text(b, "RailBtachId").equals(String.valueOf(batch)))) {
                out.add(b);
            }
        }
        return out;
    }

    /** The wagons of the batches in the given state (null: any). */
    static List<JsonObject> wagons(ApiRequest req, List<JsonObject> batches, String state) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : batches) {
            out.addAll(req.store().select("wagons", w -> DataStore.text(b, "RailBtachId").equals(DataStore.text(w, "RailBtachId"))
                    && (state == null || state.equals(DataStore.text(w, "State")))));
        }
        return out;
    }

    /** Wagon counts and tons of the batches by state, in the fields TrainPlanOrder and TrainPlanPiCi read. */
    static JsonObject totals(ApiRequest req, List<JsonObject> batches, JsonObject row) {
        int all = 0;
        int[] count = new int[3];
        double tons = 0;
        double[] weight = new double[3];
        for (JsonObject w : wagons(req, batches, null)) {
            double t = StatisticApi.num(w, "Deadweight");
            all++;
            tons += t;
            for (int i = 0; i < 3; i++) {
                if (STATES[i].equals(DataStore.text(w, "State"))) {
                    count[i]++;
                    weight[i] += t;
                }
            }
        }
        row.addProperty("OnPassageCarriageNum", count[0]);
        row.addProperty("OnPassageDeadweight", weight[0]);
        row.addProperty("ArriveCarrivageNum", count[1]);
        row.addProperty("ArriageCarriageDeadweight", weight[1]);
        row.addProperty("CompleteCarriageNum", count[2]);
        row.addProperty("CompleteCarriageDeadweight", weight[2]);
        row.addProperty("CompleteRate", all == 0 ? 0 : Math.round(count[2] * 10000.0 / all) / 100.0);
        row.addProperty("TotalCarriageNum", all);
        row.addProperty("TotalCarriageDeadweight", tons);
        row.addProperty("TotalDeadweight", tons);
        return row;
    }

    /** The company's orders that hold a wagon in the status' state, one row an order. */
    static JsonObject orders(ApiRequest req) {
        String state = state(req);
        Map<String, List<JsonObject>> byOrder = new LinkedHashMap<>();
        for (JsonObject b : companyBatches(req)) {
            byOrder.computeIfAbsent(DataStore.text(b, "OrderId"), k -> new ArrayList<>()).add(b);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (List<JsonObject> batches : byOrder.values()) {
            if (wagons(req, batches, state).isEmpty()) {
                continue;
            }
            JsonObject first = batches.get(0);
            JsonObject row = new JsonObject();
            for (String f : new String[] {"OrderId", "ConsignerId", "ConsigName", "ReceiverId", "ReceiverName"}) {
                row.add(f, first.get(f));
            }
            row.addProperty("BatchNumber", batches.size());
            rows.add(totals(req, batches, row));
        }
        return paged(rows, req);
    }

    /** The batches of orderId that hold a wagon in the status' state. */
    static JsonObject batches(ApiRequest req) {
        String state = state(req);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : batchesOf(req)) {
            List<JsonObject> one = List.of(b);
            if (!wagons(req, one, state).isEmpty()) {
                rows.add(totals(req, one, b.deepCopy()));
            }
        }
        return paged(rows, req);
    }

    /** The company's receivers, one row each with the wagon totals of the batches they receive. */
    static JsonObject receivers(ApiRequest req) {
        Map<String, List<JsonObject>> byReceiver = new LinkedHashMap<>();
        for (JsonObject b : companyBatches(req)) {
            byReceiver.computeIfAbsent(DataStore.text(b, "ReceiverId"), k -> new ArrayList<>()).add(b);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (List<JsonObject> batches : byReceiver.values()) {
            JsonObject row = new JsonObject();
            row.add("ReceiverId", batches.get(0).get("ReceiverId"));
            row.add("ReceiverName", batches.get(0).get("ReceiverName"));
            row.addProperty("BatchNumber", batches.size());
            rows.add(totals(req, batches, row));
        }
        return paged(rows, req);
    }

    /**
     * The batches of OrderId with a wagon sent (SendTime) in startTime..endTime, in the fields
     * TrainPlanBatch reads: numbers and tons sent, on the way, arrived and completed.
     */
    static JsonObject transportInfo(ApiRequest req) {
        LocalDateTime start = StatisticApi.bound(req.param("startTime"), false);
        LocalDateTime end = StatisticApi.bound(req.param("endTime"), true);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : batchesOf(req)) {
            List<JsonObject> sent = new ArrayList<>();
            for (JsonObject w : wagons(req, List.of(b), null)) {
                if (StatisticApi.inRange(DataStore.text(w, "SendTime"), start, end)) {
                    sent.add(w);
                }
            }
            if (sent.isEmpty()) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String f : new String[] {"ReceiverId", "ReceiverName", "ConsignerId", "OrderId", "TransportSN", "BatchNumber",
                    "StartStationName", "EndStationName"}) {
                row.add(f, b.get(f));
            }
            row.add("ConsignerName", b.get("ConsigName"));
            row.add("RailbatchId", b.get("RailBtachId"));
            int[] count = new int[3];
            double[] weight = new double[3];
            double tons = 0;
            for (JsonObject w : sent) {
                double t = StatisticApi.num(w, "CarriageSendWeight");
                tons += t;
                for (int i = 0; i < 3; i++) {
                    if (STATES[i].equals(DataStore.text(w, "State"))) {
                        count[i]++;
                        weight[i] += t;
                    }
                }
            }
            row.addProperty("HasSendNumber", sent.size());
            row.addProperty("HasSendWeight", tons);
            row.addProperty("StateAfterNumber", sent.size());
            row.addProperty("TotalStateAfter", tons);
            row.addProperty("AllCarriageWeight", tons);
            row.addProperty("TransportNumber", count[0]);
            row.addProperty("TransportWeight", weight[0]);
            row.addProperty("ArriveNumber", count[1]);
            row.addProperty("ArriveWeight", weight[1]);
            row.addProperty("CompleteNumber", count[2]);
            row.addProperty("CompleteWeight", weight[2]);
            row.addProperty("FinishNumber", count[2]);
            row.addProperty("TotalFinishNumber", weight[2]);
            row.addProperty("FinishRate", Math.round(count[2] * 10000.0 / sent.size()) / 100.0);
            rows.add(row);
        }
        return paged(rows, req);
    }

    static JsonObject paged(List<JsonObject> rows, ApiRequest req) {
        JsonObject reply = Replies.ok(PartnerApi.page(rows, req));
        reply.addProperty("TotalCount", rows.size());
        return reply;
    }

    /**
     * The stations where the batches' wagons in the status' state stand, with a page of them
     * (StationList); completed wagons are counted under "已完成", which the screens open as such.
     */
    static JsonObject stations(ApiRequest req, List<JsonObject> batches) {
        List<JsonObject> found = wagons(req, batches, state(req));
        Map<String, Integer> count = new LinkedHashMap<>();
        for (JsonObject w : found) {
            String state = DataStore.text(w, "State");
            count.merge("已完成".equals(state) ? state : DataStore.text(w, "StationName"), 1, Integer::sum);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> e : count.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("StationName", e.getKey());
            row.addProperty("CarriageCount", e.getValue());
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        if (batches.size() == 1) {
            data.add("StartStationName", batches.get(0).get("StartStationName"));
            data.add("EndStationName", batches.get(0).get("EndStationName"));
        }
        data.addProperty("StationCount", rows.size());
        data.addProperty("CarriageCount", found.size());
        data.add("StationInfoAll", PartnerApi.page(rows, req));
        JsonObject reply = Replies.ok(data);
        reply.addProperty("TotalCount", rows.size());
        return reply;
    }

    /** The batches' wagons in the state (at stationName when sent), with their count and tons (TrainStationData). */
    static JsonObject wagonList(ApiRequest req, List<JsonObject> batches, String state) {
        String station = req.param("stationName");
        List<JsonObject> rows = new ArrayList<>();
        double tons = 0;
        for (JsonObject w : wagons(req, batches, state)) {
            if (station == null || station.isEmpty() || station.equals(DataStore.text(w, "StationName"))) {
                rows.add(w);
                tons += StatisticApi.num(w, "CarriageSendWeight");
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("SendWeightCount", tons);
        data.addProperty("CarriageCount", rows.size());
        JsonArray page = PartnerApi.page(rows, req);
        data.add("CarriageInfoAll", page);
        JsonObject reply = Replies.ok(data);
        reply.addProperty("TotalCount", rows.size());
        return reply;
    }
}
