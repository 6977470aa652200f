/*
 * Lists the signed-in user's share entries. On the first view creation it reads the session id and
 * user id from UserPrefs and posts them to the personal share endpoint. A "200" reply fills the
 * list and sets a click handler that branches on each item's complete flag: "1" opens
 * ShareDetailedActivity and "0" opens ShareActivity for a result. Code "144" shows the empty-state
 * text instead. An OK result from ShareActivity reloads the list with the ids cached at creation.
 */
package com.syneren.ui.fragment.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.R;
import com.syneren.model.ShareItem;
import com.syneren.network.RequestManager;
import com.syneren.ui.activity.ShareActivity;
import com.syneren.ui.activity.ShareDetailedActivity;
import com.syneren.ui.adapter.SunSharingAdapter;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.util.Logger;
import com.syneren.util.ResponseParser;
import com.syneren.util.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalShareFragment extends BaseTitleFragment {

	private View rootView;
	private ImageView returnButton;
	TextView emptyView;
	ListView listView;
	
	SunSharingAdapter adapter;
	
	private String uid;
	private String sessionId;
	List<ShareItem> shares = new ArrayList<>();
	ShareItem selectedShare;
	
	/**
	 * Request code 0 ties ShareActivity's result to the check in onActivityResult.
	 */
	private final int shareRequestCode = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(rootView == null){
			rootView = inflater.inflate(R.layout.share_sun_fragment, container,
					false);

			init();
			// The ids are cached in fields so the reload after sharing posts the same values
			// without reading UserPrefs again.
			sessionId = UserPrefs.getInstance(getActivity()).getUserSid();
			uid = UserPrefs.getInstance(getActivity()).getUserId();
			loadShares(uid,sessionId);
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}
	
	public void init() {
		returnButton = (ImageView) rootView
				.findViewById(R.id.iv_me_share_return);
		emptyView = (TextView) rootView.findViewById(R.id.tv_share_null);
		listView = (ListView) rootView.findViewById(R.id.lv_share_list);
		
		returnButton.setOnClickListener(clickListener);
	}
	
	public View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_me_share_return:
				getActivity().onBackPressed();
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == shareRequestCode && resultCode == Activity.RESULT_OK){
			Logger.e("晒但成功！");
			loadShares(uid,sessionId);
		}
	}
	
	/**
	 * Takes the uid first and the session id second. showLoading runs before the request, and
	 * responseListener closes it.
	 */
	public void loadShares(String uid,String sessionId){
		showLoading(getString(R.string.general_load), false);
		Map<String, String> param = new HashMap<>();
		param.put("uid", uid);
		param.put("session_id", sessionId);
		StringParamsRequest request = new StringParamsRequest(Request.Method.POST,
				"https://mall.example/index.php/api/Buy/personalShare", responseListener, errorListener, param);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
	}
	
	public Response.Listener<String> responseListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			Logger.e("个人晒单查询："+response);
			// The indicator is hidden before the code check, so it closes for any reply that
			// reaches this listener.
			hideLoading();
			String code = ResponseParser.getCode(response);
			if(code.equals("200")){
				listView.setVisibility(View.VISIBLE);
				// The field is replaced, and the click handler reads it at click time, so clicks
				// always index the list the current adapter shows.
				shares = ResponseParser.parseShareList(response);
	        	adapter = new SunSharingAdapter(shares, getActivity(), navigator);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Logger.e("点击未晒单ITEM: "+position);
						selectedShare = shares.get(position);
						// An item whose complete flag is neither "1" nor "0" does nothing when
						// clicked.
						if(selectedShare.complete.equals("1")){
							Intent intent = new Intent(getActivity(), ShareDetailedActivity.class);
							Bundle bundle=new Bundle();
							// The detail screen gets type "0" together with the clicked item's
							// share_id.
							bundle.putString("type", "0");
						    bundle.putString("share_id", shares.get(position).share_id);
						    intent.putExtras(bundle);
							startActivity(intent);
						}
						else if(selectedShare.complete.equals("0")){
							Logger.e("点击未晒单ITEM");
							Intent intent = new Intent(getActivity(), ShareActivity.class);
							Bundle bundle=new Bundle();
						    bundle.putString("share_id", selectedShare.share_id);
						    intent.putExtras(bundle);
							// Launched for a result so that a finished share comes back through
							// onActivityResult and refreshes the list.
							startActivityForResult(intent, shareRequestCode);
						}
					}
				});
			}
			else if(code.equals("144")){
				// On "144" only the empty text is made visible; the list's visibility and adapter
				// are left as they were.
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	};
	
}
