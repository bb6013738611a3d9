// Stand-in for the company's web API: the account paths (nick name, head picture, feedback).
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

/**
 * The session user's own account under /api/TMSApp/AuthUser: UpdateNickName changes "NickName"
 * in "users"; ImgUpload reads the multipart upload of xUtils, keeps the picture in "files" (which
 * the server serves at its path) and points the user's "UserPic" at it; Feedback keeps each
 * message in "feedbacks", its pictures in "files".
 */
public final class AccountApi {

    private AccountApi() {
    }

    static void register(ApiServer server) {
        server.route(AuthUserApi.PREFIX + "UpdateNickName", AccountApi::updateNickName);
        server.route(AuthUserApi.PREFIX + "ImgUpload", AccountApi::imgUpload);
        server.route(AuthUserApi.PREFIX + "Feedback", AccountApi::feedback);
    }

    static JsonObject updateNickName(ApiRequest req) {
        JsonObject user = req.sessionUser();
        if (user == null) {
            return Replies.expired();
        }
        String name = req.param("nickName");
        if (name == null || name.trim().isEmpty()) {
            return Replies.fail("请输入名称");
        }
        user.addProperty("NickName", name);
        return Replies.ok(null);
    }

    /** The file part "userPic" of the multipart body becomes the user's head picture. */
    static JsonObject imgUpload(ApiRequest req) {
        JsonObject user = req.sessionUser();
        if (user == null) {
            return Replies.expired();
        }
        byte[] picture = filePart(req.body(), req.contentType(), "userPic");
        if (picture == null || picture.length == 0) {
            return Replies.fail("请选择图片");
        }
        int id = req.store().nextId("files", "ID");
        String path = "/upload/head/" + DataStore.text(user, "ID") + "-" + id + ".jpg";
        JsonObject file = new JsonObject();
        file.addProperty("ID", id);
        file.addProperty("path", path);
        file.addProperty("type", "image/jpeg");
        file.addProperty("data", Base64.getEncoder().encodeToString(picture));
        req.store().add("files", file);
        user.addProperty("UserPic", req.baseUrl() + path);
        return Replies.ok(null);
    }

    /** The bytes of the named file part of a multipart/form-data body, or null. */
    static byte[] filePart(byte[] body, String type, String name) {
        if (body == null || type == null || !type.startsWith("multipart/form-data") || !type.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the body
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int at = text.indexOf(boundary);
        while (at >= 0) {
            int head = at + boundary.length() + 2;
            int data = text.indexOf("\r\n\r\n", head);
            int next = text.indexOf("\r\n" + boundary, head);
            if (data < 0 || next < 0) {
                return null;
            }
            if (text.substring(head, data).contains("name=\"" + name + "\"")) {
                byte[] part = new byte[next - data - 4];
                System.arraycopy(body, data + 4, part, 0, part.length);
                return part;
            }
            at = next + 2;
        }
        return null;
    }

    /** A field sent as a parameter, or as a part of a multipart body; null when neither. */
    private static String field(ApiRequest req, String name) {
        byte[] part = filePart(req.body(), req.contentType(), name);
        return req.param(name) != null || part == null ? req.param(name) : new String(part, StandardCharsets.UTF_8);
    }

    /**
     * moblieNum, msg and type as FeedBackFactory sends them, or as the multipart form of the
     * suggestion screen with its pictures file0, file1, ...; with the user and company.
     */
    static JsonObject feedback(ApiRequest req) {
        JsonObject user = req.sessionUser();
        if (user == null) {
            return Replies.expired();
        }
        String msg = field(req, "msg");
        String mobile = field(req, "moblieNum");
        if (msg == null || msg.trim().isEmpty() || mobile == null || mobile.trim().isEmpty()) {
            return Replies.fail("请输入意见和手机号");
        }
        JsonObject feedback = new JsonObject();
        int id = req.store().nextId("feedbacks", "ID");
        List<String> links = new ArrayList<>();
        for (byte[] picture; (picture = filePart(req.body(), req.contentType(), "file" + links.size())) != null; ) {
            JsonObject file = new JsonObject();
            file.addProperty("ID", req.store().nextId("files", "ID"));
            file.addProperty("path", "/upload/feedback/" + id + "-" + links.size() + ".jpg");
            file.addProperty("type", "image/jpeg");
            file.addProperty("data", Base64.getEncoder().encodeToString(picture));
            req.store().add("files", file);
            links.add(req.baseUrl() + DataStore.text(file, "path"));
        }
        feedback.addProperty("ID", id);
        feedback.addProperty("UserID", user.get("ID").getAsInt());
        feedback.addProperty("CorpID", user.get("CorpID").getAsInt());
        feedback.addProperty("moblieNum", mobile);
        feedback.addProperty("msg", msg);
        feedback.addProperty("type", field(req, "type") == null ? 1 : Integer.parseInt(field(req, "type")));
        feedback.addProperty("HappenTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        feedback.addProperty("PicPath", String.join(";", links));
        req.store().add("feedbacks", feedback);
        return Replies.ok(null);
    }
}
