/*
 * Shows an order confirmation screen built from an order string passed in the fragment arguments,
 * and submits that order to the server. onCreate reads the order string and a cart id, and
 * onCreateView inflates the layout once, then runs init and populateViews. populateViews parses
 * the same string into a summary for the totals and an item list for the adapter. Tapping submit
 * posts the user, cart and session ids. A "200" code forwards the parsed payment info to the next
 * activity; any other code goes back and shows the server's message. A boolean flag drives a
 * show/hide toggle for the order detail section.
 */
package com.syneren.ui.fragment.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.R;
import com.syneren.model.NameInfo;
import com.syneren.model.OrderSummary;
import com.syneren.model.PaymentInfo;
import com.syneren.network.RequestManager;
import com.syneren.ui.adapter.ConfirmOrderAdapter;
import com.syneren.ui.activity.SumbitOrderActivity;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.util.Logger;
import com.syneren.util.MyListView;
import com.syneren.util.ResponseParser;
import com.syneren.util.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmOrderFragment extends BaseTitleFragment {
	private View rootView;
	private TextView commodityTotalText;
	private TextView moneyText;
	private TextView totalMoneyText;
	private Button submitButton;
	private MyListView orderListView;
	private ImageView returnImage;
	ImageView arrowImage;
	private RelativeLayout balanceRecordLayout;
	private ConfirmOrderAdapter orderAdapter;
	private String orderData;
	private OrderSummary orderSummary;
	private List<NameInfo> cartItems = new ArrayList<NameInfo>();

	private String cartId;
	LinearLayout orderDetailLayout;
	/**
	 * Tracks whether the detail section is currently shown; starting at false means the first tap
	 * on the balance row opens it.
	 */
	boolean expanded = false;

	public ConfirmOrderFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// With no arguments, both orderData and cartId stay null, and both are still used later by
		// populateViews and submitOrder.
		if (args != null) {
			orderData = args.getString("order");
			cartId = args.getString("cart_id");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated and wired only on the first call. Later calls reuse the cached
		// view, so the widget fields set in init keep pointing at it.
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.confirm_order_fragment, container, false);

			init();
			populateViews();
		}
		// A reused view may still be attached to its previous container. It is detached first
		// because Android rejects adding a view that already has a parent.
		ViewGroup vg = (ViewGroup) rootView.getParent();
		if (vg != null) {
			vg.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * Must run before populateViews and before any click, since both use the widget fields
	 * assigned here.
	 */
	public void init() {
		commodityTotalText = (TextView) rootView.findViewById(R.id.tv_confirm_commodity_total);
		moneyText = (TextView) rootView.findViewById(R.id.tv_confirm_money);
		totalMoneyText = (TextView) rootView.findViewById(R.id.tv_confirm_total_money);
		submitButton = (Button) rootView.findViewById(R.id.btn_confirm_sumbit);
		orderListView = (MyListView) rootView.findViewById(R.id.lv_order_list);
		returnImage = (ImageView) rootView.findViewById(R.id.iv_confirm_return);
		arrowImage = (ImageView) rootView.findViewById(R.id.iv_confirm_arrow);
		balanceRecordLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_confirm_balance_record);
		orderDetailLayout= (LinearLayout) rootView.findViewById(R.id.ll_order_order);
		submitButton.setOnClickListener(clickListener);
		returnImage.setOnClickListener(clickListener);
		balanceRecordLayout.setOnClickListener(clickListener);
	}

	public void populateViews() {
		// The order string is parsed twice, once for the summary totals and once for the rows
		// shown in the list.
		orderSummary = ResponseParser.parseOrderSummary(orderData);
		cartItems = ResponseParser.parseOrderItems(orderData);
		Logger.e("确认订单数量：" + cartItems.size()+"  "+orderData);
		orderAdapter = new ConfirmOrderAdapter(cartItems, getActivity(), navigator);
		orderListView.setAdapter(orderAdapter);
		// Subtotal and grand total both show orderSummary.money, so no extra fee or discount is
		// computed on this screen.
		commodityTotalText.setText(getString(R.string.confirm_order_total, orderSummary.number));
		moneyText.setText(getString(R.string.confirm_order_money, orderSummary.money));
		totalMoneyText.setText(getString(R.string.confirm_order_total_money,
				orderSummary.money));
	}

	public OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The return image, the submit button and the balance row all share this one listener,
			// so the view id selects the action.
			switch (v.getId()) {
			case R.id.iv_confirm_return:
				getActivity().onBackPressed();
				break;
			case R.id.btn_confirm_sumbit:
				submitOrder();
				break;
			
			case R.id.rl_confirm_balance_record:
				// Each tap flips the detail section and swaps the arrow icon to match, then
				// inverts the flag. Flag, visibility and icon therefore stay in step.
				if(!expanded){
					orderDetailLayout.setVisibility(View.VISIBLE);
					arrowImage.setBackgroundResource(R.drawable.up_arrow);
					expanded=true;
				}else{
					orderDetailLayout.setVisibility(View.GONE);
					arrowImage.setBackgroundResource(R.drawable.lower_arrow);
					expanded=false;
				}
				break;

			default:
				break;
			}
		}
	};

	public void submitOrder() {
		// The session id and user id both come from the stored user preferences. The cart id comes
		// from the fragment arguments.
		String sid = UserPrefs.getInstance(getActivity()).getUserSid();
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", UserPrefs.getInstance(getActivity()).getUserId());
		parameters.put("cart_id", cartId);
		parameters.put("session_id", sid);
		parameters.put("origin", "Android");
		// The parameters are sent as form fields.
		StringParamsRequest orderReq = new StringParamsRequest(
				Request.Method.POST,
				"https://shop.example/index.php/api/Order/submitOrder",
				submitListener, errorListener, parameters);
		// The retry and timeout policy comes from the base fragment rather than being built here.
		orderReq.setRetryPolicy(getRetryPolicy());
		// 设置连接超时，请求重试
		RequestManager.getInstance().addToRequestQueue(
				orderReq, this);
	}

	public Listener<String> submitListener = new Listener<String>() {
		@Override
		public void onResponse(String response) {
			Logger.e("提交订单=" + response);
			String status = ResponseParser.getCode(response);
			// Only the exact code string "200" counts as success. Every other code takes the
			// failure branch.
			if (status.equals("200")) {
				PaymentInfo pi = ResponseParser.parsePaymentInfo(response);
				// The new order id is saved to preferences before leaving this screen, and the
				// full payment info travels to the next activity as a serializable extra.
				UserPrefs.getInstance(getActivity()).setOrderId(pi.order_id);
				Intent intent = new Intent(getActivity(),
						SumbitOrderActivity.class);
				Bundle bundles = new Bundle();
				bundles.putSerializable("payment", pi);
				intent.putExtras(bundles);
				startActivity(intent);
				// Finishing the host activity keeps Back on the payment screen from returning to
				// this already-submitted confirmation.
				getActivity().finish();
			} else {
				// On failure, the screen navigates back first and then shows the server's message
				// as a short toast.
				getActivity().onBackPressed();
				Logger.e("提交订单失败：" + response);
				Toast.makeText(getActivity(), ResponseParser.getMessage(response),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

}
