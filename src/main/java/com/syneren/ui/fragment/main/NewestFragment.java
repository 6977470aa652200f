/*
 * Lists the goods waiting for their draw in a grid. requestLotteryGoods fetches them on first
 * creation, on pull-to-refresh and on each onShow. After a successful load, handler schedules
 * refreshRunnable for one more fetch just after the soonest countdown ends. A new fetch, onHide
 * and onDestroy each remove that pending callback, so a stale one does not fire later. Errors stop
 * the spinner and pass on to the base error listener for its messages.
 */
package com.syneren.ui.fragment.main;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.R;
import com.syneren.model.LuckyDrawExtra;
import com.syneren.network.RequestManager;
import com.syneren.ui.adapter.LotteryAdapter;
import com.syneren.ui.base.BaseLifeCycleFragment;
import com.syneren.ui.base.TitleStyle;
import com.syneren.util.Logger;
import com.syneren.util.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 最新: the goods about to be drawn, with their countdowns, and the latest drawn.
 */
public class NewestFragment extends BaseLifeCycleFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Same caching as the cart page: cachedView is built once, and a non-null view means the
     * widgets are ready.
     */
    private View view, cachedView;
    SwipeRefreshLayout refreshLayout;
    GridView newestGridView;
    TextView emptyText;
    List<LuckyDrawExtra> luckyDrawList = new ArrayList<LuckyDrawExtra>();
    LotteryAdapter lotteryAdapter;
    /**
     * Bound to the looper of the thread that builds the fragment; refreshRunnable runs there and
     * touches views.
     */
    Handler handler = new Handler();

    // 最近一件揭晓后再取一次列表
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            requestLotteryGoods();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The grid, the spinner and the first fetch are set up only once; later calls return the
        // same tree.
        if (cachedView == null) {
            cachedView = super.onCreateView(inflater, container, savedInstanceState);
            view = inflater.inflate(R.layout.newest_fragment, container, false);
            initTitleBar(TitleStyle.TEXTVIEW)
                    .setTitleText(getResources().getString(R.string.newest_title))
                    .addContentView(view);
            init();
            requestLotteryGoods();
        }
        // Detached from its last container so the view can be added again.
        ViewGroup parent = (ViewGroup) cachedView.getParent();
        if (parent != null) {
            parent.removeView(cachedView);
        }
        return cachedView;
    }

    public void init() {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_newest);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(R.color.holo_light_blue, R.color.holo_green, R.color.holo_pink, R.color.holo_colored);
        newestGridView = (GridView) view.findViewById(R.id.gv_newest);
        emptyText = (TextView) view.findViewById(R.id.tv_newest_empty);
        newestGridView.setEmptyView(emptyText);
    }

    public void requestLotteryGoods() {
        // A fetch still pending from an earlier countdown is dropped, since this one takes its
        // place.
        handler.removeCallbacks(refreshRunnable);
        // The spinner shows for every fetch, not only for pull-to-refresh; both listeners turn it
        // off.
        refreshLayout.setRefreshing(true);
        // The request sends no parameters.
        HashMap<String, String> map = new HashMap<String, String>();
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST,
                "https://api.example/index.php/api/Goods/theLotteryGoods_2", lotteryListener, lotteryErrorListener, map);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
    }

    public Response.Listener<String> lotteryListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Logger.e("最新揭晓：" + response);
            refreshLayout.setRefreshing(false);
            if (ResponseParser.getCode(response).equals("200")) {
                luckyDrawList = ResponseParser.parseLotteryGoods(response);
                // A new adapter is built for each response, rather than the old one being updated.
                lotteryAdapter = new LotteryAdapter(luckyDrawList, getActivity(), navigator);
                newestGridView.setAdapter(lotteryAdapter);
                int countdown = nextDrawMillis();
                // 0 means nothing is counting down, so no fetch is scheduled.
                if (countdown > 0) {
                    handler.postDelayed(refreshRunnable, countdown);
                }
            } else {
                showMsg(ResponseParser.getMessage(response));
            }
        }
    };

    public Response.ErrorListener lotteryErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            refreshLayout.setRefreshing(false);
            // Passed on so the base listener closes any dialog and shows the message for the error
            // kind.
            errorListener.onErrorResponse(error);
        }
    };

    /**
     * 离最近一件揭晓还有多久（毫秒，多等 10 秒让服务器开奖），没有倒计时中的商品时为 0
     */
    final int nextDrawMillis() {
        int q = 0;
        for (LuckyDrawExtra extra : luckyDrawList) {
            // Takes the smallest positive quantity; zero and negative values are skipped, and q ==
            // 0 also stands for "none found yet".
            if (extra.quantity > 0 && (q == 0 || extra.quantity < q)) {
                q = extra.quantity;
            }
        }
        // q is taken as seconds. Example: quantities 30, 5 and 0 give q = 5, so 5 × 1000 + 10000 =
        // 15000 ms.
        return q == 0 ? 0 : q * 1000 + 10000;
    }

    @Override
    public void onRefresh() {
        requestLotteryGoods();
    }

    @Override
    public void onShow() {
        if (view != null) {
            requestLotteryGoods();
        }
    }

    @Override
    public void onHide() {
        // A hidden tab fetches nothing; onShow starts a fresh fetch.
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onDestroy() {
        // Removed so that no scheduled fetch runs after the fragment is destroyed.
        handler.removeCallbacks(refreshRunnable);
        super.onDestroy();
    }
}
