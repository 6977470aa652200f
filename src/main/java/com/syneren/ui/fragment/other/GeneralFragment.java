/*
 * Lists goods either for one category or from the tenGoods endpoint, as chosen by the "type"
 * argument, and lets the user add every listed item to the cart at once. onCreate reads title,
 * cate_id and type; the first onCreateView binds the views, creates the CartDao and sends the
 * matching request, and goodsListener then replaces goods, updates the total and rebuilds the
 * adapter. The add-all click walks that same goods list. With an empty stored session id each item
 * becomes a DetailedInfo saved through CartDao; otherwise the items go as one JSON array to the
 * cart endpoint, and cartListener reports the result.
 */
package com.syneren.ui.fragment.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.R;
import com.syneren.db.CartDao;
import com.syneren.model.DetailedInfo;
import com.syneren.model.ProductBrief;
import com.syneren.network.RequestManager;
import com.syneren.ui.adapter.ProductSearchAdapter;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.ui.fragment.general.CartSerializer;
import com.syneren.util.ResponseParser;
import com.syneren.util.UserPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeneralFragment extends BaseTitleFragment {

    private View rootView;

    private ImageView returnButton;

    private TextView titleView;

    TextView totalView;

    private TextView allButton;

    CartDao cartDao;

    ListView goodsList;

    /**
     * "0" loads goods for cateId and "1" loads from tenGoods; any other value loads nothing and
     * leaves the list empty.
     */
    String type;

    ProductSearchAdapter goodsAdapter;

    private String title, cateId;

    /**
     * Each successful goods reply replaces this list, and the add-all handler reads it, so that
     * handler acts on the last reply, or on nothing before a reply arrives.
     */
    List<ProductBrief> goods = new ArrayList<>();

    public CartSerializer cartSerializer = new CartSerializer(getActivity());

    public Listener<String> goodsListener = new Listener<String>() {
        @Override
        public void onResponse(String response) {

            // An empty result shows a total of 0. On a non-"200" code the total is reset to 0, but
            // goods and the adapter keep their previous contents.
            if (ResponseParser.getCode(response).equals("200")) {

                goods = ResponseParser.parseGoods(response);

                if (goods.size() > 0){
                    totalView.setText(getActivity().getString(R.string.general_total, goods.size()));
                }else{
                    totalView.setText(getActivity().getString(R.string.general_total, 0));
                }

                goodsAdapter = new ProductSearchAdapter(goods, getActivity(), navigator, type);

                goodsList.setAdapter(goodsAdapter);

                goodsAdapter.notifyDataSetChanged();

            } else {
                totalView.setText(getActivity().getString(R.string.general_total, 0));

                showMsg(ResponseParser.getMessage(response));
            }
        }
    };

    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                // 点击左上角按钮,返回
                case R.id.iv_general_return:

                    getActivity().onBackPressed();

                    break;

                // 一键加入购物车
                case R.id.tv_general_all:

                    // Both values are read from UserPrefs at click time, not when the screen
                    // opens.
                    String sid = UserPrefs.getInstance(getActivity()).getUserSid();

                    String uid = UserPrefs.getInstance(getActivity()).getUserId();

                    if (sid.equals("")) {

                        for (int i = 0; i < goods.size(); i++) {

                            ProductBrief item = goods.get(i);

                            // Fields are copied across under other names. num is price minus
                            // endTime, so price "10" and endTime "3" give "7". The unit price
                            // comes from period and the tag from totalNum. price, endTime and
                            // startTime must be decimal integer strings, or Integer.valueOf throws
                            // NumberFormatException out of the click handler.
                            DetailedInfo good = new DetailedInfo();

                            // 商品id
                            good.setNper_id(item.nper_id);

                            // 总需人次
                            good.setSumTimes(item.price);

                            // 最小购买次数
                            good.setMinTimes(item.startTime);

                            // 商品名称
                            good.setName(item.name);

                            // 购买人次
                            good.setNum(String.valueOf(Integer.valueOf(item.price) -
                                    Integer.valueOf(item.endTime)));

                            // 商品图片
                            good.setImageSrc(item.imageSrc);

                            // 单价
                            good.setUnitPrice(item.period);

                            // 剩余人次
                            good.setRemainNum(item.remainNum);

                            // 商品标签
                            good.setDeposerType(item.totalNum);

                            // 设置起购次数
                            good.setDetailedComnum(Integer.valueOf(item.startTime));

                            cartDao.add(good);
                        }
                        // The message is shown once after the loop, and not at all when the list
                        // is empty.
                        if (goods.size() > 0) showMsg("加入购物车成功！"); // once for them all

                    } else {

                        try {

                            // Each entry carries only nper_id and num, with num taken from
                            // startTime, e.g. [{"nper_id":"12","num":"1"}]. An empty list still
                            // sends "[]".
                            JSONArray cartArray = new JSONArray();

                            for (int i = 0; i<goods.size(); i++){

                                ProductBrief item = goods.get(i);

                                JSONObject cart = new JSONObject();

                                cart.put("nper_id", item.nper_id);

                                cart.put("num", item.startTime);

                                cartArray.put(cart);
                            }

                            addToCart(uid, sid, cartArray.toString());

                        } catch (JSONException e) {

                            // A JSONException skips addToCart entirely, so no partial array is
                            // sent.
                            e.printStackTrace();

                        }
                    }

                    break;
            }
        }
    };

    /**
     * On failure this listener shows the server message through a Toast directly rather than
     * through showMsg.
     */
    public Listener<String> cartListener = new Listener<String>() {
        @Override
        public void onResponse(String response) {

            if (ResponseParser.getCode(response).equals("200")){

                showMsg("加入购物车成功！");

            }else{

                Toast.makeText(getActivity(), ResponseParser.getMessage(response), Toast.LENGTH_SHORT).show();

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Arguments are read once. Without a bundle, type stays null and the type check in
        // onCreateView throws, so callers must pass "type", and also "cate_id" for type "0".
        Bundle bundle = getArguments();

        if (bundle != null) {
            title = bundle.getString("title");

            cateId = bundle.getString("cate_id");

            type = bundle.getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Runs once per fragment instance because rootView is cached. cartDao is created here,
        // after init, and only the add-all click uses it.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.general_fragment,
                    container, false);

            init();

            cartDao = new CartDao(getActivity());

            if (type.equals("0")){

                loadCateGoods(cateId);

            }else if (type.equals("1")){

                loadTenGoods();

            }
        }

        // A view can have only one parent, so a reused view is detached from its old container
        // first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * Must run after inflation and after onCreate has set title.
     */
    public void init() {

        goodsList = (ListView) rootView.findViewById(R.id.mlv_general_list);

        returnButton = (ImageView) rootView.findViewById(R.id.iv_general_return);

        titleView = (TextView) rootView.findViewById(R.id.tv_general_name);

        totalView = (TextView) rootView.findViewById(R.id.tv_general_commodity);

        allButton = (TextView) rootView.findViewById(R.id.tv_general_all);

        titleView.setText(title);

        returnButton.setOnClickListener(clickListener);

        allButton.setOnClickListener(clickListener);
    }

    /**
     * cate_id is the only parameter. errorListener is inherited, and no loading indicator is shown
     * for this request.
     */
    public void loadCateGoods(String cate_id){

        Map<String, String> data = new HashMap<String, String>();

        data.put("cate_id", cate_id);

        StringParamsRequest request = new StringParamsRequest(
                Request.Method.POST, "https://store.example/index.php/api/Goods/cateGoods",
                goodsListener, errorListener, data);

        request.setRetryPolicy(getRetryPolicy());

        RequestManager.getInstance().addToRequestQueue(request, this);
    }

    /**
     * Same reply handling as loadCateGoods, but with no parameters.
     */
    public void loadTenGoods(){

        Map<String, String> data = new HashMap<String, String>();

        StringParamsRequest request = new StringParamsRequest(
                Request.Method.POST, "https://store.example/index.php/api/Goods/tenGoods",
                goodsListener, errorListener, data);

        request.setRetryPolicy(getRetryPolicy());

        RequestManager.getInstance().addToRequestQueue(request, this);
    }

    /**
     * allCart is the JSON array text built in the click handler. It is sent as cart_info together
     * with the user id and session id.
     */
    public void addToCart(String uid, String session_id, String allCart){

        Map<String, String> data = new HashMap<String, String>();

        data.put("uid", uid);

        data.put("session_id", session_id);

        data.put("cart_info", allCart);

        StringParamsRequest request = new StringParamsRequest(
                Request.Method.POST, "https://store.example/index.php/api/Cart/allAddCart",
                cartListener, errorListener, data);

        request.setRetryPolicy(getRetryPolicy());

        RequestManager.getInstance().addToRequestQueue(request, this);
    }

}
