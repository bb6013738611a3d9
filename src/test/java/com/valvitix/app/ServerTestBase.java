package com.valvitix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mireno.android.util.TXShareFileUtil;
import com.valvitix.app.activity.LoginActivity;
import com.valvitix.app.activity.WelcomeActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

/**
 * Starts the server stand-in on a free port for each test and points the app at it through the saved
 * server address, as a tester does on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected ApiServer server;

    /** The screens a test opened. */
    private static final List<Activity> OPENED = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        TXShareFileUtil.getInstance().putString(Constants.SERVICEURL, "http://localhost:" + server.getPort());
    }

    @After
    public void stopServer() {
        // WelcomeActivity goes on by a timer of its own, up to 2 s after it opened: in its own test
        if (OPENED.stream().anyMatch(screen -> screen instanceof WelcomeActivity)) {
            long end = System.currentTimeMillis() + 2500;
            waitUntil(() -> System.currentTimeMillis() > end);
        }
        OPENED.clear();
        server.stop();
    }

    /** The screens' refresh flags in Constants are static and outlive a test: each test starts with them at 0. */
    @After
    public void clearRefreshFlags() {
        Constants.LOGINOUT = 0;
        Constants.YESORNOREFERASHPLANLIST = 0;
        Constants.YESORNOREFERASHPLANDELETE = 0;
        Constants.PILIANGFENCHAISAVEREFRESHLIST = 0;
        Constants.DIAOYONGJIHUASEARCHBACK = 0;
        Constants.DISPATCHCANCELBTNBACK = 0;
        Constants.SEARCHDISPATCHEDITBACK = 0;
        Constants.BACKTOSEARCHDISPATCHEDIT = 0;
    }

    /** The screens of a test stay registered on EventBus's default bus: each test gets a new bus. */
    @After
    public void newEventBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Saves the seeded dispatcher's login as the login screen does, so that screens open signed in. */
    protected void signIn() {
        signIn("dispatcher");
    }

    /** Saves the login of a seeded account (e.g. the group account "group") as the login screen does. */
    protected void signIn(String account) {
        stubserver.DataStore store = server.getStore();
        com.google.gson.JsonObject user = store.find("users", "Account", account);
        user.addProperty("Token", "test-token");
        TXShareFileUtil.getInstance().putInt("USER_ID", user.get("ID").getAsInt());
        TXShareFileUtil.getInstance().putInt("CORP_ID", user.get("CorpID").getAsInt());
        TXShareFileUtil.getInstance().putString("TOKEN", "test-token");
        TXShareFileUtil.getInstance().putString("PHONE", user.get("Phone").getAsString());
        TXShareFileUtil.getInstance().putString("PERMISSION", user.get("UserResource").toString());
    }

    /** Opens a screen with the Intent its caller builds. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        OPENED.add(controller.get());
        return controller.setup().get();
    }

    /** Opens the login screen as WelcomeActivity does, types the account and presses 登录. */
    protected static Activity typeAndLogin(String account, String password) {
        Activity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((TextView) login.findViewById(R.id.editAccount)).setText(account);
        ((TextView) login.findViewById(R.id.editPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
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

    /**
     * Scrolls a view into sight, as a person would, and taps the screen at its middle as a finger does: whatever is
     * seen there takes the tap.
     */
    public static void tapAt(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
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
