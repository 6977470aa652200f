/*
 * Shows the user's winning records in a list with pull-to-refresh and load-more paging.
 * loadRecords posts uid, session id and page to the server through Volley. On code "200",
 * responseListener rebuilds the adapter from the parsed records, sets page to 1, attaches a scroll
 * listener and creates a RecordPager that immediately fetches page 1. Later pages are requested
 * through loadNextPage, either when the list is scrolled to its end or when the footer is clicked.
 * pageListener appends each page followed by a placeholder row, and an empty page ends paging.
 * Code "139" shows the empty-state text instead.
 */
package com.syneren.ui.fragment.personal;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.R;
import com.syneren.model.CommodityInfo;
import com.syneren.network.RequestManager;
import com.syneren.ui.adapter.WinningRecordAdapter;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.util.Logger;
import com.syneren.util.RecordLoadListener;
import com.syneren.util.RecordPager;
import com.syneren.util.ResponseParser;
import com.syneren.util.UserPrefs;
import com.syneren.util.LoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WinningRecordFragment extends BaseTitleFragment implements
		SwipeRefreshLayout.OnRefreshListener {

	private View rootView;
	private ImageView returnButton;
	ListView recordList;
	TextView emptyText;
	WinningRecordAdapter adapter;
	List<CommodityInfo> records = new ArrayList<CommodityInfo>();
	/**
	 * Page is 0 for loadRecords, and loadNextPage raises it before each pager request. onError
	 * lowers it again, and onRefresh resets it to 0.
	 */
	int page = 0;
	/**
	 * Only loadRecords sets this, so it stops a pull-to-refresh from overlapping the first request
	 * but does not track pager loads.
	 */
	public boolean loading = false;
	public SwipeRefreshLayout refreshLayout;
	public Response.Listener<String> responseListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			Logger.e("中奖记录：" + response);
			String status_code = ResponseParser.getCode(response);
			if (status_code.equals("200")) {
				// The list is replaced rather than appended to, so a refresh discards earlier
				// pages along with the old adapter.
				records = ResponseParser.parseWinRecords(response);
				adapter = new WinningRecordAdapter(records, getActivity(), navigator);
				adapter.setLoadMoreListener(footerClickListener);
				recordList.setAdapter(adapter);
				refreshLayout.setVisibility(View.VISIBLE);
				page = 1;
				recordList.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						// The next page loads only when scrolling stops with the last row visible,
						// more data is expected and the footer is not already loading, which keeps
						// one page request in flight at a time.
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
								&& view.getLastVisiblePosition() == view
										.getCount() - 1) {
							if (!noMoreData
									&& adapter.getLoadMoreView() != null && adapter.getLoadMoreView().getStatus() != LoadMoreView.STATUS_LOADING) {
								loadNextPage();
							}
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {

					}
				});
				pager = new RecordPager(getActivity());
				pager.setLoadListener(pageListener);
				pager.loadPage(page, records);
				adapter.notifyDataSetChanged();
			} else if (status_code.equals("139")) {
				emptyText.setVisibility(View.VISIBLE);
			}
			// This runs for any status code, so the refresh spinner stops even when the code is
			// neither "200" nor "139".
			loading = false;
			refreshLayout.setRefreshing(false);

		}
	};
	public OnClickListener footerClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.foot_view_layout:
				// A click on the footer area loads only while the footer is idle; the footer
				// button below loads without that check.
				if (adapter != null&&adapter.getLoadMoreView().getStatus() == LoadMoreView.STATUS_IDLE) {
					loadNextPage();
				}

				break;
			case R.id.footview_button:
				loadNextPage();
				break;
			}
		}
	};
	RecordLoadListener pageListener = new RecordLoadListener() {

		@Override
		public void onError(String errorInfo) {
			// the page failed: say so, and let the footer ask for the same page again
			showMsg(errorInfo);
			// If page 3 fails, page returns to 2, so the next loadNextPage asks for page 3 again.
			page--;
			adapter.setLoadMoreStatus(LoadMoreView.STATUS_IDLE);
		}

		@Override
		public void onLoaded(List<CommodityInfo> result) {

			// drop the load-more placeholder before appending the next page
			if (adapter.getHasMore()==true) {
				records.remove(records.get(records.size() - 1));
			}
			// An empty page sets noMoreData, so the scroll listener requests nothing further until
			// onRefresh clears it.
			if (result.size() == 0) {
				noMoreData = true;
				adapter.setHasMore(false);
				adapter.notifyDataSetChanged();
			} else {
				records.addAll(result);
				// A blank item is added as the last row for the adapter's load-more footer. With
				// 10 records plus the placeholder there are 11 rows; a page of 10 removes the
				// placeholder, leaving 10, adds the new records to make 20, then adds a
				// placeholder again for 21.
				footerItem = new CommodityInfo();
				records.add(footerItem);
				adapter.setHasMore(true);
				adapter.notifyDataSetChanged();
			}
		}
	};
	boolean noMoreData;
	CommodityInfo footerItem;
	RecordPager pager;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and the first page requested again each time the view is created.
		rootView = inflater.inflate(R.layout.winnig_record_fragment, container,
				false);
		init();
		loadRecords();
		return rootView;
	}

	public void init() {
		returnButton = (ImageView) rootView.findViewById(R.id.iv_winning_return);
		emptyText=(TextView) rootView.findViewById(R.id.tv_win_record_null);
		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.refreshlayout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(R.color.holo_light_blue,
				R.color.holo_green, R.color.holo_pink, R.color.holo_colored);
		refreshLayout.setRefreshing(false);

		recordList = (ListView) rootView.findViewById(R.id.mlv_winning_addess);
		returnButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

	}

	public void loadRecords() {
		loading = true;
		refreshLayout.setRefreshing(loading);

		String uid = UserPrefs.getInstance(getActivity())
				.getUserId();
		String session_id = UserPrefs.getInstance(getActivity())
				.getUserSid();
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("session_id", session_id);
		params.put("page", "" + page);
		StringParamsRequest request = new StringParamsRequest(
				Request.Method.POST,
				"https://api.example/index.php/api/Buy/personalWinRecord",
				responseListener, errorListener, params);
		request.setRetryPolicy(getRetryPolicy());
		RequestManager.getInstance().addToRequestQueue(request, this);

	}

	@Override
	public void onRefresh() {
		if (!loading) {
			// Resetting to 0 makes loadRecords fetch the first page; the response then rebuilds
			// the list and pager from scratch.
			page = 0;
			noMoreData = false; // the list starts over, and so does its paging
			loadRecords();

		}
	}

	/**
	 * This does nothing until the first successful response has created the pager. The footer is
	 * marked loading so that scroll and footer-area clicks do not start a second request.
	 */
	final void loadNextPage() {
		if (pager != null) {
			page = page + 1;

			if(adapter!=null){
				adapter.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
			}
			pager.loadPage(page, records);
		}

	}
}
