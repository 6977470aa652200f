/*
 * Binds ProductBrief search results to rows showing a name, a picture, a participation progress
 * bar and a join button; rows are recycled through ProductSearchViewHolder. With no saved session
 * id, Join stores a DetailedInfo in the local CartDao. With a session, Join posts uid, session,
 * nper_id and quantity through Volley, and successListener and errorListener turn the reply into a
 * toast. Tapping the row layout opens CommodityDetailActivity with nper_id as "commodity_id". All
 * field initialisers, including both listeners, run before the constructor body creates cartDao.
 */
package com.syneren.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.APP;
import com.syneren.R;
import com.syneren.data.Navigator;
import com.syneren.db.CartDao;
import com.syneren.model.DetailedInfo;
import com.syneren.model.ProductBrief;
import com.syneren.network.RequestManager;
import com.syneren.ui.activity.CommodityDetailActivity;
import com.syneren.ui.fragment.general.CartSerializer;
import com.syneren.util.ResponseParser;
import com.syneren.util.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductSearchAdapter extends BaseAdapter {
    private List<ProductBrief> items;
    Context mContext;
    public Navigator listener;
    /**
     * Set by the constructor; not read anywhere in this adapter.
     */
    private String type;

    public ProductSearchAdapter(List<ProductBrief> items, Context mContext, Navigator listener, String type) {
        this.items = items;
        this.mContext = mContext;
        this.listener = listener;
        this.type = type;
        // The DAO gets the constructor's context, which is available here, unlike in the field
        // initialisers.
        cartDao = new CartDao(mContext);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    //获取列表条目指定索引的对象
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    //获取列表条目指定索引的id
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ProductSearchViewHolder holder;
        // A new row is inflated and its eight views cached once; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(
                    R.layout.comm_search_item, null);
            holder = new ProductSearchViewHolder(this);

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_search_commodity_name);
            holder.productImageView = (ImageView) convertView.findViewById(R.id.iv_search_commodity);
            holder.areaImageView = (ImageView) convertView.findViewById(R.id.iv_search_area);
            holder.participationView = (TextView) convertView.findViewById(R.id.tv_search_participation);
            holder.surplusView = (TextView) convertView.findViewById(R.id.tv_search_surplus);
            holder.joinButton = (Button) convertView.findViewById(R.id.btn_search_jiondetail);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_search_progressbar);
            holder.abroadLayout = (RelativeLayout) convertView.findViewById(R.id.rl_search_abroad);
            convertView.setTag(holder);
        } else {
            holder = (ProductSearchViewHolder) convertView.getTag();
        }
        final ProductBrief productBrief = items.get(position);
        holder.nameView.setText(productBrief.name);
        // price is read as the total count and endTime as the count taken. For example, "100" and
        // "35" give a bar at 35 of 100 and a surplus of 65. Both strings must parse as integers or
        // Integer.valueOf throws NumberFormatException.
        int total = Integer.valueOf(productBrief.price);
        int  participation= Integer.valueOf(productBrief.endTime);
        int surplus = total  - participation;
        // The total line shows price as the raw string; the surplus line gets the computed int.
        holder.participationView.setText(mContext.getString(R.string.product_total_assengers, productBrief.price));
        holder.surplusView.setText(mContext.getString(R.string.product_surplus_assengers, surplus));
        // the maximum goes first, otherwise the progress is clamped to the previous maximum
        holder.progressBar.setMax(total);
        holder.progressBar.setProgress(participation);
        String imageUrl =productBrief.imageSrc;
        // imageSrc must be non-null. Empty shows the watch drawable at once. Otherwise the Volley
        // loader uses the watch drawable as both placeholder and error image.
        if (!imageUrl.equals("")) {
            ImageLoader.ImageListener product_image_listener = ImageLoader.getImageListener(holder.productImageView,
                    R.drawable.watch, R.drawable.watch);
            RequestManager.getInstance().getImageLoader().get(imageUrl, product_image_listener);

        } else {
            holder.productImageView.setImageResource(R.drawable.watch);
        }

        // Replaced on every bind; productBrief is final so the click acts on the item currently
        // bound to this row.
        holder.joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the session from APP.context rather than mContext, so the lookup does not
                // depend on the adapter's context.
                String session_id = UserPrefs.getInstance(APP.context).getUserSid();
                String uid = UserPrefs.getInstance(APP.context).getUserId();
                if(session_id.equals("")){
                    // not logged in: keep the item in the local cart
                    DetailedInfo infos = new DetailedInfo();
                    infos.setNper_id(productBrief.nper_id);
                    infos.setSumTimes(productBrief.price);
                    infos.setMinTimes(productBrief.startTime);
                    infos.setName(productBrief.name);
                    // The stored num is price minus endTime, the same remaining count that
                    // surplusView shows.
                    infos.setNum(String.valueOf(Integer.valueOf(productBrief.price) - Integer.valueOf(productBrief.endTime)));
                    infos.setImageSrc(productBrief.imageSrc);
                    infos.setUnitPrice(productBrief.period);
                    infos.setRemainNum(productBrief.remainNum);
                    infos.setDeposerType(productBrief.totalNum);
                    // startTime is stored twice: as the minimum-times string above and parsed to
                    // an int here.
                    infos.setDetailedComnum(Integer.valueOf(productBrief.startTime));
                    cartDao.add(infos);
                    Toast.makeText(APP.context, "加入购物车成功！", Toast.LENGTH_SHORT).show();
                }else{
                    // the least buy (startTime) is sent as the quantity, as the local cart counts it
                    addToCart(uid, session_id, productBrief.nper_id, productBrief.startTime);
                }
            }
        });

        // Only "2" shows the area image and only "1" hides it. Any other value leaves the
        // visibility set by the row's previous item.
        if(productBrief.totalNum.equals("2")){
            holder.areaImageView.setVisibility(View.VISIBLE);
        }else if(productBrief.totalNum.equals("1")){
            holder.areaImageView.setVisibility(View.GONE);
        }

        // Opens the detail screen for this row's nper_id; like the join listener, it is replaced
        // on each bind.
        holder.abroadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommodityDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("commodity_id", productBrief.nper_id);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }



        /**
         * Field initialisers run before the constructor body, so mContext is still null when this
         * serializer is built.
         */
        public CartSerializer cartSerializer = new CartSerializer(mContext);
        /**
         * Assigned in the constructor and used by the logged-out branch of the join click.
         */
        CartDao cartDao;

        /**
         * Builds the form parameters and POSTs them with a StringParamsRequest on RequestManager's
         * queue, passing this adapter along with the request. The reply arrives later on
         * successListener or errorListener. Both listeners are set by field initialisers during
         * construction, before any click can reach this method.
         */
        public void addToCart(final String uid, final String session_id, final String nper_id, final String num) {
            String url = "https://store.example/index.php/api/Cart/addCart";
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("session_id", session_id);
            params.put("nper_id", nper_id);
            params.put("num", num);
            StringParamsRequest request = new StringParamsRequest(Request.Method.POST,
                    url, successListener, errorListener, params);
            request.setRetryPolicy(getRetryPolicy());
            RequestManager.getInstance().addToRequestQueue(request, this);
        }

        public Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // ResponseParser reads a code string from the reply. "200" shows a success toast;
                // any other code shows the server's message instead.
                String errno = ResponseParser.getCode(response);
                if (errno.equals("200")) {
                    Toast.makeText(mContext, "添加成功！", Toast.LENGTH_SHORT).show();
                } else {
                    String message = ResponseParser.getMessage(response);
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }
        };

        public Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only timeout, server and no-connection errors produce a toast; any other
                // VolleyError passes silently.
                if (error instanceof TimeoutError) {
                    Toast.makeText(mContext, R.string.base_msg_timeout, Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(mContext, R.string.base_msg_errorrequest, Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(mContext, R.string.base_msg_nolink, Toast.LENGTH_SHORT).show();
                }
            }
        };

        public RetryPolicy getRetryPolicy() {
            // Volley adds the timeout times the multiplier on each retry, so the first try waits
            // 10000 ms, the single retry waits 20000 ms, and the request waits about 30 s at most.
            return new DefaultRetryPolicy(10000,
                    1,
                    1f);
        }
}
