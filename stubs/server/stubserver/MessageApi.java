// Stand-in for the company's web API: the message paths (message groups, lists, marking read).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

/**
 * The session user's messages under /api/TMSApp/AuthUser. Messages live in "messages"
 * (PushMessageBean fields plus UserID and IsRead).
 */
public final class MessageApi {

    private MessageApi() {
    }

    static void register(ApiServer server) {
        server.route(AuthUserApi.PREFIX + "GetMsgGroup_Update", MessageApi::getMsgGroup);
        server.route(AuthUserApi.PREFIX + "GetMsgList_Update", MessageApi::getMsgList);
        server.route(AuthUserApi.PREFIX + "GetMsgList", MessageApi::getMsgList);
        server.route(AuthUserApi.PREFIX + "ReadMsg", MessageApi::readMsg);
    }

    /** The user's messages, newest first. */
    private static List<JsonObject> messagesOf(ApiRequest req, JsonObject user) {
        String id = DataStore.text(user, "ID");
        List<JsonObject> out = req.store().select("messages", m -> id.equals(DataStore.text(m, "UserID")));
        out.sort(Comparator.comparing((JsonObject m) -> DataStore.text(m, "CreateTime")).reversed());
        return out;
    }

    private static boolean unread(JsonObject m) {
        return m.get("IsRead").getAsInt() == 0;
    }

    /** One group a message type the user has: its unread count and unread messages (latest first). */
    static JsonObject getMsgGroup(ApiRequest req) {
        JsonObject user = req.sessionUser();
        if (user == null) {
            return Replies.expired();
        }
        TreeMap<Integer, JsonObject> groups = new TreeMap<>();
        for (JsonObject m : messagesOf(req, user)) {
            JsonObject group = groups.computeIfAbsent(m.get("MsgType").getAsInt(), type -> {
                JsonObject g = new JsonObject();
                g.addProperty("MsgType", type);
                g.addProperty("UnreadCnt", 0);
                g.add("MsgList", new JsonArray());
                return g;
            });
            if (unread(m)) {
                group.addProperty("UnreadCnt", group.get("UnreadCnt").getAsInt() + 1);
                group.getAsJsonArray("MsgList").add(m);
            }
        }
        JsonArray data = new JsonArray();
        groups.values().forEach(data::add);
        return Replies.ok(data);
    }

    /**
     * A page of messages of msgType (-1: every type) matching keyWord; all of them with
     * isReadedAll=1, else the unread ones. UnreadCnt counts the unread of that type.
     */
    static JsonObject getMsgList(ApiRequest req) {
        JsonObject user = req.sessionUser();
        if (user == null) {
            return Replies.expired();
        }
        int msgType = req.intParam("msgType", -1);
        boolean all = req.intParam("isReadedAll", 0) == 1;
        String keyWord = req.param("keyWord") == null ? "" : req.param("keyWord");
        List<JsonObject> found = new ArrayList<>();
        int unreadCnt = 0;
        for (JsonObject m : messagesOf(req, user)) {
            if (msgType != -1 && m.get("MsgType").getAsInt() != msgType) {
                continue;
            }
            if (unread(m)) {
                unreadCnt++;
            }
            if ((all || unread(m)) && (DataStore.text(m, "MsgTitle").contains(keyWord)
                    || DataStore.text(m, "MsgContent").contains(keyWord))) {
                found.add(m);
            }
        }
        int pageIndex = req.intParam("pageIndex", 0);
        int pageSize = req.intParam("pageSize", 20);
        JsonArray page = new JsonArray();
        for (int i = pageIndex * pageSize; i < Math.min(found.size(), (pageIndex + 1) * pageSize); i++) {
            page.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("MsgType", msgType);
        data.addProperty("UnreadCnt", unreadCnt);
        data.add("MsgList", page);
        return Replies.ok(data);
    }

    /** The body is a JSON array of message IDs of the session user; each becomes read. */
    static JsonObject readMsg(ApiRequest req) {
        JsonObject user = req.sessionUser();
        if (user == null) {
            return Replies.expired();
        }
        JsonElement body = req.jsonBody();
        if (body == null || !body.isJsonArray()) {
            return Replies.fail("参数错误");
        }
        for (JsonElement id : body.getAsJsonArray()) {
            JsonObject m = req.store().find("messages", "ID", id.getAsString());
            if (m == null || !DataStore.text(m, "UserID").equals(DataStore.text(user, "ID"))) {
                return Replies.fail("消息不存在");
            }
            m.addProperty("IsRead", 1);
        }
        return Replies.ok(null);
    }
}
