/*
 * Shows the signed-in user's recharge history. On the first view creation it wires the two buttons
 * and posts the session id and user id to the recharge record endpoint. A reply with code "200"
 * replaces the list's adapter with the parsed records. Tapping recharge opens RechargeActivity for
 * a result, and an OK result reloads the list. Page start and end are reported to StatsAgent on
 * resume and pause.
 */
package com.syneren.ui.fragment.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.analytics.agent.StatsAgent;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.R;
import com.syneren.model.ResultInfo;
import com.syneren.network.RequestManager;
import com.syneren.ui.adapter.RechargeRecordAdapter;
import com.syneren.ui.activity.RechargeActivity;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.util.Logger;
import com.syneren.util.ResponseParser;
import com.syneren.util.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeRecordFragment extends BaseTitleFragment{

	private View rootView;
	ListView listView;
	private ImageView returnButton;
	private TextView rechargeButton;
	
	private String pageName = "RechargeRecordFragment";
	/**
	 * The same code is checked in onActivityResult, so only results from the RechargeActivity
	 * launched here trigger a reload.
	 */
	public final int rechargeRequestCode = 2;
	
	RechargeRecordAdapter adapter;
	List<ResultInfo> records;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView outlives view re-creation, so init and the first load run once per fragment
		// instance; later calls hand back the same view.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.recharge_record_fragment, container, false);
			
			init();
			loadRecords();
		}
		
		// A reused view may still be attached to its old container, and a View can have only one
		// parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent != null){
			parent.removeView(rootView);
		}

		return rootView;
	}
	
	public void init(){
		listView = (ListView) rootView.findViewById(R.id.lv_recharge_list);
		rechargeButton = (TextView) rootView.findViewById(R.id.tv_record_recharge);
		returnButton = (ImageView) rootView.findViewById(R.id.iv_recharge_record_return);
		
		rechargeButton.setOnClickListener(clickListener);
		returnButton.setOnClickListener(clickListener);
	}
	
	public View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_recharge_record_return:
				getActivity().onBackPressed();
				break;
				
			case R.id.tv_record_recharge:
				Intent intent = new Intent(getActivity(), RechargeActivity.class);
        		startActivityForResult(intent, rechargeRequestCode);
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Called on first view creation and again after a successful recharge. Each call posts a fresh
	 * request, and the reply is handled by responseListener.
	 */
	public void loadRecords(){
		// Both values are read from UserPrefs at call time, so a changed login is picked up on the
		// next reload.
		String sessionId = UserPrefs.getInstance(getActivity()).getUserSid();
		String uid = UserPrefs.getInstance(getActivity()).getUserId();
		Map<String, String> param = new HashMap<>();
		param.put("session_id", sessionId);
		param.put("uid", uid);
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, 
        		"https://mall.example/index.php/api/Order/rechargeRecord", responseListener, errorListener,param);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == rechargeRequestCode && resultCode == Activity.RESULT_OK){
			loadRecords();
		}
	}
	
	public Response.Listener<String> responseListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            Logger.e("充值记录："+response);
            String code = ResponseParser.getCode(response);
            // Only code "200" touches the list. Any other code leaves the previous records and
            // adapter in place.
            if (code.equals("200")) 
            {	
            	records = ResponseParser.parseResultInfos(response);
            	Logger.e("充值记录数量："+records.size());
            	// A new adapter is built on every reply, so a reload after a recharge replaces the
            	// rows instead of appending to them.
            	adapter = new RechargeRecordAdapter(records, getActivity(), navigator);
            	listView.setAdapter(adapter);
   		        adapter.notifyDataSetChanged();
            }
        }

    };

	@Override
	public void onPause() {
		super.onPause();
		StatsAgent.onPageEnd(pageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatsAgent.onPageStart(pageName);
	}
}
