// Stand-in for the company's web API: the Dispatch paths that confirm a waybill's loading and receiving.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

/**
 * UpdateSendGrossById and UpdateReceiveGrossById take the multipart upload of NetLogic (text
 * fields and the photos file0, file1, ...): the dispatch named by dispatchSN gets the weights, is
 * loaded (DStatus 3, at StartTransTimeStr) or received (DStatus 6), and each photo is kept in "files" with the
 * dispatch's DispatchSN.
 */
public final class WaybillApi {

    private WaybillApi() {
    }

    static void register(ApiServer server) {
        server.route(DispatchApi.PREFIX + "UpdateSendGrossById", PlanApi.signedIn(req -> update(req, true)));
        server.route(DispatchApi.PREFIX + "UpdateReceiveGrossById", PlanApi.signedIn(req -> update(req, false)));
    }

    /** A text field of the multipart body, or null. */
    private static String field(ApiRequest req, String name) {
        byte[] part = AccountApi.filePart(req.body(), req.contentType(), name);
        return part == null ? null : new String(part, StandardCharsets.UTF_8);
    }

    private static double number(ApiRequest req, String name) {
        String v = field(req, name);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static JsonObject update(ApiRequest req, boolean send) {
        String sn = field(req, "dispatchSN");
        JsonObject user = req.sessionUser();
        JsonObject d = sn == null ? null : req.store().find("dispatches", "DispatchSN", sn);
        if (d == null || !DataStore.text(d, "CorpID").equals(DataStore.text(user, "CorpID"))) {
            return Replies.fail("运单不存在");
        }
        if (send) {
            d.addProperty("SendGross", number(req, "sendGross"));
            d.addProperty("SendTare", number(req, "sendTare"));
            if (d.get("DStatus").getAsInt() < 3) {
                d.addProperty("StartTransTimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                d.addProperty("DStatus", 3);
                d.addProperty("NewStatusStr", "运输中");
            }
        } else {
            d.addProperty("ReceiveGross", number(req, "receiveGross"));
            d.addProperty("ReceiveTareWeight", number(req, "receiveTareWeight"));
            d.addProperty("DeductWeight", number(req, "deductWeight"));
            d.addProperty("DeductReason", field(req, "deductReason"));
            if (d.get("DStatus").getAsInt() < 6) {
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                d.addProperty("DStatus", 6);
                d.addProperty("NewStatusStr", "已完成");
                d.addProperty("CompleteTimeStr", now);
            }
        }
        byte[] photo;
        for (int i = 0; (photo = AccountApi.filePart(req.body(), req.contentType(), "file" + i)) != null; i++) {
            int id = req.store().nextId("files", "ID");
            JsonObject file = new JsonObject();
            file.addProperty("ID", id);
            file.addProperty("path", "/upload/dispatch/" + sn + "-" + id + ".jpg");
            file.addProperty("type", "image/jpeg");
            file.addProperty("DispatchSN", sn);
            file.addProperty("data", Base64.getEncoder().encodeToString(photo));
            req.store().add("files", file);
        }
        return Replies.ok(null);
    }
}
