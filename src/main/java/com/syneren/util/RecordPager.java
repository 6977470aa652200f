/*
 * Requests one page of the logged-in user's win records with Volley and hands it to a
 * RecordLoadListener. It follows PageLoader and borrows that class's retry policy and error texts,
 * so timeouts, retries and messages match across both paged lists.
 */
package com.syneren.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.model.CommodityInfo;
import com.syneren.network.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 中奖记录的分页加载：按页请求当前用户的中奖记录
 */
public class RecordPager {
	private Context context;
	private RecordLoadListener listener;

	public RecordPager(Context context) {
		this.context = context;
	}

	public void setLoadListener(RecordLoadListener listener) {
		this.listener = listener;
	}

	/** 请求第 page 页；current 是页面已显示的列表，新的一页由回调交给页面追加 */
	public void loadPage(int page, List<CommodityInfo> current) {
		UserPrefs prefs = UserPrefs.getInstance(context);
		Map<String, String> params = new HashMap<String, String>();
		// The user id and session are read from UserPrefs when each page is requested, so every
		// page uses the login stored at that moment.
		params.put("uid", prefs.getUserId());
		params.put("session_id", prefs.getUserSid());
		params.put("page", page + "");
		StringParamsRequest request = new StringParamsRequest(Request.Method.POST,
				"https://api.example/index.php/api/Buy/personalWinRecord", responseListener, errorListener, params);
		request.setRetryPolicy(PageLoader.getRetryPolicy());
		RequestManager.getInstance().addToRequestQueue(request, this);
	}

	private Response.Listener<String> responseListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			Logger.e("中奖记录下一页：" + response);
			// If no listener is set, the answer is only logged.
			if (listener == null) {
				return;
			}
			// 200 一页记录；其他（如 139 没有记录）当作没有更多
			if (ResponseParser.getCode(response).equals("200")) {
				listener.onLoaded(ResponseParser.parseWinRecords(response));
			} else {
				// The list is empty but never null, so listeners can test isEmpty to stop paging.
				listener.onLoaded(new ArrayList<CommodityInfo>());
			}
		}
	};

	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if (listener != null) {
				// Network failures reach onError, while a non-200 code ends paging through
				// onLoaded with an empty list.
				listener.onError(PageLoader.errorMessage(context, error));
			}
		}
	};
}
