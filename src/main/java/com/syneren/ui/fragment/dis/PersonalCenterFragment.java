/*
 * Builds the distribution center screen. The first onCreateView inflates the layout once, binds
 * the views and sends all clickable rows and buttons to PersonalCenterClickListener. It then reads
 * the user id and session id from UserPrefs and posts them in a single request.
 * PersonalCenterInfoListener handles the reply and writes into the package-private views,
 * including the two sections it may reveal.
 */
package com.syneren.ui.fragment.dis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.R;
import com.syneren.network.RequestManager;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.util.Logger;
import com.syneren.util.MaskedImage;
import com.syneren.util.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class PersonalCenterFragment extends BaseTitleFragment {
	private View rootView;
	/**
	 * Package-private so that PersonalCenterInfoListener can fill them from the response.
	 */
	TextView nameView, extensionIdView, balanceView;
	MaskedImage headImage;
	private ImageView backView;
	private Button convertButton, withdrawalsButton;
	private RelativeLayout qrcodeLayout, linkLayout;
	private RelativeLayout modelLayout, registLayout, detailedLayout, friendsLayout;
	/**
	 * Shown by PersonalCenterInfoListener when the matching response flag is "1".
	 */
	LinearLayout registerLayout, promoteLayout;
	private String uid, sessionId;
	/**
	 * Both listeners are field initializers, so they exist before init wires the click listener or
	 * loadSpreadInfo passes the response listener.
	 */
	public Response.Listener<String> responseListener = new PersonalCenterInfoListener(this);
	public View.OnClickListener clickListener = new PersonalCenterClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cached root means the id and session are read and the request is sent once per
		// fragment instance. Later changes to UserPrefs are not picked up while this instance
		// lives.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.personal_center_fragment, container, false);
			init();
			uid = UserPrefs.getInstance(getActivity()).getUserId();
			sessionId = UserPrefs.getInstance(getActivity()).getUserSid();
			loadSpreadInfo(uid, sessionId);
		}
		// A view can belong to one parent only, so the reused root is removed from its old
		// container first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	public void init() {
		extensionIdView = (TextView) rootView.findViewById(R.id.tv_personal_extension_id);
		nameView = (TextView) rootView.findViewById(R.id.tv_personal_name);
		balanceView = (TextView) rootView.findViewById(R.id.tv_personal_balance);
		backView = (ImageView) rootView.findViewById(R.id.iv_center_return);
		headImage = (MaskedImage) rootView.findViewById(R.id.iv_personal_head);
		convertButton = (Button) rootView.findViewById(R.id.btn_personal_conver);
		withdrawalsButton = (Button) rootView.findViewById(R.id.btn_personal_withdrawals);
		qrcodeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_personal_fx_qrcode);
		linkLayout = (RelativeLayout) rootView.findViewById(R.id.rl_personal_fx_link);

		modelLayout = (RelativeLayout) rootView.findViewById(R.id.rl_ex_model);
		registLayout = (RelativeLayout) rootView.findViewById(R.id.rl_ex_regist);
		detailedLayout = (RelativeLayout) rootView.findViewById(R.id.rl_ex_detailed);
		friendsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_ex_friends);

		registerLayout = (LinearLayout) rootView.findViewById(R.id.ll_core_register);
		promoteLayout = (LinearLayout) rootView.findViewById(R.id.ll_core_promote);

		backView.setOnClickListener(clickListener);
		qrcodeLayout.setOnClickListener(clickListener);
		linkLayout.setOnClickListener(clickListener);

		modelLayout.setOnClickListener(clickListener);
		registLayout.setOnClickListener(clickListener);
		detailedLayout.setOnClickListener(clickListener);
		friendsLayout.setOnClickListener(clickListener);

		convertButton.setOnClickListener(clickListener);
		withdrawalsButton.setOnClickListener(clickListener);
	}

	/**
	 * 加载分销中心信息
	 */
	public void loadSpreadInfo(String uid, String session) {
		Logger.e("传值：" + uid);
		Map<String, String> parames = new HashMap<String, String>();
		parames.put("uid", uid);
		parames.put("session_id", session);
		StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "https://mall.example/index.php/api/spread/index",
				responseListener, errorListener, parames);
		request.setRetryPolicy(this.getRetryPolicy());
		RequestManager.getInstance().addToRequestQueue(request, this);
	}
}
