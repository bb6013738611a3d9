/*
 * Opens the main screen's plan tab on a work bench page served by the test server and checks its
 * web view. Calls to the page's JavaScript bridge with isH5 false start the native plan screen
 * named by the title argument, and a load error shows the failure notice. openWorkbench stores the
 * page address under PLANMANAGERURL before the activity opens, and waits until the tab has loaded
 * that address.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mireno.android.util.TXShareFileUtil;
import com.valvitix.app.activity.AddPlanTransportActivity;
import com.valvitix.app.activity.MainActivity;
import com.valvitix.app.activity.TransportPlanActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The plan tab's work bench page: its buttons, through the page's bridge, open the plan screens. */
public class PlanWorkbenchTest extends ServerTestBase {

    /** Opens the plan tab on the work bench address, as the login saves it from the H5 configuration, until the page loads. */
    private MainActivity openWorkbench() {
        signIn();
        String planUrl = "http://localhost:" + server.getPort() + "/h5/jt/plan";
        // Saved before MainActivity is opened, because the tab reads the address from this
        // preference.
        TXShareFileUtil.getInstance().putString("PLANMANAGERURL", planUrl);
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // tabHost is a static field of MainActivity; tab 1 holds the plan web view.
        MainActivity.tabHost.setCurrentTab(1);
        // The plan web view can be found only once the tab's content is built, so the lookup waits
        // for it.
        waitUntil(() -> main.findViewById(R.id.webViewPlan) != null);
        WebView page = main.findViewById(R.id.webViewPlan);
        waitUntil(() -> planUrl.equals(shadowOf(page).getLastLoadedUrl()));
        return main;
    }

    @Test
    public void opensThePlanScreensFromThePage() throws Exception {
        MainActivity main = openWorkbench();
        WebView page = main.findViewById(R.id.webViewPlan);
        // the page loaded: no failure notice
        assertEquals(View.GONE, ((View) page.getParent()).findViewById(R.id.webViewLoadFail).getVisibility());
        // The bridge is the object registered under webViewManager; postMessage is looked up by
        // reflection because the bridge's class is not known here.
        Object bridge = shadowOf((WebView) main.findViewById(R.id.webViewPlan)).getJavascriptInterface("webViewManager");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class, String.class, String.class);
        // setAccessible allows the call even when the bridge's class is not public.
        postMessage.setAccessible(true);

        // The second argument selects the screen: 调运计划 starts TransportPlanActivity and 计划派车
        // starts AddPlanTransportActivity.
        postMessage.invoke(bridge, "{\"isH5\":false}", "调运计划", "");
        assertEquals(TransportPlanActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        postMessage.invoke(bridge, "{\"isH5\":false}", "计划派车", "");
        assertEquals(AddPlanTransportActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPageThatFailsToLoadShowsTheRetryNotice() {
        WebView page = openWorkbench().findViewById(R.id.webViewPlan);

        // the network drops as the page loads
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED",
                shadowOf(page).getLastLoadedUrl());

        assertEquals(View.VISIBLE, ((View) page.getParent()).findViewById(R.id.webViewLoadFail).getVisibility());
    }
}
