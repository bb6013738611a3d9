package com.valvitix.app;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.mireno.android.util.TXDateUtil;
import com.valvitix.app.photoupload.SuggestionFeedBackActivity;

import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 意见反馈: the user's earlier suggestions with their replies, and a new one sent to the server. */
public class SuggestionFeedbackTest extends ServerTestBase {

    @Test
    public void listsEarlierSuggestionsWithRepliesAndUploadsToTheSavedServer() {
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
        other.addProperty("ID", 2);
        other.addProperty("UserID", 1002);
        server.getStore().add("feedbacks", other);

        SuggestionFeedBackActivity screen = open(SuggestionFeedBackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SuggestionFeedBackActivity.class));
        ListView list = screen.findViewById(R.id.listHisSuggest);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        String row = visibleText(list.getAdapter().getView(0, null, list));
        assertTrue(row, row.contains("派车单打印不清楚") && row.contains("已更换打印机"));

        // the upload goes to the saved server address too (NetLogic): the stand-in answers it
        ((EditText) screen.findViewById(R.id.editFeedback)).setText("希望增加夜间提醒");
        ((EditText) screen.findViewById(R.id.editMobile)).setText("13800000001");
        screen.findViewById(R.id.btnRelease).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotEquals("数据提交失败，请重试！", ShadowToast.getTextOfLatestToast());
    }
}
