/*
 * Drives the password screens against the stub server and checks the server's store afterwards.
 * The forgotten-password test chains two screens. The code the server stored for the account is
 * read back from "smsCodes" and typed in, and the intent the forget screen starts opens the set
 * screen. A login with the new password then proves it took effect. The change test signs in first
 * and relies on "tms123456" being the stored password.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valvitix.app.activity.ChangePasswordActivity;
import com.valvitix.app.activity.ForgetPasswardActivity;
import com.valvitix.app.activity.MainActivity;
import com.valvitix.app.activity.SetPasswordActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A forgotten password is replaced with the SMS code the server issued; a signed-in user changes
 * the password by giving the old one.
 */
public class PasswordTest extends ServerTestBase {

    @Test
    public void forgottenPasswordIsSetWithTheSmsCode() {
        Activity forget = open(ForgetPasswardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForgetPasswardActivity.class));
        type(forget, R.id.editPhone, "13800000001");
        type(forget, R.id.editAccout, "dispatcher");
        forget.findViewById(R.id.btnGetCode).performClick();
        // The code request is asynchronous, so the test waits until the store holds a code for the
        // account; reading it earlier would give null.
        waitUntil(() -> server.getStore().find("smsCodes", "account", "dispatcher") != null);
        type(forget, R.id.editCode, server.getStore().find("smsCodes", "account", "dispatcher").get("code").getAsString());
        forget.findViewById(R.id.btnNext).performClick();

        // The set screen is opened from the exact intent the forget screen started, so whatever
        // extras it carries reach the set screen.
        Activity set = open(SetPasswordActivity.class, shadowOf(forget).getNextStartedActivity());
        type(set, R.id.editPw, "new654321");
        type(set, R.id.editConfirmPw, "new654321");
        set.findViewById(R.id.btnRelease).performClick();
        waitUntil(set::isFinishing);

        assertEquals("new654321", server.getStore().find("users", "Account", "dispatcher").get("Password").getAsString());
        Activity login = typeAndLogin("dispatcher", "new654321");
        // peek leaves the intent queued, so the get on the next line can still read it.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePasswordNeedsTheOldOne() {
        signIn();
        Activity change = open(ChangePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class));
        type(change, R.id.editOldPw, "wrong");
        type(change, R.id.editPw, "new654321");
        type(change, R.id.editConfirmPw, "new654321");
        change.findViewById(R.id.btnRelease).performClick();
        // The wrong old password must be refused on this screen before the right one is tried, so
        // the later success cannot come from any old password being accepted.
        waitUntil(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(change, R.id.editOldPw, "tms123456");
        change.findViewById(R.id.btnRelease).performClick();
        waitUntil(change::isFinishing);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("new654321", server.getStore().find("users", "Account", "dispatcher").get("Password").getAsString());
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }
}
