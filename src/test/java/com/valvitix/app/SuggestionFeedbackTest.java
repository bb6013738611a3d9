/*
 * Checks SuggestionFeedBackActivity. The list shows only the signed-in user's earlier suggestions
 * with their replies. A new suggestion sends its text, its phone and one chosen picture to the
 * server, and a reused list row must not keep the text of the row before. Suggestions are added to
 * the store's feedbacks before the screen opens, and HappenTime is today's date so that the list
 * includes them.
 */
package com.valvitix.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.mireno.android.util.TXDateUtil;
import com.valvitix.app.photopickup.presenter.PhotoPresenter;
import com.valvitix.app.photopickup.util.MediaUtils;
import com.valvitix.app.photoupload.SuggestionFeedBackActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 意见反馈: the user's earlier suggestions with their replies, and a new one sent to the server. */
public class SuggestionFeedbackTest extends ServerTestBase {

    /**
     * The picture goes through the real result path: the click on the "+" cell starts the picker
     * for a result, and receiveResult answers that intent with one ImageProperty.
     */
    @Test
    public void listsEarlierSuggestionsWithRepliesAndUploadsToTheSavedServer() throws Exception {
        signIn();
        JsonObject earlier = new JsonObject();
        earlier.addProperty("ID", 1);
        earlier.addProperty("UserID", 1001);
        earlier.addProperty("msg", "派车单打印不清楚");
        earlier.addProperty("moblieNum", "13800000001");
        earlier.addProperty("HappenTime", TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 08:00:00");
        earlier.addProperty("Reply", "已更换打印机");
        server.getStore().add("feedbacks", earlier);
        // someone else's suggestion is not listed
        JsonObject other = earlier.deepCopy();
        // User 1002 is not the signed-in user 1001, so this copy must not be listed.
        other.addProperty("ID", 2);
        other.addProperty("UserID", 1002);
        server.getStore().add("feedbacks", other);

        SuggestionFeedBackActivity screen = open(SuggestionFeedBackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SuggestionFeedBackActivity.class));
        ListView list = screen.findViewById(R.id.listHisSuggest);
        // Only user 1001's suggestion is listed, so the list has one row.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        String row = visibleText(list.getAdapter().getView(0, null, list));
        assertTrue(row, row.contains("派车单打印不清楚") && row.contains("已更换打印机"));

        // a picture chosen with the "+" cell, as the picker gives it back
        File photo = File.createTempFile("night", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        ViewGroup grid = screen.findViewById(R.id.gridSuggestPhoto);
        // The last child of the grid is the "+" cell.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        // The intent started for a result is the one receiveResult needs, so that it can find the
        // matching request.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<MediaUtils.ImageProperty> chosen = new ArrayList<MediaUtils.ImageProperty>();
        chosen.add(new MediaUtils.ImageProperty("1", photo.getName(), "3", "0", "Camera", photo.getPath(), 0));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(PhotoPresenter.EXTRA_SELECTED_IMG_PROS, chosen));

        // the upload goes to the saved server address too (NetLogic): the stand-in keeps it with its picture
        ((EditText) screen.findViewById(R.id.editFeedback)).setText("希望增加夜间提醒");
        // the phone is the one saved at login
        assertEquals("13800000001", ((EditText) screen.findViewById(R.id.editMobile)).getText().toString());
        screen.findViewById(R.id.btnRelease).performClick();
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new suggestion is found in the store by its text.
        JsonObject sent = server.getStore().find("feedbacks", "msg", "希望增加夜间提醒");
        assertEquals("13800000001", sent.get("moblieNum").getAsString());
        String link = sent.get("PicPath").getAsString();
        // The stored file is keyed by the part of PicPath from "/upload/" on; if that part is
        // absent, indexOf gives -1 and substring throws.
        JsonObject file = server.getStore().find("files", "path", link.substring(link.indexOf("/upload/")));
        // The store keeps the file's bytes as Base64, so decoding them must give the original
        // three bytes.
        assertArrayEquals(new byte[] {1, 2, 3}, Base64.getDecoder().decode(file.get("data").getAsString()));
        // and the list shows it, by its HappenTime of today
        waitUntil(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void aReusedRowShowsNoTextOfTheSuggestionBefore() {
        // Both suggestions belong to user 1001, so both rows are listed.
        signIn();
        String today = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd");
        JsonObject answered = new JsonObject();
        answered.addProperty("ID", 1);
        answered.addProperty("UserID", 1001);
        answered.addProperty("msg", "派车单打印不清楚");
        answered.addProperty("HappenTime", today + " 09:00:00");
        answered.addProperty("Reply", "已更换打印机");
        answered.addProperty("ReplyTime", today + " 10:30:00");
        server.getStore().add("feedbacks", answered);
        // a suggestion of pictures alone, answered without a reply time
        JsonObject picturesOnly = new JsonObject();
        picturesOnly.addProperty("ID", 2);
        picturesOnly.addProperty("UserID", 1001);
        picturesOnly.addProperty("msg", "");
        picturesOnly.addProperty("HappenTime", today + " 08:00:00");
        picturesOnly.addProperty("Reply", "收到");
        server.getStore().add("feedbacks", picturesOnly);

        SuggestionFeedBackActivity screen = open(SuggestionFeedBackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SuggestionFeedBackActivity.class));
        ListView list = screen.findViewById(R.id.listHisSuggest);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // Row 0 is the suggestion with text and a reply time, as the checks below take it.
        View row = list.getAdapter().getView(0, null, list);
        // Passing row 0's view as the convert view makes the adapter reuse it for row 1, the
        // suggestion with pictures only.
        String reused = visibleText(list.getAdapter().getView(1, row, list));
        assertTrue(reused, reused.contains("收到"));
        // The reused row must show neither row 0's message nor its reply time of 10:30.
        assertFalse(reused, reused.contains("派车单打印不清楚") || reused.contains("10:30"));
    }
}
