// Stand-in for the company's web API: the partner (cooperation company) paths under Corp/.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;

/**
 * A company's partners live in "partners" (the partner's fields copied from "corps", id being the
 * partner's CorpID, CorpID the company that keeps it). The store's type is 1 发货单位, 2 收货单位 or
 * 3 承运商; the app reads typeStr as its own codes (2 运输, 4 发货, 8 收货) and filters by corptype
 * with them. Also the paging and session helpers the other list areas of this stand-in use.
 */
public final class PartnerApi {

    static final String PREFIX = "/api/TMSApp/Corp/";

    private PartnerApi() {
    }

    static void register(ApiServer server) {
        server.route(PREFIX + "GetUserCorpList", PartnerApi::getPartners);
        server.route(PREFIX + "DeleteCooperationCorp", PartnerApi::deletePartner);
        server.route(PREFIX + "GetUserWithoutCorpList", PartnerApi::getNotPartners);
        server.route(PREFIX + "AddCooperationCorps", PartnerApi::addPartners);
    }

    /** The company a request works on: its corpID, else the signed-in user's; null when signed out. */
    static String corpOf(ApiRequest req) {
        JsonObject user = req.sessionUser();
        if (user == null) {
            return null;
        }
        String corp = req.param("corpID");
        return corp == null || corp.isEmpty() ? DataStore.text(user, "CorpID") : corp;
    }

    /** Page pageIndex (from 0) of pageSize rows; all rows when no page size is sent. */
    static JsonArray page(List<JsonObject> rows, ApiRequest req) {
        int size = req.intParam("pageSize", rows.size());
        int first = req.intParam("pageIndex", 0) * size;
        JsonArray out = new JsonArray();
        for (int i = Math.max(first, 0); i < Math.min(rows.size(), first + size); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    /** The app's type code for the store's type: 发货 4, 收货 8, 运输 2; "" for others. */
    static String typeCode(JsonObject corp) {
        switch (String.valueOf(DataStore.text(corp, "type"))) {
            case "1":
                return "4";
            case "2":
                return "8";
            case "3":
                return "2";
            default:
                return "";
        }
    }

    /** keyWord in the short or full name, and corptype (-1 for all) equal to the type code. */
    private static Predicate<JsonObject> matches(ApiRequest req) {
        String key = req.param("keyWord") == null ? "" : req.param("keyWord").trim();
        String type = req.param("corptype") == null ? "-1" : req.param("corptype");
        return o -> (text(o, "corp_short_name").contains(key) || text(o, "CorpName").contains(key))
                && ("-1".equals(type) || type.equals(typeCode(o)));
    }

    private static String text(JsonObject o, String field) {
        String v = DataStore.text(o, field);
        return v == null ? "" : v;
    }

    /** A partner or company as PartnerBean reads it. */
    private static JsonObject partnerBean(JsonObject o, String id) {
        JsonObject p = new JsonObject();
        p.addProperty("id", Integer.parseInt(id));
        p.addProperty("corp_short_name", text(o, "corp_short_name"));
        p.addProperty("linkman", text(o, "linkman"));
        p.addProperty("mobile", text(o, "mobile"));
        p.addProperty("address", text(o, "address"));
        p.add("type", o.get("type"));
        p.addProperty("typeStr", typeCode(o));
        return p;
    }

    static JsonObject getPartners(ApiRequest req) {
        String corp = corpOf(req);
        if (corp == null) {
            return Replies.expired();
        }
        Predicate<JsonObject> match = matches(req);
        List<JsonObject> found = req.store().select("partners", o -> corp.equals(text(o, "CorpID")) && match.test(o));
        JsonArray data = new JsonArray();
        for (JsonElement e : page(found, req)) {
            data.add(partnerBean(e.getAsJsonObject(), text(e.getAsJsonObject(), "id")));
        }
        return Replies.ok(data);
    }

    static JsonObject deletePartner(ApiRequest req) {
        String corp = corpOf(req);
        if (corp == null) {
            return Replies.expired();
        }
        String id = req.param("ccID");
        List<JsonObject> found = req.store().select("partners",
                o -> corp.equals(text(o, "CorpID")) && text(o, "id").equals(id));
        if (found.isEmpty()) {
            return Replies.fail("合作单位不存在");
        }
        req.store().remove("partners", found.get(0));
        return Replies.ok(null);
    }

    /** The companies that are neither the caller's company nor already its partners. */
    static JsonObject getNotPartners(ApiRequest req) {
        String corp = corpOf(req);
        if (corp == null) {
            return Replies.expired();
        }
        Predicate<JsonObject> match = matches(req);
        List<JsonObject> found = req.store().select("corps", o -> !corp.equals(text(o, "CorpID"))
                && req.store().select("partners", p -> corp.equals(text(p, "CorpID"))
                        && text(p, "id").equals(text(o, "CorpID"))).isEmpty()
                && match.test(o));
        JsonArray data = new JsonArray();
        for (JsonElement e : page(found, req)) {
            data.add(partnerBean(e.getAsJsonObject(), text(e.getAsJsonObject(), "CorpID")));
        }
        return Replies.ok(data);
    }

    /** The body is a JSON array of company ids (as text); each becomes a partner of corpID. */
    static JsonObject addPartners(ApiRequest req) {
        String corp = corpOf(req);
        if (corp == null) {
            return Replies.expired();
        }
        JsonElement body = req.jsonBody();
        if (body == null || !body.isJsonArray() || body.getAsJsonArray().size() == 0) {
            return Replies.fail("请选择合作单位");
        }
        for (JsonElement e : body.getAsJsonArray()) {
            if (req.store().find("corps", "CorpID", e.getAsString()) == null) {
                return Replies.fail("单位不存在");
            }
        }
        for (JsonElement e : body.getAsJsonArray()) {
            String id = e.getAsString();
            if (req.store().select("partners", p -> corp.equals(text(p, "CorpID")) && text(p, "id").equals(id)).isEmpty()) {
                JsonObject partner = req.store().find("corps", "CorpID", id).deepCopy();
                partner.remove("CorpID");
                partner.remove("ParentCorpID");
                partner.addProperty("CorpID", Integer.parseInt(corp));
                partner.addProperty("id", Integer.parseInt(id));
                req.store().add("partners", partner);
            }
        }
        return Replies.ok(null);
    }
}
