package com.valvitix.app;

import static com.valvitix.app.ServerTestBase.visibleText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mireno.android.util.TXShareFileUtil;

import org.robolectric.RuntimeEnvironment;

/**
 * What a tester does on the list screens: read the rows of a pull-to-refresh list, pick from the
 * filter popup, pull to refresh or load more, type a keyword and press Enter.
 */
final class Lists {

    private Lists() {
    }

    /** The list inside a screen's pullToRefreshListView. */
    static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
    }

    /** The data rows a list shows (its pull labels are header and footer rows). */
    static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Data row i as the list's adapter builds it, with the screen's tags and listeners. */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    /** The visible text of all data rows. */
    static String text(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows(list); i++) {
            out.append(visibleText(row(list, i)));
        }
        return out.toString();
    }

    /** The popup the screen showed last. */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Picks an entry of the popup the screen showed last. */
    static void pick(int position) {
        ListView options = popup().getContentView().findViewById(R.id.popuWindowsLv);
        options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
    }

    /** Ticks an entry of the multiple-choice popup the screen showed last and confirms it. */
    static void check(int position) {
        pick(position);
        popup().getContentView().findViewById(R.id.btnOk).performClick();
    }

    /**
     * Scrolls a pull-to-refresh list to its top and drags it down (refresh), or to its bottom and
     * drags it up (load more).
     */
    static void pull(PullToRefreshListView view, boolean up) {
        ListView list = view.getRefreshableView();
        for (int i = 0; i < 100 && list.canScrollVertically(up ? 1 : -1); i++) {
            list.scrollListBy(up ? 200 : -200);
        }
        long t = SystemClock.uptimeMillis();
        float from = up ? 600 : 10;
        float to = up ? 10 : 600;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, to, 0));
    }

    /** Types text into a field and presses Enter. */
    static void enter(EditText field, String text) {
        field.setText(text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** After {@link #enter}: the one-line field holds the keyword alone and the saved history no newline. */
    static void assertSearchedOnOneLine(EditText field, String keyword, String historyKey) {
        assertEquals(keyword, field.getText().toString());
        String history = TXShareFileUtil.getInstance().getString(historyKey, "");
        assertTrue(history, history.contains("\"" + keyword + "\"") && !history.contains("\\n"));
    }

    /** The first data row showing name, else -1. */
    static int indexOf(ListView list, String name) {
        for (int i = 0; i < rows(list); i++) {
            if (visibleText(row(list, i)).contains(name)) {
                return i;
            }
        }
        return -1;
    }
}
