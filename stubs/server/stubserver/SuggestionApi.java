// Stand-in for the company's web API: the list of a user's earlier suggestions (feedback).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.List;

/**
 * GetFeedbackList of the suggestion screen, over the "feedbacks" that AccountApi's Feedback keeps
 * (ID, UserID, msg, moblieNum, HappenTime "yyyy-MM-dd HH:mm:ss", PicPath, and Reply and ReplyTime
 * once staff answered), newest first.
 */
public final class SuggestionApi {

    private SuggestionApi() {
    }

    static void register(ApiServer server) {
        server.route(AuthUserApi.PREFIX + "GetFeedbackList", SuggestionApi::getFeedbackList);
    }

    /** The feedbacks of UserID sent between startTime and endTime, on platform when one is kept. */
    static JsonObject getFeedbackList(ApiRequest req) {
        String user = req.param("UserID");
        LocalDateTime from = Dates.bound(req.param("startTime"), false);
        LocalDateTime to = Dates.bound(req.param("endTime"), true);
        String platform = req.param("platform");
        List<JsonObject> found = req.store().select("feedbacks", f ->
                DataStore.text(f, "UserID").equals(user)
                        && Dates.within(DataStore.text(f, "HappenTime"), from, to)
                        && (platform == null || !f.has("platform") || platform.equals(DataStore.text(f, "platform"))));
        found.sort((a, b) -> Dates.latestFirst(DataStore.text(a, "HappenTime"), DataStore.text(b, "HappenTime")));
        JsonArray out = new JsonArray();
        for (JsonObject f : found) {
            JsonObject row = new JsonObject();
            row.add("Id", f.get("ID"));
            row.add("Detail", f.get("msg"));
            row.add("Mobile", f.get("moblieNum"));
            row.add("HappenTime", f.get("HappenTime"));
            row.add("PicPath", f.get("PicPath"));
            row.add("Reply", f.get("Reply"));
            row.add("ReplyTime", f.get("ReplyTime"));
            out.add(row);
        }
        return Replies.ok(out);
    }
}
