/*
 * Drives the H5 page screen end to end. It opens WebviewAndJsActivity on a page URL from the stub
 * server, then calls the page's JavaScript bridges by reflection, as the page's script would. The
 * webViewManager bridge must start TransPlanAllDispatchActivity with the receiverId from its JSON,
 * and the closeWebView bridge must finish the screen. The captured intent is then opened to check
 * that the plant screen loads its dispatch rows. Signing in comes before any screen opens.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.valvitix.app.activity.TransPlanAllDispatchActivity;
import com.valvitix.app.activity.WebviewAndJsActivity;
import com.valvitix.app.view.x5webview.X5WebView;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** An H5 page of the configuration in the app's web screen: it loads, and its calls open screens and close it. */
public class HomeWebviewTest extends ServerTestBase {

    @Test
    public void pageCallsOpenAPowerPlantAndCloseThePage() throws Exception {
        signIn();
        // The URL is built from server's port at run time, and the same string is later compared
        // with the WebView's last loaded URL.
        String url = "http://localhost:" + server.getPort() + "/h5/jt/elec";
        Intent fromHome = new Intent(RuntimeEnvironment.getApplication(), WebviewAndJsActivity.class);
        fromHome.putExtra("webUrl", url);
        WebviewAndJsActivity screen = open(WebviewAndJsActivity.class, fromHome);
        // getView's result is cast to the platform WebView so that Robolectric's shadowOf can read
        // what was loaded and which JavaScript interfaces were added.
        WebView web = (WebView) ((X5WebView) screen.findViewById(R.id.webView)).getView();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // This is the object the screen registered as webViewManager; its method is found by
        // reflection because the test cannot name its type.
        Object page = shadowOf(web).getJavascriptInterface("webViewManager");
        Method postMessage = page.getClass().getMethod("postMessage", String.class, String.class, String.class);
        // setAccessible lets the call succeed even if the bridge's class is not public to this
        // package.
        postMessage.setAccessible(true);
        // The arguments are a JSON body with receiverId 202 and the plant name, an action title,
        // and an empty third argument; the assertions below show that this action starts the plant
        // screen.
        postMessage.invoke(page, "{\"startTime\":\"2024-05-01\",\"endTime\":\"2024-05-31\",\"receiverId\":202,\"sendName\":\"河西电厂\"}", "电厂详情", "");
        Intent toPlant = shadowOf(screen).getNextStartedActivity();
        assertEquals(TransPlanAllDispatchActivity.class.getName(), toPlant.getComponent().getClassName());
        // The default of -1 makes a missing receiveID extra fail instead of matching.
        assertEquals(202, toPlant.getIntExtra("receiveID", -1));

        // closeWebView exposes a no-argument postMessage, so the interface is fetched once for its
        // method and again as the receiver.
        Method close = shadowOf(web).getJavascriptInterface("closeWebView").getClass().getMethod("postMessage");
        close.setAccessible(true);
        close.invoke(shadowOf(web).getJavascriptInterface("closeWebView"));
        // The test polls rather than asserting at once, so finishing may happen after the call
        // returns.
        waitUntil(screen::isFinishing);

        // The intent captured from the bridge call is opened only now, so the plant screen gets
        // exactly the extras that the bridge put in.
        TransPlanAllDispatchActivity plant = open(TransPlanAllDispatchActivity.class, toPlant);
        ListView orders = ((PullToRefreshListView) plant.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        waitUntil(() -> orders.getAdapter().getCount() == 4); // its road row and its rail row
        // Position 1 is the first data row, because position 0 is the list's pull header.
        assertTrue(visibleText(orders.getAdapter().getView(1, null, orders)).contains("2车"));
    }
}
