/*
 * Shows the shop's category list. On the first view creation it binds the header controls and the
 * list, then posts a request for categories with no parameters. A "200" reply replaces
 * classifications and builds a new ClassifyAdapter over it, so the item click handler, which reads
 * classifications by position, matches the rows on screen. Tapping a category opens
 * GeneralActivity with type "0" and that category's id and name. Tapping the search box opens
 * SearchActivity and finishes the host activity.
 */
package com.syneren.ui.fragment.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.R;
import com.syneren.model.ImageItem;
import com.syneren.network.RequestManager;
import com.syneren.ui.activity.GeneralActivity;
import com.syneren.ui.activity.SearchActivity;
import com.syneren.ui.adapter.ClassifyAdapter;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.util.MyListView;
import com.syneren.util.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 *  分类Fragment
 *
 */
public class ClassificationFragment extends BaseTitleFragment {

    private View rootView;

    private ImageView returnButton;

    private EditText searchInput;

    MyListView classList;

    ClassifyAdapter classAdapter;

    List<ImageItem> classifications = new ArrayList<>();

    /**
     * init registers this listener on both the return button and the search box, and the view id
     * picks the action.
     */
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){

                // 点击左上角按钮,返回
                case R.id.iv_classified_return:

                    getActivity().onBackPressed();

                    break;

                // 点击搜索框,进入搜索页
                case R.id.et_classification_search:

                    // Opens search with type "1" and empty content, then finishes the hosting
                    // activity, so this screen is closed rather than left under the search page.
                    Intent intent = new Intent(getActivity(), SearchActivity.class);

                    Bundle bundle = new Bundle();

                    bundle.putString("type", "1");

                    bundle.putString("content", "");

                    intent.putExtras(bundle);

                    startActivity(intent);

                    getActivity().finish();

                    break;


            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached in rootView, so init and the network load run only on the
        // first call; later calls reuse the same view and the list already loaded.
        if (rootView == null){

            rootView = inflater.inflate(R.layout.classification_fragment, container, false);

            init();

            loadClassifications();
        }

        // A cached view may still be attached to the container from an earlier creation, and
        // Android lets a view have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup)rootView.getParent();

        if (parent!=null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    public void init(){

        searchInput = (EditText)rootView.findViewById(R.id.et_classification_search);

        returnButton = (ImageView)rootView.findViewById(R.id.iv_classified_return);

        classList = (MyListView)rootView.findViewById(R.id.mlv_class_list);

        returnButton.setOnClickListener(clickListener);

        searchInput.setOnClickListener(clickListener);

        // 点击某一分类,进入该分类页
        classList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Nothing happens while navigator is null. The extras carry type "0", the item's
                // thumbUrl field as cate_id and its name as title; GeneralFragment treats type "0"
                // as a listing of one category's goods.
                if (navigator != null){

                    Intent intent = new Intent(context, GeneralActivity.class);

                    Bundle bundle = new Bundle();

                    bundle.putString("type", "0");

                    bundle.putString("cate_id", classifications.get(position).thumbUrl);

                    bundle.putString("title", classifications.get(position).name);

                    intent.putExtras(bundle);

                    navigator.startIntent(intent);
                }
            }
        });
    }

    public void loadClassifications(){

        // Hidden again in both branches of responseListener.
        showLoading("正在加载...", false);

        Map<String,String> data=new HashMap<String, String>();

        // The category list is sent with no parameters.
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST,
                "https://store.example/index.php/api/Goods/cateList", responseListener, errorListener, data);

        request.setRetryPolicy(getRetryPolicy());

        RequestManager.getInstance().addToRequestQueue(request, this);
    }

    public Listener<String> responseListener = new Listener<String>() {
        @Override
        public void onResponse(String response) {

            // On code "200" the list is replaced, not appended to, and a fresh adapter is set; any
            // other code keeps the previous list and shows the server's message.
            if (ResponseParser.getCode(response).equals("200")){

                classifications = ResponseParser.parseCategories(response);

                classAdapter = new ClassifyAdapter(classifications, getActivity(), navigator);

                classList.setAdapter(classAdapter);

                classAdapter.notifyDataSetChanged();

                hideLoading();

            }else{

                hideLoading();

                showMsg(ResponseParser.getMessage(response));
            }
        }
    };
}
