/*
 * Shows the purchased numbers for one period. onCreate reads nper_id, type and order_id from the
 * arguments. onCreateView inflates the layout once, binds the views and posts one of two POST
 * requests, chosen by type. Both requests report to the same responseListener, which parses the
 * reply into the period detail, a list of numbers for the grid and a participation text, then
 * fills the views. The arguments must be read before the view is created, because the request
 * bodies and the branch on type use those fields.
 */
package com.syneren.ui.fragment.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.R;
import com.syneren.config.AppConfig;
import com.syneren.model.LotteryResult;
import com.syneren.model.ReasonInfo;
import com.syneren.network.RequestManager;
import com.syneren.ui.adapter.LndianaNumberAdapter;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.util.ResponseParser;
import com.syneren.util.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 夺宝号码界面
 */
public class LndianaNumberFragment extends BaseTitleFragment {
	private View rootView;

	// type(0:个人中心进入,1:其它地方进入)
	private String type;
	/**
	 * Both are sent in each request body; they stay null when no arguments were given or a key is
	 * absent.
	 */
	private String nper_id,order_id;
	TextView nameText,nperText,numberText,involvedText;
	GridView gridView;
	/**
	 * Each successful response replaces this list and hands it to a fresh adapter, and the grid
	 * gets no adapter before that.
	 */
	List<ReasonInfo> numbers = new ArrayList<ReasonInfo>();
	private ImageView returnButton;
	LotteryResult detail;
	LndianaNumberAdapter adapter;
	String involvedInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			nper_id = bundle.getString("nper_id");
			type = bundle.getString("type");
			order_id = bundle.getString("order_id");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 如果布局文件没被加载过就加载，否则不加载
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.lndiana_number_fragment,
					container, false);
			init();
			// Only "0" and "1" trigger a request; any other value leaves the view unfilled and
			// shows no loading indicator.
			if (type.equals("0")) {
				loadPersonalView();
			} else if (type.equals("1")) {
				loadOtherView();
			}
		}
		// A view can have only one parent, so the cached rootView is detached from the container
		// it was last added to before it is returned again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * 初始化界面
	 */
	public void init() {
		returnButton = (ImageView) rootView
				.findViewById(R.id.iv_lndiana_number_return);
		nameText = (TextView) rootView.findViewById(R.id.tv_lndiana_number_name);
		nperText = (TextView) rootView.findViewById(R.id.tv_lndiana_number_nper);
		numberText = (TextView) rootView.findViewById(R.id.tv_lndiana_number_number);
		involvedText = (TextView) rootView.findViewById(R.id.tv_lndiana_number_involved);
		gridView = (GridView) rootView.findViewById(R.id.gv_lndiana_number);

		
		returnButton.setOnClickListener(clickListener);
	}

	/**
	 * 点击事件
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回
			case R.id.iv_lndiana_number_return:
				getActivity().onBackPressed();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 加载个人夺宝号码界面
	 */
	public void loadPersonalView() {
		// responseListener hides this indicator for a "200" code and for any other code alike.
		showLoading(getResources().getString(R.string.general_load), false);
		// 获取data数据
		String sessionId = UserPrefs.getInstance(getActivity()).getUserSid();
		Map<String, String> data = new HashMap<String, String>();
		data.put("session_id", sessionId);
		data.put("order_id", order_id);
		data.put("nper_id", nper_id);
		StringParamsRequest stringRequest = new StringParamsRequest(
				Request.Method.POST, "https://store.example/index.php/api/Buy/personViewNumber",
				responseListener, errorListener, data);
		stringRequest.setRetryPolicy(getRetryPolicy());
		RequestManager.getInstance().addToRequestQueue(stringRequest, this);
	}

	public void loadOtherView() {
		showLoading(getResources().getString(R.string.general_load), false);
		Map<String, String> data = new HashMap<String, String>();
		data.put("nper_id", nper_id);
		data.put("order_id", order_id);
		StringParamsRequest stringRequest = new StringParamsRequest(
				Request.Method.POST, "https://store.example/index.php/api/Buy/otherViewNumber",
				responseListener, errorListener, data);
		stringRequest.setRetryPolicy(getRetryPolicy());
		RequestManager.getInstance().addToRequestQueue(stringRequest, this);
	}

	public Response.Listener<String> responseListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			String code = ResponseParser.getCode(response);
			if(code.equals("200")){
				hideLoading();
				// A new adapter is built for each reply instead of updating the old one, so the
				// grid shows only the latest list.
				detail = ResponseParser.parseLotteryResult(response);
				numbers = ResponseParser.parseReasons(response);
				adapter = new LndianaNumberAdapter(numbers,getActivity(),navigator);
				gridView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				
				involvedInfo = ResponseParser.parseInvolved(response);
				
				nameText.setText(detail.name);
				// A joinNum of "1" or "2" hides the lucky number line whatever luck_num holds;
				// otherwise the line is hidden only when luck_num is empty.
				if(detail.joinNum.equals("1") || detail.joinNum.equals("2") ){
					numberText.setVisibility(View.GONE);
				}else {
					if( detail.luck_num.equals("")){
						numberText.setVisibility(View.GONE);
					}else{
						// luck_num is parsed as an integer, combined with
						// AppConfig.LUCK_NUMBER_BASE and passed as the format argument of the
						// string resource.
						numberText.setText(getString(R.string.personal_lndiana_luck_number, Integer.valueOf(detail.luck_num) + AppConfig.LUCK_NUMBER_BASE + ""));
					}
				}
				
				// The period shown is offset from the server id: for nper_id "12" the text uses 12
				// + AppConfig.NPER_BASE.
				int currentPeriod = Integer.valueOf(detail.nper_id) + AppConfig.NPER_BASE;
				nperText.setText(getString(R.string.newest_no, currentPeriod));
				involvedText.setText(getString(R.string.personal_lndiana_involve, involvedInfo));
			} else {
				hideLoading();
			}
		}

	};
}
