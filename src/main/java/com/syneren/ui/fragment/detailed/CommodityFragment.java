/*
 * Shows the detail page of one period, whose id arrives as the commodity_id argument, and keeps it
 * current. loadDetail posts that id, plus uid when logged in, and parseDetail reads the response's
 * goods type into one of three model objects. It then fills the matching block of views and
 * rebuilds the records list and the image carousel. goodsType and those models are shared state
 * that the click handlers, the buy dialog and the share popup read, so they act on the last parsed
 * response. For type "2" a Handler ticks once a second and calls loadDetail again when its count
 * runs out, while loadMoreRecords pages further purchase records that parseList appends.
 */
package com.syneren.ui.fragment.detailed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.android.volley.toolbox.StringParamsRequest;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.syneren.APP;
import com.syneren.R;
import com.syneren.config.AppConfig;
import com.syneren.config.BannerItem;
import com.syneren.model.OrderInfo;
import com.syneren.model.ProductDetail;
import com.syneren.model.ProductInfo;
import com.syneren.model.ProductSummary;
import com.syneren.model.ReasonInfo;
import com.syneren.model.WebInfo;
import com.syneren.network.RequestManager;
import com.syneren.ui.adapter.CommodityDetailAdapter;
import com.syneren.ui.activity.LndianaDetailActivity;
import com.syneren.ui.activity.LoginActivity;
import com.syneren.ui.activity.NextCommodityActivity;
import com.syneren.ui.activity.SunSharingActivity;
import com.syneren.ui.activity.ToAnnounceActivity;
import com.syneren.ui.activity.WebActivity;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.util.BottomScrollView;
import com.syneren.util.BuyNumberPopup;
import com.syneren.util.CountdownListener;
import com.syneren.util.CountdownView;
import com.syneren.util.CycleViewPager;
import com.syneren.util.ImageUtil;
import com.syneren.util.ItemClickListener;
import com.syneren.util.Logger;
import com.syneren.util.MyListView;
import com.syneren.util.PurchaseListener;
import com.syneren.util.ResponseParser;
import com.syneren.util.ScrollListener;
import com.syneren.util.SharePopup;
import com.syneren.util.TimeFormatter;
import com.syneren.util.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements CountdownListener, but the reload after a countdown is driven by handler, and
 * onCountdownFinish has an empty body.
 */
public class CommodityFragment extends BaseTitleFragment implements
		CountdownListener {

	/**
	 * Views of the block shown for goods type "3", filled from winCommodity in parseDetail.
	 */
	TextView winTimeText;
	TextView winPeriodText;
	TextView winNoText;
	TextView winIdText;
	TextView winAddressText;
	TextView winNameText;
	TextView luckNumText;
	TextView timeText;
	private Button winCalculateButton;
	/**
	 * Shows the purchase records through recordAdapter; it sits inside scrollView, whose
	 * bottom-reached callback pages in more records.
	 */
	MyListView listView;
	BottomScrollView scrollView;
	/**
	 * Toggled by login state in onCreateView and onActivityResult, and both hidden once a response
	 * shows the user has entries.
	 */
	RelativeLayout noPeriodLayout;
	RelativeLayout noLoginLayout;

	/**
	 * nameText and fromTimeText are filled for every type; noText, totalText and surplusText only
	 * for type "1"; newestNoText and countdown only for type "2".
	 */
	TextView nameText;
	TextView noText;
	TextView totalText;
	TextView surplusText;
	TextView fromTimeText;
	TextView newestNoText;
	CountdownView countdown;
	private Button calculateButton;
	Button balanceButton;
	private Button joinButton;
	private Button immediatelyButton;
	private RelativeLayout returnLayout;
	private RelativeLayout shareAllLayout;
	ImageView portraitImage;
	ImageView arrowImage;
	ProgressBar progressBar;
	private RelativeLayout shareLayout;
	private RelativeLayout announceLayout;
	private RelativeLayout picLayout;
	RelativeLayout yourJoinLayout;
	TextView yourJoinText;
	TextView footerText;
	LinearLayout loadMoreLayout;

	/**
	 * Whether the records area timesLayout is open; tapping recordsLayout flips it, and scroll
	 * paging only fires while that area is visible.
	 */
	boolean recordsExpanded = false;

	private View rootView;
	private RelativeLayout recordsLayout;
	LinearLayout joinLayout;
	LinearLayout gotoLayout;

	private final int baseIndex = 0;

	/**
	 * Up to six of the user's numbers are shown here; moreText appears when there are more than
	 * six and opens the full list.
	 */
	TextView numText1;
	TextView numText2;
	TextView numText3;
	TextView numText4;
	TextView numText5;
	TextView numText6;
	TextView moreText;

	private LinearLayout joinNumLayout;
	LinearLayout timesLayout;
	LinearLayout numLayout;

	/**
	 * Carousel pages built in initialize: one view per banner item plus an extra copy at each end.
	 */
	private List<ImageView> bannerViews = new ArrayList<ImageView>();
	/**
	 * One item per image of the current period; the last one's URL is also used as the share
	 * thumbnail.
	 */
	List<BannerItem> bannerItems = new ArrayList<BannerItem>();
	CycleViewPager cycleViewPager;

	RelativeLayout threeAbroadLayout;
	RelativeLayout twoLayout;
	RelativeLayout oneLayout;

	/**
	 * Milliseconds left before handler reloads the detail; it is set only by a type "2" response.
	 */
	int countdownMs;

	/**
	 * The user's own entries for this period, parsed from the model's description field; each
	 * reason is a numeric string that is added to AppConfig.LUCK_NUMBER_BASE for display.
	 */
	List<ReasonInfo> participants = new ArrayList<ReasonInfo>();

	/**
	 * One model per goods type; parseDetail refreshes only the one matching goodsType, and the
	 * other two keep their initial or earlier values.
	 */
	ProductDetail winCommodity = new ProductDetail();
	ProductInfo ongoingCommodity = new ProductInfo();
	ProductSummary newestCommodity = new ProductSummary();
	/**
	 * Records shown by recordAdapter; they are replaced on each detail response and appended to by
	 * parseList.
	 */
	List<OrderInfo> recordItems = new ArrayList<OrderInfo>();
	CommodityDetailAdapter recordAdapter;
	/**
	 * The img_path entry of each map becomes one BannerItem in initialize.
	 */
	List<Map<String, String>> imagePaths = new ArrayList<Map<String, String>>();

	/**
	 * Copied from the model's sortOrder; a value above zero switches on yourJoinLayout.
	 */
	int yourJoinCount;

	/**
	 * nper_id comes from the commodity_id argument and is sent with every detail and paging
	 * request. goodsType is read from the last 200 detail response and stays null until one
	 * arrives.
	 */
	String nper_id, goodsType;

	private BuyNumberPopup buyPopup;
	private SharePopup sharePopup;

	/**
	 * Last page of records requested; loadMoreRecords increments it before sending, so the first
	 * call asks for page 2.
	 */
	private int pageIndex = 1;
	private int index = 0;
	private int pageStart = 1;

	/**
	 * Cached in onCreateView before the first loadDetail. It must not be null there, because
	 * loadDetail and loadMoreRecords call equals on it.
	 */
	private String userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reads only the period id; if the arguments are missing, nper_id stays null and is sent
		// as such.
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			nper_id = bundle.getString("commodity_id");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and the detail loaded once per fragment instance; later calls
		// return the cached rootView without reloading.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.commodity_detail_fragment,
					container, false);

			init();
			initImageLoader();

			String loginId = UserPrefs.getInstance(getActivity()).getUserSid();
			// A null or empty session id counts as logged out, so the login prompt is shown in
			// place of noPeriodLayout.
			if (loginId == null || loginId.equals("")) {
				noLoginLayout.setVisibility(View.VISIBLE);
				noPeriodLayout.setVisibility(View.GONE);
				yourJoinLayout.setVisibility(View.GONE);
			} else {
				noLoginLayout.setVisibility(View.GONE);
				noPeriodLayout.setVisibility(View.VISIBLE);
				yourJoinLayout.setVisibility(View.GONE);
			}

			// userId has to be set before loadDetail, because loadDetail tests it.
			userId = UserPrefs.getInstance(getActivity()).getUserId();
			loadDetail();
		}
		// A reused rootView may still be attached to its old container. It is detached first,
		// since a View can have only one parent and adding it again would throw.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * 初始化布局
	 */
	public void init() {
		winTimeText = (TextView) rootView.findViewById(R.id.tv_win_time);
		winPeriodText = (TextView) rootView.findViewById(R.id.tv_win_period);
		winNoText = (TextView) rootView.findViewById(R.id.tv_win_user_nperid);
		winIdText = (TextView) rootView.findViewById(R.id.tv_win_uiser_id);
		winAddressText = (TextView) rootView.findViewById(R.id.tv_win_address);
		winNameText = (TextView) rootView.findViewById(R.id.tv_win_username);
		luckNumText = (TextView) rootView
				.findViewById(R.id.tv_commdity_number);
		timeText = (TextView) rootView.findViewById(R.id.tv_commodity_time);
		winCalculateButton = (Button) rootView
				.findViewById(R.id.btn_commodity_win_calculation);
		listView = (MyListView) rootView.findViewById(R.id.mlv_commodity_lsit);
		scrollView = (BottomScrollView) rootView
				.findViewById(R.id.sv_commodity_dateil);
		noPeriodLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_commodity_no_period);
		noLoginLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_commodity_no_login);

		nameText = (TextView) rootView.findViewById(R.id.tv_comm_name);
		noText = (TextView) rootView.findViewById(R.id.tv_comm_no);
		totalText = (TextView) rootView.findViewById(R.id.comm_detail_total);
		fromTimeText = (TextView) rootView
				.findViewById(R.id.tv_commodity_from_time);
		surplusText = (TextView) rootView.findViewById(R.id.tv_commodityassengers);
		newestNoText = (TextView) rootView.findViewById(R.id.tv_comm_two_no);
		countdown = (CountdownView) rootView
				.findViewById(R.id.cv_commodity_countdown);
		calculateButton = (Button) rootView
				.findViewById(R.id.btn_commodity_calculation);
		balanceButton = (Button) rootView
				.findViewById(R.id.btn_commodity_detail_balance);
		joinButton = (Button) rootView
				.findViewById(R.id.btn_commodity_detail_jion);
		immediatelyButton = (Button) rootView
				.findViewById(R.id.btn_immediately);
		returnLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_commodity_return);
		portraitImage = (ImageView) rootView
				.findViewById(R.id.iv_commodity_portrait);
		arrowImage = (ImageView) rootView
				.findViewById(R.id.iv_com_arrow);
		shareAllLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_share_all);
		progressBar = (ProgressBar) rootView
				.findViewById(R.id.pb_commoditydate_progressbar);

		numLayout = (LinearLayout) rootView.findViewById(R.id.ll_com_num);
		joinNumLayout = (LinearLayout) rootView.findViewById(R.id.ll_com_join);
		yourJoinLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_commodity_join);
		yourJoinText = (TextView) rootView.findViewById(R.id.tv_com_you_join);

		numText1 = (TextView) rootView.findViewById(R.id.tc_com_numone);
		numText2 = (TextView) rootView.findViewById(R.id.tc_com_numtwo);
		numText3 = (TextView) rootView.findViewById(R.id.tc_com_numthree);
		numText4 = (TextView) rootView.findViewById(R.id.tc_com_numfour);
		numText5 = (TextView) rootView.findViewById(R.id.tc_com_numfive);
		numText6 = (TextView) rootView.findViewById(R.id.tc_com_numsix);
		moreText = (TextView) rootView.findViewById(R.id.tc_com_nummore);

		footerText = (TextView) rootView.findViewById(R.id.footview_text);
		joinLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_commodity_jion);
		gotoLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_commodity_goto);
		timesLayout = (LinearLayout) rootView.findViewById(R.id.ll_comm_times);
		recordsLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_comm_recrods);
		threeAbroadLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_commodity_three_abroad);
		twoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_commodity_two);
		oneLayout = (RelativeLayout) rootView.findViewById(R.id.rl_commodity_one);
		shareLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_com_detail_share);
		announceLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_com_detail_ann);
		picLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_com_detail_pic);
		loadMoreLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_lndiana_load);

		// Every clickable view shares clickListener, which tells them apart by view id.
		calculateButton.setOnClickListener(clickListener);
		joinButton.setOnClickListener(clickListener);
		balanceButton.setOnClickListener(clickListener);
		returnLayout.setOnClickListener(clickListener);
		announceLayout.setOnClickListener(clickListener);
		shareLayout.setOnClickListener(clickListener);
		picLayout.setOnClickListener(clickListener);
		immediatelyButton.setOnClickListener(clickListener);
		winCalculateButton.setOnClickListener(clickListener);
		noLoginLayout.setOnClickListener(clickListener);
		recordsLayout.setOnClickListener(clickListener);
		moreText.setOnClickListener(clickListener);
		loadMoreLayout.setOnClickListener(clickListener);
		shareAllLayout.setOnClickListener(clickListener);
	}

	/**
	 * 初始化布局监听
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Toggles the records area and its arrow: the first tap shows timesLayout with
			// up_arrow, and the second hides it with lower_arrow.
			case R.id.rl_comm_recrods:
				if (recordsExpanded == false) {
					timesLayout.setVisibility(View.VISIBLE);
					arrowImage.setBackgroundResource(R.drawable.up_arrow);
					recordsExpanded = true;
				} else {
					arrowImage.setBackgroundResource(R.drawable.lower_arrow);
					timesLayout.setVisibility(View.GONE);
					recordsExpanded = false;
				}
				break;
			// Fetches the next page by hand, the same call the scroll-to-bottom listener makes.
			case R.id.ll_lndiana_load:
				loadMoreRecords();
				break;
			// Opens the full list of numbers for this period, with type "0", nper_id and an empty
			// uid as extras.
			case R.id.tc_com_nummore:
				Intent detailIntent = new Intent(getActivity(),
						LndianaDetailActivity.class);
				Bundle detailBundle = new Bundle();
				detailBundle.putString("type", "0");
				detailBundle.putString("nper_id", nper_id);
				detailBundle.putString("uid", "");
				detailIntent.putExtras(detailBundle);
				startActivity(detailIntent);

				break;
			// Both buttons open the same popup with type "1" or "2". The popup is built from
			// ongoingCommodity, which only a type "1" response fills.
			case R.id.btn_commodity_detail_jion:
				showBuyDialog("1");
				break;
			case R.id.btn_commodity_detail_balance:
				showBuyDialog("2");
				break;
			case R.id.rl_commodity_return:
				getActivity().onBackPressed();
				break;
			// Request code 0 is matched in onActivityResult to leave the logged-out view.
			case R.id.rl_commodity_no_login:
				Intent loginIntent = new Intent(getActivity(),
						LoginActivity.class);
				startActivityForResult(loginIntent, 0);
				break;
			case R.id.rl_share_all:
				if (bannerItems.isEmpty()) break; // nothing to share until the detail and its pictures have come
				// The thumbnail is the last banner image, the title comes from the model matching
				// goodsType, and the link ends in nper_id; a goodsType other than "1", "2" or "3"
				// shares nothing.
				Logger.e("网络图片连接："
						+ bannerItems.get(bannerItems.size() - 1).getUrl());
				if (goodsType.equals("1")) {
					showSharePopup(ongoingCommodity.name, "http://m.store.example/index.php/mobile/goods/goods_detail/nper_id/"+nper_id, bannerItems
							.get(bannerItems.size() - 1).getUrl());
				} else if (goodsType.equals("2")) {
					showSharePopup(newestCommodity.name, "http://m.store.example/index.php/mobile/goods/goods_detail/nper_id/"+nper_id, bannerItems
							.get(bannerItems.size() - 1).getUrl());
				} else if (goodsType.equals("3")) {
					showSharePopup(winCommodity.name, "http://m.store.example/index.php/mobile/goods/goods_detail/nper_id/"+nper_id, bannerItems
							.get(bannerItems.size() - 1).getUrl());
				}
				break;
			// Both calculation buttons open the same page: the stored calculation base address
			// followed by nper_id.
			case R.id.btn_commodity_calculation:
				openWebPage(getResources().getString(
						R.string.commodity_detail_calculation), UserPrefs.getInstance(
						getActivity()).getCalculationDetails()
						+ nper_id);
				break;
			case R.id.btn_commodity_win_calculation:
				openWebPage(getResources().getString(
						R.string.commodity_detail_calculation), UserPrefs.getInstance(
						getActivity()).getCalculationDetails()
						+ nper_id);
				break;
			// Asks the server for the next period, passing the model's sales field as goods_id;
			// type "1" does nothing here.
			case R.id.btn_immediately:
				if (goodsType.equals("2")) {
					loadNextPeriod(newestCommodity.sales);
				} else if (goodsType.equals("3")) {
					loadNextPeriod(winCommodity.sales);
				}
				break;
			// Opens the announcement page for the sales value of the model matching goodsType;
			// like the branches below, it depends on goodsType from the last detail response.
			case R.id.rl_com_detail_ann:
				if (goodsType.equals("1")) {
					openAnnounce(ongoingCommodity.sales);
				} else if (goodsType.equals("2")) {
					openAnnounce(newestCommodity.sales);
				} else if (goodsType.equals("3")) {
					openAnnounce(winCommodity.sales);
				}
				break;
			// The picture-and-text page is the stored graphic-details base address followed by the
			// sales value of the model matching goodsType.
			case R.id.rl_com_detail_pic:
				if (goodsType.equals("1")) {
					openWebPage(getResources().getString(
							R.string.commodity_detail_pic), UserPrefs.getInstance(
							getActivity()).getGraphicDetails()
							+ ongoingCommodity.sales);
				} else if (goodsType.equals("2")) {
					openWebPage(getResources().getString(
							R.string.commodity_detail_pic), UserPrefs.getInstance(
							getActivity()).getGraphicDetails()
							+ newestCommodity.sales);
				} else if (goodsType.equals("3")) {
					openWebPage(getResources().getString(
							R.string.commodity_detail_pic), UserPrefs.getInstance(
							getActivity()).getGraphicDetails()
							+ winCommodity.sales);
				}
				break;
			// Opens the sharing list with type "4" and the sales value; if goodsType matches none
			// of the three, no share extra is set.
			case R.id.rl_com_detail_share:
				Intent shareIntent = new Intent(getActivity(),
						SunSharingActivity.class);
				Bundle shareBundle = new Bundle();
				shareBundle.putString("type", "4");
				if (goodsType.equals("1")) {
					shareBundle.putString("share", ongoingCommodity.sales);
				} else if (goodsType.equals("2")) {
					shareBundle.putString("share", newestCommodity.sales);
				} else if (goodsType.equals("3")) {
					shareBundle.putString("share", winCommodity.sales);
				}
				shareIntent.putExtras(shareBundle);
				startActivity(shareIntent);
				break;
			}
		}

	};

	/**
	 * Packs title and address into a WebInfo and passes it under the "webinfo" key, so WebActivity
	 * receives it as a Serializable extra.
	 */
	public void openWebPage(String webtitle, String weburl) {
		WebInfo info = new WebInfo();
		info.webtitle = webtitle;
		info.weburl = weburl;
		Intent webIntent = new Intent(getActivity(), WebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("webinfo", info);
		webIntent.putExtras(bundle);
		startActivity(webIntent);
	}

	/**
	 * The goods id is passed under the key "good_id".
	 */
	public void openAnnounce(String goodsId) {
		Intent toAnnounceIntent = new Intent(getActivity(),
				ToAnnounceActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("good_id", goodsId);
		toAnnounceIntent.putExtras(bundle);
		startActivity(toAnnounceIntent);
	}

	/**
	 * Only a successful return from the login screen counts. It swaps the login prompt for
	 * noPeriodLayout but does not reload the detail, so yourJoinLayout stays as it was.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			noLoginLayout.setVisibility(View.GONE);
			noPeriodLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds a fresh BuyNumberPopup on each call, with the remaining count and ongoingCommodity,
	 * and anchors it at the bottom centre of the activity's ll_commodity_detail view.
	 */
	public void showBuyDialog(String type) {
		// The remaining count is price minus endTime, so "100" and "35" give 65; a non-numeric
		// string makes Integer.valueOf throw NumberFormatException.
		int remainCount = Integer.valueOf(ongoingCommodity.price)
				- Integer.valueOf(ongoingCommodity.endTime);

		buyPopup = new BuyNumberPopup(getActivity(), type, remainCount,
				ongoingCommodity);
		buyPopup.showAtLocation((View) getActivity().findViewById(R.id.ll_commodity_detail),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// A consume value of "2" finishes the host activity; any other value leaves the page open.
		buyPopup.setCallback(new PurchaseListener() {

			@Override
			public void onPurchaseDone(String consume) {
				if (consume.equals("2")) {
					getActivity().finish();
				}
			}

		});
	}

	/**
	 * Creates a new SharePopup on each call and shows it at the bottom centre of
	 * ll_commodity_detail, which must exist in the host activity's layout.
	 */
	public void showSharePopup(String name, String url, String thumb) {
		sharePopup = new SharePopup(getActivity(), name, url, thumb);
		sharePopup.showAtLocation((View) getActivity().findViewById(R.id.ll_commodity_detail),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	// 倒计时结束后重新加载商品详情
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Each message with what 1 takes one second off countdownMs. Starting at 40000,
				// the 40th message, about 40 s after the first send, brings it to 0 and calls
				// loadDetail instead of posting again.
				countdownMs -= 1000;
				if (countdownMs > 0) {
					Message message = handler.obtainMessage(1);
					handler.sendMessageDelayed(message, 1000);
				} else {
					if (countdownMs <= 0) {
						loadDetail();
					}
				}
				break;
			}
			super.handleMessage(msg);
		};

	};

	/**
	 * Volley delivers the detail response here on the main thread, so parseDetail can touch views
	 * directly.
	 */
	public Response.Listener<String> detailListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			parseDetail(response);
		}
	};

	public void loadDetail() {
		// Shows the loading indicator that parseDetail hides. The POST carries nper_id, and uid
		// only when userId is non-empty, with the retry policy from getRetryPolicy().
		showLoading(getResources().getString(R.string.general_load),
				true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("nper_id", nper_id);
		if (!userId.equals("")) {
			params.put("uid", UserPrefs.getInstance(getActivity())
					.getUserId());
		}
		StringParamsRequest request = new StringParamsRequest(Method.POST,
				"https://store.example/index.php/api/Goods/goodsDetail", detailListener, errorListener, params);
		request.setRetryPolicy(getRetryPolicy());
		RequestManager.getInstance().addToRequestQueue(request, this);
	}

	/**
	 * 解析商品详情
	 * 
	 * @param response
	 */
	public void parseDetail(String response) {
		// Loading is hidden first, so it goes away whatever the status. Status "200" fills the
		// page, "127" shows the message and leaves, and any other status leaves the page as it
		// was.
		hideLoading();
		Logger.e("商品详情：" + response);

		String status = ResponseParser.getCode(response);
		if (status.equals("200")) {
			// goodsType picks the branch: "3" fills the block with winner and lucky number, "2"
			// the countdown block, and "1" the block with progress bar and buy buttons.
			goodsType = ResponseParser.parseGoodsType(response);
			if (goodsType.equals("3")) {
				winCommodity = ResponseParser.parseWinCommodity(response);
				// Records come from the model's brand field and images from its img_path field,
				// each parsed again by ResponseParser.
				recordItems = ResponseParser.parseOrderList(winCommodity.brand);
				recordAdapter = new CommodityDetailAdapter(recordItems,
						getActivity(), navigator);
				listView.setAdapter(recordAdapter);
				recordAdapter.notifyDataSetChanged();

				imagePaths = ResponseParser
						.parseImageList(winCommodity.img_path);

				// A sortOrder above zero means the user has entries: their count goes into
				// yourJoinText, and the join block replaces both prompts.
				yourJoinCount = winCommodity.sortOrder;
				if (yourJoinCount > 0) {
					Logger.e(winCommodity.description);
					yourJoinText.setText(getActivity().getString(
							R.string.commodity_detail_period_your,
							yourJoinCount));

					participants = ResponseParser
							.parseReasons(winCommodity.description);
					yourJoinLayout.setVisibility(View.VISIBLE);
					noLoginLayout.setVisibility(View.GONE);
					noPeriodLayout.setVisibility(View.GONE);

					// Fills up to six slots, each showing LUCK_NUMBER_BASE plus that entry's
					// reason, so reason "7" shows LUCK_NUMBER_BASE + 7. numLayout is made visible
					// only from three entries up, more than six also reveals moreText, and zero
					// entries set nothing.
					int joinNum = participants.size();
					if (joinNum == 1) {
						numText1.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(0).reason)));

					} else if (joinNum == 2) {

						numText1.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(0).reason)));
						numText2.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(1).reason)));
					} else if (joinNum == 3) {
						numLayout.setVisibility(View.VISIBLE);

						numText1.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(0).reason)));
						numText2.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(1).reason)));
						numText3.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(2).reason)));
					} else if (joinNum == 4) {
						numLayout.setVisibility(View.VISIBLE);

						numText1.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(0).reason)));
						numText2.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(1).reason)));
						numText3.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(2).reason)));
						numText4.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(3).reason)));
					} else if (joinNum == 5) {
						numLayout.setVisibility(View.VISIBLE);

						numText1.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(0).reason)));
						numText2.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(1).reason)));
						numText3.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(2).reason)));
						numText4.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(3).reason)));
						numText5.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(4).reason)));
					} else if (joinNum == 6) {
						numLayout.setVisibility(View.VISIBLE);

						numText1.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(0).reason)));
						numText2.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(1).reason)));
						numText3.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(2).reason)));
						numText4.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(3).reason)));
						numText5.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(4).reason)));
						numText6.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(5).reason)));
					} else if (joinNum > 6) {
						numLayout.setVisibility(View.VISIBLE);

						numText1.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(0).reason)));
						numText2.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(1).reason)));
						numText3.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(2).reason)));
						numText4.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(3).reason)));
						numText5.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(4).reason)));
						numText6.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(5).reason)));
						moreText.setVisibility(View.VISIBLE);
					}
				}

				nameText.setText(winCommodity.name);

				// Glide shows the watch drawable while the portrait loads and again if it fails.
				String portraitUrl = winCommodity.user_face;
				Glide.with(
						getActivity())
						.load(portraitUrl)
						.placeholder(
								R.drawable.watch)
						.error(R.drawable.watch)
						.into(portraitImage);
				// origin, parsed as an int, is formatted as the win time; stock, parsed as a long,
				// feeds both the start line and timeText.
				TimeFormatter formatter = new TimeFormatter();
				winTimeText
						.setText(""
								+ getActivity()
										.getString(
												R.string.commodity_win_time,
												formatter
														.format(Integer
																.valueOf(winCommodity.origin))));
				winPeriodText.setText(getActivity().getString(
						R.string.commodity_win_period, winCommodity.material));

				// The shown period number is nper_id offset by AppConfig.NPER_BASE, so "12" shows
				// NPER_BASE + 12.
				int no = Integer.valueOf(winCommodity.nper_id);
				no += AppConfig.NPER_BASE;
				winNoText.setText(getActivity().getString(
						R.string.commodity_win_no, no));
				winIdText.setText(getActivity().getString(
						R.string.commodity_win_id, winCommodity.size));
				Logger.e("获奖用户IP: "+winCommodity.category);
				winAddressText.setText(getActivity().getString(
						R.string.commodity_win_address, winCommodity.category));
				winNameText.setText(getActivity().getString(
						R.string.commodity_win_name, winCommodity.weight));
				// The winning number uses the same LUCK_NUMBER_BASE offset as the user's own
				// numbers.
				luckNumText.setText("" + (AppConfig.LUCK_NUMBER_BASE + Integer
						.valueOf(winCommodity.luck_num)));

				fromTimeText.setText(getActivity().getString(
						R.string.commodity_detail_from_time,
						formatter.format(Long
								.valueOf(winCommodity.stock))));
				timeText.setText(formatter.formatDate(Long
						.valueOf(winCommodity.stock)));

				// Type "3" hides the join buttons and shows gotoLayout together with the third
				// block.
				joinLayout.setVisibility(View.GONE);
				gotoLayout.setVisibility(View.VISIBLE);

				oneLayout.setVisibility(View.GONE);
				twoLayout.setVisibility(View.GONE);
				threeAbroadLayout.setVisibility(View.VISIBLE);
			} else if (goodsType.equals("2")) {
				newestCommodity = ResponseParser
						.parseNewestCommodity(response);
				recordItems = ResponseParser
						.parseOrderList(newestCommodity.brand);
				imagePaths = ResponseParser
						.parseImageList(newestCommodity.img_path);

				recordAdapter = new CommodityDetailAdapter(recordItems,
						getActivity(), navigator);
				yourJoinCount = newestCommodity.sortOrder;
				if (yourJoinCount > 0) {
					yourJoinText.setText(getString(R.string.commodity_detail_period_your,
							yourJoinCount));
					participants = ResponseParser
							.parseReasons(newestCommodity.description);

					yourJoinLayout.setVisibility(View.VISIBLE);
					noLoginLayout.setVisibility(View.GONE);
					noPeriodLayout.setVisibility(View.GONE);

					// Same six-slot fill as in the type "3" branch, here taken from
					// newestCommodity.
					int joinNum = participants.size();
					if (joinNum == 1) {
						numText1.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(0).reason)));

					} else if (joinNum == 2) {

						numText1.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(0).reason)));
						numText2.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(1).reason)));
					} else if (joinNum == 3) {
						numLayout.setVisibility(View.VISIBLE);

						numText1.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(0).reason)));
						numText2.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(1).reason)));
						numText3.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(2).reason)));
					} else if (joinNum == 4) {
						numLayout.setVisibility(View.VISIBLE);

						numText1.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(0).reason)));
						numText2.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(1).reason)));
						numText3.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(2).reason)));
						numText4.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(3).reason)));
					} else if (joinNum == 5) {
						numLayout.setVisibility(View.VISIBLE);

						numText1.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(0).reason)));
						numText2.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(1).reason)));
						numText3.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(2).reason)));
						numText4.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(3).reason)));
						numText5.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(4).reason)));
					} else if (joinNum == 6) {
						numLayout.setVisibility(View.VISIBLE);

						numText1.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(0).reason)));
						numText2.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(1).reason)));
						numText3.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(2).reason)));
						numText4.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(3).reason)));
						numText5.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(4).reason)));
						numText6.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(5).reason)));
					} else if (joinNum > 6) {
						numLayout.setVisibility(View.VISIBLE);

						numText1.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(0).reason)));
						numText2.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(1).reason)));
						numText3.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(2).reason)));
						numText4.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(3).reason)));
						numText5.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(4).reason)));
						numText6.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(5).reason)));
						moreText.setVisibility(View.VISIBLE);
					}
				}

				// Unlike in type "3", the adapter is attached only after the user's numbers are
				// filled.
				listView.setAdapter(recordAdapter);
				recordAdapter.notifyDataSetChanged();

				newestNoText
						.setText(getActivity().getString(
								R.string.newest_no,
								AppConfig.NPER_BASE
										+ Integer.valueOf(newestCommodity.nper_id)));

				Logger.e("  " + newestCommodity.quantity);
				// The view counts down quantity seconds, and the reload timer gets ten seconds
				// more. With quantity 30 the view starts at 30000 ms and countdownMs at 40000, so
				// the detail reloads about ten seconds after the display reaches zero.
				countdown.start(newestCommodity.quantity * 1000);
				countdownMs = newestCommodity.quantity * 1000;
				countdownMs += 10000;
				// Holds whenever quantity is zero or more; a negative quantity posts no tick, so
				// no reload follows.
				if (countdownMs >= 10000) {
					Message message = handler.obtainMessage(1);
					handler.sendMessageDelayed(message, 1000);
				}
				TimeFormatter formatter = new TimeFormatter();
				fromTimeText.setText(getActivity().getString(
						R.string.commodity_detail_from_time,
						formatter.format(Long
								.valueOf(newestCommodity.stock))));
				timeText.setText(formatter.formatDate(Long
						.valueOf(newestCommodity.stock)));
				nameText.setText(newestCommodity.name);

				// Type "2" also shows gotoLayout, here with the second block.
				gotoLayout.setVisibility(View.VISIBLE);
				joinLayout.setVisibility(View.GONE);

				oneLayout.setVisibility(View.GONE);
				twoLayout.setVisibility(View.VISIBLE);
				threeAbroadLayout.setVisibility(View.GONE);
			} else if (goodsType.equals("1")) {
				ongoingCommodity = ResponseParser
						.parseOngoingCommodity(response);
				recordItems = ResponseParser
						.parseOrderList(ongoingCommodity.brand);
				imagePaths = ResponseParser
						.parseImageList(ongoingCommodity.img_path);
				recordAdapter = new CommodityDetailAdapter(recordItems,
						getActivity(), navigator);
				listView.setAdapter(recordAdapter);
				recordAdapter.notifyDataSetChanged();

				yourJoinCount = ongoingCommodity.sortOrder;
				if (yourJoinCount > 0) {
					yourJoinText.setText(getActivity().getString(
							R.string.commodity_detail_period_your,
							yourJoinCount));
					participants = ResponseParser
							.parseReasons(ongoingCommodity.description);

					yourJoinLayout.setVisibility(View.VISIBLE);
					noLoginLayout.setVisibility(View.GONE);
					noPeriodLayout.setVisibility(View.GONE);

					// Same six-slot fill again, taken from ongoingCommodity.
					int joinNum = participants.size();
					if (joinNum == 1) {
						numText1.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(0).reason)));

					} else if (joinNum == 2) {

						numText1.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(0).reason)));
						numText2.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(1).reason)));
					} else if (joinNum == 3) {
						numLayout.setVisibility(View.VISIBLE);

						numText1.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(0).reason)));
						numText2.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(1).reason)));
						numText3.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(2).reason)));
					} else if (joinNum == 4) {
						numLayout.setVisibility(View.VISIBLE);

						numText1.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(0).reason)));
						numText2.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(1).reason)));
						numText3.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(2).reason)));
						numText4.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(3).reason)));
					} else if (joinNum == 5) {
						numLayout.setVisibility(View.VISIBLE);

						numText1.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(0).reason)));
						numText2.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(1).reason)));
						numText3.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(2).reason)));
						numText4.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(3).reason)));
						numText5.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(4).reason)));
					} else if (joinNum == 6) {
						numLayout.setVisibility(View.VISIBLE);

						numText1.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(0).reason)));
						numText2.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(1).reason)));
						numText3.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(2).reason)));
						numText4.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(3).reason)));
						numText5.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(4).reason)));
						numText6.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(5).reason)));
					} else if (joinNum > 6) {
						numLayout.setVisibility(View.VISIBLE);

						numText1.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(0).reason)));
						numText2.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(1).reason)));
						numText3.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(2).reason)));
						numText4.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(3).reason)));
						numText5.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(4).reason)));
						numText6.setText(""
								+ (AppConfig.LUCK_NUMBER_BASE + Integer
										.valueOf(participants.get(5).reason)));
						moreText.setVisibility(View.VISIBLE);
					}
				}
				nameText.setText(ongoingCommodity.name);
				noText.setText(getActivity().getString(
						R.string.newest_no,
						""
								+ (AppConfig.NPER_BASE + Integer
										.valueOf(ongoingCommodity.nper_id))));
				totalText.setText(getActivity().getString(
						R.string.commodity_total_assengers,
						ongoingCommodity.price));
				// price is the total and endTime the count already taken: "100" and "35" show 65
				// remaining and a bar at 35 of 100.
				int assengers = Integer.valueOf(ongoingCommodity.price)
						- Integer.valueOf(ongoingCommodity.endTime);
				int end = Integer.valueOf(ongoingCommodity.endTime);
				int total = Integer.valueOf(ongoingCommodity.price);
				surplusText.setText(getActivity().getString(
						R.string.product_surplus_assengers, assengers));
				TimeFormatter formatter = new TimeFormatter();
				fromTimeText.setText(getActivity().getString(
						R.string.commodity_detail_from_time,
						formatter.format(Long
								.valueOf(ongoingCommodity.stock))));
				timeText.setText(formatter.formatDate(Long
						.valueOf(ongoingCommodity.stock)));

				progressBar.setMax(total);
				progressBar.setProgress(end);

				// totalNum "2" or "1" picks the balance button label; any other value keeps the
				// label from the layout or an earlier response.
				if (ongoingCommodity.totalNum.equals("2")) {
					balanceButton.setText(getActivity().getResources()
							.getString(R.string.commodity_detail_ten_balance));
				} else if (ongoingCommodity.totalNum.equals("1")) {
					balanceButton.setText(getActivity().getResources()
							.getString(R.string.commodity_detail_one_balance));
				}

				// Type "1" is the only type that shows joinLayout, so the buy buttons are
				// reachable only there.
				joinLayout.setVisibility(View.VISIBLE);
				gotoLayout.setVisibility(View.GONE);

				oneLayout.setVisibility(View.VISIBLE);
				twoLayout.setVisibility(View.GONE);
				threeAbroadLayout.setVisibility(View.GONE);
			}
			// Registered again on every 200 response. It pages only when the records area is open
			// and the scroll has reached the bottom, and it sets the footer to the loading text
			// first.
			scrollView.setOnScrollToBottomListener(new ScrollListener() {

				@Override
				public void onScrollToBottom(boolean isScrollBottom) {
					if (timesLayout.getVisibility() == View.VISIBLE) {
						if (isScrollBottom == true) {
							footerText
									.setText(getResources()
											.getText(R.string.general_load));
							loadMoreRecords();
						}
					}
				}
			});

			// The load-more row is shown again on each detail, since parseList hides it once a
			// page comes back empty.
			loadMoreLayout.setVisibility(View.VISIBLE);
			// initialize needs the carousel fragment in the activity and at least one entry in
			// imagePaths.
			initialize();
		} else if (status.equals("127")) {
			// Status 127 shows the server's message and leaves the page through a back press.
			showMsg(ResponseParser.getMessage(response));
			getActivity().onBackPressed();
		}
	}

	/**
	 * Passes paged record responses on to parseList.
	 */
	public Response.Listener<String> moreRecordsListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			parseList(response);
		}
	};

	public void loadMoreRecords() {
		// Each call moves to the next page before sending, whether or not the previous page has
		// arrived; the request carries nper_id, page and, when logged in, uid.
		pageIndex++;

		Map<String, String> params = new HashMap<String, String>();
		params.put("nper_id", nper_id);
		params.put("page", pageIndex + "");
		if (!userId.equals("")) {
			params.put("uid", UserPrefs.getInstance(getActivity())
					.getUserId());
		}
		StringParamsRequest request = new StringParamsRequest(Method.POST,
				"https://store.example/index.php/api/Goods/AjaxGoodsDetail", moreRecordsListener, errorListener, params);
		request.setRetryPolicy(getRetryPolicy());
		RequestManager.getInstance().addToRequestQueue(request, this);
	}

	public void parseList(String response) {
		Logger.e("商品信息：" + response);
		String status = ResponseParser.getCode(response);
		if (status.equals("200")) {
			// Records come from the response's data part. An empty page hides the load-more row;
			// otherwise the records are appended to recordItems, the list recordAdapter was built
			// from, and the adapter redraws.
			List<OrderInfo> orders = ResponseParser
					.parseOrderList(ResponseParser.getData(response));
			if (orders.size() == 0) {
				Logger.e("数据为零");
				loadMoreLayout.setVisibility(View.GONE);
				recordAdapter.notifyDataSetChanged();
			} else {
				recordItems.addAll(orders);
				recordAdapter.notifyDataSetChanged();
			}
		} else {
			// Any status other than 200 just shows the server message, and pageIndex keeps its
			// incremented value.
			showMsg(ResponseParser.getMessage(response));
		}
	}

	/**
	 * Passes next-period responses on to parseNext.
	 */
	public Response.Listener<String> nextListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			parseNext(response);
		}
	};

	/**
	 * Only goods_id is posted, with no uid or nper_id.
	 */
	public void loadNextPeriod(String goods_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("goods_id", goods_id);
		StringParamsRequest request = new StringParamsRequest(Method.POST,
				"https://store.example/index.php/api/Goods/nextNper", nextListener, errorListener, params);
		request.setRetryPolicy(getRetryPolicy());
		RequestManager.getInstance().addToRequestQueue(request, this);
	}

	public void parseNext(String response) {
		String status = ResponseParser.getCode(response);
		if (status.equals("200")) {
			// The new period id is passed under commodity_id, the same key this fragment reads in
			// onCreate.
			String nper_id = ResponseParser.parseNextPeriodId(response);
			Intent intent = new Intent(getActivity(),
					NextCommodityActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("commodity_id", nper_id);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			showMsg(ResponseParser.getMessage(response));
		}
	}

	final void initialize() {
		// The carousel fragment is found through the activity's fragment manager by id
		// f_commod_detail_fragment, not among this fragment's children.
		cycleViewPager = (CycleViewPager) getActivity().getSupportFragmentManager()
				.findFragmentById(
						R.id.f_commod_detail_fragment);
		// Both lists are cleared, so a reload replaces the pictures instead of adding to them.
		bannerItems.clear();
		bannerViews.clear();
		for (Map<String, String> image : imagePaths) {
			BannerItem info = new BannerItem();
			info.setUrl(image.get("img_path"));
			bannerItems.add(info);
		}
		// 将最后一个ImageView添加进来
		bannerViews.add(ImageUtil.getImageView(getActivity(),
				bannerItems.get(bannerItems.size() - 1).getUrl()));
		// With images A, B and C the page list becomes C, A, B, C, A, with a copy of the last
		// image before and a copy of the first after, while bannerItems stays A, B, C.
		for (int i = 0; i < bannerItems.size(); i++)
			bannerViews.add(ImageUtil.getImageView(getActivity(), bannerItems
					.get(i).getUrl()));
		// 将第一个ImageView添加进来
		bannerViews
				.add(ImageUtil.getImageView(getActivity(), bannerItems.get(0).getUrl()));
		// Turns cycling on and automatic wheeling off, and centres the page indicator.
		cycleViewPager.setCycle(true);
		cycleViewPager.setData(bannerViews, bannerItems, pagerListener);
		cycleViewPager.setWheel(false);
		cycleViewPager.setIndicatorCenter();
	}

	/**
	 * Receives carousel image clicks, but the body does nothing with them.
	 */
	private ItemClickListener pagerListener = new ItemClickListener() {
		@Override
		public void onImageClick(BannerItem info, int position, View imageView) {
			if (cycleViewPager.isCycle()) {
			}
		}
	};

	private void initImageLoader() {
		// Shows a stub image while loading, an empty-image drawable for an empty URI and an error
		// drawable on failure, and caches in memory and on disc.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.icon_empty)
				.showImageOnFail(R.drawable.icon_error).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// Uses thread priority 3 and keeps one size per image in memory. Disc cache files are
		// named by an MD5 of the image URI, and LIFO order loads the most recently requested
		// images first.
		ImageLoader.getInstance().init(
				new ImageLoaderConfiguration.Builder(APP.context).defaultDisplayImageOptions(options)
						.threadPriority(3).denyCacheImageMultipleSizesInMemory()
						.discCacheFileNameGenerator(new Md5FileNameGenerator())
						.tasksProcessingOrder(QueueProcessingType.LIFO).build());
	}

	/** The countdown goes with the page: no reload after it */
	@Override
	public void onDestroy() {
		// Only messages with what 1 are ever posted to handler, so this clears the whole tick
		// chain.
		handler.removeMessages(1);
		super.onDestroy();
	}

	/**
	 * Nothing happens when the view's countdown ends; the reload comes from handler, whose timer
	 * runs ten seconds longer.
	 */
	@Override
	public void onCountdownFinish(CountdownView cv) {

	}
}
