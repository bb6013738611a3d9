// Stand-in for the company's web API: the company's cars under Vehicle/.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

/**
 * Cars live in "cars" (CarBean fields, CorpID the company they serve, 0 for none; lat and lon where
 * the car was last seen), car types in "carTypes" (a car's car_typename is its type's type_name).
 */
public final class CarApi {

    static final String PREFIX = "/api/TMSApp/Vehicle/";

    private CarApi() {
    }

    static void register(ApiServer server) {
        server.route(PREFIX + "GetVehicleTypeList", CarApi::getCarTypes);
        server.route(PREFIX + "GetList", CarApi::getMyCars);
        server.route(PREFIX + "GetVehicleWithoutCorp", CarApi::getCarsWithoutCorp);
        server.route(PREFIX + "AddVehicleToCorp", CarApi::addCarsToCorp);
    }

    private static String text(JsonObject o, String field) {
        String v = DataStore.text(o, field);
        return v == null ? "" : v;
    }

    static JsonObject getCarTypes(ApiRequest req) {
        if (req.sessionUser() == null) {
            return Replies.expired();
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : req.store().list("carTypes")) {
            data.add(e.deepCopy());
        }
        return Replies.ok(data);
    }

    /**
     * The company's cars: keyWord in the plate or driver name, carType a type id, status the
     * VStatus (0 free, 1 on a trip), distance in metres from lat/lon (-1 for any of them).
     */
    static JsonObject getMyCars(ApiRequest req) {
        String corp = PartnerApi.corpOf(req);
        if (corp == null) {
            return Replies.expired();
        }
        String key = req.param("keyWord") == null ? "" : req.param("keyWord").trim();
        String status = req.param("status") == null ? "-1" : req.param("status");
        JsonObject type = req.store().find("carTypes", "id", req.param("carType"));
        String typeName = type == null ? null : text(type, "type_name");
        int distance = req.intParam("distance", -1);
        double lat = Double.parseDouble(req.param("lat") == null ? "0" : req.param("lat"));
        double lon = Double.parseDouble(req.param("lon") == null ? "0" : req.param("lon"));
        List<JsonObject> found = req.store().select("cars", c -> corp.equals(text(c, "CorpID"))
                && (text(c, "car_num").contains(key) || text(c, "driver_name").contains(key))
                && ("-1".equals(status) || status.equals(text(c, "VStatus")))
                && (typeName == null || typeName.equals(text(c, "car_typename")))
                && (distance < 0 || c.has("lat") && metres(lat, lon, c.get("lat").getAsDouble(),
                        c.get("lon").getAsDouble()) <= distance));
        return Replies.ok(PartnerApi.page(found, req));
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Cars not serving the caller's company, by plate (keyWord); Data is {recordsTotal, data}. */
    static JsonObject getCarsWithoutCorp(ApiRequest req) {
        String corp = PartnerApi.corpOf(req);
        if (corp == null) {
            return Replies.expired();
        }
        String key = req.param("keyWord") == null ? "" : req.param("keyWord").trim();
        List<JsonObject> found = req.store().select("cars",
                c -> !corp.equals(text(c, "CorpID")) && text(c, "car_num").contains(key));
        JsonArray rows = new JsonArray();
        for (JsonElement e : PartnerApi.page(found, req)) {
            JsonObject c = e.getAsJsonObject();
            JsonObject free = new JsonObject();
            free.add("id", c.get("id"));
            free.addProperty("car_num", text(c, "car_num"));
            free.addProperty("driver_name", text(c, "driver_name"));
            free.addProperty("car_typename", text(c, "car_typename"));
            rows.add(free);
        }
        JsonObject data = new JsonObject();
        data.addProperty("recordsTotal", found.size());
        data.add("data", rows);
        return Replies.ok(data);
    }

    /** jsonlist is a JSON array of car ids (as text); each car then serves corpID. */
    static JsonObject addCarsToCorp(ApiRequest req) {
        String corp = PartnerApi.corpOf(req);
        if (corp == null) {
            return Replies.expired();
        }
        String list = req.param("jsonlist");
        JsonElement ids = list == null || list.isEmpty() ? null : JsonParser.parseString(list);
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            return Replies.fail("请选择车辆");
        }
        for (JsonElement id : ids.getAsJsonArray()) {
            if (req.store().find("cars", "id", id.getAsString()) == null) {
                return Replies.fail("车辆不存在");
            }
        }
        for (JsonElement id : ids.getAsJsonArray()) {
            req.store().find("cars", "id", id.getAsString()).addProperty("CorpID", Integer.parseInt(corp));
        }
        return Replies.ok(null);
    }
}
