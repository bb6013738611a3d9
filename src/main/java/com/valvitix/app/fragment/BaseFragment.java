/*
 * Turns HTTP response events into callbacks for subclass fragments and adds shared load-failed,
 * no-data and no-network views. onEventMainThread receives events and keeps only TXResponseEvent.
 * A 200 status goes to one of two onResponseSuccess overloads, and any other status goes to
 * onResponseFailed. onCreateView adds the three state views to containerRoot so subclasses can
 * show or hide them.
 */
package com.valvitix.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvitix.app.R;
import com.mireno.android.fragment.TXAbsFragment;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public abstract class BaseFragment extends TXAbsFragment {
    /**
     * These three are public and set in onCreateView; they are null before that method runs.
     */
    public View viewLoadFailed;
    public View viewNoData;
    public View viewNoNetwork;

    @Override
    @Subscribe
    public void onEventMainThread(Object evt) {
        // Events of any other type are ignored here.
        if (evt instanceof TXResponseEvent) {
            TXResponseEvent event = (TXResponseEvent) evt;
            // Only status 200 counts as success; every other code, including other 2xx codes, goes
            // to onResponseFailed.
            if (event.statusCode == 200) {
                // The null and length checks keep object[0] from being read on a missing or empty
                // array.
                if (event.object != null && event.object.length > 0) {
                    JSONObject object = (JSONObject) event.object[0];

                    // Only the first element is passed; any further elements in the array are
                    // dropped.
                    onResponseSuccess(event.requestTag, event.object[0]);
                } else {

                    // With no payload, the message is passed instead, which selects the overload
                    // matching its declared type.
                    onResponseSuccess(event.requestTag, event.message);
                }
            } else {
                // The whole event is handed over so overrides can read its status code and tag.
                onResponseFailed(event);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A null parent means each layout's root layout params are ignored, and addView gives the
        // view default params.
        viewLoadFailed = inflater.inflate(R.layout.view_load_failure, null);
        viewNoData = inflater.inflate(R.layout.view_no_data, null);
        viewNoNetwork = inflater.inflate(R.layout.view_no_net_work, null);
        // These are added after super.onCreateView returns, so they come after anything it has
        // already put in containerRoot.
        containerRoot.addView(viewLoadFailed);
        containerRoot.addView(viewNoData);
        containerRoot.addView(viewNoNetwork);
        return containerRoot;
    }

    /**
     * Subclasses must implement this to handle the first payload object, keyed by the request's
     * tag.
     */
    public abstract void onResponseSuccess(String requestTag, Object response);

    /**
     * The default handler for a message-only success hides the loading indicator and shows msg as
     * a toast.
     */
    public void onResponseSuccess(String requestTag, String msg) {
        hideLoading();
    	TXToastUtil.getInstatnce().showMessage(msg);
    }

    /**
     * The default only hides loading; subclasses override it to show an error or one of the state
     * views.
     */
    public void onResponseFailed(TXResponseEvent evt) {
        hideLoading();

    }

    /**
     * Not reached from onEventMainThread; it hides loading and shows error_msg as a toast.
     */
    public void onResponseBusinessFailed(String error_msg) {
        hideLoading();
    	TXToastUtil.getInstatnce().showMessage(error_msg);
    }
}
