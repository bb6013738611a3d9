/*
 * For each test, starts a JDK HttpServer on a free port and saves its address as SERVICEURL. It
 * also saves a login of user 7, corp 3, a token and an app version. Real screens are then opened,
 * and their requests go to this server. Its handler records every request in seen and answers from
 * answers by path, or with 404 when no answer is set. Tests wait on the screen's reaction, then
 * check the recorded method, path, query, headers and body.
 */
package com.valvitix.app.manager;

import static com.valvitix.app.ServerTestBase.visibleText;
import static com.valvitix.app.ServerTestBase.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mireno.android.util.TXShareFileUtil;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.valvitix.app.Constants;
import com.valvitix.app.ServerTestBase;
import com.valvitix.app.R;
import com.valvitix.app.activity.FeedBackActivity;
import com.valvitix.app.activity.LoginActivity;
import com.valvitix.app.activity.MessageCenterActivity;
import com.valvitix.app.activity.SetPasswordActivity;
import com.valvitix.app.activity.WelcomeActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Requests of real screens through ITmsManager reach a local server, saved as SERVICEURL in place of
 * Constants.BASE_URL, with the saved login's headers, and its answers come back to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ITmsManagerTest extends ServerTestBase {

    /**
     * Cutting the BASE_URL prefix leaves the path the app requests once SERVICEURL stands in for
     * the base; these paths are the keys of answers.
     */
    private static final String MSG_GROUP = path(Constants.URL_GET_MSGGROUP);
    private static final String FEED_BACK = path(Constants.URL_FEED_BACK);

    /** One request as the server got it. */
    private static final class Seen {
        String method;
        String path;
        String query;
        Headers headers;
        String body;
    }

    /**
     * The server thread adds entries while the test thread reads and streams them, so a
     * copy-on-write list is used.
     */
    private final List<Seen> seen = new CopyOnWriteArrayList<Seen>();
    /** The answer body for each path; other paths are answered 404. */
    private final Map<String, String> answers = new ConcurrentHashMap<String, String>();
    private HttpServer http;

    /**
     * Overrides the base class's server start, replacing it with one that records requests and
     * answers by path.
     */
    @Before
    @Override
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; getAddress().getPort() later reads the one
        // chosen. A backlog of 0 means the system default.
        http = HttpServer.create(new InetSocketAddress(0), 0);
        // The context "/" catches every path, so requests to unexpected paths are recorded as
        // well.
        http.createContext("/", exchange -> {
            Seen s = new Seen();
            s.method = exchange.getRequestMethod();
            s.path = exchange.getRequestURI().getPath();
            s.query = exchange.getRequestURI().getQuery();
            s.headers = exchange.getRequestHeaders();
            // The body is read in full and decoded as UTF-8, so Chinese text in JSON fields can be
            // compared as strings.
            s.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The request is recorded before the answer is sent. So once the screen has reacted to
            // an answer, the request is already in seen.
            seen.add(s);
            String answer = answers.get(s.path);
            byte[] out = (answer == null ? "Not Found" : answer).getBytes(StandardCharsets.UTF_8);
            // A null answer gives both the 404 status and the "Not Found" body; the length is the
            // exact byte count of the body.
            exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
            try (OutputStream o = exchange.getResponseBody()) {
                o.write(out);
            }
        });
        http.start();
        // The saved login and app version set here are the values the header assertions expect.
        TXShareFileUtil.getInstance().putString(Constants.SERVICEURL, "http://localhost:" + http.getAddress().getPort());
        TXShareFileUtil.getInstance().putInt("USER_ID", 7);
        TXShareFileUtil.getInstance().putInt("CORP_ID", 3);
        TXShareFileUtil.getInstance().putString("TOKEN", "token-7");
        TXShareFileUtil.getInstance().putString("appversion", "A2.3.1");
        // LOGINOUT is static, so it is reset here; the status-10 test can then wait for it to
        // become 1.
        Constants.LOGINOUT = 0;
    }

    @After
    @Override
    public void stopServer() {
        // A delay of 0 stops the server at once, so each test's server is gone before the next one
        // starts.
        http.stop(0);
    }

    @Test
    public void getCarriesTheLoginHeadersAndItsAnswerFillsTheScreen() {
        // The answer holds one message group with a single message, and the test waits until that
        // message's title is visible.
        answers.put(MSG_GROUP, "{\"Status\":1,\"Data\":[{\"MsgType\":1,\"UnreadCnt\":2,"
                + "\"MsgList\":[{\"ID\":5,\"MsgTitle\":\"新订单待派车\",\"CreateTime\":\"2026-12-18T09:00:00\"}]}]}");
        Activity screen = open(MessageCenterActivity.class);

        waitUntil(() -> visibleText(screen.getWindow().getDecorView()).contains("新订单待派车"));
        Seen get = seen.get(0);
        assertEquals("GET", get.method);
        assertEquals(MSG_GROUP, get.path);
        // The query is just the saved CORP_ID, 3.
        assertEquals("corpID=3", get.query);
        assertEquals("7", get.headers.getFirst("UserID"));
        assertEquals("token-7", get.headers.getFirst("Token"));
        assertEquals("A2.3.1", get.headers.getFirst("Version"));
        // A GET sends no body, and none of its headers is Content-Type.
        assertNull(get.headers.getFirst("Content-Type"));
    }

    @Test
    public void jsonPostCarriesItsFieldsAsAJsonBodyAndSuccessClosesTheScreen() {
        // Status 1 is the success answer, and it leads to the toast and the closing checked below.
        answers.put(FEED_BACK, "{\"Status\":1,\"Msg\":\"\"}");
        Activity screen = open(FeedBackActivity.class);
        ((EditText) screen.findViewById(R.id.editFeedback)).setText("派车单打印不全");
        ((TextView) screen.findViewById(R.id.editMobile)).setText("13800000000");
        screen.findViewById(R.id.btnRelease).performClick();

        // The test waits for isFinishing, because a successful post closes the screen.
        waitUntil(screen::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        Seen post = seen.get(0);
        assertEquals("POST", post.method);
        assertEquals(FEED_BACK, post.path);
        assertEquals("7", post.headers.getFirst("UserID"));
        assertEquals("token-7", post.headers.getFirst("Token"));
        assertEquals("A2.3.1", post.headers.getFirst("Version"));
        assertTrue(post.headers.getFirst("Content-Type").startsWith("application/json"));
        JsonObject body = JsonParser.parseString(post.body).getAsJsonObject();
        assertEquals("派车单打印不全", body.get("msg").getAsString());
        assertEquals("13800000000", body.get("moblieNum").getAsString());
        assertEquals(1, body.get("type").getAsInt());
        // corpID comes from the saved CORP_ID, not from anything typed on the screen.
        assertEquals(3, body.get("corpID").getAsInt());
    }

    @Test
    public void failedRequestShowsTheLoadFailedView() {
        // No answer is registered, so the server answers 404 and the screen must show its
        // load-failed view.
        Activity screen = open(MessageCenterActivity.class);

        waitUntil(() -> ((MessageCenterActivity) screen).viewLoadFailed.getVisibility() == View.VISIBLE);
        assertEquals(MSG_GROUP, seen.get(0).path);
    }

    @Test
    public void status10AnswerSignsTheUserOut() {
        // The JSON answer uses Status 10; its Msg is the text the toast must show.
        answers.put(MSG_GROUP, "{\"Status\":10,\"Msg\":\"登录已失效，请重新登录\",\"Data\":[]}");
        Activity screen = open(MessageCenterActivity.class);

        waitUntil(() -> Constants.LOGINOUT == 1);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The defaults "none" and 0 differ from the expected values, so these checks tell an
        // emptied token and a USER_ID of -1 apart from keys that were removed.
        assertEquals("", TXShareFileUtil.getInstance().getString("TOKEN", "none"));
        assertEquals(-1, TXShareFileUtil.getInstance().getInt("USER_ID", 0));
        // After signing out, the next activity started is the login screen.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theLoginsAndANewPasswordTravelInTheBodyAlone() {
        String login = path(Constants.URL_LOGIN);
        TXShareFileUtil.getInstance().putString("USER_NAME", "dispatcher");
        TXShareFileUtil.getInstance().putString("USER_PW", "tms123456");
        // With USER_NAME and USER_PW saved, opening WelcomeActivity sends the first login request;
        // the second comes from typing the same credentials.
        open(WelcomeActivity.class);
        waitUntil(() -> seen.stream().filter(s -> login.equals(s.path)).count() == 1);
        typeAndLogin("dispatcher", "tms123456");

        waitUntil(() -> seen.stream().filter(s -> login.equals(s.path)).count() == 2);
        // Both login requests must have no query string and carry the password only as pwd in the
        // JSON body.
        for (Seen s : seen) {
            if (login.equals(s.path)) {
                assertNull(s.query);
                assertEquals("tms123456", JsonParser.parseString(s.body).getAsJsonObject().get("pwd").getAsString());
            }
        }

        // Changes the password with matching new and confirm values, then checks that the request
        // to URL_FIND_PW has no query string.
        Activity set = open(SetPasswordActivity.class);
        ((EditText) set.findViewById(R.id.editPw)).setText("new654321");
        ((EditText) set.findViewById(R.id.editConfirmPw)).setText("new654321");
        set.findViewById(R.id.btnRelease).performClick();
        String findPassword = path(Constants.URL_FIND_PW);
        waitUntil(() -> seen.stream().anyMatch(s -> findPassword.equals(s.path)));
        assertNull(seen.stream().filter(s -> findPassword.equals(s.path)).findFirst().get().query);
    }

    /** Opens a screen as its callers do, with a plain Intent. */
    private static <T extends Activity> T open(Class<T> screen) {
        // setup() takes the activity through create, start, resume and visible, so its requests
        // start as they would on a device.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static String path(String url) {
        // The url must begin with BASE_URL; only that many characters are cut, and the prefix
        // itself is not checked.
        return url.substring(Constants.BASE_URL.length());
    }
}
