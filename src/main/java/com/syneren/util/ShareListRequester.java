/*
 * Loads one page of share posts by POST, either all shares or those of one goods id, and passes
 * the parsed list or a message to a ShareListCallback. loadShares stores the page and picks the
 * request. Both requests use responseListener and errorListener, which call the callback without a
 * null check, so setCallback must be called before any response arrives.
 */
package com.syneren.util;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.model.ShareItem;
import com.syneren.network.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareListRequester {
		private Context context;
		/**
		 * Static, so every instance shares it; each successful or non-200 response replaces it
		 * with a new list.
		 */
		static List<ShareItem> shareList = new ArrayList<ShareItem>();
		ShareListCallback callback;
		int page;
		public ShareListRequester(Context context) {
			super();
			this.context = context;
		}
		public void setCallback(ShareListCallback listener) {
			callback = listener;
		}
		public void loadShares(int page,List<ShareItem> lt,String kind,String goodsId) {
			// The request methods read page from this field, so it is set before either one is
			// called.
			this.page = page;
			// Kind "1" loads all shares and "4" loads one goods id's shares; any other kind sends
			// nothing, and the callback is never called.
			if(kind.equals("1")) requestAllShares();
			else if(kind.equals("4")) requestGoodsShareDetail(goodsId);
		}
		/**晒单信息 request */
		public  Response.Listener<String> responseListener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				String returnCode = ResponseParser.getCode(response);
				// On code 200, a null data part reports a load failure and data under three
				// characters reports no more items; a non-200 code delivers an empty list rather
				// than a message.
				if(returnCode.equals("200")) {
					String shareStr = ResponseParser.getData(response);
					if(shareStr==null) {
						callback.showMessage("加载失败〜");
					}else if(shareStr.length()<3) {
						callback.showMessage("暂无更多〜");
					}else{
						shareList = ResponseParser.parseShareList(response);
						Logger.e("数量："+shareList.size()+"    "+response);
						callback.onSharesLoaded(shareList);
					}
				}else{
					shareList = new ArrayList<ShareItem>();
					callback.onSharesLoaded(shareList);
				}
			}
		};
		public Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// PageLoader turns the Volley error into the text shown to the user.
				callback.showMessage(PageLoader.errorMessage(context, error));
			}
		};

	    /**全部晒单请求 */
		public void requestAllShares() {
	    	 Map<String,String> mapParams = new HashMap<String,String>();
			 mapParams.put("page",page+"");
	         StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "https://mall.example/index.php/api/Buy/allShare", responseListener, errorListener,mapParams);
	         request.setRetryPolicy(getRetryPolicy());
	         RequestManager.getInstance().addToRequestQueue(request, this);
	     }

		/**指定商品晒单请求*/
		public void requestGoodsShareDetail(String goodsId) {
	    	Map<String,String> mapParams = new HashMap<String,String>();
	    	mapParams.put("goods_id",goodsId);
	    	mapParams.put("page",page+"");
	        StringParamsRequest request = new StringParamsRequest(Request.Method.POST,"https://mall.example/index.php/api/Buy/goodsShareDetail", responseListener,errorListener,mapParams);
	        request.setRetryPolicy(getRetryPolicy());
	        RequestManager.getInstance().addToRequestQueue(request, this);
	    }
	  
	  //请求超时时长及重试策略
	  public RetryPolicy getRetryPolicy() {
			// The same 10-second timeout and single retry that BuyNumberPopup uses.
			return new DefaultRetryPolicy(10*1000,1,1.0f);
	  }
}
