/*
 * Edits either the nickname or the login phone, chosen by the "title" argument read in onCreate
 * and applied once in onCreateView. Save checks the visible form locally, then posts a modify
 * request. Its listener returns the new value to the calling activity with RESULT_OK and finishes
 * it. In phone mode a code request goes first: its listener starts a 60 second countdown and
 * records state 4 in APP.codeTimerState, which onStart uses to resume the countdown. The listeners
 * read name and phoneValue, so those fields must be set before the matching request is sent.
 */
package com.syneren.ui.fragment.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.APP;
import com.syneren.R;
import com.syneren.config.TypeParam;
import com.syneren.network.RequestManager;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.util.ButtonTimer;
import com.syneren.util.Logger;
import com.syneren.util.ResponseParser;
import com.syneren.util.UserPrefs;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改昵称或手机号界面
 */
public class NickOrPhoneFragment extends BaseTitleFragment {

	private View view;

	// title(1:昵称,其它:电话)
	private String title;

	/**
	 * The save handler sets these, and the success listeners read them later to build the result
	 * intent.
	 */
	String name,phoneValue;

	private TextView saveText;
	private TextView titleText;
	private ImageView returnButton;

	EditText  nameInput, phoneInput, codeInput;
	RelativeLayout nickLayout;
	private LinearLayout phoneLayout;

	/**
	 * Custom countdown button; onStart restores its countdown from the APP fields.
	 */
	ButtonTimer codeButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// 标题栏
			title = bundle.getString("title");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 如果布局文件没被加载过就加载，否则不加载
		if (null == view) {
			view = inflater.inflate(R.layout.nick_phone_fragment,
					container, false);
			init();
			// Any title other than "1" shows the phone form, prefilled with the stored phone.
			if(title.equals("1")){
				titleText.setText(R.string.personal_modify_nick);
				nickLayout.setVisibility(View.VISIBLE);
				phoneLayout.setVisibility(View.GONE);
				
				// Prefilled from the same stored name that the save handler compares against, so
				// saving an unedited field only shows an alert.
				nameInput.setText(UserPrefs.getInstance(getActivity()).getUserName());
			}else{
				titleText.setText(R.string.personal_modify_phone);
				nickLayout.setVisibility(View.GONE);
				phoneLayout.setVisibility(View.VISIBLE);
				
				phoneInput.setText(UserPrefs.getInstance(getActivity()).getPhone());
			}
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/**
	 * 初始化界面
	 */
	public void init() {
		saveText = (TextView) view.findViewById(R.id.tv_general_save);
		titleText = (TextView) view.findViewById(R.id.tv_general_title);
		nameInput = (EditText) view.findViewById(R.id.et_personal_name);
		phoneInput = (EditText) view.findViewById(R.id.et_personal_phone);
		codeInput = (EditText) view.findViewById(R.id.et_personal_code);
		nickLayout = (RelativeLayout) view.findViewById(R.id.rl_personal_nick_modify);
		phoneLayout = (LinearLayout) view.findViewById(R.id.ll_personal_phone_modify);
		returnButton = (ImageView) view.findViewById(R.id.iv_personal_return);
		
		codeButton = (ButtonTimer) view.findViewById(R.id.bt_personal_code);

		saveText.setOnClickListener(clickListener);
		returnButton.setOnClickListener(clickListener);
		codeButton.setOnClickListener(clickListener);

	}

	/**
	 * 点击事件
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 获取验证码
			case R.id.bt_personal_code:
				String phone = phoneInput.getText().toString();
				if(phone == null || phone.equals("")){
					showResMsg(R.string.general_et_empty);
				}else{
					String oldPhone = UserPrefs.getInstance(getActivity()).getPhone();
					// A code request for the phone already on file is refused with an alert,
					// before any format check runs.
					if (phone.equals(oldPhone)) {
						showAlert(getResources().getString(
								R.string.personal_phone_code_not_yet));
					} else {
						if(isValidPhone(phone)){
							requestCode(phone);
						}else{
							showMsg("手机号格式不正确！");
						}					
					}
				}
				break;
			// 保存
			case R.id.tv_general_save:
				// The mode is decided by which form is visible, not by title; the two agree
				// because onCreateView sets visibility from title.
				if (nickLayout.getVisibility() == View.VISIBLE) {
					name = nameInput.getText().toString();
					String oldName = UserPrefs.getInstance(getActivity()).getUserName();
					if(name == null || name.equals("")){
						showResMsg(R.string.general_et_empty);
					}else{
						if(name.equals(oldName)){
							showAlert(getResources().getString(
									R.string.personal_name_save_submit));
						}else{
							Logger.e("字符串长度：" + nameInput.getText().toString().length());
							// Length is counted in UTF-16 chars, with both ends inclusive: "abc"
							// is refused, "abcd" and any 20 character name pass, and 21 characters
							// fail.
							if(4<= nameInput.getText().toString().length() && nameInput.getText().toString().length() <= 20){
								modifyNickName(name);
							}else{
								showAlert(getResources().getString(
										R.string.personal_name_nickname));
							}							
						}
					}						
				} else {
					// Save checks only that the phone differs from the stored one and that a code
					// was typed; the phone pattern is checked when the code is requested.
					phoneValue = phoneInput.getText().toString();
					String codeValue = codeInput.getText().toString();
					if(phoneValue == null || phoneValue.equals("")){
						showResMsg(R.string.general_et_empty);
					}else{
						String oldPhone = UserPrefs.getInstance(getActivity()).getPhone();
						if(phoneValue.equals(oldPhone)){
							showAlert(getResources().getString(
									R.string.personal_phone_save_submit));
						}else{
							if(codeValue == null || codeValue.equals("")){
								showResMsg(R.string.general_et_empty);
							}else{
								modifyPhone(phoneValue, codeValue);
							}
						}
					}
				}
				break;
			case R.id.iv_personal_return:
				getActivity().onBackPressed();
				break;
			default:
				break;
			}
		}
	};
	
	public boolean isValidPhone(String phone){
		// Matches the whole string: 11 digits, a leading 1, then one of 3, 4, 5, 7 or 8, then nine
		// more digits. "13812345678" passes, "12812345678" fails on the second digit, and
		// "1381234567" fails on length.
		String regExp = "[1][34578]\\d{9}";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(phone);
		return m.matches();
	}
	
	/**
	 * 获取手机验证码
	 */
	public void requestCode(String phone) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("phone", phone);
		data.put("type", "modify_phone");

		StringParamsRequest stringRequest = new StringParamsRequest(
				Request.Method.POST, "https://store.example/index.php/api/user/getCode", sendCodeListener,
				errorListener, data);
		stringRequest.setRetryPolicy(getRetryPolicy());
		RequestManager.getInstance().addToRequestQueue(stringRequest, this);
	}

	/**
	 * 发送验证码监听事件
	 */
	public Response.Listener<String> sendCodeListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			String code = ResponseParser.getCode(response);
			// On "200" the countdown is set to 60 seconds and started only if it is not already
			// running, and the success message shows either way; any other code shows the server
			// message and leaves the button as it was.
			if (code.equals("200")) {
				// 设置结束计时的秒数
				codeButton.setTimes(60L);
				// 判断计时是否正在进行中
				if (!codeButton.isRunning()) {
					// 记录当前计时类型
					APP.codeTimerState = 4;
					// 开始计时
					codeButton.startTimer();
					// 设置不能点击
					codeButton.setEnabled(false);
				}
				showResMsg(R.string.general_regist_code_success);
			} else {
				showMsg(ResponseParser.getMessage(response));
			}
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs after onCreateView has bound codeButton, so the timer can be resumed here;
		// 4 is the value sendCodeListener writes, and the remaining seconds come from
		// APP.codeTimerRemaining.
		if (APP.codeTimerState == 4) {
			codeButton.setTimes(APP.codeTimerRemaining);
			codeButton.startTimer();
			codeButton.setEnabled(false);
		}
	}
	
	/**
	 * 验证码及电话监听事件
	 */
	public Response.Listener<String> modifyPhoneListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			String code = ResponseParser.getCode(response);
			if(code.equals("200")){
				Intent intent = new Intent();
				// phoneValue holds what was typed at save time, even if the field was edited while
				// the request ran.
				intent.putExtra("phone", phoneValue);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}else{
				showMsg(ResponseParser.getMessage(response));
			}	
		}
	};
	
	/**
	 * 修改登录手机
	 */
	public void modifyPhone(String phone,String code) {
		Map<String, String> data = new HashMap<String, String>();
		// The session id and user id are read from UserPrefs for each request.
		data.put("session_id", UserPrefs.getInstance(getActivity()).getUserSid());
		data.put("phone", phone);
		data.put("code", code);
		data.put("uid", UserPrefs.getInstance(getActivity()).getUserId());

		StringParamsRequest stringRequest = new StringParamsRequest(
				Request.Method.POST, "https://store.example/index.php/api/user/modifyPhone",modifyPhoneListener,
				errorListener, data);
		stringRequest.setRetryPolicy(getRetryPolicy());
		RequestManager.getInstance().addToRequestQueue(stringRequest, this);
	}
	
	/**
	 * 修改昵称监听事件
	 */
	public Response.Listener<String> modifyNickListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			String code = ResponseParser.getCode(response);
			if (code.equals("200")) {
				Intent intent = new Intent();
				intent.putExtra("name", name);
				getActivity().setResult(Activity.RESULT_OK, intent);
				// Besides returning the name, this posts a TypeParam("1") event on the default
				// EventBus before finishing, for any subscriber to that type.
				EventBus.getDefault().post(new TypeParam("1"));
				getActivity().finish();
			} else {
				showMsg(ResponseParser.getMessage(response));
			}
		}
	};
	
	/**
	 * 修改昵称
	 */
	public void modifyNickName(String nick_name) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("session_id", UserPrefs.getInstance(getActivity()).getUserSid());
		data.put("nick_name", nick_name);
		data.put("uid", UserPrefs.getInstance(getActivity()).getUserId());

		StringParamsRequest stringRequest = new StringParamsRequest(
				Request.Method.POST, "https://store.example/index.php/api/user/modifyNickName",
				modifyNickListener, errorListener, data);
		stringRequest.setRetryPolicy(getRetryPolicy());
		RequestManager.getInstance().addToRequestQueue(stringRequest, this);
	}
	

	/**
	 * 显示dialog
	 */
	public void showAlert(String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
				R.style.AppCompatAlertDialogStyle);
		builder.setMessage(text);
		// The dialog can be cancelled, and its single button only dismisses it, so showAlert never
		// changes the form.
		builder.setCancelable(true);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
}
