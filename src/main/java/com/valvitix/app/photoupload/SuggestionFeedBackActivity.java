/*
 * Sends a written suggestion, its photos and a phone number as one multipart upload, and shows the
 * user's earlier suggestions in a list. PhotoPresenter holds the picked photos and fills the
 * SimpleGrid; it reports the count through onPicNumber and receives the picker's results through
 * onActivityResult. The upload runs on its own thread and passes its answer to mMainHandler, which
 * calls handleMessage. The history is fetched through the manager, arrives in onResponseSuccess,
 * and is fetched again after each accepted send.
 */
package com.valvitix.app.photoupload;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.activity.BaseActivity;
import com.valvitix.app.adapter.HisSuggestRecordAdapter;
import com.valvitix.app.bean.Feedback;
import com.valvitix.app.bean.FeedbackBean;
import com.valvitix.app.bean.MsgBaseApiOfListOfFeedback;
import com.valvitix.app.factory.GetHisSuggestRecordOldFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.photopickup.presenter.PhotoPresenter;
import com.valvitix.app.photopickup.util.MediaUtils;
import com.valvitix.app.photopickup.widget.SimpleGrid;
import com.valvitix.app.utils.DateTimeUtil;
import com.valvitix.app.utils.NetLogic;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 客户意见反馈 (from the side menu): sends a suggestion with up to three photos and a phone
 * number, and lists this user's earlier suggestions with the replies they got.
 */
public class SuggestionFeedBackActivity extends BaseActivity implements PhotoPresenter.NumberCallBack,
        PhotoPresenter.DeleteImageTid {
    /** mMainHandler message carrying the upload's answer (null when it failed). */
    private static final int MSG_SUBMIT_RESULT = 1;

    private TextView btnBack, txtTitle, txtPicNum;
    private Button btnRelease;
    private EditText editFeedback, editMobile;
    private PhotoPresenter mPhotoPresenter;
    private HisSuggestRecordAdapter hisSuggestRecordAdapter;
    private List<Feedback> feedbackList = new ArrayList<Feedback>();

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_suggestion_feedback, null);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btnBack);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtPicNum = (TextView) findViewById(R.id.txtPicNum);
        btnRelease = (Button) findViewById(R.id.btnRelease);
        editFeedback = (EditText) findViewById(R.id.editFeedback);
        editMobile = (EditText) findViewById(R.id.editMobile);
        txtTitle.setText("意见反馈");
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        btnRelease.setVisibility(View.VISIBLE);
        btnRelease.setOnClickListener(this);
        // Prefills the phone field from the stored value, empty when none is stored.
        editMobile.setText(TXShareFileUtil.getInstance().getString("PHONE", ""));

        // This screen serves as both the photo-count and the delete callback of the presenter.
        mPhotoPresenter = new PhotoPresenter(this, "feedback", this, this);
        SimpleGrid simpleGrid = (SimpleGrid) findViewById(R.id.gridSuggestPhoto);
        mPhotoPresenter.initView(simpleGrid);
        // Four columns with 7 dp gaps; each setter requests a new layout of the grid the presenter
        // was given.
        simpleGrid.setMaxItemPerRow(4);
        simpleGrid.setItemMarginHor(7);
        simpleGrid.setItemMarginVer(7);
        // Fills the grid and the count label from the presenter's list before any pick.
        mPhotoPresenter.updateImgGrid();
        onPicNumber(mPhotoPresenter.getSelectedList());

        hisSuggestRecordAdapter = new HisSuggestRecordAdapter(this, feedbackList);
        ((ListView) findViewById(R.id.listHisSuggest)).setAdapter(hisSuggestRecordAdapter);
    }

    @Override
    public void initData() {
        getHisSuggestRecord();
    }

    /** This year's suggestions of the logged-in user. */
    private void getHisSuggestRecord() {
        GetHisSuggestRecordOldFactory factory = new GetHisSuggestRecordOldFactory();
        // The stored user id, or -1 when none is stored, sent as a string.
        factory.setUserID(TXShareFileUtil.getInstance().getInt("USER_ID", -1) + "");
        // The dates from DateTimeUtil get times added so the range covers both end days in full.
        factory.setStartTime(DateTimeUtil.getBenNainDateStart() + " 00:00:00");
        factory.setEndTime(DateTimeUtil.getBenNainDateEnd() + " 23:59:59");
        factory.setPlatform("android");
        String url = factory.getUrlWithQueryString(Constants.GETFEEDBACKLIST);
        // The answer arrives in onResponseSuccess under the GETHISSUGGESTRECORDOLD tag.
        ITmsManager.getInstance().makeGetRequest(url, factory.create(), Constants.GETHISSUGGESTRECORDOLD);
    }

    /**
     * Sends the suggestion and the photos as one multipart form, off the main thread; the answer
     * comes back to handleMessage.
     */
    private void submit() {
        final Map<String, Object> map = new HashMap<String, Object>();
        // Keys go to the server as written; both texts are trimmed.
        map.put("moblieNum", editMobile.getText().toString().trim());
        map.put("msg", editFeedback.getText().toString().trim());
        map.put("type", 1);
        final List<String> picList = new ArrayList<String>();
        // Only each picked photo's fullPath is passed on to the upload.
        for (MediaUtils.ImageProperty imageProperty : mPhotoPresenter.getSelectedList()) {
            picList.add(imageProperty.fullPath);
        }
        // The company id, or -1 when none is stored, goes in the query string; the map and path
        // list are final so the thread can read them.
        final String url = Constants.SUGGESTIONFEEDBACK + "?corpID=" + TXShareFileUtil.getInstance().getInt("CORP_ID", -1);
        // The network call blocks, so it runs off the main thread; views are touched only later,
        // in handleMessage.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = NetLogic.submitFormAndFile(url, picList, map,
                        TXShareFileUtil.getInstance().getInt("USER_ID", -1) + "",
                        TXShareFileUtil.getInstance().getString("TOKEN", ""),
                        TXShareFileUtil.getInstance().getString("appversion", ""));
                // Hands the raw answer to the main thread, where handleMessage parses it.
                mMainHandler.obtainMessage(MSG_SUBMIT_RESULT, result).sendToTarget();
            }
        }).start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Other message kinds are left unhandled.
        if (msg.what != MSG_SUBMIT_RESULT) {
            return false;
        }
        // Closes the loading view opened in onClick before the send, on failure and success alike.
        hideLoading();
        if (msg.obj == null) {
            TXToastUtil.getInstatnce().showMessage("数据提交失败，请重试！");
            return true;
        }
        FeedbackBean feedbackBean = new Gson().fromJson((String) msg.obj, FeedbackBean.class);
        // Status 1 means accepted: the text and photos are cleared, the grid and count redrawn,
        // and the history fetched again to show the new entry. Any other status shows the server's
        // message.
        if (feedbackBean.Status == 1) {
            TXToastUtil.getInstatnce().showMessage("提交成功");
            editFeedback.setText("");
            mPhotoPresenter.getSelectedList().clear();
            mPhotoPresenter.updateImgGrid();
            onPicNumber(mPhotoPresenter.getSelectedList());
            getHisSuggestRecord();
        } else {
            TXToastUtil.getInstatnce().showMessage(feedbackBean.Msg);
        }
        return true;
    }

    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
        // Only the history request is handled here; evt is the JSON object of its answer.
        if (requestTag.equals(Constants.GETHISSUGGESTRECORDOLD)) {
            MsgBaseApiOfListOfFeedback response = new Gson().fromJson(((JSONObject) evt).toString(),
                    MsgBaseApiOfListOfFeedback.class);
            if (response.Status == 1) {
                feedbackList.clear();
                // A missing Data list leaves the history empty instead of failing.
                if (response.Data != null) {
                    feedbackList.addAll(response.Data);
                }
                hisSuggestRecordAdapter.notifyDataSetChanged();
            } else {
                TXToastUtil.getInstatnce().showMessage(response.Msg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                backPage();
                break;
            case R.id.btnRelease:
                // The suggestion text is checked first and the phone only if that passes; the
                // upload starts only when both checks pass.
                if (!TXVerifyUtil.isEmpty(editFeedback, "意见") && TXVerifyUtil.checkCellphone(editMobile)) {
                    showLoadingAndStay();
                    submit();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one with no intent, changes nothing; otherwise the request code
        // decides whether the pick result or the look-and-delete result goes to the presenter.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == PhotoPresenter.REQUEST_PICK_PHOTO) {
                mPhotoPresenter.pickPhotoResult(data);
            } else if (requestCode == PhotoPresenter.REQUEST_LOOK_IMAGE) {
                mPhotoPresenter.lookImageResult(data);
            }
        }
    }

    @Override
    public void onPicNumber(ArrayList<MediaUtils.ImageProperty> mSelectedImgPros) {
        // The limit shown is a fixed 3; two photos end the label in (2/3).
        txtPicNum.setText("图片(" + mSelectedImgPros.size() + "/3)");
    }

    @Override
    public void deleteImageTid(int imageOri) {
    }

    @Override
    public void updateView() {
    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }
}
