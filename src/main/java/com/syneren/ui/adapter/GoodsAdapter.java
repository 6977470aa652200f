/*
 * Fills a grid of LotteryResult goods cells with name, total and remaining counts, a progress bar,
 * an area label and a network picture. A tap on a cell starts CommodityDetailActivity through the
 * navigator with the goods' nper_id. The add button calls addToCart. With no session id saved,
 * addToCart stores a DetailedInfo through CartDao; otherwise it POSTs the goods to the cart API
 * with the user's uid and session. On success either path calls fly, which hands a copy of the
 * cell's picture and its window position to the FlyListener the page set, if any. Failed requests
 * are reported as toasts by errorListener.
 */
package com.syneren.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.R;
import com.syneren.data.Navigator;
import com.syneren.db.CartDao;
import com.syneren.model.DetailedInfo;
import com.syneren.model.LotteryResult;
import com.syneren.network.RequestManager;
import com.syneren.ui.activity.CommodityDetailActivity;
import com.syneren.util.ResponseParser;
import com.syneren.util.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home page's goods grid: each goods shows its progress, opens its detail page on tap and goes
 * into the cart from its button (the local cart when logged out, the server cart when logged in).
 */
public class GoodsAdapter extends BaseAdapter {
    private List<LotteryResult> items;
    private Context mContext;
    /**
     * Final because every cell tap uses it to start the detail activity.
     */
    private final Navigator navigator;
    /**
     * May stay null; fly then does nothing, and the cart add still happens.
     */
    private FlyListener flyListener;

    public GoodsAdapter(List<LotteryResult> items, Context mContext, Navigator navigator) {
        this.items = items;
        this.mContext = mContext;
        this.navigator = navigator;
    }

    public void setFlyListener(FlyListener flyListener) {
        this.flyListener = flyListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_grid_item, parent, false);
            holder = new ViewHolder();
            holder.pictureView = (NetworkImageView) convertView.findViewById(R.id.iv_goods_pic);
            holder.areaView = (TextView) convertView.findViewById(R.id.tv_goods_area);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_goods_progress);
            holder.totalView = (TextView) convertView.findViewById(R.id.tv_goods_total);
            holder.surplusView = (TextView) convertView.findViewById(R.id.tv_goods_surplus);
            holder.addButton = (Button) convertView.findViewById(R.id.btn_goods_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LotteryResult goods = items.get(position);
        // price holds the total count and endTime the count already joined, both as decimal
        // strings, because Integer.valueOf throws NumberFormatException on anything else. For
        // example, price "100" and endTime "37" show 63 left, with the bar at 37 of 100.
        int total = Integer.valueOf(goods.price);
        int joined = Integer.valueOf(goods.endTime);
        holder.nameView.setText(goods.name);
        holder.totalView.setText(mContext.getString(R.string.commodity_total_assengers, goods.price));
        holder.surplusView.setText(mContext.getString(R.string.product_surplus_assengers, total - joined));
        // the maximum goes first, otherwise the progress is clamped to the previous maximum
        holder.progressBar.setMax(total);
        holder.progressBar.setProgress(joined);
        // The area label shows only when totalNum is "2". It is set either way, so a recycled cell
        // never keeps the last goods' visibility.
        holder.areaView.setVisibility("2".equals(goods.totalNum) ? View.VISIBLE : View.GONE);
        holder.pictureView.setDefaultImageResId(R.drawable.watch);
        holder.pictureView.setErrorImageResId(R.drawable.watch);
        // The watch drawable shows while the picture loads and when loading fails. A recycled cell
        // given a new URL drops its earlier image request.
        holder.pictureView.setImageUrl(goods.imageSrc, RequestManager.getInstance().getImageLoader());

        // Listeners are set again on every bind, so a recycled cell acts on the goods and position
        // captured here, not on the ones it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommodityDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("commodity_id", goods.nper_id);
                intent.putExtras(bundle);
                navigator.startIntent(intent);
            }
        });
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picture view is passed along so fly reads whatever picture the cell shows
                // when the add succeeds.
                addToCart(goods, holder.pictureView, position);
            }
        });
        return convertView;
    }

    /**
     * Puts the goods' least buy into the cart: the local one when nobody is logged in, else the
     * server's; the picture flies once the goods is in.
     */
    final void addToCart(LotteryResult goods, final ImageView pictureView, final int position) {
        // An empty session id means nobody is logged in. getUserSid must return a non-null string,
        // since equals is called on it.
        UserPrefs prefs = UserPrefs.getInstance(mContext);
        String sessionId = prefs.getUserSid();
        if (sessionId.equals("")) {
            // For the local cart, the goods' fields are copied into a DetailedInfo: price as sum
            // times, startTime as min times, period as unit price and totalNum as deposer type.
            DetailedInfo info = new DetailedInfo();
            info.setNper_id(goods.nper_id);
            info.setSumTimes(goods.price);
            info.setMinTimes(goods.startTime);
            info.setName(goods.name);
            // Num is the remaining count, price minus endTime; for example, "100" and "37" give
            // "63".
            info.setNum(String.valueOf(Integer.valueOf(goods.price) - Integer.valueOf(goods.endTime)));
            info.setImageSrc(goods.imageSrc);
            info.setUnitPrice(goods.period);
            info.setRemainNum(goods.remainNum);
            info.setDeposerType(goods.totalNum);
            // At least one is added even when startTime is "0" or negative: Math.max(1, 0) gives
            // 1, while Math.max(1, 5) gives 5.
            info.setDetailedComnum(Math.max(1, Integer.valueOf(goods.startTime)));
            new CartDao(mContext).add(info);
            Toast.makeText(mContext, R.string.goods_cart_local_added, Toast.LENGTH_SHORT).show();
            // The local add has no network step, so the picture flies at once and the method
            // returns before the server path.
            fly(pictureView, position);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", prefs.getUserId());
        params.put("session_id", sessionId);
        params.put("nper_id", goods.nper_id);
        // Uses the same at-least-one quantity rule as the local cart, so both carts get the same
        // amount.
        params.put("num", String.valueOf(Math.max(1, Integer.valueOf(goods.startTime))));
        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only code "200" counts as success. Any other code shows the server's message and
                // skips the fly.
                if (ResponseParser.getCode(response).equals("200")) {
                    Toast.makeText(mContext, R.string.goods_cart_added, Toast.LENGTH_SHORT).show();
                    fly(pictureView, position);
                } else {
                    Toast.makeText(mContext, ResponseParser.getMessage(response), Toast.LENGTH_SHORT).show();
                }
            }
        };
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST,
                "https://api.example/index.php/api/Cart/addCart", successListener, errorListener, params);
        // Sets a 10-second timeout with one retry and a backoff multiplier of 1, so the retry also
        // waits 10 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        RequestManager.getInstance().addToRequestQueue(request, this);
    }

    /** Hands a copy of the row's picture, and where it is, to the fly listener */
    private void fly(ImageView pictureView, int position) {
        // With no listener there is no animation; the cart add has already been done by the
        // caller.
        if (flyListener == null) {
            return;
        }
        Drawable drawable = pictureView.getDrawable();
        // A new drawable from the constant state lets the flying copy change its bounds and alpha
        // without touching the cell's picture. A drawable without a constant state is passed as it
        // is, and a null one is passed as null.
        if (drawable != null && drawable.getConstantState() != null) {
            drawable = drawable.getConstantState().newDrawable();
        }
        int[] location = new int[2];
        // Window coordinates, as FlyListener expects.
        pictureView.getLocationInWindow(location);
        flyListener.onFly(drawable, location, position);
    }

    /**
     * Only timeouts, server errors and lost connections show a toast; other VolleyError kinds pass
     * without a message.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (error instanceof TimeoutError) {
                Toast.makeText(mContext, R.string.base_msg_timeout, Toast.LENGTH_SHORT).show();
            } else if (error instanceof ServerError) {
                Toast.makeText(mContext, R.string.base_msg_errorrequest, Toast.LENGTH_SHORT).show();
            } else if (error instanceof NoConnectionError) {
                Toast.makeText(mContext, R.string.base_msg_nolink, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /** The views of one goods cell */
    static class ViewHolder {
        NetworkImageView pictureView;
        TextView areaView;
        TextView nameView;
        ProgressBar progressBar;
        TextView totalView;
        TextView surplusView;
        Button addButton;
    }
}
