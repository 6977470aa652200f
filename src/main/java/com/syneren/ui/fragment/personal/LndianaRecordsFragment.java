/*
 * Lists join records for either the signed-in user or another user, chosen by the "personal" or
 * "other" value stored in UserPrefs. The first page comes from one of two POST endpoints through
 * responseListener. That listener rebuilds the adapter, resets paging, installs a scroll listener
 * and creates a PageLoader. Later pages come through pageListener, which appends them ahead of a
 * trailing placeholder item that marks that more may follow. The loading flag guards onRefresh,
 * and requests tagged with this fragment are cancelled in onDestroy.
 */
package com.syneren.ui.fragment.personal;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.R;
import com.syneren.model.JoinInfo;
import com.syneren.network.RequestManager;
import com.syneren.ui.adapter.JoinRecordAdapter;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.util.PageLoadListener;
import com.syneren.util.PageLoader;
import com.syneren.util.Logger;
import com.syneren.util.ResponseParser;
import com.syneren.util.UserPrefs;
import com.syneren.util.LoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LndianaRecordsFragment extends BaseTitleFragment implements SwipeRefreshLayout.OnRefreshListener{
	
	private View rootView;
	public SwipeRefreshLayout swipeRefresh;
	List<JoinInfo> records = new ArrayList<>();
	JoinInfo loadMoreItem;
	JoinRecordAdapter adapter;
	ListView listView;
	
	/**
	 * Set at the start of a personal load and cleared at the end of responseListener. While it is
	 * true, onRefresh ignores pulls.
	 */
	public boolean loading = false;
	/**
	 * Becomes true once a page comes back empty, which stops the scroll listener from asking for
	 * more until the next first-page reply resets it.
	 */
	boolean noMoreData;
	PageLoader pageLoader;
	/**
	 * Number of the last page requested from PageLoader. loadNextPage raises it before asking, and
	 * onPageError lowers it again after a failure.
	 */
	int page = 1;

    String type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(rootView == null){
			rootView = inflater.inflate(R.layout.lndiana_records_fragment, container, false);
            init();
            type = UserPrefs.getInstance(getActivity()).getPersonalOrOther();
            // A type other than "personal" or "other" loads nothing.
            if (type.equals("personal")){
            	loadPersonalRecords(UserPrefs.getInstance(getActivity()).getUserSid(), UserPrefs.getInstance(getActivity()).getUserId());
            }
            else if (type.equals("other")){
                loadOtherRecords(UserPrefs.getInstance(getActivity()).getOtherUserId());
            }
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent != null){
			parent.removeView(rootView);
		}
		return rootView;
	}

	
	public void init(){	
		swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshlayout);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorScheme(R.color.holo_light_blue,R.color.holo_green,R.color.holo_pink,R.color.holo_colored);
		swipeRefresh.setRefreshing(false);
		listView = (ListView) rootView.findViewById(R.id.mlv_personal_list);	
	}
	
    /**
     * 加载
     * 夺宝个人详情
     */
    public void loadPersonalRecords(String sessionId, String uid) {
        loading = true;
        swipeRefresh.setRefreshing(loading);
        showLoading(getResources().getString(R.string.general_load), false);
        Map<String, String> param = new HashMap<String, String>();
        param.put("session_id", sessionId);
        param.put("uid",uid);
        // "all" matches the last argument PageLoader gets for later pages, so every page is asked
        // for the same set.
        param.put("type","all");
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST,"https://mall.example/index.php/api/Buy/personIndiana"
        		,responseListener,errorListener,param);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request,this);
    }
	
    /**
     * 加载
     * 其他用户的夺宝记录
     */
    public void loadOtherRecords(String uid) {
    	Map<String, String> param = new HashMap<String, String>();
    	param.put("uid", uid);
    	param.put("type","all");
    	StringParamsRequest request = new StringParamsRequest(Request.Method.POST,"https://mall.example/index.php/api/Buy/otherIndiana"
    			, responseListener,errorListener,param);
    	request.setRetryPolicy(getRetryPolicy());
    	RequestManager.getInstance().addToRequestQueue(request,this);
    }
	
	public Response.Listener<String> responseListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
        	Logger.e("夺宝记录："+response);
            String code = ResponseParser.getCode(response);
            if (code.equals("200"))
            {
                hideLoading();
                // The parsed list becomes the records list that PageLoader and pageListener then
                // add to and trim.
                records = ResponseParser.parseRecords(response);
                adapter = new JoinRecordAdapter(records,getActivity(),navigator,type);
                adapter.setLoadMoreListener(footerClickListener);
                listView.setAdapter(adapter);
                page =1;
                noMoreData = false; // the list starts over, and so does its paging
 				 // A new scroll listener replaces the previous one on every first-page reply, so
 				 // it always reads the current adapter.
 				 listView.setOnScrollListener(new AbsListView.OnScrollListener() {

 			            public void onScrollStateChanged(AbsListView view, int scrollState) {
 			                if (scrollState == SCROLL_STATE_IDLE) {//1.SCROLL_STATE_TOUCH_SCROLL:2.SCROLL_STATE_FLING

 			                    // Fires only when scrolling stops with the last row on screen. For
 			                    // example, with 20 records plus the placeholder, getCount is 21
 			                    // and the last visible position must be 20.
 			                    if (view.getLastVisiblePosition() == view.getCount() - 1) {

 			                        if (!noMoreData) {
 			                            //到底部了，判断footview的状态
 			                            if (adapter.getLoadMoreView() != null && adapter.getLoadMoreView().getStatus() != LoadMoreView.STATUS_LOADING) {
 			                                loadNextPage();
 			                            }
 			                        }
 			                    }
 			                }
 			            }

 			            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
 			            }
 			        });
 				 pageLoader = new PageLoader(getActivity());
 					pageLoader.setPageLoadListener(pageListener);
 					// Right after a first-page reply, PageLoader is asked for page 1 into the same
 					// records list.
 					pageLoader.loadPage(page, records, type, "all");
					 }
			else
            {
                hideLoading();
            }
				
         // off for another user's records too, whose pull to refresh starts the spinner as well
        	 loading = false;
		        swipeRefresh.setRefreshing(loading);
        }  
    };
	
    /**
     * 加载下一页
     * */
	 final void loadNextPage(){
		 // pageLoader is null until the first "200" reply, so earlier calls do nothing at all.
		 if (pageLoader != null) {
	            page++;
	            if (adapter != null) {
	                adapter.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
	            }
	            pageLoader.loadPage(page, records,type,"all");
	        }
	 }

	 /**
	     * 列表底部（加载更多）的点击监听器
	     */
	 public View.OnClickListener footerClickListener = new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            switch (v.getId()) {
	            	 // The button always asks for the next page, while a tap on the footer layout
	            	 // asks only when the footer is idle.
	            	 case R.id.footview_button:
	                     loadNextPage();
	                     break;
	                 case R.id.foot_view_layout:
	                     if (adapter != null &&adapter.getLoadMoreView().getStatus() == LoadMoreView.STATUS_IDLE) {
	                         loadNextPage();
	                     }

	                     break;
	                    
	            }
	        }
	    };
	    
	    /**
		     * 获取下一页内容的监听器
		     * */
		    public PageLoadListener pageListener = new PageLoadListener() {
				@Override 
				public void onPageLoaded(List<JoinInfo> listMore) {
					// When more was expected, the last item is the placeholder added earlier, and
					// removing it first keeps exactly one placeholder at the end. For example, 10
					// records plus the placeholder make 11; the removal leaves 10, a page of 10
					// makes 20, and a new placeholder makes 21.
					if(adapter.getHasMore()){
						records.remove(records.get(records.size()-1));
					}	  
					Logger.e("参与记录下一页："+listMore.size());
					// An empty page ends paging and drops the placeholder without adding one back.
					if (listMore.size() == 0) {
		                noMoreData =true;
						adapter.setHasMore(false);
						adapter.notifyDataSetChanged();
					}else{
						records.addAll(listMore);
						loadMoreItem=new JoinInfo();
						records.add(loadMoreItem);
						adapter.setHasMore(true);
						adapter.notifyDataSetChanged();
					}
				}
				@Override
				public void onPageError(String error) {
					// the page failed: say so, and let the footer ask for the same page again
					showMsg(error);
					page--;
					adapter.setLoadMoreStatus(LoadMoreView.STATUS_IDLE);
				}		
			};
	 
	@Override
	public void onRefresh() {
		// Pulls while a load is in flight are dropped rather than queued.
		if (!loading) {
	        if(type.equals("personal")){
	        	loadPersonalRecords(UserPrefs.getInstance(getActivity()).getUserSid(), UserPrefs.getInstance(getActivity()).getUserId());
	        }
	        else if(type.equals("other")){
	            loadOtherRecords(UserPrefs.getInstance(getActivity()).getOtherUserId());
	        }
        }
	}
	
	
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Requests queued with this fragment as tag are cancelled, so no reply arrives after the
        // fragment is destroyed.
        RequestManager.getInstance().cancelAll(this);
    }


}
