package com.valvitix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.mireno.android.util.TXShareFileUtil;
import com.valvitix.app.activity.LoginActivity;
import com.valvitix.app.activity.MainActivity;
import com.valvitix.app.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

/**
 * The app's start, README's run command (not one of the tests): starts the server stand-in, opens
 * WelcomeActivity with the main looper running and follows each screen that the app starts,
 * printing what each shows, until MainActivity. On the login screen it types the seeded account,
 * as a tester would.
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

        ActivityController<? extends Activity> screen = Robolectric.buildActivity(WelcomeActivity.class).setup();
        show(screen.get());
        while (!(screen.get() instanceof MainActivity)) {
            Activity current = screen.get();
            ServerTestBase.waitUntil(() -> shadowOf(current).peekNextStartedActivity() != null);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next.getComponent() == null) {
                continue;
            }
            // as on a device: the screen left behind stops, and one that finished is destroyed
            screen.pause().stop();
            if (current.isFinishing()) {
                screen.destroy();
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup();
            show(screen.get());
            if (screen.get() instanceof LoginActivity) {
                Activity login = screen.get();
                ((EditText) login.findViewById(R.id.editAccount)).setText(System.getProperty("account", "dispatcher"));
                ((EditText) login.findViewById(R.id.editPassword)).setText(System.getProperty("password", "tms123456"));
                System.out.println("== typed the account and password, pressing 登录");
                ((Button) login.findViewById(R.id.btnLogin)).performClick();
            }
        }
        server.stop();
    }

    private static void show(Activity screen) {
        long shown = System.currentTimeMillis() + 3000;
        ServerTestBase.waitUntil(() -> System.currentTimeMillis() > shown);
        System.out.println("== " + screen.getClass().getSimpleName());
        System.out.print(ServerTestBase.visibleText(screen.getWindow().getDecorView()));
    }
}
