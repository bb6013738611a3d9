package com.valvitix.app;

import com.mireno.android.http.TXResponseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Counts the answers of one request tag as they reach the screens (on the screens' event bus), for a test
 * to wait for every answer of a screen that asks the same thing more than once.
 */
public class Answers {

    private final String tag;
    private int count;

    private Answers(String tag) {
        this.tag = tag;
    }

    /** Starts counting the answers of tag from now on. */
    static Answers of(String tag) {
        Answers answers = new Answers(tag);
        EventBus.getDefault().register(answers);
        return answers;
    }

    int count() {
        return count;
    }

    @Subscribe
    public void onAnswer(TXResponseEvent answer) {
        if (tag.equals(answer.requestTag)) {
            count++;
        }
    }
}
