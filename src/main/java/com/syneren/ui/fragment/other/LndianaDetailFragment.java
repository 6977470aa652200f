/*
 * Shows the details of one period, identified by nper_id: product name, period number, lucky
 * number, open time, participant names and a list of purchase records. The "type" argument picks
 * the request. "0" posts the stored session id and user id to the personal endpoint, and "1" posts
 * the uid from the arguments to the other-user endpoint. Both replies go to responseListener,
 * which parses the result, the records and the participant names from the same response and fills
 * the header texts and the list adapter.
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

import com.android.volley.Request;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.R;
import com.syneren.config.AppConfig;
import com.syneren.model.LotteryResult;
import com.syneren.model.OrderRecord;
import com.syneren.network.RequestManager;
import com.syneren.ui.adapter.IndianaRecordAdapter;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.util.ResponseParser;
import com.syneren.util.TimeFormatter;
import com.syneren.util.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LndianaDetailFragment extends BaseTitleFragment {

    private View rootView;

    private ImageView returnButton;

    /**
     * Both are read from the arguments in onCreate, and both are also passed to
     * IndianaRecordAdapter.
     */
    String nper_id, type;

    /**
     * Only loadOtherDetails uses this field; loadPersonalDetails reads its own uid from UserPrefs.
     */
    private String uid;

    LotteryResult detail;

    List<OrderRecord> records;

    String involvedNames;

    ListView detailList;

    TextView involvedText, nameText, numberText, timeText, nperText;

    IndianaRecordAdapter recordAdapter;

    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){

                // 点击左上角按钮,返回
                case R.id.iv_lndiana_detail_return:

                    getActivity().onBackPressed();

                    break;

            }
        }
    };

    public Listener<String> responseListener = new Listener<String>() {
        @Override
        public void onResponse(String response) {

            // Loading is hidden in both branches. A non-"200" code only hides it, with no message,
            // and leaves the views unfilled.
            if (ResponseParser.getCode(response).equals("200")){
                hideLoading();

                detail = ResponseParser.parseLotteryResult(response);

                records = ResponseParser.parseIndianaRecords(response);

                involvedNames = ResponseParser.parseInvolved(response);

                recordAdapter = new IndianaRecordAdapter(records, getActivity(), navigator, type, nper_id);

                detailList.setAdapter(recordAdapter);

                recordAdapter.notifyDataSetChanged();

                nameText.setText(detail.name);


                // When joinNum is "1" or "2", both the lucky number and the open time are hidden.
                // For any other value, each is shown only if its field is non-empty.
                if (detail.joinNum.equals("1") || detail.joinNum.equals("2")){
                    timeText.setVisibility(View.GONE);

                    numberText.setVisibility(View.GONE);

                }else{

                    TimeFormatter formatter = new TimeFormatter();

                    if (detail.luck_num.equals("")){

                        numberText.setVisibility(View.GONE);

                    }else{

                        // The number shown is AppConfig.LUCK_NUMBER_BASE plus luck_num read as an
                        // int; a luck_num of "7" shows the base plus 7. luck_num must be an
                        // integer string.
                        numberText.setText(
                                getString(R.string.personal_lndiana_luck_number,
                                        (AppConfig.LUCK_NUMBER_BASE + Integer.valueOf(detail.luck_num)) + ""));
                    }

                    if (detail.open_time.equals("")){

                        timeText.setVisibility(View.GONE);

                    }else{
                        // open_time is parsed as a long before formatting, so it must hold only
                        // digits.
                        timeText.setText(
                                getString(R.string.commodity_win_time,
                                        formatter.format(Long.valueOf(detail.open_time))));
                    }
                }

                // Shown whatever joinNum is: NPER_BASE plus the response's nper_id read as an int.
                nperText.setText(getString(R.string.newest_no,
                        (AppConfig.NPER_BASE + Integer.valueOf(detail.nper_id))));

                involvedText.setText(getString(R.string.personal_lndiana_involve,
                        involvedNames));

            }else{

                hideLoading();

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, type stays null and onCreateView throws on type.equals. Type values
        // other than "0" and "1" load nothing.
        Bundle bundle = getArguments();

        if (bundle != null){
            nper_id = bundle.getString("nper_id");

            type = bundle.getString("type");

            uid = bundle.getString("uid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation, binding and loading run once per instance. The cached view is then detached
        // from any previous parent, because a view can have only one parent.
        if (rootView == null){

            rootView = inflater.inflate(R.layout.lndiana_detail_fragment, container, false);

            init();

            if (type.equals("0")){

                loadPersonalDetails();

            }else if (type.equals("1")){

                loadOtherDetails();

            }
        }

        ViewGroup parent = (ViewGroup)rootView.getParent();

        if (parent!=null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    public void init(){

        returnButton = (ImageView)rootView.findViewById(R.id.iv_lndiana_detail_return);

        numberText = (TextView)rootView.findViewById(R.id.tv_lndiana_detail_number);

        timeText = (TextView)rootView.findViewById(R.id.tv_lndiana_detail_time);

        nperText = (TextView)rootView.findViewById(R.id.tv_lndiana_detail_nper);

        nameText = (TextView)rootView.findViewById(R.id.tv_lndiana_detail_name);

        involvedText = (TextView)rootView.findViewById(R.id.tv_lndiana_involved);

        detailList = (ListView)rootView.findViewById(R.id.lv_lndiana_detail);

        returnButton.setOnClickListener(clickListener);
    }

    public void loadPersonalDetails(){

        showLoading(getResources().getString(R.string.general_load), false);

        // This local uid shadows the field, so the personal request always uses the id stored in
        // UserPrefs.
        String session_id = UserPrefs.getInstance(getActivity()).getUserSid();

        String uid = UserPrefs.getInstance(getActivity()).getUserId();

        Map<String, String> data = new HashMap<String, String>();

        data.put("session_id", session_id);

        data.put("uid", uid);

        data.put("nper_id", nper_id);

        StringParamsRequest request = new StringParamsRequest(
                Request.Method.POST, "https://store.example/index.php/api/Buy/personIndianaDetails",
                responseListener, errorListener, data);

        request.setRetryPolicy(getRetryPolicy());

        RequestManager.getInstance().addToRequestQueue(request, this);
    }

    /**
     * Sends no session id, only the uid and nper_id given in the arguments.
     */
    public void loadOtherDetails(){

        showLoading(getResources().getString(R.string.general_load), false);

        Map<String, String> data = new HashMap<String, String>();

        data.put("uid", uid);

        data.put("nper_id", nper_id);

        StringParamsRequest request = new StringParamsRequest(
                Request.Method.POST, "https://store.example/index.php/api/Buy/otherIndianaDetails",
                responseListener, errorListener, data);

        request.setRetryPolicy(getRetryPolicy());

        RequestManager.getInstance().addToRequestQueue(request, this);
    }
}
