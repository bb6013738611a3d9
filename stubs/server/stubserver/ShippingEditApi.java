// Stand-in for the company's web API: the carriers list and the edit of an order's transport entry.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Paths of the transport entry edit screen. Carriers are the caller's company and its partners of
 * type 3 (承运商) in "corps" and "partners"; an order's transport entries live in "transRels".
 */
public final class ShippingEditApi {

    static final String PREFIX = "/api/TMSApp/";

    private ShippingEditApi() {
    }

    static void register(ApiServer server) {
        server.route(PREFIX + "Corp/GetShipperList", ShippingEditApi::getShipperList);
        server.route(PREFIX + "TransRel/UpdateTransRel", ShippingEditApi::updateTransRel);
    }

    /** The carriers the caller's company can give a transport entry to, itself first when it is one. */
    static JsonArray shippers(DataStore store, String corpId) {
        JsonArray out = new JsonArray();
        JsonObject own = store.find("corps", "CorpID", corpId);
        if (own != null && "3".equals(DataStore.text(own, "type"))) {
            JsonObject s = own.deepCopy();
            s.add("id", own.get("CorpID"));
            s.remove("CorpID");
            out.add(s);
        }
        for (JsonObject p : store.select("partners",
                o -> DataStore.text(o, "CorpID").equals(corpId) && "3".equals(DataStore.text(o, "type")))) {
            JsonObject s = p.deepCopy();
            s.remove("CorpID");
            out.add(s);
        }
        return out;
    }

    static JsonObject getShipperList(ApiRequest req) {
        return Replies.ok(shippers(req.store(), req.param("corpID")));
    }

    /** The entry sent as JSON: its carrier (one of the company's), plan number and areas. */
    static JsonObject updateTransRel(ApiRequest req) {
        JsonElement body = req.jsonBody();
        if (body == null || !body.isJsonObject()) {
            return Replies.fail("参数错误");
        }
        JsonObject sent = body.getAsJsonObject();
        String corp = req.param("corpID");
        JsonObject rel = req.store().find("transRels", "TRID", DataStore.text(sent, "TRID"));
        if (rel == null || corp != null && !corp.equals(DataStore.text(rel, "CorpID"))) {
            return Replies.fail("托运信息不存在");
        }
        JsonObject shipper = null;
        for (JsonElement s : shippers(req.store(), DataStore.text(rel, "CorpID"))) {
            if (DataStore.text(s.getAsJsonObject(), "id").equals(DataStore.text(sent, "ShipperId"))) {
                shipper = s.getAsJsonObject();
            }
        }
        if (shipper == null) {
            return Replies.fail("承运商不存在");
        }
        rel.add("ShipperId", shipper.get("id"));
        rel.add("ShipperName", shipper.get("corp_short_name"));
        rel.addProperty("PlanNo", DataStore.text(sent, "PlanNo") == null ? "" : DataStore.text(sent, "PlanNo"));
        rel.add("ConOrderAreaList", sent.get("ConOrderAreaList"));
        rel.add("RcvOrderAreaList", sent.get("RcvOrderAreaList"));
        return Replies.ok(null);
    }
}
