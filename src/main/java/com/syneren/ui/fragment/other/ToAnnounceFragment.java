/*
 * Shows past announcement entries for one goods id, read from the "good_id" argument. onCreateView
 * shows a loading indicator and posts one request. responseListener hides the indicator, builds
 * the adapter from the parsed list and hands paging to an AnnounceLoader, whose results come back
 * through loadCallback. loadMore is reached from the scroll listener or the footer and raises page
 * before each request; onError lowers it again. While more pages are expected, the announces list
 * ends with an empty LotteryInfo placeholder that onLoaded replaces.
 */
package com.syneren.ui.fragment.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.R;
import com.syneren.network.RequestManager;
import com.syneren.model.LotteryInfo;
import com.syneren.ui.adapter.AnnounceAdapter;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.util.AnnounceLoadCallback;
import com.syneren.util.AnnounceLoader;
import com.syneren.util.Logger;
import com.syneren.util.ResponseParser;
import com.syneren.util.LoadMoreView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToAnnounceFragment  extends BaseTitleFragment{

	private View rootView;
	private ImageView returnButton;
	String goodsId;
	int page = 1;
	/**
	 * Set when a page comes back empty; after that, the scroll listener stops asking for more.
	 */
	boolean noMore;
	ListView listView;
	List<LotteryInfo> announces;
	/**
	 * The empty item appended after each non-empty page; onLoaded removes it before the next page
	 * is added.
	 */
	LotteryInfo footerItem;
	AnnounceAdapter adapter;
	AnnounceLoader loader;
	private int initialPage = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			goodsId = bundle.getString("good_id");
			}
		}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated and loaded once per fragment instance; later calls reuse rootView along with
		// the list and paging state.
		if( rootView == null){
			rootView = inflater.inflate(R.layout.to_announce_fragment, container, false);
			init();
			loadAnnounces();
			
		}
		// Detaching rootView from a previous container lets the framework attach it again.
		ViewGroup p = (ViewGroup) rootView.getParent();
		if (p != null) {
			p.removeView(rootView);
		}
		return rootView;
	}
	
	public void init(){
		returnButton = (ImageView) rootView.findViewById(R.id.iv_announce_return);
		listView = (ListView) rootView.findViewById(R.id.lv_announce_list);
		returnButton.setOnClickListener(returnClickListener);
	}
	
	public void loadAnnounces(){
		// responseListener hides this indicator in both of its branches.
		showLoading(getResources().getString(R.string.general_load), false);
		Map<String, String> params = new HashMap<String, String>();
		params.put("goods_id", goodsId);
		StringParamsRequest request = new StringParamsRequest(Method.POST, "https://shop.example/index.php/api/Goods/beforeAnnounce", responseListener, errorListener, params);
		request.setRetryPolicy(getRetryPolicy());
		RequestManager.getInstance().addToRequestQueue(request, this);
	}
	
	public OnClickListener returnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_announce_return:
				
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
			Logger.e("往期揭晓：" + response);
			// Unlike the share list, a reply whose code is not "200" shows no message; the
			// indicator is hidden and nothing else changes.
			if(ResponseParser.getCode(response).equals("200")){
				hideLoading();
				announces = ResponseParser.parseAnnounces(response);
				adapter = new AnnounceAdapter(announces, getActivity(),navigator);
				adapter.setLoadMoreListener(footClickListener);
				listView.setAdapter(adapter);
				
				page = 1;
				
				listView.setOnScrollListener(new OnScrollListener() {
					
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {

						if (scrollState == SCROLL_STATE_IDLE) {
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
				
				// Each successful reply creates a new loader, which is given page 1 and the same
				// announces list the adapter shows.
				loader =new AnnounceLoader(getActivity());
				loader.setCallback(loadCallback);
				loader.loadAnnounces(page, announces, goodsId);
			}else{
				hideLoading();
			}
			
		}
	};
	/** 上拉加载更多 */
	public OnClickListener footClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.foot_view_layout:

				// A tap on the footer layout loads only when the footer is idle, so repeated taps
				// during a load are ignored.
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
	public AnnounceLoadCallback loadCallback = new AnnounceLoadCallback() {

		@Override
		public void onLoaded(List<LotteryInfo> result) {
			// The last entry is the placeholder while hasMore is set. For example, 8 items plus
			// the placeholder (9) and a result of 4 give 8, then 12, then 13.
			if(adapter.getHasMore()){
				announces.remove(announces.get(announces.size() - 1));
			}
			
			// An empty result ends paging: the placeholder is not added back and hasMore is
			// cleared.
			if(result.size() == 0){
				noMore = true;
				adapter.setHasMore(false);
				adapter.notifyDataSetChanged();			
			}else{
				
				announces.addAll(result);
				footerItem = new LotteryInfo();
				announces.add(footerItem);
				adapter.setHasMore(true);
				adapter.notifyDataSetChanged();
				
				
			}
		}

		@Override
		public void onError(String error) {
			// the page failed: say so, and let the footer ask for the same page again
			showMsg(error);
			// Steps back the page raised in loadMore, so a retry asks for the same page number.
			page--;
			adapter.setLoadMoreStatus(LoadMoreView.STATUS_IDLE);
		}
	};
		/**
		 * Does nothing until the first reply has created loader. page is raised first, so the
		 * loader gets the next number, for example 2 after the initial 1.
		 */
		final void loadMore(){
			if(loader != null){
				
				
				page++;
				if (adapter!= null) {
					adapter.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
				}
				loader.loadAnnounces(page, announces, goodsId);
			
			}
		}
}
