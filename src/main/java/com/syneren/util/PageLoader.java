/*
 * Requests one page of a user's join records with Volley and reports it through a
 * PageLoadListener. loadPage uses type to choose whose records to ask for and which parameters to
 * send, reading the ids and the session from UserPrefs. The shared response listener turns the
 * answer into a list, and the error listener turns a failure into a localized message.
 * errorMessage and getRetryPolicy are package-level helpers that RecordPager also uses.
 */
package com.syneren.util;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.R;
import com.syneren.model.JoinInfo;
import com.syneren.network.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 夺宝记录的分页加载：自己的（personal）或别的用户的（other）记录，按页请求
 */
public class PageLoader {
	private Context context;
	private PageLoadListener listener;

	public PageLoader(Context context) {
		this.context = context;
	}

	public void setPageLoadListener(PageLoadListener listener) {
		this.listener = listener;
	}

	/**
	 * 请求第 page 页
	 * @param current 页面已显示的列表，新的一页由回调交给页面追加
	 * @param type personal 自己的记录，other 别的用户（UserPrefs 里的 other uid）的记录
	 * @param kind 记录种类，如 all
	 */
	public void loadPage(int page, List<JoinInfo> current, String type, String kind) {
		UserPrefs prefs = UserPrefs.getInstance(context);
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", kind);
		params.put("page", page + "");
		String url;
		// Any type other than "other" is taken as the user's own records, which also need the
		// session id; a null type throws here.
		if (type.equals("other")) {
			params.put("uid", prefs.getOtherUserId());
			url = "https://mall.example/index.php/api/Buy/otherIndiana";
		} else {
			params.put("session_id", prefs.getUserSid());
			params.put("uid", prefs.getUserId());
			url = "https://mall.example/index.php/api/Buy/personIndiana";
		}
		StringParamsRequest request = new StringParamsRequest(Request.Method.POST, url, responseListener, errorListener, params);
		request.setRetryPolicy(getRetryPolicy());
		RequestManager.getInstance().addToRequestQueue(request, this);
	}

	private Response.Listener<String> responseListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			Logger.e("夺宝记录下一页：" + response);
			// With no listener set, the answer is only logged and then dropped.
			if (listener == null) {
				return;
			}
			// A non-200 code comes through as an empty page, which listeners read as the end of
			// the list, not as an error.
			if (ResponseParser.getCode(response).equals("200")) {
				listener.onPageLoaded(ResponseParser.parseRecords(response));
			} else {
				listener.onPageLoaded(new ArrayList<JoinInfo>());
			}
		}
	};

	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if (listener != null) {
				listener.onPageError(errorMessage(context, error));
			}
		}
	};

	/** 网络错误的提示文字（中奖记录、往期揭晓的分页加载也用它） */
	static String errorMessage(Context context, VolleyError error) {
		// Timeout is checked first, then no connection; any other Volley error gets the generic
		// request-failed text.
		int res = error instanceof TimeoutError ? R.string.base_msg_timeout
				: error instanceof NoConnectionError ? R.string.base_msg_nolink : R.string.base_msg_errorrequest;
		return context.getString(res);
	}

	//请求超时时长及重试策略
	static RetryPolicy getRetryPolicy() {
		// A 10 s first timeout and one retry; Volley grows the timeout by the multiplier, so the
		// retry waits 10 + 10 × 1.0 = 20 s.
		return new DefaultRetryPolicy(10 * 1000, 1, 1.0f);
	}
}
