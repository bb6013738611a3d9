/*
 * Shows the messages of one type, chosen by the msg_type extra, twenty per page; pull-down reloads
 * from page 0 and pull-up appends the next page. The first page is requested from updateView. The
 * refresh callbacks set currentPageIndex and isLoadMore before calling getMsgList, and the
 * GET_ALL_READ_MSG_LIST reply reads isLoadMore to decide whether to replace or extend msgList.
 * Tapping a row opens a detail page for that message. Leaving by the back button or the back key
 * sets RESULT_OK so that the calling group list refetches.
 */
package com.valvitix.app.activity;

import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.MsgListAdapter;
import com.valvitix.app.bean.GetMsgListResponseBean;
import com.valvitix.app.bean.PushMessageBean;
import com.valvitix.app.factory.GetMsgListFactory;
import com.valvitix.app.manager.ITmsManager;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 消息列表页面
 *
 */
public class MessageListActivity extends BaseActivity  implements PullToRefreshBase.OnRefreshListener2<ListView> {


	private TextView txtTitle;//标题
	private TextView btnBack;//返回按钮
	private PullToRefreshListView pullToRefreshListView;

	private MsgListAdapter  msgListAdapter;

	//消息列表
	public ArrayList<PushMessageBean> msgList=new ArrayList<PushMessageBean>();

	/**
	 * Set by the refresh callbacks before each request and read when its reply arrives: false
	 * replaces msgList, true appends to it. The first load from updateView keeps the initial
	 * false.
	 */
	private boolean isLoadMore =false;
	/**
	 * Zero-based page index sent with each request; pull-down resets it to 0, pull-up advances
	 * it by 1 and a pull-up whose page fails steps it back.
	 */
	private int currentPageIndex=0;
	/**
	 * Stays -1 when the starting intent has no msg_type; the value is sent as the type filter and
	 * also picks the title.
	 */
	private int msgType=-1;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			setResult(RESULT_OK);
			backPage();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b=false;
		// The back key is consumed here instead of passed on, so it takes the same setResult path
		// as the back button.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			setResult(RESULT_OK);
			backPage();
			b=true;
		}else{
			b=super.onKeyDown(keyCode, event);
		}
		return b;
	}

	@Override
	public void onResponseSuccess(String requestTag, Object evt) {
		hideLoading();
		// The refresh header or footer is closed on every reply, whatever its status.
		pullToRefreshListView.onRefreshComplete();
		JSONObject jsonObject = (JSONObject) evt;
		if(requestTag.equals("GET_ALL_READ_MSG_LIST")){//获取已读取消息
			GetMsgListResponseBean msgGroupResponseBean =new Gson().fromJson(jsonObject.toString(), GetMsgListResponseBean.class);
			System.out.println("获取到的消息列表====="+jsonObject.toString());
			if(msgGroupResponseBean.Status==1){
				// A pull-down or the first load drops the old rows, while a pull-up appends; for
				// example, with 20 rows shown, a full page at index 1 brings the list to 40.
				if(!isLoadMore){
					msgList.clear();
				}
				msgList.addAll(msgGroupResponseBean.Data.MsgList);
				// The no-data view follows the whole list, not the latest page, so an empty last
				// page after earlier ones keeps it hidden.
				if(msgList.size()>0){
					viewNoData.setVisibility(View.GONE);
				}else{
					viewNoData.setVisibility(View.VISIBLE);
				}
				msgListAdapter.setDataList(msgList);
				msgListAdapter.notifyDataSetChanged();
			}else if(isLoadMore&&currentPageIndex>0){
				// The page did not load, so the next pull-up asks for it again.
				currentPageIndex--;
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

	private void getMsgList(){
		GetMsgListFactory getMsgListFactory=new GetMsgListFactory();
		getMsgListFactory.setMsgType(msgType);
		getMsgListFactory.setPageIndex(currentPageIndex);
		// Page size is fixed at 20 and goes with currentPageIndex, so index 2 asks for the third
		// block of 20.
		getMsgListFactory.setPageSize(20);
		getMsgListFactory.setKeyWord("");
		getMsgListFactory.setIsReadedAll(1);
		String address = getMsgListFactory.getUrlWithQueryString(Constants.URL_GET_ALLREAD_MSG_LIST);
		ITmsManager.getInstance().makeGetRequest(address, getMsgListFactory.create(),"GET_ALL_READ_MSG_LIST");
	}

	@Override
	public void initView() {
		msgType=getIntent().getIntExtra("msg_type", -1);
		txtTitle=(TextView)findViewById(R.id.txtTitle);
		btnBack=(TextView)findViewById(R.id.btnBack);
		pullToRefreshListView=(PullToRefreshListView)findViewById(R.id.pullToRefreshListView);
		// BOTH enables pull-down and pull-up, and each gesture is routed to this activity's
		// OnRefreshListener2 callbacks.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.list_footer_pull_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.list_footer_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.list_footer_release_loading));
		pullToRefreshListView.setOnRefreshListener(this);
		txtTitle.setText("消息中心");
		// Types without a case here, including the default -1, keep the generic title set just
		// above.
		switch(msgType)
		{
			case 1:
				txtTitle.setText("订单消息");
				break;
			case 2:
				txtTitle.setText("调运计划");
				break;
			case 3:
				txtTitle.setText("订单托运");
				break;
			case 4:
				txtTitle.setText("承运分配");
				break;
			case 5:
				txtTitle.setText("运单消息");
				break;
			case 6:
				txtTitle.setText("系统消息");
				break;
			case 9:
				txtTitle.setText("通知消息");
				break;
			case 10:
				txtTitle.setText("运输异常");
				break;
		}
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		msgListAdapter=new MsgListAdapter(this);
		pullToRefreshListView.setAdapter(msgListAdapter);
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position-1 skips the list's header row, and a null entry is ignored rather than
				// opened.
				if(msgList.get(position-1)!=null) {
					Intent intent = new Intent();
					intent.putExtra("message", msgList.get(position-1));
					// Type 9 messages open in SysMsgDetailX5Activity; every other type uses
					// SysMsgDetailActivity.
					if (msgList.get(position-1).MsgType == 9)
						intent.setClass(MessageListActivity.this, SysMsgDetailX5Activity.class);
					else
						intent.setClass(MessageListActivity.this, SysMsgDetailActivity.class);
					MessageListActivity.this.startActivity(intent);
				}
			}
		});
	}
	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	@Override
	public void updateView() {
		getMsgList();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to page 0 with isLoadMore false makes the reply replace the list instead of
		// extending it.
		currentPageIndex =0;
		isLoadMore =false;
		getMsgList();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The index is advanced before the request so that getMsgList sends the next page; it is
		// not checked against a last page, so an empty reply simply adds nothing.
		currentPageIndex++;
		isLoadMore =true;
		getMsgList();
	}
}
