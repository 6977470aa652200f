/*
 * Shows one share post in detail. onCreate reads the "type" and "share_id" arguments. The first
 * onCreateView inflates the layout, binds the views and posts one of two requests chosen by type.
 * The reply goes to ShareDetailListener, which writes shareData and fills the views. Taps go to
 * ShareDetailClickListener, which reads shareData back. Both helpers reach the fragment's
 * package-private fields directly, so those fields form the state shared by the three classes.
 */
package com.syneren.ui.fragment.detailed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.R;
import com.syneren.model.ImagePath;
import com.syneren.model.ShareData;
import com.syneren.network.RequestManager;
import com.syneren.ui.adapter.ShareImageAdapter;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.util.MyListView;
import com.syneren.util.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDetailedFragment extends BaseTitleFragment {
	private View rootView;
	/**
	 * Package-private so that ShareDetailListener can fill these views from the response.
	 */
	MyListView imageListView;
	TextView titleView, userNameView, timeView, commodityView, periodNoView, periodView, luckyNumberView, announceView,
			commentView;
	private ImageView backView;
	private RelativeLayout userNameLayout;
	private LinearLayout commodityLayout;
	/**
	 * Written by ShareDetailListener, which replaces the adapter and the list on each successful
	 * response.
	 */
	ShareImageAdapter adapter;
	List<ImagePath> picList = new ArrayList<ImagePath>();
	ShareData shareData;
	/**
	 * type picks the request: "1" loads another user's share and "0" loads the current user's own
	 * share. share_id is sent with either one.
	 */
	private String type, share_id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, type stays null and the type.equals check in onCreateView throws, so
		// callers must always pass a bundle with "type".
		Bundle bundle = getArguments();
		if (bundle != null) {
			type = bundle.getString("type");
			share_id = bundle.getString("share_id");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached, so inflation, view binding and the network load happen once
		// per fragment instance, not on every view recreation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.share_detail_fragment, container, false);
			init();
			if (type.equals("1")) {
				loadOtherShare();
			} else if (type.equals("0")) {
				loadPersonalShare(UserPrefs.getInstance(getActivity()).getUserSid());
			}
		}
		// A View may have only one parent. The cached view is detached from its previous container
		// so that returning it again does not make the new container throw IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * 控件初始化
	 */
	public void init() {
		imageListView = (MyListView) rootView.findViewById(R.id.mgv_share_img);
		titleView = (TextView) rootView.findViewById(R.id.tv_share_title);
		userNameView = (TextView) rootView.findViewById(R.id.tv_share_user_name);
		commodityView = (TextView) rootView.findViewById(R.id.tv_share_commodity);
		periodNoView = (TextView) rootView.findViewById(R.id.tv_share_period_no);
		periodView = (TextView) rootView.findViewById(R.id.tv_share_period);
		timeView = (TextView) rootView.findViewById(R.id.tv_share_time);
		luckyNumberView = (TextView) rootView.findViewById(R.id.tv_share_lucky_number);
		announceView = (TextView) rootView.findViewById(R.id.tv_share_annouce);
		commentView = (TextView) rootView.findViewById(R.id.tv_share_comment);
		backView = (ImageView) rootView.findViewById(R.id.iv_sun_detail_return);
		userNameLayout = (RelativeLayout) rootView.findViewById(R.id.rl_share_user_name);
		commodityLayout = (LinearLayout) rootView.findViewById(R.id.ll_share_deta_com);

		// clickListener is a field initializer, so it already exists when init runs during
		// onCreateView.
		backView.setOnClickListener(clickListener);
		userNameLayout.setOnClickListener(clickListener);
		commodityLayout.setOnClickListener(clickListener);
	}

	/**
	 * 个人分享详情
	 */
	public void loadPersonalShare(String session_id) {
		// Unlike loadOtherShare, this request also sends the session id, which onCreateView reads
		// from UserPrefs.
		Map<String, String> parames = new HashMap<String, String>();
		parames.put("share_id", share_id);
		parames.put("session_id", session_id);
		StringParamsRequest request = new StringParamsRequest(Request.Method.POST,
				"https://mall.example/index.php/api/Buy/personalShareDetail", responseListener, errorListener, parames);
		request.setRetryPolicy(this.getRetryPolicy());
		// The error listener and retry policy are inherited from BaseTitleFragment, and the
		// request is queued with this fragment passed alongside it.
		RequestManager.getInstance().addToRequestQueue(request, this);
	}

	/**
	 * 他人分享详情
	 */
	public void loadOtherShare() {
		Map<String, String> parames = new HashMap<String, String>();
		parames.put("share_id", share_id);
		StringParamsRequest request = new StringParamsRequest(Request.Method.POST,
				"https://mall.example/index.php/api/Buy/otherShareDetail", responseListener, errorListener, parames);
		request.setRetryPolicy(this.getRetryPolicy());
		RequestManager.getInstance().addToRequestQueue(request, this);
	}

	/**
	 * Built when the fragment is constructed and holds a reference back to it, so every response
	 * writes into this instance's fields.
	 */
	public Response.Listener<String> responseListener = new ShareDetailListener(this);

	public View.OnClickListener clickListener = new ShareDetailClickListener(this);
}
