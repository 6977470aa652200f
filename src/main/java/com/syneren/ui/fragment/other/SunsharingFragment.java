/*
 * Shows a list of shared posts fetched over the network: either all of them (type "1") or those
 * for one goods id (type "4"). onCreateView sends one POST. responseListener parses the first
 * list, builds the adapter and hands paging to a ShareListRequester, whose results come back
 * through loadCallback. loadMore is reached from the scroll listener or the footer and raises page
 * before each request; showMessage lowers it again when no page arrives. The shares list is shared
 * by the adapter, the requester and the callback, and while more pages are expected it ends with
 * an empty ShareItem placeholder that onSharesLoaded swaps out.
 */
package com.syneren.ui.fragment.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.R;
import com.syneren.network.RequestManager;
import com.syneren.model.ShareItem;
import com.syneren.ui.activity.ShareDetailedActivity;
import com.syneren.ui.adapter.SunSharingAdapter;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.util.Logger;
import com.syneren.util.ResponseParser;
import com.syneren.util.ShareListCallback;
import com.syneren.util.ShareListRequester;
import com.syneren.util.LoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SunsharingFragment extends BaseTitleFragment {
	
	private View rootView;
	private ImageView returnButton;
	ListView listView;
	List<ShareItem> shares = new ArrayList<ShareItem>();
	SunSharingAdapter adapter;
	ShareItem selectedShare;
	/**
	 * Number of the last page asked for: responseListener resets it to 1, loadMore raises it
	 * before each request and showMessage lowers it when nothing comes back.
	 */
	int page = 1;
	/**
	 * Set once a page is refused (the requester then hands an empty list); after that, scrolling
	 * to the bottom no longer asks for more.
	 */
	boolean noMore;
	ShareListRequester loader;
	String type;
	private String goodsId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "type" argument must be present, since onCreateView calls equals on it.
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			type = bundle.getString("type");
			goodsId = bundle.getString("share");
			}
		}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and loaded once per fragment instance; later calls reuse rootView,
		// so the list and paging state survive a view rebuild.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.sunsharing_fragment, container, false);
			init();
			if(type.equals("1")){
				Logger.e("全部晒单");
				loadAllShares();
			}else if(type.equals("4")){
				loadShareDetail(goodsId);
			}
		}
		// rootView may still be attached to the container from an earlier call; detaching it lets
		// the framework add it again.
		ViewGroup p = (ViewGroup) rootView.getParent();
			if (p != null) {
			p.removeView(rootView);
			}
		return rootView;
		
	}
	
	
	public void init(){
		listView = (ListView) rootView.findViewById(R.id.mlv_sun_share_list);
		returnButton = (ImageView) rootView.findViewById(R.id.iv_sun_return);
		returnButton.setOnClickListener(backClickListener);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows map one to one onto shares, including the trailing placeholder row.
				selectedShare = shares.get(position);
				Intent intent = new Intent(getActivity(), ShareDetailedActivity.class);
				Bundle bundle = new Bundle();
				// The detail screen gets type "1" whatever this fragment's type is, plus the
				// clicked row's share_id.
				bundle.putString("type", "1");
				bundle.putString("share_id", shares.get(position).share_id);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
		
		
	}
	/**
	 * Posts with no parameters; the reply goes to the same responseListener that loadShareDetail
	 * uses, and failures go to errorListener.
	 */
	public void loadAllShares(){
		Map<String, String> params = new HashMap<String, String>();
		StringParamsRequest request = new StringParamsRequest(Method.POST, "https://shop.example/index.php/api/Buy/allShare", responseListener, errorListener, params);
		request.setRetryPolicy(getRetryPolicy());
		RequestManager.getInstance().addToRequestQueue(request, this);
	}
	
	/**
	 * Same request as loadAllShares, except it sends the goods id as "goods_id".
	 */
	public void loadShareDetail(String good_id){
		Map<String, String> params = new HashMap<String, String>();
		params.put("goods_id", good_id);
		StringParamsRequest request = new StringParamsRequest(Method.POST, "https://shop.example/index.php/api/Buy/goodsShareDetail", responseListener, errorListener, params);
		request.setRetryPolicy(getRetryPolicy());
		RequestManager.getInstance().addToRequestQueue(request, this);
	}
	
	public OnClickListener backClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_sun_return:
				
				getActivity().onBackPressed();
				
				break;
			default:
				break;
			}
			
		}
	};
	public Listener<String> responseListener = new Listener<String>() {

		@Override
		public void onResponse(String response) {
			Logger.e("全部晒单查询：" + response);
			// For any code other than "200", only the server's message is shown; the list, adapter
			// and loader stay as they were.
			if (ResponseParser.getCode(response).equals("200")) {
				shares = ResponseParser.parseShareList(response);
				// Later pages are appended to this same list object, so the adapter sees them
				// after notifyDataSetChanged.
				adapter = new SunSharingAdapter(shares, getActivity(), navigator);
				adapter.setLoadMoreListener(footClickListener);
				listView.setAdapter(adapter);
				
				page = 1;
				
				// The scroll listener is set only after a successful first reply, so scrolling
				// before then never triggers paging.
				listView.setOnScrollListener(new OnScrollListener() {
					
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						if (scrollState == SCROLL_STATE_IDLE) {
							// The check passes when scrolling stops with the final row in view;
							// for example, with 16 rows, position 15 must be visible.
							if (view.getLastVisiblePosition() == (view.getCount() - 1)){
								// Condition met, time to load more items (status 2: loading); with no footer
								// shown, no further page is known
								if(noMore == false && adapter.getLoadMoreView() != null && adapter.getLoadMoreView().getStatus() != LoadMoreView.STATUS_LOADING){
									loadMore();
								}
							}
						}
					}
					
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						
						
					}
				});
				// A new requester is built for each successful reply and wired to loadCallback. It
				// is given page 1, the shares list to extend, the type and goodsId.
				loader =new ShareListRequester(getActivity());
				loader.setCallback(loadCallback);
				loader.loadShares(page, shares, type, goodsId);
			
			}else{
				showMsg(ResponseParser.getMessage(response));
			}
			
		}
	};
	
	public OnClickListener footClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.foot_view_layout:

				// Tapping the footer layout loads only when the footer is idle, so a tap during a
				// load is ignored.
				if (adapter != null
						&& adapter.getLoadMoreView().getStatus() == LoadMoreView.STATUS_IDLE) {
					loadMore();
				}
				break;
			// The footer button calls loadMore whatever the footer's status.
			case R.id.footview_button:
				loadMore();
				break;

			default:
				break;
			}
		}
	};
	public ShareListCallback loadCallback = new ShareListCallback() {

		
		@Override
		public void onSharesLoaded(List<ShareItem> result) {
			// While hasMore is set, the last entry is the placeholder, so it comes off before
			// appending. For example, 10 shares plus the placeholder (11 entries) and a result of
			// 5 give 10, then 15, then 16 once a new placeholder is added.
			if(adapter.getHasMore()){
				shares.remove(shares.get(shares.size() - 1));
			}
			
			// A refused page (an empty list) ends paging for good; no placeholder is added back.
			if(result.size() == 0){
				noMore = true;
				adapter.setHasMore(false);
				adapter.notifyDataSetChanged();			
			}else{
				
				shares.addAll(result);
				// selectedShare is reused to hold the new empty placeholder, so it no longer
				// points at the last clicked share.
				selectedShare = new ShareItem();
				shares.add(selectedShare);
				adapter.setHasMore(true);
				adapter.notifyDataSetChanged();
				
				
			}
			
		}

		@Override
		public void showMessage(String msg) {
			// no page came (a failure, or none left): say so, and let the footer ask for it again
			showMsg(msg);
			// Undoes the increment from loadMore so the next attempt asks for the same page: if
			// page 3 fails, page goes back to 2 and the next loadMore asks for 3 again.
			page--;
			adapter.setLoadMoreStatus(LoadMoreView.STATUS_IDLE);
		}
	};
	/**
	 * Does nothing until a first reply has created loader. Type "1" sends an empty goods id and
	 * type "4" sends the stored goodsId.
	 */
	final void loadMore(){
		if(loader != null){
			
			
			page++;
			if (adapter!= null) {
				adapter.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
			}
			if(type.equals("1")){
				loader.loadShares(page, shares, type, "");
			}else if(type.equals("4")){
				loader.loadShares(page, shares, type, goodsId);
			}
			
		}
	}
}
