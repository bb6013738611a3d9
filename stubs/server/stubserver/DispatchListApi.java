// Stand-in for the company's web API: the dispatch list with its sent and received totals.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

/**
 * /api/TMSApp/Dispatch/GetList_Update over "dispatches" (Dispatch bean fields): the dispatches
 * of corpID's companies or received by it, by state, keyWord and time, newest first.
 */
public final class DispatchListApi {

    private DispatchListApi() {
    }

    static void register(ApiServer server) {
        server.route(StatisticApi.DISPATCH + "GetList_Update", DispatchListApi::getList);
    }

    /** status: -1 all, -2 not finished, -5 before departure, 3 on the way, -6 unloading, -3 finished. */
    static boolean inState(int status, int s) {
        switch (status) {
            case -2:
                return s < 6;
            case -5:
                return s <= 2;
            case -6:
                return s == 4 || s == 5;
            case -3:
                return s >= 6;
            case -1:
                return true;
            default:
                return s == status;
        }
    }

    static JsonObject getList(ApiRequest req) {
        if (req.sessionUser() == null) {
            return Replies.expired();
        }
        Set<String> corps = StatisticApi.corps(req);
        int status = req.intParam("status", -1);
        String keyWord = req.param("keyWord") == null ? "" : req.param("keyWord");
        LocalDateTime start = StatisticApi.bound(req.param("startTime"), false);
        LocalDateTime end = StatisticApi.bound(req.param("endTime"), true);
        List<JsonObject> found = req.store().select("dispatches", d ->
                (corps.contains(DataStore.text(d, "CorpID")) || corps.contains(DataStore.text(d, "ReceiverId")))
                && inState(status, d.get("DStatus").getAsInt())
                && StatisticApi.inRange(DataStore.text(d, "DispatchTime"), start, end)
                && (DataStore.text(d, "DispatchSN").contains(keyWord) || DataStore.text(d, "car_num").contains(keyWord)
                    || DataStore.text(d, "CName").contains(keyWord)));
        found.sort((a, b) -> Dates.latestFirst(DataStore.text(a, "DispatchTime"), DataStore.text(b, "DispatchTime")));
        double sent = 0;
        double received = 0;
        for (JsonObject d : found) {
            sent += StatisticApi.num(d, "SendGross");
            received += StatisticApi.num(d, "ReceiveGross");
        }
        int pageSize = req.intParam("pageSize", 20);
        int first = req.intParam("pageIndex", 0) * pageSize;
        JsonArray page = new JsonArray();
        for (int i = first; i < Math.min(found.size(), first + pageSize); i++) {
            // SName is read as the carrier (承运商): the company of ShipperId
            JsonObject row = found.get(i).deepCopy();
            JsonObject carrier = req.store().find("corps", "CorpID", DataStore.text(row, "ShipperId"));
            if (carrier != null) {
                row.addProperty("SName", DataStore.text(carrier, "corp_short_name"));
            }
            page.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("TotalCount", found.size());
        data.addProperty("TotalSend", sent);
        data.addProperty("TotalReceive", received);
        data.add("DispList", page);
        return Replies.ok(data);
    }
}
