/*
 * Covers the app start: signing in, a wrong password, an empty account, and WelcomeActivity with
 * and without a saved account. Each login test drives the login screen through typeAndLogin. It
 * then checks the next activity started through the shadow, the values kept in TXShareFileUtil and
 * the user record in the server store. Tests of a second start sign in first, so what that login
 * saved is what WelcomeActivity starts from.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.mireno.android.util.TXShareFileUtil;
import com.valvitix.app.activity.LoginActivity;
import com.valvitix.app.activity.MainActivity;
import com.valvitix.app.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: WelcomeActivity goes on to the login screen, or logs in by itself with the saved
 * account; the login screen signs in, refuses a wrong password and an empty account.
 */
public class StartTest extends ServerTestBase {

    @Test
    public void loginSavesTheUserAndOpensMain() {
        Activity login = typeAndLogin("dispatcher", "tms123456");
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
        // still take it.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        JsonObject user = server.getStore().find("users", "Account", "dispatcher");
        TXShareFileUtil saved = TXShareFileUtil.getInstance();
        // The default -1 is returned only when the key is absent, so a match shows that the login
        // wrote 1001 and 101.
        assertEquals(1001, saved.getInt("USER_ID", -1));
        assertEquals(101, saved.getInt("CORP_ID", -1));
        // The saved token must be the one the store holds for this user after the login.
        assertEquals(user.get("Token").getAsString(), saved.getString("TOKEN", ""));
        assertEquals(server.getStore().find("corps", "CorpID", "101").get("CorpName").getAsString(),
                saved.getString("CORP_NAME", ""));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        Activity login = typeAndLogin("dispatcher", "wrong");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("帐号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // CORP_ID still gives the default -1, so the failed login saved no company.
        assertEquals(-1, TXShareFileUtil.getInstance().getInt("CORP_ID", -1));
    }

    @Test
    public void emptyAccountIsRefusedBeforeAnyRequest() {
        Activity login = typeAndLogin("", "tms123456");
        // There is no answer to wait for, because no request should be sent; the test lets one
        // second pass so that a request sent by mistake would have time to reach the server.
        long later = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > later);

        assertEquals("帐号不能为空", ShadowToast.getTextOfLatestToast());
        // The dispatcher's token in the store is still empty, so no login reached the server.
        assertEquals("", server.getStore().find("users", "Account", "dispatcher").get("Token").getAsString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void secondStartLogsInWithTheSavedAccount() {
        Activity login = typeAndLogin("dispatcher", "tms123456");
        waitUntil(() -> shadowOf(login).getNextStartedActivity() != null);
        // The first login's token is kept so that the second start's token can be compared with
        // it.
        String firstToken = TXShareFileUtil.getInstance().getString("TOKEN", "");

        Activity welcome = open(WelcomeActivity.class, new Intent());
        waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        String token = server.getStore().find("users", "Account", "dispatcher").get("Token").getAsString();
        // A different token shows that WelcomeActivity logged in again with the saved account
        // rather than reusing the old token.
        assertNotEquals(firstToken, token);
        assertEquals(token, TXShareFileUtil.getInstance().getString("TOKEN", ""));
    }

    @Test
    public void secondStartWithoutTheServerGoesToLogin() {
        Activity login = typeAndLogin("dispatcher", "tms123456");
        waitUntil(() -> shadowOf(login).getNextStartedActivity() != null);
        // the server can't be reached: port 1 takes no connection
        TXShareFileUtil.getInstance().putString(Constants.SERVICEURL, "http://localhost:1");

        // With the saved address unreachable, the automatic login fails and the start falls back
        // to the login screen.
        Activity welcome = open(WelcomeActivity.class, new Intent());
        waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);

        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartGoesToLogin() {
        // With no login before it, nothing is saved, so WelcomeActivity goes straight to login.
        Activity welcome = open(WelcomeActivity.class, new Intent());
        waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);

        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
