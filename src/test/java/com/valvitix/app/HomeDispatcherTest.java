/*
 * Signs in through the login screen as dispatcher, opens the main screen it starts, and waits for
 * the H5 home at /h5/jt/home on the test server's port. The page's bridge, registered as
 * webViewManager, is then called by reflection as page script would call it, and the Intent each
 * call starts is checked.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.valvitix.app.activity.CountActivity;
import com.valvitix.app.activity.MainActivity;
import com.valvitix.app.activity.MessageCenterActivity;
import com.valvitix.app.activity.WebviewAndJsActivity;

import java.lang.reflect.Method;

import org.junit.Test;

/** The dispatcher's home page: the configured H5 home, and the calls its page makes into the app. */
public class HomeDispatcherTest extends ServerTestBase {

    @Test
    public void homePageCallsOpenTheirScreens() throws Exception {
        Activity login = typeAndLogin("dispatcher", "tms123456");
        // The main screen starts only after the login answer, so the started intent is polled for.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = open(MainActivity.class, shadowOf(login).getNextStartedActivity());
        WebView home = main.findViewById(R.id.webViewHome);
        String homeUrl = "http://localhost:" + server.getPort() + "/h5/jt/home";
        waitUntil(() -> homeUrl.equals(shadowOf(home).getLastLoadedUrl()));
        // the page loaded: no failure notice
        assertEquals(View.GONE, ((View) home.getParent()).findViewById(R.id.webViewLoadFail).getVisibility());

        Object page = shadowOf(home).getJavascriptInterface("webViewManager");
        // postMessage is looked up by its three String parameters on the object registered with
        // the WebView; setAccessible lets it be invoked even if that class is not public.
        Method postMessage = page.getClass().getMethod("postMessage", String.class, String.class, String.class);
        postMessage.setAccessible(true);
        // With isH5 false the second argument names a native screen: 计划量 opens CountActivity and
        // 通知 opens MessageCenterActivity. With isH5 true, the JSON's url goes to
        // WebviewAndJsActivity as webUrl.
        postMessage.invoke(page, "{\"isH5\":false}", "计划量", "");
        assertEquals(CountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        postMessage.invoke(page, "{\"isH5\":false}", "通知", "");
        assertEquals(MessageCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        postMessage.invoke(page, "{\"isH5\":true,\"url\":\"" + homeUrl + "/plan\"}", "计划", "");
        Intent h5 = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewAndJsActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals(homeUrl + "/plan", h5.getStringExtra("webUrl"));
    }
}
