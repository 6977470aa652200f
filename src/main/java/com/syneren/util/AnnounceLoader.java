/*
 * Fetches further pages of one goods item's announced periods and passes each page to an
 * AnnounceLoadCallback. loadAnnounces posts goods_id and page. On a "200" code, responseListener
 * hands on the parsed list; on any other code it hands on an empty list. errorListener passes on a
 * message built by PageLoader.
 */
package com.syneren.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.model.LotteryInfo;
import com.syneren.network.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 往期揭晓的分页加载：按页请求某商品已揭晓的期（第一页由页面自己请求，这里从它给的页号往后取）
 */
public class AnnounceLoader {
	private Context context;
	private AnnounceLoadCallback callback;

	public AnnounceLoader(Context context) {
		this.context = context;
	}

	public void setCallback(AnnounceLoadCallback callback) {
		this.callback = callback;
	}

	/** 请求第 page 页；current 是页面已显示的列表，新的一页由回调交给页面追加 */
	public void loadAnnounces(int page, List<LotteryInfo> current, String goodsId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("goods_id", goodsId);
		// The page number is sent as a decimal string, e.g. 3 becomes "3".
		params.put("page", page + "");
		StringParamsRequest request = new StringParamsRequest(Request.Method.POST,
				"https://shop.example/index.php/api/Goods/beforeAnnounce", responseListener, errorListener, params);
		request.setRetryPolicy(PageLoader.getRetryPolicy());
		RequestManager.getInstance().addToRequestQueue(request, this);
	}

	private Response.Listener<String> responseListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			// The callback is read when the response arrives, so one set or cleared after the
			// request still decides where the result goes. With none, the response is dropped.
			if (callback == null) {
				return;
			}
			if (ResponseParser.getCode(response).equals("200")) {
				callback.onLoaded(ResponseParser.parseAnnounces(response));
			} else {
				// A non-200 code is reported as an empty page rather than as an error, so a caller
				// that reads empty as the end stops asking.
				callback.onLoaded(new ArrayList<LotteryInfo>());
			}
		}
	};

	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if (callback != null) {
				callback.onError(PageLoader.errorMessage(context, error));
			}
		}
	};
}
