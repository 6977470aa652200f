/*
 * Searches goods by keyword. search is called by the button, or at once when the "type" argument
 * is "2", and posts the trimmed keyword through the shared RequestManager queue. On a "200" code,
 * resultListener shows the count and a ProductSearchAdapter list; on any other code it shows the
 * server's message. The "type" argument is read again for each result and handed to the adapter.
 */
package com.syneren.ui.fragment.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.R;
import com.syneren.model.ProductBrief;
import com.syneren.network.RequestManager;
import com.syneren.ui.adapter.ProductSearchAdapter;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.ui.base.TitleStyle;
import com.syneren.util.ResponseParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The goods search: a keyword box and the goods on sale whose names hold it. Opened with type "2"
 * it searches its content at once.
 */
public class SearchFragment extends BaseTitleFragment {
    private EditText keywordInput;
    private TextView totalView;
    private ListView resultList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.search_fragment, container, false);
        initTitleBar(TitleStyle.TEXTVIEW).setTitleText(getString(R.string.page_search)).addContentView(view);
        keywordInput = (EditText) view.findViewById(R.id.et_search_keyword);
        totalView = (TextView) view.findViewById(R.id.tv_search_total);
        resultList = (ListView) view.findViewById(R.id.lv_search);
        view.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        // Runs only after the views are bound, because search reads keywordInput and the result
        // writes totalView and resultList. The fragment must have arguments, or
        // getArguments().getString throws NullPointerException.
        if ("2".equals(getArguments().getString("type"))) {
            keywordInput.setText(getArguments().getString("content"));
            search();
        }
        return page;
    }

    void search() {
        // Trimmed, so a keyword made only of spaces counts as empty and sends no request.
        String keyword = keywordInput.getText().toString().trim();
        if (keyword.equals("")) {
            showResMsg(R.string.general_et_empty);
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("keyword", keyword);
        // A form POST with the single parameter "keyword"; errorListener is inherited, since it is
        // not declared here.
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "https://api.example/index.php/api/Goods/search",
                resultListener, errorListener, map);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
    }

    private final Response.Listener<String> resultListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // Any code but "200" shows the server's message and leaves the previous total and list
            // on screen.
            if (ResponseParser.getCode(response).equals("200")) {
                List<ProductBrief> goods = ResponseParser.parseGoods(response);
                totalView.setText(getString(R.string.general_total, goods.size()));
                // Each search sets a new adapter, replacing the old list; e.g. 3 goods put 3 into
                // the general_total string for the total line.
                resultList.setAdapter(new ProductSearchAdapter(goods, getActivity(), navigator, getArguments().getString("type")));
            } else {
                showMsg(ResponseParser.getMessage(response));
            }
        }
    };
}
