/*
 * Full-screen popup that lets the user pick how many units of a product to buy, then adds that
 * count to the cart. The constructor fills four preset buttons, an all-remaining button and an
 * editable field from the ProductInfo, and wires them all to one click listener. A selection click
 * stores its value in UserPrefs as the buy number, and the join or balance click reads it back.
 * With no session id the item goes into the local CartDao; otherwise addToCart posts it, and
 * successListener or errorListener finishes the flow.
 */
package com.syneren.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.APP;
import com.syneren.R;
import com.syneren.config.BannerItem;
import com.syneren.db.CartDao;
import com.syneren.model.DetailedInfo;
import com.syneren.model.ProductInfo;
import com.syneren.network.RequestManager;
import com.syneren.ui.activity.MainTwoActivity;
import com.syneren.ui.fragment.general.CartSerializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyNumberPopup extends PopupWindow {
	private Button balanceButton;
	private Button joinButton;
	Button amountBtnOne;
	Button amountBtnTwo;
	Button amountBtnThree;
	Button amountBtnFour;
	Button amountBtnFive;
	EditText customAmountInput;
	private ImageView closeButton;
	View contentView;
	Context mContext;
	/**
	 * Either "1" (only the join button shows) or "2" (only the balance button shows, and a
	 * finished add opens MainTwoActivity); set once in the constructor.
	 */
	String type;
	CartDao cartStore;
	/**
	 * Count still available; the fifth button buys exactly this many, and the local cart entry
	 * records it.
	 */
	int remainCount;
	List<Map<String,String>> imageMaps = new ArrayList<Map<String,String>>();
	/**
	 * Filled from goodsInfo.img_path on each local add and never cleared, so its last entry always
	 * comes from the latest parse; that entry supplies the cart image.
	 */
	List<BannerItem> imageItems = new ArrayList<BannerItem>();
	ProductInfo goodsInfo;
	private int number = 1;
	private boolean selectionLocked = false;
	/**记录是否金额已经选中，即自选按钮或者 其他几个固定金额按钮 */
	boolean amountChosen = false;
	/**记录是否是自定义输入，以用来筛选自定义输入的数字否则文本背景切换回来 */
	boolean customInput = false;
	/**
	 * Set through setCallback; it is invoked without a null check when a type "2" add completes,
	 * so it must be set before such a popup is used.
	 */
	PurchaseListener purchaseListener;
	public BuyNumberPopup(Activity context,String type,int remainCount,ProductInfo goodsInfo) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		cartStore = new CartDao(context);
		UserPrefs.getInstance(context).setBuyNumber(""); // no amount is chosen in a new popup, whatever an earlier one kept
		this.mContext = context;
		this.goodsInfo = goodsInfo;
		this.remainCount = remainCount;
		this.type = type;
		contentView = inflater.inflate(R.layout.popupwidow_dialog,
				null);
		balanceButton = (Button) contentView.findViewById(R.id.btn_pop_balance);
		joinButton = (Button)contentView.findViewById(R.id.btn_pop_jion);
		amountBtnOne = (Button)contentView.findViewById(R.id.btn_com_one);
		amountBtnTwo = (Button)contentView.findViewById(R.id.btn_com_two);
		amountBtnThree = (Button)contentView.findViewById(R.id.btn_com_three);
		amountBtnFour = (Button)contentView.findViewById(R.id.btn_com_four);
		amountBtnFive = (Button)contentView.findViewById(R.id.btn_com_five);
		customAmountInput = (EditText)contentView.findViewById(R.id.et_com_six);
		closeButton = (ImageView)contentView.findViewById(R.id.iv_pop_close);
		// Any type other than "1" or "2" leaves both buttons as the layout defines them.
		if(type.equals("1")) {
			balanceButton.setVisibility(View.GONE);
			joinButton.setVisibility(View.VISIBLE);
		}else if(type.equals("2")) {
			balanceButton.setVisibility(View.VISIBLE);
			joinButton.setVisibility(View.GONE);
		}
		if(goodsInfo.totalNum.equals("2")) { //十元专区
			balanceButton.setText(mContext.getResources().getString(R.string.commodity_detail_ten_balance));
		}else if(goodsInfo.totalNum.equals("1")) { //一元专区
			balanceButton.setText(mContext.getResources().getString(R.string.commodity_detail_one_balance));
		}
		// Presets are 5, 10, 15 and 20 times the minimum start count; with startTime "2" they read
		// 10, 20, 30 and 40. A non-numeric startTime throws NumberFormatException here, during
		// construction.
		amountBtnOne.setText(5 * Integer.valueOf(goodsInfo.startTime)+"");
		amountBtnTwo.setText(10 * Integer.valueOf(goodsInfo.startTime)+"");
		amountBtnThree.setText(15 * Integer.valueOf(goodsInfo.startTime)+"");
		amountBtnFour.setText(20 * Integer.valueOf(goodsInfo.startTime)+"");
		// The fifth button's label is fixed text; its click stores remainCount, not this label.
		amountBtnFive.setText("包尾");
		// The field starts at the minimum count, so tapping it without editing selects that
		// minimum.
		customAmountInput.setText(goodsInfo.startTime);
		balanceButton.setOnClickListener(clickListener);
		joinButton.setOnClickListener(clickListener);
		amountBtnOne.setOnClickListener(clickListener);
		amountBtnTwo.setOnClickListener(clickListener);
		amountBtnThree.setOnClickListener(clickListener);
		amountBtnFour.setOnClickListener(clickListener);
		amountBtnFive.setOnClickListener(clickListener);
		customAmountInput.setOnClickListener(clickListener);
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		Integer.valueOf(goodsInfo.startTime).intValue();
		// 设置BuyNumberPopupWindow的View
		this.setContentView(contentView);
		// 设置BuyNumberPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置BuyNumberPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置BuyNumberPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体的动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置触屏监听事件
		contentView.setOnTouchListener(new OnTouchListener() {
			// Touches above the top edge of pop_layout close the popup on release; returning true
			// makes the content view consume every touch it receives.
			public boolean onTouch(View v, MotionEvent event) {
				int height = contentView.findViewById(R.id.pop_layout)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {// 如果触屏Y坐标小于height，隐藏弹出窗口
						dismiss();
					}
				}
				return true;
			}
		});
	}

	/**
	 * Handles every control: the two action buttons submit the stored count, while the presets and
	 * the field only record a choice and highlight the chosen control.
	 */
	public OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String buyNumber;
			switch (v.getId()) {
			case R.id.btn_pop_jion:
				String sessionId = UserPrefs.getInstance(APP.context).getUserSid();
				String uid = UserPrefs.getInstance(APP.context).getUserId();//用户id
				// A preset click saved its value to UserPrefs; when the field was the last thing
				// tapped, its current text is read instead, because the user may have edited it
				// after the tap stored the old text.
				buyNumber = UserPrefs.getInstance(mContext).getBuyNumber();
				if(customInput) buyNumber = customAmountInput.getText().toString();
				// An empty buy number means nothing was picked in this popup, since the
				// constructor and each submission reset it to empty.
				if(!buyNumber.equals("")) {
					// Cleared before the add so the next popup or the next submit starts
					// unselected.
					UserPrefs.getInstance(mContext).setBuyNumber("");
					if(sessionId.equals("")) { //未登陆,本地存储
						imageMaps = ResponseParser.parseImageList(goodsInfo.img_path);
						for(Map m:imageMaps) {
							BannerItem bannerItem = new BannerItem();
							bannerItem.setUrl((String)m.get("img_path"));
							imageItems.add(bannerItem);
						}
						DetailedInfo productList = new DetailedInfo();
						productList.setNper_id(goodsInfo.nper_id);
						productList.setSumTimes(goodsInfo.price);
						productList.setMinTimes(goodsInfo.startTime);
						productList.setName(goodsInfo.name);
						// Num is price minus endTime; with price "100" and endTime "30" it stores
						// "70".
						productList.setNum(Integer.valueOf(goodsInfo.price) - Integer.valueOf(goodsInfo.endTime)+"");
						// img_path must yield at least one image here, or the index is -1 and get
						// throws.
						productList.setImageSrc(imageItems.get(imageItems.size()-1).getUrl());
						productList.setUnitPrice(goodsInfo.period);
						productList.setRemainNum(remainCount);
						productList.setDeposerType(goodsInfo.totalNum);
						// Integer.valueOf throws on a non-numeric custom entry, so the field's
						// text has to be digits.
						productList.setDetailedComnum(Integer.valueOf(buyNumber));
						cartStore.add(productList);
												//弹窗消失
						dismiss();
					}else{ //已登陆 网络加入购物车
						// Logged in: the popup stays open with a spinner until successListener or
						// errorListener responds.
						addToCart(uid,sessionId,goodsInfo.nper_id,buyNumber);
					}
				}else{
					Toast.makeText(mContext, "请选择人次", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_pop_balance:
				// Same selection and reset rules as the join case; only what follows a local save
				// differs.
				buyNumber = UserPrefs.getInstance(mContext).getBuyNumber();
				if(customInput) buyNumber = customAmountInput.getText().toString();
				if(!buyNumber.equals("")) {
					UserPrefs.getInstance(mContext).setBuyNumber("");
					sessionId = UserPrefs.getInstance(APP.context).getUserSid();
					uid = UserPrefs.getInstance(APP.context).getUserId();//用户id
					if(sessionId.equals("")) { //未登陆,本地存储
						imageMaps = ResponseParser.parseImageList(goodsInfo.img_path);
						for(Map m:imageMaps) {
							BannerItem bannerItem = new BannerItem();
							bannerItem.setUrl((String)m.get("img_path"));
							imageItems.add(bannerItem);
						}
						DetailedInfo productList = new DetailedInfo();
						productList.setNper_id(goodsInfo.nper_id);//商品期数id
						productList.setSumTimes(goodsInfo.price);//需要人次(即商品總价)
						productList.setMinTimes(goodsInfo.startTime);//最小起投
						productList.setName(goodsInfo.name);
						productList.setNum(Integer.valueOf(goodsInfo.price) - Integer.valueOf(goodsInfo.endTime)+"");
						productList.setImageSrc(imageItems.get(imageItems.size()-1).getUrl());
						productList.setUnitPrice(goodsInfo.period);//期号
						productList.setRemainNum(remainCount);
						productList.setDeposerType(goodsInfo.totalNum); //商品金额 分为一元和十元
						productList.setDetailedComnum(Integer.valueOf(buyNumber));
						cartStore.add(productList);
						// Only type "2" goes on to MainTwoActivity after a local save, with
						// personalOrOther set to "2" before the activity is started.
						if(type.equals("2")) {
							UserPrefs.getInstance(mContext).setPersonalOrOther("2");
							Intent intent = new Intent(mContext, MainTwoActivity.class);
							mContext.startActivity(intent);
							purchaseListener.onPurchaseDone("2");//通知底层activity結算完成
						}
						dismiss();
					}else{
						addToCart(uid,sessionId,goodsInfo.nper_id,buyNumber);
					}
				}else{
					Toast.makeText(mContext, "请选择人次", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_com_one:
				// Each selection case sets the same flags, gives only the pressed control the
				// checked background, and saves the value to UserPrefs for the action buttons to
				// read.
				amountChosen = true;
				customInput = false;
				amountBtnThree.setBackgroundResource(R.drawable.btn_recharge);
				amountBtnTwo.setBackgroundResource(R.drawable.btn_recharge);
				amountBtnOne.setBackgroundResource(R.drawable.btn_recharge_check);
				amountBtnFour.setBackgroundResource(R.drawable.btn_recharge);
				amountBtnFive.setBackgroundResource(R.drawable.btn_recharge);
				customAmountInput.setBackgroundResource(R.drawable.btn_recharge);
				UserPrefs.getInstance(mContext).setBuyNumber(amountBtnOne.getText().toString());
				break;
			case R.id.btn_com_two:
				amountChosen = true;
				customInput = false;
				amountBtnThree.setBackgroundResource(R.drawable.btn_recharge);
				amountBtnTwo.setBackgroundResource(R.drawable.btn_recharge_check);
				amountBtnOne.setBackgroundResource(R.drawable.btn_recharge);
				amountBtnFour.setBackgroundResource(R.drawable.btn_recharge);
				amountBtnFive.setBackgroundResource(R.drawable.btn_recharge);
				customAmountInput.setBackgroundResource(R.drawable.btn_recharge);
				UserPrefs.getInstance(mContext).setBuyNumber(amountBtnTwo.getText().toString());
				break;
			case R.id.btn_com_three:
				amountChosen = true;
				customInput = false;
				amountBtnThree.setBackgroundResource(R.drawable.btn_recharge_check);
				amountBtnTwo.setBackgroundResource(R.drawable.btn_recharge);
				amountBtnOne.setBackgroundResource(R.drawable.btn_recharge);
				amountBtnFour.setBackgroundResource(R.drawable.btn_recharge);
				amountBtnFive.setBackgroundResource(R.drawable.btn_recharge);
				customAmountInput.setBackgroundResource(R.drawable.btn_recharge);
				UserPrefs.getInstance(mContext).setBuyNumber(amountBtnThree.getText().toString());
				break;
			case R.id.btn_com_four:
				amountChosen = true;
				customInput = false;
				amountBtnThree.setBackgroundResource(R.drawable.btn_recharge);
				amountBtnTwo.setBackgroundResource(R.drawable.btn_recharge);
				amountBtnOne.setBackgroundResource(R.drawable.btn_recharge);
				amountBtnFour.setBackgroundResource(R.drawable.btn_recharge_check);
				amountBtnFive.setBackgroundResource(R.drawable.btn_recharge);
				customAmountInput.setBackgroundResource(R.drawable.btn_recharge);
				UserPrefs.getInstance(mContext).setBuyNumber(amountBtnFour.getText().toString());
				break;
			case R.id.btn_com_five:
				amountChosen = true;
				customInput = false;
				amountBtnThree.setBackgroundResource(R.drawable.btn_recharge);
				amountBtnTwo.setBackgroundResource(R.drawable.btn_recharge);
				amountBtnOne.setBackgroundResource(R.drawable.btn_recharge);
				amountBtnFour.setBackgroundResource(R.drawable.btn_recharge);
				amountBtnFive.setBackgroundResource(R.drawable.btn_recharge_check);
				customAmountInput.setBackgroundResource(R.drawable.btn_recharge);
				// Stores remainCount, so this choice buys everything left; with remainCount 12 the
				// buy number becomes "12".
				UserPrefs.getInstance(mContext).setBuyNumber(String.valueOf(remainCount));
				break;
			case R.id.et_com_six:
				amountChosen = true;
				// customInput makes the action buttons re-read the field, because text typed after
				// this tap is not in UserPrefs.
				customInput = true;
				amountBtnThree.setBackgroundResource(R.drawable.btn_recharge);
				amountBtnTwo.setBackgroundResource(R.drawable.btn_recharge);
				amountBtnOne.setBackgroundResource(R.drawable.btn_recharge);
				amountBtnFour.setBackgroundResource(R.drawable.btn_recharge);
				amountBtnFive.setBackgroundResource(R.drawable.btn_recharge);
				customAmountInput.setBackgroundResource(R.drawable.btn_recharge_check);
				UserPrefs.getInstance(mContext).setBuyNumber(customAmountInput.getText().toString());
				break;
			}
		}
	};
	/****************************网络操作 添加到购物车***************************/
	public ProgressDialog progressDialog;
	public CartSerializer cartSerializer = new CartSerializer(this.mContext);
	/**添加到购物车请求成功回调*/
	public  Response.Listener<String> successListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			Logger.e("加入购物车="+response);
			// Code "200" counts as success; any other code shows the server's message, and both
			// paths dismiss the popup.
			String returnCode = ResponseParser.getCode(response);
			// The spinner from addToCart is hidden before either branch, so it does not outlive
			// the request.
			hideLoading();
			if(returnCode.equals("200")) {
				// Mirrors the local type "2" path: set personalOrOther, open MainTwoActivity, then
				// notify purchaseListener.
				if(type.equals("2")) {
					UserPrefs.getInstance(mContext).setPersonalOrOther("2");
					Intent intent = new Intent(mContext, MainTwoActivity.class);
					mContext.startActivity(intent);
					purchaseListener.onPurchaseDone("2");//通知底层activity結算完成
				}
				dismiss();
			}else {
				Toast.makeText(mContext, ResponseParser.getMessage(response), Toast.LENGTH_SHORT).show();
				dismiss();
			}
		}
	};

	/**添加到购物车请求失败回调*/
	public Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Unlike success, an error leaves the popup open; only timeouts, server errors and
			// missing connections get a toast, and any other error just hides the spinner.
			hideLoading();
			if(error instanceof TimeoutError) {
				Toast.makeText(mContext, R.string.base_msg_timeout, Toast.LENGTH_SHORT).show();
			}else if(error instanceof ServerError) {
				Toast.makeText(mContext, R.string.base_msg_errorrequest, Toast.LENGTH_SHORT).show();
			}else if(error instanceof NoConnectionError) {
				Toast.makeText(mContext, R.string.base_msg_nolink, Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**添加到购物车 加入网络请求队列*/
	public void addToCart(String uid,String sessionId,String nperId,String number) {
		// A non-cancelable spinner covers the popup while the POST is queued; each listener hides
		// it.
		showLoading(mContext.getResources().getString(R.string.general_load), false);
		// uid and session_id identify the signed-in user, nper_id the product entry, and num the
		// chosen count as text.
		Map<String,String> params = new HashMap<String,String>();
		params.put("uid", uid);
		params.put("session_id", sessionId);
		params.put("nper_id", nperId);
		params.put("num", number);
		StringParamsRequest mainRequest = new StringParamsRequest(Request.Method.POST, "https://mall.example/index.php/api/Cart/addCart", successListener, errorListener, params);
		mainRequest.setRetryPolicy(getRetryPolicy());
		RequestManager.getInstance().addToRequestQueue(mainRequest, BuyNumberPopup.this);
	}
	//outside listener notified on purchase done
	public void setCallback(PurchaseListener listener) {
		this.purchaseListener = listener;
	}
	public void showLoading(String text, boolean cancelable) {
		// Builds a fresh spinner dialog on each call; hideLoading dismisses whatever this field
		// holds.
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage(text);
		progressDialog.setCancelable(cancelable);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}

	public void hideLoading() {
		// Null-checked and then cleared, so calling it twice, or with no spinner shown, does
		// nothing.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
	/**设置请求超时时长 StringParamsRequest的重连的策略 */
	public RetryPolicy getRetryPolicy() {
		// A 10-second first timeout, one retry and backoff 1.0: Volley grows the timeout by itself
		// times the multiplier, so the retry waits 20 seconds.
		return new DefaultRetryPolicy(10000,1,1.0f);
	}
}
