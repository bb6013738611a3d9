/*
 * Shows the message groups in a list with pulling switched off, and opens the message list for a
 * tapped group. The group request is sent from updateView, from the reload button, and when a list
 * page returns RESULT_OK for request code 1001; initData only shows the loading view. Each
 * successful GET_MSGGROUP reply replaces msgGroupList wholesale and hands it to the adapter. A
 * failed reply shows the load-failed view instead, and the no-data and load-failed views are
 * switched from the reply.
 */
package com.valvitix.app.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.MsgGroupAdapter;
import com.valvitix.app.bean.GetMsgGroupResponseBean;
import com.valvitix.app.factory.GetMsgGroupFactory;
import com.valvitix.app.manager.ITmsManager;
import com.mireno.android.http.TXResponseEvent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 消息中心页面
 *
 */
public class MessageCenterActivity extends BaseActivity {


	private TextView txtTitle;//标题
	private TextView btnBack;//返回按钮
	private PullToRefreshListView pullToRefreshListView;

	private MsgGroupAdapter msgGroupAdapter;

	//消息分组列表
	public ArrayList<GetMsgGroupResponseBean.MsgGroupResponse> msgGroupList = new ArrayList<GetMsgGroupResponseBean.MsgGroupResponse>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			backPage();
			break;
		// Retry hides the failure view and re-sends the same group request that updateView sends.
		case R.id.btnReLoad:
			viewLoadFailed.setVisibility(View.GONE);
			showLoading();
			getMsgGroup();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * A reply whose Status is not 1 leaves the list and its views as they were; only the loading
	 * view is hidden.
	 */
	@Override
	public void onResponseSuccess(String requestTag, Object evt) {
		hideLoading();
		JSONObject jsonObject = (JSONObject) evt;
		if(requestTag.equals("GET_MSGGROUP")){
			//获取消息分组
			System.out.println("======获取到的消息类型列表====="+jsonObject.toString());
			GetMsgGroupResponseBean msgGroupResponseBean=new Gson().fromJson(jsonObject.toString(), GetMsgGroupResponseBean.class);
			if(msgGroupResponseBean.Status==1){
				// The list is replaced rather than appended, so a reload never duplicates groups
				// already shown.
				msgGroupList.clear();
				msgGroupList.addAll(msgGroupResponseBean.Data);
				msgGroupAdapter.setDataList(msgGroupList);
				msgGroupAdapter.notifyDataSetChanged();
				// An empty reply shows the no-data view and also hides any earlier failure view; a
				// non-empty one only hides the no-data view.
				if(msgGroupList.size()==0){
					viewNoData.setVisibility(View.VISIBLE);
					viewLoadFailed.setVisibility(View.GONE);
				}else{
					viewNoData.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onResponseFailed(TXResponseEvent evt) {
		super.onResponseFailed(evt);
		hideLoading();
		pullToRefreshListView.onRefreshComplete();
		// The load-failed view is shown only for the group request and only when the no-network
		// view is not already visible, so the two error views do not stack.
		if (evt.requestTag.equals("GET_MSGGROUP")) {
			if(viewNoNetwork.getVisibility()!=View.VISIBLE){
				viewLoadFailed.setVisibility(View.VISIBLE);
				viewNoData.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public View inflateContentView() {
		return getLayoutInflater().inflate(R.layout.activity_msg_center, null);
	}

	@Override
	public void initData() {
		showLoading();
	}

	private void getMsgGroup(){
		GetMsgGroupFactory getMsgGroupFactory = new GetMsgGroupFactory();
		String address = getMsgGroupFactory.getUrlWithQueryString(Constants.URL_GET_MSGGROUP);
		ITmsManager.getInstance().makeGetRequest(address, getMsgGroupFactory.create(),"GET_MSGGROUP");
	}

	@Override
	public void initView() {
		txtTitle=(TextView)findViewById(R.id.txtTitle);
		btnBack=(TextView)findViewById(R.id.btnBack);
		pullToRefreshListView=(PullToRefreshListView)findViewById(R.id.pullToRefreshListView);
		// Pulling is disabled because the groups come as one unpaged list; reloads come from
		// updateView, the retry button or a returning list page.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.list_footer_pull_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.list_footer_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.list_footer_release_loading));
		txtTitle.setText("消息中心");
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		msgGroupAdapter=new MsgGroupAdapter(this);
		pullToRefreshListView.setAdapter(msgGroupAdapter);
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(MessageCenterActivity.this, MessageListActivity.class);
				// The pull-to-refresh list counts its header row in position, so position-1 is the
				// data index; for example, tapping the first group gives position 1 and reads
				// index 0.
				intent.putExtra("msg_type", msgGroupList.get(position-1).MsgType);
				// Request code 1001 is matched in onActivityResult to refetch the groups when the
				// list page closes.
				startActivityForResult(intent,1001);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// MessageListActivity sets RESULT_OK on both its back button and the back key, so
		// returning from any group triggers a fresh group request.
		if(requestCode == 1001 && resultCode == RESULT_OK){
			getMsgGroup();
		}
	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	@Override
	public void updateView() {
		getMsgGroup();
	}
}
