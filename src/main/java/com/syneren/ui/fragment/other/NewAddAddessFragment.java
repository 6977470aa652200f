/*
 * Lets the user pick a delivery address from a server list and hands it back to the calling
 * activity. loadAddressList runs when the view is first created, and again whenever the
 * add-address screen returns RESULT_OK. Its listener shows either the list or, on code "118", the
 * add button. Tapping a row puts that Address into the result and finishes the activity, so row
 * positions must index the same addresses list that the adapter was built from.
 */
package com.syneren.ui.fragment.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.R;
import com.syneren.model.Address;
import com.syneren.network.RequestManager;
import com.syneren.ui.activity.AddAddressActivity;
import com.syneren.ui.adapter.AddressListAdapter;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.util.ResponseParser;
import com.syneren.util.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择收货地址
 */
public class NewAddAddessFragment extends BaseTitleFragment {
	private View rootView;
	private TextView addText;
	private ImageView returnButton;
	
	ListView listView;
	LinearLayout listLayout;
	Button addButton;
	/**
	 * Each successful load reassigns this list, and the adapter is built from that same instance,
	 * so a position from itemClickListener indexes the matching Address.
	 */
	List<Address> addresses = new ArrayList<Address>();
	AddressListAdapter adapter;
	/**
	 * Request code for the add-address screen; onActivityResult checks it before reloading.
	 */
	private final int defaultCode = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 如果布局文件没被加载过就加载，否则不加载
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.new_add_addess_fragment,
					container, false);
			init();
			loadAddressList();
		}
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
		addText = (TextView) rootView.findViewById(R.id.tv_newaddess_add);
		addButton = (Button) rootView.findViewById(R.id.bt_newadd_address);
		returnButton = (ImageView) rootView
				.findViewById(R.id.iv_newaddess_return);
		listView = (ListView) rootView.findViewById(R.id.lv_newaddress_list);
		listLayout = (LinearLayout) rootView.findViewById(R.id.ll_newaddress_list);
		
		addText.setOnClickListener(clickListener);
		addButton.setOnClickListener(clickListener);
		returnButton.setOnClickListener(clickListener);
		
		listView.setOnItemClickListener(itemClickListener);

	}
	/**
	 * 点击事件
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回
			case R.id.iv_newaddess_return:
				getActivity().onBackPressed();
				break;
			// 添加地址
			case R.id.tv_newaddess_add:
				openAddAddress();
				break;
			case R.id.bt_newadd_address:
				openAddAddress();
				break;
			default:
				break;
			}
		}
	};
	
	public void openAddAddress(){
		Intent intent = new Intent(getActivity(), AddAddressActivity.class);
		Bundle bundle = new Bundle();
		// Marks how AddAddressActivity was launched; this class always sends "1".
		bundle.putString("type", "1");
		intent.putExtras(bundle);
		startActivityForResult(intent, defaultCode);
	}
	
	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The key is spelled "addess", and the activity that reads the result must use the
			// same spelling.
			bundle.putSerializable("addess", addresses.get(position));
			intent.putExtras(bundle);

			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	};

	public void loadAddressList() {
		Map<String, String> data = new HashMap<String, String>();
		// Both ids are read from UserPrefs on every call, so a reload after adding an address uses
		// the current stored values.
		data.put("session_id", UserPrefs.getInstance(getActivity()).getUserSid());
		data.put("uid",UserPrefs.getInstance(getActivity()).getUserId());
	
		StringParamsRequest stringRequest = new StringParamsRequest(
				Request.Method.POST, "https://store.example/index.php/api/user/addressList",
				responseListener, errorListener, data);
		stringRequest.setRetryPolicy(getRetryPolicy());
		RequestManager.getInstance().addToRequestQueue(stringRequest, this);		
	}
	
	public Response.Listener<String> responseListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			String code = ResponseParser.getCode(response);
			if(code.equals("200")){
				addresses = ResponseParser.parseAddressList(response);
				// A "200" reply with an empty list changes nothing, so visibility stays as the
				// layout or an earlier reply left it.
				if(addresses.size() >= 1){
					listLayout.setVisibility(View.VISIBLE);
					addButton.setVisibility(View.GONE);
					adapter = new AddressListAdapter(addresses, getActivity(), navigator);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}else if(code.equals("118")){
				listLayout.setVisibility(View.GONE);
				addButton.setVisibility(View.VISIBLE);	
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled add screen causes no reload; only RESULT_OK sends a fresh request, which
		// replaces the list and the adapter.
		if (requestCode == defaultCode && resultCode == Activity.RESULT_OK) {
			loadAddressList();
		}
	}
}
