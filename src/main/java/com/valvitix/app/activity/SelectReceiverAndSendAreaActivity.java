/*
 * Shows a screen for picking a shipping or receiving place, with a keyword box in the title bar, a
 * back button and a pull-to-refresh list backed by SendAndRecAdapter. initView wires every view
 * once. Pressing Enter with a non-empty keyword, pulling down and pulling up each reset or advance
 * the paging fields, and Enter also calls showLoadingAndStay. Tapping a row shows its position in
 * a toast and closes the screen. The response and message callbacks change nothing.
 */
package com.valvitix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnKeyListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.R;
import com.valvitix.app.adapter.SendAndRecAdapter;
import com.valvitix.app.utils.AndroidUtil;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;

/**
 * @Description 选择收货、发货地点
 */

public class SelectReceiverAndSendAreaActivity extends BaseActivity implements
		OnRefreshListener2<ListView> {
	private TextView btnBack;
	private LinearLayout llKeyWordSearch;
	private EditText editKeyWord;
	private TextView searchTransportDispatch;
	private PullToRefreshListView pullToRefreshListView;
	private SendAndRecAdapter sendAndRecAdapter;
	private Context mContext;
	/**
	 * Enter and pull-down set this to false together with page 0; pull-up sets it to true as it
	 * advances the page.
	 */
	private boolean isLoadMore = false;
	/**
	 * Zero-based page index: Enter and pull-down reset it to 0 and each pull-up adds one, so two
	 * pull-ups on a fresh screen give 2.
	 */
	private int currentPageIndex = 0;

	@Override
	public void onResponseSuccess(String requestTag, Object evt) {
	}

	@Override
	public View inflateContentView() {
		return LayoutInflater.from(SelectReceiverAndSendAreaActivity.this)
				.inflate(R.layout.activity_selectreceiverandsendarea, null);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		mContext = this;
		btnBack = (TextView) findViewById(R.id.btnBack);
		llKeyWordSearch = (LinearLayout) findViewById(R.id.llKeyWordSearch);
		editKeyWord = (EditText) findViewById(R.id.editKeyWord);
		searchTransportDispatch = (TextView) findViewById(R.id.searchTransportDispatch);

		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		llKeyWordSearch.setVisibility(View.VISIBLE);
		// The search box is 30dp tall and spans the parent's width less 80dp on the left and 70dp
		// on the right. It is pinned right and centred vertically, and dip2px converts each dp
		// value to pixels for this activity.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, AndroidUtil.dip2px(
				SelectReceiverAndSendAreaActivity.this, 30));
		lp.setMargins(AndroidUtil.dip2px(SelectReceiverAndSendAreaActivity.this, 80), 0,
				AndroidUtil.dip2px(SelectReceiverAndSendAreaActivity.this, 70), 0);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		llKeyWordSearch.setLayoutParams(lp);
		// The text is cleared so that the hint set next is what the user sees.
		editKeyWord.setText("");
		editKeyWord.setHint("请输入发货地名称");

		searchTransportDispatch.setVisibility(View.VISIBLE);
		searchTransportDispatch.setOnClickListener(this);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		editKeyWord.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					// The key listener fires on both key down and key up; only key down is handled
					// here. An empty keyword stops here and issues no request.
					if (!TXVerifyUtil
							.isEmpty(editKeyWord, "关键字")) {
						currentPageIndex = 0;
						isLoadMore = false;
						showLoadingAndStay();
						
					}
				}
				// Returning false leaves the key event unconsumed, so the EditText still does its
				// own Enter handling after this check.
				return false;
			}
		});
		// BOTH allows pulling down and pulling up. The (false, true) proxy changes only the labels
		// of the end loading layout shown on pull-up, and the header keeps its labels.
		pullToRefreshListView.setMode(Mode.BOTH);
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setPullLabel(getString(R.string.list_footer_pull_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(getString(R.string.list_footer_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(getString(R.string.list_footer_release_loading));
		pullToRefreshListView.setOnRefreshListener(this);
		sendAndRecAdapter = new SendAndRecAdapter(mContext);
		pullToRefreshListView.setAdapter(sendAndRecAdapter);
		pullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 提示点击的行并关闭当前页
				TXToastUtil.getInstatnce().showMessage("你点击的是第" + position + "行");
				finish();
			}
		});
	}

	@Override
	public void updateView() {

	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Only the back button has a case; other clicks routed here, such as the search label,
		// match no branch and do nothing.
		case R.id.btnBack:
			backPage();
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts paging at the first page and marks the next result as a replacement
		// rather than an append.
		currentPageIndex = 0;
		isLoadMore = false;
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up moves to the next page and marks the next result as one to append.
		currentPageIndex++;
		isLoadMore = true;
	}

}
