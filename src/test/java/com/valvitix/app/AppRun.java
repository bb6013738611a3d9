package com.valvitix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.mireno.android.util.TXShareFileUtil;
import com.valvitix.app.activity.LoginActivity;
import com.valvitix.app.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/**
 * The app's start, README's run command (not one of the tests): starts the server stand-in, opens
 * WelcomeActivity with the main looper running and follows each screen that the app starts,
 * printing what each shows. On the login screen it types the seeded account, as a tester would.
 * -Dport=N serves on that port (default: a free one); -Daccount= and -Dpassword= change the login.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        ApiServer server = ApiServer.start(Integer.getInteger("port", 0));
        String address = "http://localhost:" + server.getPort();
        System.out.println("== server stand-in at " + address);
        TXShareFileUtil.getInstance().putString(Constants.SERVICEURL, address);

        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show(screen);
        for (int step = 0; step < 3; step++) {
            Activity current = screen;
            Intent next;
            try {
                final Activity from = current;
                ServerTestBase.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
                next = shadowOf(current).getNextStartedActivity();
            } catch (AssertionError timedOut) {
                break;
            }
            if (current instanceof LoginActivity && !current.isFinishing()) {
                current.finish();
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            show(screen);
            if (screen instanceof LoginActivity) {
                ((EditText) screen.findViewById(R.id.editAccount)).setText(System.getProperty("account", "dispatcher"));
                ((EditText) screen.findViewById(R.id.editPassword)).setText(System.getProperty("password", "tms123456"));
                System.out.println("== typed the account and password, pressing 登录");
                ((Button) screen.findViewById(R.id.btnLogin)).performClick();
            }
        }
        server.stop();
    }

    private static void show(Activity screen) {
        ServerTestBase.waitUntil(() -> true);
        System.out.println("== " + screen.getClass().getSimpleName());
        System.out.print(ServerTestBase.visibleText(screen.getWindow().getDecorView()));
    }
}
