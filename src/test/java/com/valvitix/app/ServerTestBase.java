package com.valvitix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mireno.android.util.TXShareFileUtil;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

/**
 * Starts the server stand-in on a free port for each test and points the app at it through the saved
 * server address, as a tester does on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        TXShareFileUtil.getInstance().putString(Constants.SERVICEURL, "http://localhost:" + server.getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Saves the seeded dispatcher's login as the login screen does, so that screens open signed in. */
    protected void signIn() {
        stubserver.DataStore store = server.getStore();
        com.google.gson.JsonObject user = store.find("users", "Account", "dispatcher");
        user.addProperty("Token", "test-token");
        TXShareFileUtil.getInstance().putInt("USER_ID", user.get("ID").getAsInt());
        TXShareFileUtil.getInstance().putInt("CORP_ID", user.get("CorpID").getAsInt());
        TXShareFileUtil.getInstance().putString("TOKEN", "test-token");
        TXShareFileUtil.getInstance().putString("PERMISSION", user.get("UserResource").toString());
    }

    /** Opens a screen with the Intent its caller builds. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        return controller.setup().get();
    }

    /** Runs the main looper, as a device would, until the condition holds; fails after 15 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of every shown TextView (and button, edit field) of a view tree, one a line. */
    public static String visibleText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
