// Stand-in for the company's web API: the AuthUser paths (login, session user, configuration, passwords).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

/**
 * Login and account paths under /api/TMSApp/AuthUser. Users live in "users" (LoginResponseBean
 * fields plus Password and UserResource), companies in "corps", H5 configurations in "configs",
 * released app versions in "appVersions", and issued SMS codes in "smsCodes".
 */
public final class AuthUserApi {

    static final String PREFIX = "/api/TMSApp/AuthUser/";

    private static final SecureRandom RANDOM = new SecureRandom();

    private AuthUserApi() {
    }

    static void register(ApiServer server) {
        server.route(PREFIX + "Login", AuthUserApi::login);
        server.route(PREFIX + "GetUserInfo", AuthUserApi::getUserInfo);
        server.route(PREFIX + "GetConfig", AuthUserApi::getConfig);
        server.route(PREFIX + "CheckForUpdate", AuthUserApi::checkForUpdate);
        server.route(PREFIX + "GetPwdByMobile", AuthUserApi::getPwdByMobile);
        server.route(PREFIX + "ChangeUserPwd", AuthUserApi::changeUserPwd);
    }

    /** loginName and pwd arrive URL-encoded once more by LoginActivity/WelcomeActivity. */
    static JsonObject login(ApiRequest req) {
        String account = req.param("loginName");
        String pwd = req.param("pwd");
        JsonObject user = account == null ? null : req.store().find("users", "Account", ApiRequest.decode(account));
        if (user == null || pwd == null || !ApiRequest.decode(pwd).equals(DataStore.text(user, "Password"))) {
            return Replies.fail("帐号或密码错误");
        }
        user.addProperty("Token", UUID.randomUUID().toString().replace("-", ""));
        return Replies.ok(profile(req.store(), user));
    }

    static JsonObject getUserInfo(ApiRequest req) {
        JsonObject user = req.sessionUser();
        if (user == null) {
            return Replies.expired();
        }
        return Replies.ok(profile(req.store(), user));
    }

    /** The user as LoginResponseBean reads it: no password, the company name joined in. */
    static JsonObject profile(DataStore store, JsonObject user) {
        JsonObject p = user.deepCopy();
        p.remove("Password");
        JsonObject corp = store.find("corps", "CorpID", DataStore.text(user, "CorpID"));
        p.addProperty("CorpName", corp == null ? "" : DataStore.text(corp, "CorpName"));
        return p;
    }

    /** The configuration named by "name"; links kept as paths are given back on this server. */
    static JsonObject getConfig(ApiRequest req) {
        JsonObject config = req.store().find("configs", "name", req.param("name"));
        if (config == null) {
            return Replies.fail("没有该配置信息");
        }
        return Replies.ok(withBase(config.get("Data").deepCopy(), req.baseUrl()));
    }

    private static JsonElement withBase(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                m.setValue(withBase(m.getValue(), base));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    /** Compares currentVer with the released version of appName on platForm (UpdateAction). */
    static JsonObject checkForUpdate(ApiRequest req) {
        String appName = req.param("appName");
        String platForm = req.param("platForm");
        JsonObject release = null;
        for (JsonObject v : req.store().select("appVersions",
                o -> DataStore.text(o, "appName").equals(appName) && DataStore.text(o, "platForm").equals(platForm))) {
            release = v;
        }
        if (release == null) {
            return Replies.fail("没有该应用的版本信息");
        }
        String current = req.param("currentVer");
        boolean newer = current != null && !current.isEmpty()
                && compareVersions(DataStore.text(release, "version"), current) > 0;
        JsonObject action = new JsonObject();
        action.addProperty("UpdateFlag", newer ? 1 : 0);
        action.addProperty("ForceFlag", newer ? release.get("ForceFlag").getAsInt() : 0);
        action.addProperty("newFeature", newer ? DataStore.text(release, "newFeature") : "");
        String link = DataStore.text(release, "appLink");
        action.addProperty("appLink", newer ? (link.startsWith("/") ? req.baseUrl() + link : link) : "");
        return Replies.ok(action);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("^\\D+", "").split("\\D+");
        String[] y = b.replaceAll("^\\D+", "").split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /**
     * Sends a 6-digit code to the account's phone. No SMS gateway here: the code is kept in
     * "smsCodes" and printed on the server's console.
     */
    static JsonObject getPwdByMobile(ApiRequest req) {
        String account = req.param("account");
        String mobile = req.param("moblie");
        JsonObject user = req.store().find("users", "Account", account);
        if (user == null) {
            return Replies.fail("帐号不存在");
        }
        if (mobile == null || !mobile.equals(DataStore.text(user, "Phone"))) {
            return Replies.fail("手机号与帐号不符");
        }
        JsonObject old = req.store().find("smsCodes", "account", account);
        if (old != null) {
            req.store().remove("smsCodes", old);
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JsonObject sms = new JsonObject();
        sms.addProperty("account", account);
        sms.addProperty("moblie", mobile);
        sms.addProperty("code", code);
        req.store().add("smsCodes", sms);
        System.out.println("SMS to " + mobile + ": verification code " + code);
        return Replies.ok(null);
    }

    /**
     * Two forms: with account, moblie and code (SetPasswordActivity, after GetPwdByMobile), or for
     * the session user with oldPwd (ChangePasswordActivity). Both send newPwd1 and newPwd2.
     */
    static JsonObject changeUserPwd(ApiRequest req) {
        String newPwd = req.param("newPwd1");
        if (newPwd == null || newPwd.isEmpty()) {
            return Replies.fail("请输入新密码");
        }
        if (!newPwd.equals(req.param("newPwd2"))) {
            return Replies.fail("两次输入密码不同");
        }
        JsonObject user;
        String code = req.param("code");
        if (code != null) {
            String account = req.param("account");
            JsonObject sms = req.store().find("smsCodes", "account", account);
            if (sms == null || !code.equals(DataStore.text(sms, "code"))
                    || !DataStore.text(sms, "moblie").equals(req.param("moblie"))) {
                return Replies.fail("验证码错误");
            }
            req.store().remove("smsCodes", sms);
            user = req.store().find("users", "Account", account);
            if (user == null) {
                return Replies.fail("帐号不存在");
            }
        } else {
            user = req.sessionUser();
            if (user == null) {
                return Replies.expired();
            }
            if (!DataStore.text(user, "Password").equals(req.param("oldPwd"))) {
                return Replies.fail("旧密码错误");
            }
        }
        user.addProperty("Password", newPwd);
        return Replies.ok(null);
    }
}
