// Stand-in for the company's web API: the answer envelope.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The envelope every bean of the app reads: Status (1 success, 0 failure, 10 session expired),
 * Msg and Data.
 */
public final class Replies {

    public static final int OK = 1;
    public static final int FAIL = 0;
    public static final int EXPIRED = 10;

    private Replies() {
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", OK);
        o.addProperty("Msg", "");
        if (data != null) {
            o.add("Data", data);
        }
        return o;
    }

    public static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", FAIL);
        o.addProperty("Msg", msg);
        return o;
    }

    /** Makes BaseActivity and XUtilsHelper clear the login and open LoginActivity. */
    public static JsonObject expired() {
        JsonObject o = new JsonObject();
        o.addProperty("Status", EXPIRED);
        o.addProperty("Msg", "登录已失效，请重新登录");
        return o;
    }
}
