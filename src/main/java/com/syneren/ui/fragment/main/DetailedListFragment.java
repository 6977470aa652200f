/*
 * Shows the cart from one of two sources. With no stored session id it reads the local CartDao
 * rows; otherwise it posts the uid and session id to the cart list service. The serverCart flag
 * records which of the two is on screen. Changing a line's number updates that line in memory, and
 * in the DAO too for a local line, then recomputes the total. Settling needs both a session and
 * the server cart. Without a session it starts the login activity through the parent fragment;
 * right after a login it reloads first. A successful settle opens ConfirmOrderActivity with the
 * returned order and cart id.
 */
package com.syneren.ui.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.R;
import com.syneren.db.CartDao;
import com.syneren.model.DetailedInfo;
import com.syneren.network.RequestManager;
import com.syneren.ui.activity.ConfirmOrderActivity;
import com.syneren.ui.activity.LoginActivity;
import com.syneren.ui.base.BaseLifeCycleFragment;
import com.syneren.ui.base.TitleStyle;
import com.syneren.util.Logger;
import com.syneren.util.ResponseParser;
import com.syneren.util.UserPrefs;
import com.syneren.view.CartModifyView;
import com.syneren.view.OnNumChangeListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 清单: the cart (the local one while logged out, the server's once logged in), each line's
 * number, the total, and settling the lines into an order.
 */
public class DetailedListFragment extends BaseLifeCycleFragment {

    // 登录页的请求码；主页面把结果同时转给我的页面，它用 0 和 1
    public final int requestLogin = 3;

    /**
     * cachedView is the whole title page, built once and returned on every onCreateView. view is
     * the inner content layout; it is non-null once init has run and serves as the "ready" check.
     */
    private View view, cachedView;
    ListView detailedListView;
    TextView emptyText;
    TextView totalText;
    Button settleButton;
    /**
     * Replaced as a whole by loadCart and cartListener; the adapter reads this field on every
     * call, so notifyDataSetChanged picks up the new list.
     */
    List<DetailedInfo> detailedInfos = new ArrayList<DetailedInfo>();
    DetailedAdapter adapter;
    // 当前显示的是否是服务器上的清单
    boolean serverCart = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Widgets, the adapter and the first load are set up only on the first creation; later
        // calls reuse the same tree and its state.
        if (cachedView == null) {
            cachedView = super.onCreateView(inflater, container, savedInstanceState);
            view = inflater.inflate(R.layout.detailed_list_fragment, container, false);
            initTitleBar(TitleStyle.TEXTVIEW)
                    .setTitleText(getResources().getString(R.string.tab_detailed))
                    .addContentView(view);
            init();
            loadCart();
        }
        // A view can have only one parent, so it is detached from the container it was last in
        // before the framework adds it again.
        ViewGroup parent = (ViewGroup) cachedView.getParent();
        if (parent != null) {
            parent.removeView(cachedView);
        }
        return cachedView;
    }

    public void init() {
        detailedListView = (ListView) view.findViewById(R.id.lv_detailed_list);
        emptyText = (TextView) view.findViewById(R.id.tv_detailed_empty);
        totalText = (TextView) view.findViewById(R.id.tv_detailed_total);
        settleButton = (Button) view.findViewById(R.id.btn_detailed_settle);

        adapter = new DetailedAdapter();
        detailedListView.setAdapter(adapter);
        detailedListView.setEmptyView(emptyText);
        settleButton.setOnClickListener(clickListener);
    }

    /**
     * 未登录时读本地清单，登录后向服务器取清单
     */
    public void loadCart() {
        // An empty session id means logged out; LoginHelper sets it to "" when a silent login is
        // refused.
        String sessionId = UserPrefs.getInstance(getActivity()).getUserSid();
        if (sessionId.equals("")) {
            serverCart = false;
            // The local lines come straight from the DAO with no request, so showCart runs at
            // once.
            detailedInfos = new CartDao(getActivity()).queryAll();
            showCart();
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", UserPrefs.getInstance(getActivity()).getUserId());
        map.put("session_id", sessionId);
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST,
                "https://mall.example/index.php/api/Cart/cartList", cartListener, errorListener, map);
        request.setRetryPolicy(getRetryPolicy());
        // Queued with this fragment as the tag, so BaseTitleFragment.onDestroy can cancel it.
        RequestManager.getInstance().addToRequestQueue(request, this);
    }

    public Response.Listener<String> cartListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Logger.e("清单：" + response);
            // On failure the old list stays on screen and serverCart keeps its previous value.
            if (ResponseParser.getCode(response).equals("200")) {
                serverCart = true;
                detailedInfos = ResponseParser.parseCartItems(response);
                showCart();
            } else {
                showMsg(ResponseParser.getMessage(response));
            }
        }
    };

    final void showCart() {
        adapter.notifyDataSetChanged();
        updateTotal();
    }

    /**
     * 商品件数与合计（人次 × 单价）
     */
    final void updateTotal() {
        double money = 0;
        for (DetailedInfo info : detailedInfos) {
            // Example: 3 shares at "1.5" plus 2 at "2" give 4.5 + 4 = 8.5.
            money += info.detailedComnum * Double.valueOf(info.unitPrice);
        }
        // Whole sums print without decimals (8.0 gives "8"), others with two (8.5 gives "8.50").
        String moneyText = money == Math.floor(money) ? String.valueOf((long) money) : String.format("%.2f", money);
        totalText.setText(getString(R.string.detailed_total, detailedInfos.size(), moneyText));
        // An empty cart is kept from settling by this button state, not by settle itself.
        settleButton.setEnabled(detailedInfos.size() > 0);
    }

    public OnNumChangeListener numChangeListener = new OnNumChangeListener() {
        @Override
        public void onNumChanged(int num, int position) {
            // The position is the one the row registered in getView through
            // setOnNumChangeListener.
            DetailedInfo info = detailedInfos.get(position);
            // Server lines change only in memory; their numbers reach the server only in settle's
            // cart array. Local example: a line at 3 changed to 5 adds 2, and changed to 2 adds
            // -1.
            if (!serverCart) {
                // 本地清单：add 会把人次加到已有的一行上，所以只加上差值
                new CartDao(getActivity()).add(new DetailedInfo(info.nper_id, info.sumTimes, info.name,
                        info.imageSrc, info.num, info.minTimes, info.unitPrice, info.deposerType,
                        num - info.detailedComnum, info.remainNum));
            }
            // Set after the DAO call, because the difference above reads the old number.
            info.detailedComnum = num;
            updateTotal();
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_detailed_settle:
                    settle();
                    break;
            }
        }
    };

    /**
     * 未登录时先登录；登录后把各行的人次交给服务器结算，再去确认订单
     */
    public void settle() {
        String sessionId = UserPrefs.getInstance(getActivity()).getUserSid();
        if (sessionId.equals("")) {
            showResMsg(R.string.detailed_login_first);
            // 子页面的请求结果回到 activity，所以由主页面发起，再转给本页
            getParentFragment().startActivityForResult(new Intent(getActivity(), LoginActivity.class), requestLogin);
            return;
        }
        // Right after a login the local cart is still on screen, so the first tap only reloads and
        // a second tap settles.
        if (!serverCart) {
            // 刚登录，显示的还是本地清单
            loadCart();
            return;
        }
        // Each line goes by its server cart id with the number now on screen, so numbers changed
        // through numChangeListener take effect here.
        JSONArray cart = new JSONArray();
        try {
            for (DetailedInfo info : detailedInfos) {
                JSONObject line = new JSONObject();
                line.put("cart_id", info.cartId);
                line.put("num", info.detailedComnum);
                cart.put(line);
            }
        } catch (JSONException e) {
            Logger.e("清单：" + e.getMessage());
            // Nothing is sent when a line cannot be built.
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", UserPrefs.getInstance(getActivity()).getUserId());
        map.put("session_id", sessionId);
        map.put("cart", cart.toString());
        // Back cannot close the dialog; hideLoading in settleListener, or in errorListener on
        // failure, ends it.
        showLoading(getString(R.string.detailed_settling), false);
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST,
                "https://mall.example/index.php/api/Cart/settle", settleListener, errorListener, map);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
    }

    public Response.Listener<String> settleListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            hideLoading();
            Logger.e("结算：" + response);
            if (!ResponseParser.getCode(response).equals("200")) {
                showMsg(ResponseParser.getMessage(response));
                return;
            }
            try {
                // The data part must parse as a JSON object; otherwise the catch branch shows the
                // server's message instead.
                JSONObject settle = new JSONObject(ResponseParser.getData(response));
                Bundle bundle = new Bundle();
                // optString gives "" for a missing key, so the confirm page always receives both
                // extras.
                bundle.putString("order", settle.optString("order"));
                bundle.putString("cart_id", settle.optString("cart_id"));
                // 确认页提交后会 finish 它所在的 activity，所以在自己的 activity 里打开
                navigator.startIntent(new Intent(getActivity(), ConfirmOrderActivity.class).putExtras(bundle));
            } catch (JSONException e) {
                showMsg(ResponseParser.getMessage(response));
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // view != null makes sure the widgets exist before a local load calls showCart.
        if (requestCode == requestLogin && resultCode == Activity.RESULT_OK && view != null) {
            loadCart();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onShow() {
        // 切回本页或回到主页面时重新读取，登录状态可能已变
        if (view != null) {
            // Every return to this tab reloads, so the page follows logins and logouts made
            // elsewhere.
            loadCart();
        }
    }

    @Override
    public void onHide() {
    }

    /**
     * The cart's lines, each with its number between the line's minimum and its remaining shares.
     */
    class DetailedAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return detailedInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return detailedInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The holder keeps the row's child views, so findViewById runs only for newly inflated
            // rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.detailed_list_item, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.iv_detailed_img);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_detailed_name);
                holder.totalText = (TextView) convertView.findViewById(R.id.tv_detailed_total_num);
                holder.surplusText = (TextView) convertView.findViewById(R.id.tv_detailed_surplus);
                holder.modifyView = (CartModifyView) convertView.findViewById(R.id.cmv_detailed_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DetailedInfo info = detailedInfos.get(position);
            holder.nameText.setText(info.name);
            holder.totalText.setText(getString(R.string.commodity_total_assengers, info.sumTimes));
            holder.surplusText.setText(getString(R.string.product_surplus_assengers, String.valueOf(info.remainNum)));
            // A null or empty source shows the placeholder directly; otherwise the loader shows it
            // while loading and again on error.
            if (info.imageSrc != null && !info.imageSrc.equals("")) {
                RequestManager.getInstance().getImageLoader().get(info.imageSrc,
                        ImageLoader.getImageListener(holder.image, R.drawable.watch, R.drawable.watch));
            } else {
                holder.image.setImageResource(R.drawable.watch);
            }
            // 最少一次，最多剩余人次（剩余未知时以当前人次为上限）
            int max = info.remainNum > 0 ? info.remainNum : info.detailedComnum;
            // Example: minTimes "10" with remainNum 4 gives max 4 and min 4; minTimes "0" with
            // remainNum 0 and a current number of 2 gives max 2 and min 1.
            int min = Math.min(Math.max(Integer.valueOf(info.minTimes), 1), max);
            // Rebound on every call because rows are recycled, so the view reports this row's
            // position and not the one it showed before.
            holder.modifyView.setOnNumChangeListener(numChangeListener, position);
            holder.modifyView.setMinNum(min);
            holder.modifyView.setMaxNum(max);
            holder.modifyView.setCurNum(info.detailedComnum);
            return convertView;
        }
    }

    static class ViewHolder {
        ImageView image;
        TextView nameText;
        TextView totalText;
        TextView surplusText;
        CartModifyView modifyView;
    }
}
