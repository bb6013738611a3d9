/*
 * Runs the sign-in screen: it prefills the saved account and password, checks both fields, and
 * posts a login request tagged LOGIN. When the server reports Status 1, it stores the user's
 * profile and sends a second request tagged GETAPPH5CONFIGFLAG for module page URLs. Both replies
 * arrive in onResponseSuccess or onResponseFailed and are told apart only by their tag, so the tag
 * strings passed in login and getItmsH5AppConfigInfo must match the ones checked there. The
 * loading indicator shown on the login tap stays up across both requests. It is hidden only when
 * the login fails or when the config reply comes back, good or bad, and either config outcome ends
 * by resetting Constants.LOGINOUT, opening MainActivity and calling backPage. A hidden seven-tap
 * gesture on the avatar reveals a field that saves a server address under SERVICEURL.
 */
package com.valvitix.app.activity;

import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.bean.ItmsH5ConfigBean;
import com.valvitix.app.bean.LoginResponseBean;
import com.valvitix.app.factory.GetItmsG5AppConfigInfoFactory;
import com.valvitix.app.factory.LoginFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.view.SelectableRoundedImageView;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXVerifyUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

	/*------------------测试登录设置服务器IP地址相关控件--------------------*/
	private EditText ceshiURL;//测试ip地址
	private Button sureIPBtn;//确定按钮
	private LinearLayout changeIPLinear;//修改ip地址布局
	/* ------------------------------------------ */

	private Button btnLogin;
	private Button btnForgetPassword;
	private EditText editAccount;
	private EditText editPassword;
	private CheckBox cBoxShowPw;
	private SelectableRoundedImageView imageHead;
	private LinearLayout login_linear;

	final int COUNTS = 7;// 要点击的次数,
	final long DURATION = 3000;// 规定有效时间
	/**
	 * Holds the uptime stamps of the last COUNTS avatar taps, shifted left on each tap so index 0
	 * always holds the oldest of the seven and the last index the newest.
	 */
	long[] mHits = new long[COUNTS];// 赋初始值给数组

	@Override
	public View inflateContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_login, null);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initView() {

        /*------------------测试登录设置服务器IP地址相关控件--------------------*/
		ceshiURL = (EditText) findViewById(R.id.ceshiURL);
		sureIPBtn = (Button) findViewById(R.id.sureIPBtn);
		sureIPBtn.setOnClickListener(this);

		changeIPLinear = (LinearLayout) findViewById(R.id.changeIPLinear);
		/* ------------------------------------------ */
		
		login_linear = (LinearLayout) findViewById(R.id.login_linear);
		btnLogin = (Button) findViewById(R.id.btnLogin);

		btnForgetPassword = (Button) findViewById(R.id.btnForgetPassword);
		editAccount = (EditText) findViewById(R.id.editAccount);
		// Prefills from the values written after the last successful login, which were already
		// trimmed and stripped of spaces; an absent key gives the empty default.
		editAccount.setText(TXShareFileUtil.getInstance().getString("USER_NAME", ""));
		editPassword = (EditText) findViewById(R.id.editPassword);
		editPassword.setText(TXShareFileUtil.getInstance().getString("USER_PW", ""));
		// Clearing the account wipes the password too, so a saved password is not sent along with
		// an account typed in from scratch.
		editAccount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 帐号清空时同时清空密码
				if (TextUtils.isEmpty(s)) {
					editPassword.setText("");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}});

		cBoxShowPw = (CheckBox) findViewById(R.id.cBoxShowPw);

		imageHead = (SelectableRoundedImageView) findViewById(R.id.imageHead);

		final int dayOfYear = 0;
		switch (dayOfYear) {
		case 0:
			login_linear.setBackgroundDrawable(getResources().getDrawable(R.drawable.start_pic_new));
			imageHead.setImageResource(R.drawable.default_header);
			break;
		case 1:
			login_linear.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_plan_new_bg));
			imageHead.setImageResource(R.drawable.default_header);
			break;

		default:
			break;
		}

		imageHead.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnForgetPassword.setOnClickListener(this);

		cBoxShowPw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// Maps checked to 0, which shows the password as plain text, and unchecked to 1,
				// which masks it again; TYPE_CLASS_TEXT is OR-ed in each time because setInputType
				// replaces the whole input type rather than adding to it.
				switch (isChecked? 0:1) {
					case 0:
						editPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT);
						break;
					case 1:
						editPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * Neither message handler consumes anything; both return false.
	 */
	@Override
	public boolean handleMessage(Message msg) {

		return false;
	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	@Override
	public void updateView() {
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imageHead:
			// Drops the oldest stamp by sliding slots 1..6 down to 0..5, freeing the last slot for
			// this tap's uptime.
			System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);// 把从第二位至最后一位之间的数字复制到第一位至倒数第一位
			mHits[mHits.length - 1] = SystemClock.uptimeMillis();// 记录本次点击时的开机时间
			// Opens the address panel only if the oldest of the last seven taps falls within
			// DURATION of now. For example, taps 400 ms apart from 10000 to 12400 give 10000 >=
			// 12400 - 3000 = 9400, so the panel shows; seven taps spanning more than 3000 ms keep
			// it hidden.
			if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) { // 判断是否在规定的时间内，
				changeIPLinear.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btnLogin:
			// Login proceeds only when TXVerifyUtil.isEmpty returns false for both fields; by
			// short-circuit the password is not checked when the account already fails.
			if (!TXVerifyUtil.isEmpty(editAccount, "帐号")
					&& !TXVerifyUtil.isEmpty(editPassword, "密码")) {
				// The indicator is not hidden here or in login(); it stays up through the
				// follow-up config request until a response handler hides it.
				showLoading();
				 login();
			}
			break;
		case R.id.sureIPBtn://测试地址
			
			System.out.println("=======保存的url====="+ceshiURL.getText().toString().trim());
			// Stores the trimmed address and then ends the process at once, so nothing else on
			// this screen runs after the save.
			TXShareFileUtil.getInstance().putString("SERVICEURL", ceshiURL.getText().toString().trim());
			System.exit(0); //退出程序
			break;
		case R.id.btnForgetPassword:
			startActivity(new Intent(LoginActivity.this, ForgetPasswardActivity.class));//忘记密码
			break;
		}
	}

	@Override
	public void onResponseSuccess(String requestTag, Object evt) {
		// Every successful reply is cast to JSONObject before its tag is looked at, so both
		// requests must deliver a JSONObject here.
		JSONObject jsonObject = (JSONObject) evt;
		if (requestTag.equals("LOGIN")) {// 登录结果

			System.out.println("=====登录信息=====");
			// Gson maps the reply onto LoginResponseBean; Status 1 is treated as success, and any
			// other value goes to the message branch below.
			LoginResponseBean loginResponse = new Gson().fromJson(jsonObject.toString(), LoginResponseBean.class);
			if (loginResponse.Status == 1) {// 登录成功
				// The saved credentials are in the same trimmed, space-stripped form that login()
				// encoded and sent, e.g. " a b " is stored as "ab", and initView uses them to
				// prefill the fields next time.
				TXShareFileUtil.getInstance().putString("USER_NAME",editAccount.getText().toString().trim().replaceAll(" ", ""));
				TXShareFileUtil.getInstance().putString("USER_PW", editPassword.getText().toString().trim().replaceAll(" ", ""));
				TXShareFileUtil.getInstance().putInt("CORP_ID", loginResponse.Data.CorpID);
				TXShareFileUtil.getInstance().putInt("CORP_ID", loginResponse.Data.CorpID);
				TXShareFileUtil.getInstance().putInt("SEX", loginResponse.Data.Sex);
				TXShareFileUtil.getInstance().putString("CORP_NAME",loginResponse.Data.CorpName);
				TXShareFileUtil.getInstance().putString("CORP_NIKE_NAME",loginResponse.Data.NickName);
				TXShareFileUtil.getInstance().putString("ACCOUT", loginResponse.Data.Account);
				TXShareFileUtil.getInstance().putString("USER_PIC", loginResponse.Data.UserPic);
				TXShareFileUtil.getInstance().putInt("USER_ID", loginResponse.Data.ID);
				TXShareFileUtil.getInstance().putString("TOKEN", loginResponse.Data.Token);
				
				//存储经纬度
				if (loginResponse.Data.latlng!=null&&!loginResponse.Data.latlng.equals("")) {
					TXShareFileUtil.getInstance().putString("LATTNG", loginResponse.Data.latlng);
				}else {
					TXShareFileUtil.getInstance().putString("LATTNG", "");
				}
				
				System.out.println("=====登录获得的Token=====");
				//电话号码
				if (loginResponse.Data.Phone!=null&&!loginResponse.Data.Phone.equals("")) {
					TXShareFileUtil.getInstance().putString("PHONE", loginResponse.Data.Phone);
				}else {
					TXShareFileUtil.getInstance().putString("PHONE", "");
				}
				
				// Reports the sign-in to Umeng analytics under the numeric user ID turned into
				// text.
				MobclickAgent.onProfileSignIn(loginResponse.Data.ID+"");
				try {
					// getJSONObject throws JSONException when Data or UserResource is missing or
					// is not an object; the catch then stores an empty PERMISSION instead.
					JSONObject jsonObject2 = jsonObject.getJSONObject("Data").getJSONObject("UserResource");
					TXShareFileUtil.getInstance().putString("PERMISSION", jsonObject2.toString());
					
				} catch (JSONException e) {
					TXShareFileUtil.getInstance().putString("PERMISSION", "");
					e.printStackTrace();
				}
				System.out.println("====登录获取的权限====="+TXShareFileUtil.getInstance().getString("PERMISSION", ""));
				
				// The successful login path continues only through this call; navigation to
				// MainActivity happens in the GETAPPH5CONFIGFLAG branches, not here.
				getItmsH5AppConfigInfo();//获取H5一些模块的配置信息
				
			} else {
				// On a non-1 status the indicator is dropped and the server's Msg is shown,
				// falling back to a fixed text when Msg is null or empty; the user stays here to
				// retry.
				hideLoading();
				// 登录失败
				if (loginResponse.Msg!=null&&!loginResponse.Msg.equals("")) {
					Toast.makeText(this, loginResponse.Msg, Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(this, "登录失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}

		}else if (requestTag.equals("GETAPPH5CONFIGFLAG")) {//获取H5一些模块的配置信息
			// Hides the indicator that has been up since the login tap, before the reply is
			// parsed.
			hideLoading();
			// 请求成功
			System.out.println("=====登录返回的H5配置信息数据======"+jsonObject.toString());
			ItmsH5ConfigBean itmsH5ConfigBean = new Gson().fromJson(jsonObject.toString(), ItmsH5ConfigBean.class);
			// Each config URL below is written whether it is present or not: a non-empty value is
			// stored, otherwise the key is set to "". This way no URL from a previous session
			// survives a config reply that omits it.
			if (itmsH5ConfigBean.Status == 1) {
				//请求成功
				
				if (itmsH5ConfigBean.Data!=null) {
					//铁路配置信息
					if (itmsH5ConfigBean.Data.railConfig!=null) {
						if (itmsH5ConfigBean.Data.railConfig.railManageUrl!=null
								&&!itmsH5ConfigBean.Data.railConfig.railManageUrl.equals("")) {
							TXShareFileUtil.getInstance().putString("RAILMANAGEURL", itmsH5ConfigBean.Data.railConfig.railManageUrl);
						}else {
							TXShareFileUtil.getInstance().putString("RAILMANAGEURL", "");
						}
						
						if (itmsH5ConfigBean.Data.railConfig.railWagonTrack!=null
								&&!itmsH5ConfigBean.Data.railConfig.railWagonTrack.equals("")) {
							TXShareFileUtil.getInstance().putString("RAILWAGONTRACK", itmsH5ConfigBean.Data.railConfig.railWagonTrack);
						}else {
							TXShareFileUtil.getInstance().putString("RAILWAGONTRACK", "");
						}
					}else {
						TXShareFileUtil.getInstance().putString("RAILMANAGEURL", "");
						TXShareFileUtil.getInstance().putString("RAILWAGONTRACK", "");
					}
					
					//运销信息配置
					if (itmsH5ConfigBean.Data.YXConfig!=null) {
						if (itmsH5ConfigBean.Data.YXConfig.YXUrl!=null
								&&!itmsH5ConfigBean.Data.YXConfig.YXUrl.equals("")) {
							TXShareFileUtil.getInstance().putString("RAILPACTMANAGEURL", itmsH5ConfigBean.Data.YXConfig.YXUrl);
						}else {
							TXShareFileUtil.getInstance().putString("RAILPACTMANAGEURL", "");
						}
						
						if (itmsH5ConfigBean.Data.YXConfig.waybillUrl!=null
								&&!itmsH5ConfigBean.Data.YXConfig.waybillUrl.equals("")) {
							TXShareFileUtil.getInstance().putString("JTBUYTRANSMANAGERURL", itmsH5ConfigBean.Data.YXConfig.waybillUrl);
						}else {
							TXShareFileUtil.getInstance().putString("JTBUYTRANSMANAGERURL", "");
						}
						
						if (itmsH5ConfigBean.Data.YXConfig.YXDispAddUrl!=null
								&&!itmsH5ConfigBean.Data.YXConfig.YXDispAddUrl.equals("")) {
							TXShareFileUtil.getInstance().putString("KUAISUPAIDANHECAOGOUURL", itmsH5ConfigBean.Data.YXConfig.YXDispAddUrl);
						}else {
							TXShareFileUtil.getInstance().putString("KUAISUPAIDANHECAOGOUURL", "");
						}
					}else {
						TXShareFileUtil.getInstance().putString("RAILPACTMANAGEURL", "");
						TXShareFileUtil.getInstance().putString("JTBUYTRANSMANAGERURL", "");
						TXShareFileUtil.getInstance().putString("KUAISUPAIDANHECAOGOUURL", "");
					}
					
					
					//JT配置信息
					if (itmsH5ConfigBean.Data.JTConfig!=null) {
						if (itmsH5ConfigBean.Data.JTConfig.JTElecUrl!=null
								&&!itmsH5ConfigBean.Data.JTConfig.JTElecUrl.equals("")) {
							TXShareFileUtil.getInstance().putString("ELECTINFOMANAGEURL", itmsH5ConfigBean.Data.JTConfig.JTElecUrl);
						}else {
							TXShareFileUtil.getInstance().putString("ELECTINFOMANAGEURL", "");
						}
						
						if (itmsH5ConfigBean.Data.JTConfig.JTOrderUrl!=null
								&&!itmsH5ConfigBean.Data.JTConfig.JTOrderUrl.equals("")) {
							TXShareFileUtil.getInstance().putString("DISPATCHMANAGEURL", itmsH5ConfigBean.Data.JTConfig.JTOrderUrl);
						}else {
							TXShareFileUtil.getInstance().putString("DISPATCHMANAGEURL", "");
						}
						
						if (itmsH5ConfigBean.Data.JTConfig.JTBatchUrl!=null
								&&!itmsH5ConfigBean.Data.JTConfig.JTBatchUrl.equals("")) {
							TXShareFileUtil.getInstance().putString("BATCHMANAGEURL", itmsH5ConfigBean.Data.JTConfig.JTBatchUrl);
						}else {
							TXShareFileUtil.getInstance().putString("BATCHMANAGEURL", "");
						}
						
						if (itmsH5ConfigBean.Data.JTConfig.JTCoalAnalysisUrl!=null
								&&!itmsH5ConfigBean.Data.JTConfig.JTCoalAnalysisUrl.equals("")) {
							TXShareFileUtil.getInstance().putString("JTCOALANALYSISURL", itmsH5ConfigBean.Data.JTConfig.JTCoalAnalysisUrl);
						}else {
							TXShareFileUtil.getInstance().putString("JTCOALANALYSISURL", "");
						}
						
						if (itmsH5ConfigBean.Data.JTConfig.JTBuyOrderUrl!=null
								&&!itmsH5ConfigBean.Data.JTConfig.JTBuyOrderUrl.equals("")) {
							TXShareFileUtil.getInstance().putString("JTBUYORDERURL", itmsH5ConfigBean.Data.JTConfig.JTBuyOrderUrl);
						}else {
							TXShareFileUtil.getInstance().putString("JTBUYORDERURL", "");
						}
						
						if (itmsH5ConfigBean.Data.JTConfig.JTEquipManagementUrl!=null
								&&!itmsH5ConfigBean.Data.JTConfig.JTEquipManagementUrl.equals("")) {
							TXShareFileUtil.getInstance().putString("TERMINALMANAGEURL", itmsH5ConfigBean.Data.JTConfig.JTEquipManagementUrl);
						}else {
							TXShareFileUtil.getInstance().putString("TERMINALMANAGEURL", "");
						}
						if (itmsH5ConfigBean.Data.JTConfig.JTPlanModuleUrl!=null
								&&!itmsH5ConfigBean.Data.JTConfig.JTPlanModuleUrl.equals("")) {
							TXShareFileUtil.getInstance().putString("PLANMANAGERURL", itmsH5ConfigBean.Data.JTConfig.JTPlanModuleUrl);
						}else {
							TXShareFileUtil.getInstance().putString("PLANMANAGERURL", "");
						}
						if (itmsH5ConfigBean.Data.JTConfig.JTHomePage!=null
								&&!itmsH5ConfigBean.Data.JTConfig.JTHomePage.equals("")) {
							TXShareFileUtil.getInstance().putString("HOMEMANAGERURL", itmsH5ConfigBean.Data.JTConfig.JTHomePage);
						}else {
							TXShareFileUtil.getInstance().putString("HOMEMANAGERURL", "");
						}
						if (itmsH5ConfigBean.Data.JTConfig.JTIssuedStatistics!=null
								&&!itmsH5ConfigBean.Data.JTConfig.JTIssuedStatistics.equals("")) {
							TXShareFileUtil.getInstance().putString("JTISSUEDSTATISTICSURL", itmsH5ConfigBean.Data.JTConfig.JTIssuedStatistics);
						}else {
							TXShareFileUtil.getInstance().putString("JTISSUEDSTATISTICSURL", "");
						}
						if (itmsH5ConfigBean.Data.JTConfig.JTQueuingStatistics!=null
								&&!itmsH5ConfigBean.Data.JTConfig.JTQueuingStatistics.equals("")) {
							TXShareFileUtil.getInstance().putString("JTQUEUINGSTATISTICSURL", itmsH5ConfigBean.Data.JTConfig.JTQueuingStatistics);
						}else {
							TXShareFileUtil.getInstance().putString("JTQUEUINGSTATISTICSURL", "");
						}
						if (itmsH5ConfigBean.Data.JTConfig.JTUnloadStatistics!=null
								&&!itmsH5ConfigBean.Data.JTConfig.JTUnloadStatistics.equals("")) {
							TXShareFileUtil.getInstance().putString("JTUNLOADSTATISTICSURL", itmsH5ConfigBean.Data.JTConfig.JTUnloadStatistics);
						}else {
							TXShareFileUtil.getInstance().putString("JTUNLOADSTATISTICSURL", "");
						}
						
						if (itmsH5ConfigBean.Data.JTConfig.JTMobileOffice!=null
								&&!itmsH5ConfigBean.Data.JTConfig.JTMobileOffice.equals("")) {
							TXShareFileUtil.getInstance().putString("JTMOBILEOFFICEURL", itmsH5ConfigBean.Data.JTConfig.JTMobileOffice);
						}else {
							TXShareFileUtil.getInstance().putString("JTMOBILEOFFICEURL", "");
						}
						
						//消息详情地址
						if (Constants.strIsNotEmpty(itmsH5ConfigBean.Data.JTConfig.JTMessageDetailUrl)) {
							TXShareFileUtil.getInstance().putString("JTMESSAGEDETAILURL", itmsH5ConfigBean.Data.JTConfig.JTMessageDetailUrl);
						}else {
							TXShareFileUtil.getInstance().putString("JTMESSAGEDETAILURL", "");
						}
					}else {
						// A missing JTConfig block goes to Constants.globalJTDataSaveEmpty in
						// place of the per-key writes above; the rail and YX keys were already
						// written by then.
						Constants.globalJTDataSaveEmpty();
					}
				}else {
					// A missing Data block and a non-1 status both end in
					// Constants.globalDataSaveEmpty instead of any per-key writes.
					Constants.globalDataSaveEmpty();
				}

			}else {
				Constants.globalDataSaveEmpty();
			}
			
			// Reached after any config reply, whatever its status, so a successful login leads on
			// to MainActivity even when the config is empty or rejected; LOGINOUT is reset to 0
			// before the new screen starts.
			Constants.LOGINOUT = 0;
			//跳转到主页
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
			backPage();
		}
		
	}

	@Override
	public void onResponseFailed(TXResponseEvent evt) {
		// The base handler runs first; the tag then decides which of the two requests failed.
		super.onResponseFailed(evt);
		// A failed login only hides the indicator and shows a fixed message, leaving the user on
		// this screen with the fields intact.
		if (evt.requestTag.equals("LOGIN")) {
			// 登录失败
			System.out.println("======测试登录登录失败======");
			hideLoading();
			Toast.makeText(this, "登录失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}else if (evt.requestTag.equals("GETAPPH5CONFIGFLAG")) {//获取H5一些模块的配置信息
			System.out.println("======测试登录登录获取H5失败======");
			hideLoading();
			
			Constants.globalDataSaveEmpty();
			 hideLoading();
			 Constants.LOGINOUT = 0;
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
			backPage();
		}
	}

	/**
	 * 登录
	 */
	private void login() {
		// Builds the login request from the two fields. Each value is trimmed, has its spaces
		// removed and is URL-encoded as UTF-8, e.g. "a b@c" becomes "ab%40c".
		LoginFactory loginFactory = new LoginFactory();
		try {
			loginFactory.setAccount(URLEncoder.encode(editAccount.getText().toString().trim().replaceAll(" ", ""), "UTF-8"));
			loginFactory.setPassword(URLEncoder.encode(editPassword.getText().toString().trim().replaceAll(" ", ""), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The LOGIN tag passed with this request must match the one checked in onResponseSuccess
		// and onResponseFailed, or the reply is ignored.
		String url = loginFactory.getUrlWithQueryString(Constants.URL_LOGIN);
		ITmsManager.getInstance().makeLoginPostRequest(url,
				loginFactory.create(), "LOGIN");

	}
	
	
	/**
	 * 获取H5一些模块的配置信息
	 */
	private void getItmsH5AppConfigInfo() {
		GetItmsG5AppConfigInfoFactory getItmsG5AppConfigInfoFactory = new GetItmsG5AppConfigInfoFactory();
		// Asks for the server setting named TMSAppH5Config; its reply is handled under the tag
		// GETAPPH5CONFIGFLAG, which the response handlers match exactly.
		getItmsG5AppConfigInfoFactory.setName("TMSAppH5Config");//后台配置信息的名称
		String url = getItmsG5AppConfigInfoFactory.getUrlWithQueryString(Constants.GETAPPH5CONFIG);

		ITmsManager.getInstance().makeGetRequest(url,
				getItmsG5AppConfigInfoFactory.create(), "GETAPPH5CONFIGFLAG");
	}
}
