/*
 * Runs the home lottery page: on the first view creation it reads the stored session, may log in
 * again, and queues POST requests for system links, the win notice, the first goods page, the
 * carousel and the scrolling winner text. Each request has its own listener field that parses the
 * reply with ResponseParser and fills the matching view. The goods grid is paged by offset, with
 * the sort key set by the tab buttons, and the loading flag keeps pull-to-refresh and
 * scroll-to-bottom from starting a second page load while one is running. The lottery grid appears
 * only when the stored app-new-open flag is "1", and a countdown handler fetches it again when its
 * time runs out. Adding a product plays a fly animation on a transparent layer attached to the
 * window's decor view; the layer is cleared after the last running animation ends and is detached
 * in onDestroy.
 */
package com.syneren.ui.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringParamsRequest;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.syneren.R;
import com.syneren.config.BannerItem;
import com.syneren.data.TransitionType;
import com.syneren.db.CartDao;
import com.syneren.model.CommodityInfo;
import com.syneren.model.DetailedInfo;
import com.syneren.model.LotteryResult;
import com.syneren.model.LuckyDrawExtra;
import com.syneren.model.RecordInfo;
import com.syneren.model.WebInfo;
import com.syneren.network.RequestManager;
import com.syneren.ui.activity.ClassificationActivity;
import com.syneren.ui.activity.CommodityDetailActivity;
import com.syneren.ui.activity.GeneralActivity;
import com.syneren.ui.activity.SearchActivity;
import com.syneren.ui.activity.SignActivity;
import com.syneren.ui.activity.SunSharingActivity;
import com.syneren.ui.activity.WebActivity;
import com.syneren.ui.adapter.FlyListener;
import com.syneren.ui.adapter.GoodsAdapter;
import com.syneren.ui.adapter.LotteryAdapter;
import com.syneren.ui.adapter.ScrollTextAdapter;
import com.syneren.ui.base.BaseLifeCycleFragment;
import com.syneren.ui.fragment.general.CartSerializer;
import com.syneren.ui.fragment.general.LoginHelper;
import com.syneren.util.BottomScrollView;
import com.syneren.util.CycleViewPager;
import com.syneren.util.ImageUtil;
import com.syneren.util.ItemClickListener;
import com.syneren.util.LJAdverView;
import com.syneren.util.Logger;
import com.syneren.util.MyGridView;
import com.syneren.util.ResponseParser;
import com.syneren.util.ResultPopup;
import com.syneren.util.ScreenHelper;
import com.syneren.util.ScrollListener;
import com.syneren.util.ChannelUtil;
import com.syneren.util.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 夺宝
 */

public class LndianaFragment extends BaseLifeCycleFragment implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout refreshLayout;
    private View view;
    private String TAG = "LndianaFragment";
    private ImageView searchIv;
    private RelativeLayout classRl;
    private RelativeLayout areaRl;
    private RelativeLayout sunSharingRl;
    private RelativeLayout problemRl;
    private RelativeLayout progressRl;
    private RelativeLayout demandRl;
    private RelativeLayout popRl;
    private RelativeLayout newstRl;
    private RelativeLayout signRl;
    /**
     * Read once in onCreateView; thirdLoginListener writes a new session to UserPrefs but does not
     * update this field.
     */
    private String sessionId;
    /**
     * Looked up in initialize, so it stays null until a carousel reply with at least one banner
     * arrives; itemClickListener reads it on each banner tap.
     */
    CycleViewPager cycleViewPager;
    private List<ImageView> imageViews = new ArrayList<>();
    private List<BannerItem> bannerItems = new ArrayList<>();
    MyGridView goodsGridView;
    GoodsAdapter goodsAdapter;
    ImageView upArrow;
    ImageView lowerArrow;
    TextView popularityTv;
    TextView newstTv;
    TextView progressTv;
    TextView demandTv;
    TextView footText;
    LJAdverView adverView;
    /**
     * Replaced by each first-page reply in goodsListener and extended by moreGoodsListener.
     */
    List<LotteryResult> goodsList = new ArrayList<>();
    List<RecordInfo> scrollTexts = new ArrayList<>();
    /**
     * The direction the demand tab switches to on its next tap; only that tab changes it, so
     * tapping another tab in between does not reset it.
     */
    boolean sortDesc = false;
    /**
     * Set when a goods page request starts and cleared by its reply or by errorListener; the
     * scroll-to-bottom listener and onRefresh do nothing while it is set.
     */
    boolean loading = false;
    /**
     * Sort key sent as "type": "hot", "process", "new", "total_desc" or "total_asc" as set by the
     * tabs; loading more pages reuses the current value.
     */
    String type = "hot";
    /**
     * Offset of the next page to fetch; requestGoods always asks for offset 0, and each successful
     * reply adds 10, so after a first page it is 10 and after one more page it is 20.
     */
    int offset = 0;
    private int pageIndex = 1;
    private int index = 0;
    private ImageView logoIv;
    List<Map<String, String>> bannerMaps = new ArrayList<>();
    LinearLayout loadLayout;
    /**
     * The most recent extra page, kept only to decide whether the load-more row stays visible.
     */
    List<LotteryResult> moreGoods;
    private BottomScrollView scrollView;
    private CartDao cartDao;
    LinearLayout newAllLayout;
    MyGridView newGridView;
    LotteryAdapter lotteryAdapter;
    FrameLayout overlayLayout;
    private Button lndianaBtn;
    private ResultPopup popup;
    String newAllFlag;
    private TextView newMoreTv;
    /**
     * Milliseconds left before the lottery goods are fetched again; set by calcCountdown and
     * reduced by 1000 on each tick of handler.
     */
    int countdown;
    /**
     * Duration in milliseconds of each of the rotate, scale and translate parts of a fly
     * animation.
     */
    private int animDuration = 1000;
    /**
     * Number of fly animations that have started and not yet ended.
     */
    int number = 0;
    /**
     * True from the moment the last animation ends until clearHandler has emptied the overlay;
     * startFlyAnimation checks it before adding a new flying view.
     */
    boolean clearing = false;
    /**
     * Runs the overlay clear on the thread that owns this handler; only message 0 does anything,
     * it empties the overlay, ignores any exception, and lowers the clearing flag.
     */
    Handler clearHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    try {
                        overlayLayout.removeAllViews();
                    } catch (Exception e) {
                    }
                    clearing = false;
                    break;

                default:
                    break;
            }
        }
    };

    List<LuckyDrawExtra> luckyDrawList = new ArrayList<>();
    /**
     * Builds the page only when no view is cached, then detaches the cached view from any old
     * parent so the same view can be returned on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every request and listener below is set up only here, so a reused view keeps its loaded
        // data and is not reloaded.
        if (null == view) {
            // 轮播图的 <fragment> 登记在 activity 的 FragmentManager 上，先移走上一个首页留下的，否则 id 重复
            FragmentManager activityFragments = getActivity().getSupportFragmentManager();
            Fragment oldBanner = activityFragments.findFragmentById(R.id.fragment_cycle_viewpager_content);
            if (oldBanner != null) {
                activityFragments.beginTransaction().remove(oldBanner).commitAllowingStateLoss();
                // A commit runs later by default; executing pending transactions here makes the
                // old banner fragment disappear before the inflate below registers the new one
                // under the same id.
                activityFragments.executePendingTransactions();
            }
            view = inflater.inflate(R.layout.lndiana_fragment, container, false);
            initImageLoader();
            sessionId = UserPrefs.getInstance(getActivity()).getUserSid();
            // init must run before requestGoods, because requestGoods turns on the refreshLayout
            // spinner that init looks up.
            init();
            loginIfNeeded();
            requestSystemUrl();
            // The win notice is only asked for when a session id is stored.
            if(!sessionId.equals(""))
                requestWinNotice();
            // The first page uses "hot", which matches the initial value of type and the
            // popularity tab.
            requestGoods("hot");
            // String concatenation turns a null meta value into the text "null", so the stored
            // source is never null.
            String channel = ChannelUtil.getMetaValue(getActivity(), "channel") + "";
            Logger.e("来源：" + channel);
            UserPrefs.getInstance(getActivity()).setSource(channel);
            requestCarousel();
            requestScrollText();
            scheduleScreenHelper();

        }
        // Android throws when a view that still has a parent is added to another container, and a
        // cached view may still sit in the container of an earlier call.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void requestScrollText() {
        HashMap<String, String> map = new HashMap<>();
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "https://api.example/index.php/api/Goods/scrollText", scrollTextListener, super.errorListener, map);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
    }

    /**
     * On code 200 it builds a new ScrollTextAdapter from the parsed records and restarts the
     * scrolling view; any other code shows the server message.
     */
    public Response.Listener<String> scrollTextListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Logger.e("中奖文字：" + response);
            if (ResponseParser.getCode(response).equals("200")) {
                scrollTexts = ResponseParser.parseScrollTexts(response);
                ScrollTextAdapter adapter = new ScrollTextAdapter(scrollTexts);
                adverView.setAdapter(adapter);
                adverView.start();
            } else {
                showMsg(ResponseParser.getMessage(response));
            }
        }
    };

    private void requestWinNotice() {
        Map<String, String> map = new HashMap<>();
        map.put("session_id", sessionId);
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "https://api.example/index.php/api/Goods/winNotice", winNoticeListener, super.errorListener, map);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
    }
    /**
     * Only code 200 shows the win popup; any other code is ignored without a message.
     */
    public Response.Listener<String> winNoticeListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            if (ResponseParser.getCode(response).equals("200")) {
                CommodityInfo commodityInfo = ResponseParser.parseWinNotice(response);
                showLotteryResultPopup(commodityInfo);
            }
        }
    };
    /**
     * Looks up every view of the page, routes all tab and entry clicks to clickListener, and
     * starts the next page load when the scroll view reaches the bottom.
     */
    public void init() {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshlayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshing(true);
        refreshLayout.setColorScheme(R.color.holo_light_blue, R.color.holo_green, R.color.holo_pink, R.color.holo_colored);
        refreshLayout.setRefreshing(false);
        searchIv = (ImageView) view.findViewById(R.id.iv_lndiana_search);
        upArrow = (ImageView) view.findViewById(R.id.iv_lndiana_up_arrow);
        lowerArrow = (ImageView) view.findViewById(R.id.iv_lndiana_lower_arrow);
        logoIv = (ImageView) view.findViewById(R.id.iv_lndiana_logo);
        lndianaBtn = (Button) view.findViewById(R.id.btn_lndiana);
        classRl = (RelativeLayout) view.findViewById(R.id.rl_lndiana_class);
        areaRl = (RelativeLayout) view.findViewById(R.id.rl_lndiana_area);
        sunSharingRl = (RelativeLayout) view.findViewById(R.id.rl_sun_sharing);
        problemRl = (RelativeLayout) view.findViewById(R.id.rl_lndiana_peroblem);
        signRl = (RelativeLayout) view.findViewById(R.id.rl_lndiana_sign);
        loadLayout = (LinearLayout) view.findViewById(R.id.ll_lndiana_load);
        newAllLayout = (LinearLayout) view.findViewById(R.id.ll_new_all);
        progressRl = (RelativeLayout) view.findViewById(R.id.rl_lndiana_progress);
        demandRl = (RelativeLayout) view.findViewById(R.id.rl_lndiana_demand);
        popRl = (RelativeLayout) view.findViewById(R.id.rl_lndiana_pop);
        newstRl = (RelativeLayout) view.findViewById(R.id.rl_lndiana_newst);
        // The overlay is attached to the activity window, so it is created here once per inflated
        // view and removed again in onDestroy.
        overlayLayout = createOverlayLayout();
        demandTv = (TextView) view.findViewById(R.id.tv_lndiana_demand);
        progressTv = (TextView) view.findViewById(R.id.tv_lndiana_progress);
        newstTv = (TextView) view.findViewById(R.id.tv_lndiana_newst);
        popularityTv = (TextView) view.findViewById(R.id.tv_lndiana_popularity);
        footText = (TextView) view.findViewById(R.id.footview_text);
        newMoreTv = (TextView) view.findViewById(R.id.tv_new_more);
        adverView = (LJAdverView) view.findViewById(R.id.lv_lndiana_infos);
        scrollView = (BottomScrollView) view.findViewById(R.id.sv_lndiana_goudong);
        goodsGridView = (MyGridView) view.findViewById(R.id.mgv_lidana);
        newGridView = (MyGridView) view.findViewById(R.id.mgv_lndiana_new);

        goodsGridView.setFocusable(false);
        newGridView.setFocusable(false);

        areaRl.setOnClickListener(clickListener);
        classRl.setOnClickListener(clickListener);
        searchIv.setOnClickListener(clickListener);
        logoIv.setOnClickListener(clickListener);
        sunSharingRl.setOnClickListener(clickListener);
        progressRl.setOnClickListener(clickListener);
        demandRl.setOnClickListener(clickListener);
        popRl.setOnClickListener(clickListener);
        newstRl.setOnClickListener(clickListener);
        problemRl.setOnClickListener(clickListener);
        loadLayout.setOnClickListener(clickListener);
        signRl.setOnClickListener(clickListener);
        newMoreTv.setOnClickListener(clickListener);

        scrollView.setOnScrollToBottomListener(new ScrollListener() {
            @Override
            public void onScrollToBottom(boolean isBottom) {
                // Reaching the bottom while a page load is still running does nothing, so one
                // bottom hit cannot queue the same offset twice.
                if (isBottom && !loading) {
                    footText.setText(getResources().getText(R.string.general_load));
                    loadMoreGoods(type);
                }
            }
        });

    }

    /**
     * Dispatches every click on the page by view id; the sort tabs reset offset, set type, fetch
     * the first page and highlight their own label and arrows.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_lndiana_search:
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    bundle.putString("content", "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.rl_lndiana_peroblem:
                    // The common-problem URL is read from UserPrefs at tap time, so it reflects
                    // whatever the last system-link reply stored.
                    openWebPage(getResources().getString(R.string.lndiana_commonproblem), (UserPrefs.getInstance(getActivity()).getCommonProblem()));
                    break;
                case R.id.rl_lndiana_class:
                    Intent intent_class = new Intent(getActivity(), ClassificationActivity.class);
                    startActivity(intent_class);
                    break;
                case R.id.rl_lndiana_area:
                    // The area page opens through the navigator, and the tap does nothing when no
                    // navigator is set.
                    if (navigator != null) {
                        Intent intent_area = new Intent(context, GeneralActivity.class);
                        Bundle bundle_area = new Bundle();
                        bundle_area.putString("type", "1");
                        bundle_area.putString("cate_id", "");
                        bundle_area.putString("title", getResources().getString(R.string.lndiana_area));
                        intent_area.putExtras(bundle_area);
                        navigator.startIntent(intent_area);
                    }
                    break;
                case R.id.rl_sun_sharing:
                    Intent intent_sun = new Intent(getActivity(), SunSharingActivity.class);
                    Bundle bundle_sun = new Bundle();
                    bundle_sun.putString("type", "1");
                    bundle_sun.putString("share", "");
                    intent_sun.putExtras(bundle_sun);
                    startActivity(intent_sun);
                    break;
                case R.id.rl_lndiana_progress:
                    offset = 0;
                    type = "process";
                    requestGoods(type);
                    progressTv.setTextColor(getResources().getColor(R.color.colorAccent));
                    newstTv.setTextColor(getResources().getColor(R.color.gray_font));
                    popularityTv.setTextColor(getResources().getColor(R.color.gray_font));
                    demandTv.setTextColor(getResources().getColor(R.color.gray_font));
                    lowerArrow.setBackgroundResource(R.drawable.lower_arrow);
                    upArrow.setBackgroundResource(R.drawable.up_arrow);
                    break;
                case R.id.rl_lndiana_pop:
                    offset = 0;
                    type = "hot";
                    requestGoods(type);
                    progressTv.setTextColor(getResources().getColor(R.color.gray_font));
                    newstTv.setTextColor(getResources().getColor(R.color.gray_font));
                    popularityTv.setTextColor(getResources().getColor(R.color.colorAccent));
                    demandTv.setTextColor(getResources().getColor(R.color.gray_font));
                    lowerArrow.setBackgroundResource(R.drawable.lower_arrow);
                    upArrow.setBackgroundResource(R.drawable.up_arrow);
                    break;
                case R.id.rl_lndiana_newst:
                    offset = 0;
                    type = "new";
                    requestGoods(type);
                    progressTv.setTextColor(getResources().getColor(R.color.gray_font));
                    newstTv.setTextColor(getResources().getColor(R.color.colorAccent));
                    popularityTv.setTextColor(getResources().getColor(R.color.gray_font));
                    demandTv.setTextColor(getResources().getColor(R.color.gray_font));
                    lowerArrow.setBackgroundResource(R.drawable.lower_arrow);
                    upArrow.setBackgroundResource(R.drawable.up_arrow);
                    break;
                case R.id.rl_lndiana_demand:
                    // First tap: sortDesc false, so it sends "total_desc" and lights the lower
                    // arrow; second tap: sends "total_asc" and lights the upper arrow; a third tap
                    // goes back to "total_desc".
                    if (sortDesc == false) {
                        offset = 0;
                        sortDesc = true;
                        type = "total_desc";
                        requestGoods(type);
                        progressTv.setTextColor(getResources().getColor(R.color.gray_font));
                        newstTv.setTextColor(getResources().getColor(R.color.gray_font));
                        popularityTv.setTextColor(getResources().getColor(R.color.gray_font));
                        demandTv.setTextColor(getResources().getColor(R.color.colorAccent));
                        lowerArrow.setBackgroundResource(R.drawable.lower_arrow_check);
                        upArrow.setBackgroundResource(R.drawable.up_arrow);
                    } else {
                        sortDesc = false;
                        offset = 0;
                        type = "total_asc";
                        requestGoods(type);
                        progressTv.setTextColor(getResources().getColor(R.color.gray_font));
                        newstTv.setTextColor(getResources().getColor(R.color.gray_font));
                        popularityTv.setTextColor(getResources().getColor(R.color.gray_font));
                        demandTv.setTextColor(getResources().getColor(R.color.colorAccent));
                        lowerArrow.setBackgroundResource(R.drawable.lower_arrow);
                        upArrow.setBackgroundResource(R.drawable.up_arrow_check);
                    }
                    break;
                case R.id.rl_lndiana_sign:
                    Intent signIntent = new Intent(getActivity(), SignActivity.class);
                    startActivity(signIntent);
                    break;
                case R.id.ll_lndiana_load:
                    // A tap on the load row asks for the next page without checking the loading
                    // flag.
                    loadMoreGoods(type);
                    break;
                case R.id.tv_new_more:
                    Bundle bundleAll = new Bundle();
                    bundleAll.putString("types", "2");
                    // Switches to MainFragment with "types" set to "2", using a slide transition.
                    navigator.navigate(false, TransitionType.SLIDE, bundleAll, MainFragment.class);
                    break;
            }
        }
    };
    /**
     * Wraps the title and URL in a WebInfo passed under the key "webinfo", the same key the banner
     * handler uses for web banners.
     */
    public void openWebPage(String webTitle, String webUrl) {
        WebInfo webInfo=new WebInfo();
        webInfo.webtitle=webTitle;
        webInfo.weburl=webUrl;
        Intent intent = new Intent(getActivity(), WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("webinfo",webInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * Does nothing without a stored session; with one, third-login flag "1" logs in again with the
     * stored unionid and login type, "0" runs LoginHelper, and any other value does nothing.
     */
    public void loginIfNeeded() {
        Logger.e("判断：");
        if (sessionId != null && !sessionId.equals("")) {
            String thirdFlag = UserPrefs.getInstance(getActivity()).getThirdLogin();
            Logger.e("Third：" + thirdFlag);
            if (thirdFlag.equals("1")) {
                String unionid = UserPrefs.getInstance(getActivity()).getUnionid();
                String type = UserPrefs.getInstance(getActivity()).getLoginTypeString();
                Logger.e("第三方登录：" + unionid + " 类型：" + type);
                thirdLogin(unionid, type);
            } else if (thirdFlag.equals("0")) {
                new LoginHelper(getActivity()).login();
            }
        }

    }
    /**
     * Sends the stored login type and unionid with the local cart, so the server receives the cart
     * at login time.
     */
    public void thirdLogin(String unionid, String type) {
        UserPrefs.getInstance(getActivity()).prepareLogin();
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("unionid", unionid);
        cartDao = new CartDao(getActivity());
        List<DetailedInfo> detailedInfos = cartDao.queryAll();
        // A cart with rows is sent as JSON from CartSerializer; an empty cart is sent as an empty
        // string, so the "cart_info" key is always present.
        if (detailedInfos.size() > 0) {
            map.put("cart_info", (new CartSerializer(getActivity()).toJson(detailedInfos)).toString());
        } else {
            map.put("cart_info", "");
        }
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "https://api.example/index.php/api/User/thirdLogin", thirdLoginListener, super.errorListener, map);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
    }
    /**
     * On code 200 it copies the session token, user id, name, avatar, phone and money from the
     * reply's data into UserPrefs; any other code is only logged.
     */
    public Response.Listener<String> thirdLoginListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Logger.e("session_id：");
            if (ResponseParser.getCode(response).equals("200")) {
                ResponseParser.parseLoginResult(response);
                String user = ResponseParser.getData(response);
                String session_id = ResponseParser.getToken(user);
                UserPrefs.getInstance(getActivity()).setUserSid(session_id);
                UserPrefs.getInstance(getActivity()).setUserId(ResponseParser.getUserId(user));
                UserPrefs.getInstance(getActivity()).setUserSid(ResponseParser.getToken(user));
                UserPrefs.getInstance(getActivity()).setUserName(ResponseParser.getUserName(user));
                UserPrefs.getInstance(getActivity()).setUserPice(ResponseParser.getAvatar(user));
                UserPrefs.getInstance(getActivity()).setPhone(ResponseParser.getPhone(user));
                UserPrefs.getInstance(getActivity()).setMoney(ResponseParser.getMoney(user));
            } else {
                Logger.e(ResponseParser.getMessage(response));
            }
        }
    };
    /**
     * Shows a loading dialog that the carousel listener hides on both of its branches; the
     * "origin" value tells the server the client platform.
     */
    public void requestCarousel() {
        showLoading("正在加载...",false);
        Map<String,String> map =new HashMap<>();
        map.put("origin","Android");
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "https://api.example/index.php/api/Goods/homeCarouse", carouselListener, super.errorListener,map);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
    }
    public Response.Listener<String> carouselListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Logger.e("轮播图片："+response);
            if (ResponseParser.getCode(response).equals("200")) {
                hideLoading();
                bannerMaps = ResponseParser.parseCarousel(response);
                if (bannerMaps.size() > 0) initialize(); // no banner, nothing to cycle
            } else {
                hideLoading();
                showMsg(ResponseParser.getMessage(response));
            }
        }
    };
    /**
     * Asks with no parameters; the reply is handled by systemUrlListener.
     */
    public void requestSystemUrl() {
        HashMap<String, String> map = new HashMap<>();
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "https://api.example/index.php/api/System/systemUrl", systemUrlListener, super.errorListener, map);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
    }
    /**
     * Stores the links from the reply without checking its code, then reads the app-new-open flag
     * back from UserPrefs; "1" shows the lottery section and fetches its goods.
     */
    public Response.Listener<String> systemUrlListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Logger.e("跳转链接地址：" + response);
            ResponseParser.saveSystemUrls(response);
            newAllFlag = UserPrefs.getInstance(getActivity()).getAppNewOpen();
            if (newAllFlag.equals("1")) {
                newAllLayout.setVisibility(View.VISIBLE);
                requestLotteryGoods();
            }
        }
    };
    /**
     * Works like systemUrlListener but checks the code first; on failure it calls requestSystemUrl
     * again, whose reply goes to systemUrlListener, so this listener does not retry in a loop.
     */
    public Response.Listener<String> jumpLinkListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Logger.e("跳转链接地址：" + response);
            if (ResponseParser.getCode(response).equals("200")) {
                ResponseParser.saveSystemUrls(response);
                newAllFlag = UserPrefs.getInstance(getActivity()).getAppNewOpen();
                if (newAllFlag.equals("1")) {
                    newAllLayout.setVisibility(View.VISIBLE);
                    requestLotteryGoods();
                }
            } else {
                requestSystemUrl();
            }
        }
    };
    /**
     * Always requests the first page, sending offset "0" whatever the field holds; the spinner and
     * the loading flag stay on until goodsListener or errorListener clears them.
     */
    public void requestGoods(String type) {
        loading = true;
        refreshLayout.setRefreshing(true);
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("offset", "0");
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "https://api.example/index.php/api/Goods/homeGoodsInfo", goodsListener, errorListener, map);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
    }
    /**
     * On code 200 it replaces goodsList, builds a new adapter whose fly callback runs
     * startFlyAnimation, shows the load row and moves offset past the first page.
     */
    public Response.Listener<String> goodsListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Logger.e("商品信息：" + response);
            if (ResponseParser.getCode(response).equals("200")) {
                goodsList = ResponseParser.parseHomeGoods(response);
                goodsAdapter = new GoodsAdapter(goodsList, getActivity(), navigator);
                goodsAdapter.setFlyListener(new FlyListener() {
                    @Override
                    public void onFly(final Drawable drawable, int[] location, int i) {
                        startFlyAnimation(drawable, location, i);
                    }
                });
                goodsGridView.setAdapter(goodsAdapter);
                goodsAdapter.notifyDataSetChanged();
                loadLayout.setVisibility(View.VISIBLE);
                // Callers reset offset to 0 before requestGoods, so this normally leaves offset at
                // 10, ready for loadMoreGoods.
                offset = offset + 10;
            } else {
                showMsg(ResponseParser.getMessage(response));
            }
            loading = false;
            refreshLayout.setRefreshing(false);
        }
    };
    /**
     * Fetches the page at the current offset for the given sort key; the reply goes to
     * moreGoodsListener.
     */
    public void loadMoreGoods(String type) {
        loading = true;
        Logger.e("数量：" + offset);
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("offset", offset + "");
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "https://api.example/index.php/api/Goods/homeGoodsInfo", moreGoodsListener, errorListener, map);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
    }
    /**
     * An empty page or one with fewer than 10 items hides the load row; example: a page of 4 is
     * appended and the row is hidden, while a page of 10 is appended and the row stays.
     */
    public Response.Listener<String> moreGoodsListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Logger.e("商品信息：" + response);
            if (ResponseParser.getCode(response).equals("200")) {
                moreGoods = ResponseParser.parseHomeGoods(response);
                if (moreGoods.size() == 0) {
                    loadLayout.setVisibility(View.GONE);
                    goodsAdapter.notifyDataSetChanged();
                } else if (moreGoods.size() > 0 && moreGoods.size() < 10) {
                    loadLayout.setVisibility(View.GONE);
                    goodsList.addAll(moreGoods);
                    goodsAdapter.notifyDataSetChanged();
                } else {
                    goodsList.addAll(moreGoods);
                    goodsAdapter.notifyDataSetChanged();
                }
                // offset grows by 10 even when fewer items came back.
                offset = offset + 10;
            } else {
                showMsg(ResponseParser.getMessage(response));
            }
            loading = false;
            refreshLayout.setRefreshing(false);
        }
    };
    /**
     * This field is not the base class's errorListener; only the two goods requests use it, to
     * clear the loading flag and the spinner.
     */
    public Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            loading = false;
            refreshLayout.setRefreshing(false);
        }
    };

    /**
     * The popup is centred over the activity's ll_lndiana_all view, which must exist in the
     * activity layout.
     */
    public void showLotteryResultPopup(CommodityInfo commodityInfo) {
        popup = new ResultPopup(getActivity(), commodityInfo);
        popup.showAtLocation((View) getActivity().findViewById(R.id.ll_lndiana_all),
                Gravity.CENTER, 0, 0);
    }
    /**
     * Ignored while a page load is running; otherwise it restarts the current sort from offset 0
     * and fetches the lottery goods again.
     */
    @Override
    public void onRefresh() {
        if (loading == false) {
            offset = 0;
            Logger.e("类型：" + type);
            requestGoods(type);
            requestLotteryGoods();
        }
    }


    /**
     * Opens the page a banner points to, chosen by the banner's "type": "2" opens its content as a
     * web page, "1" opens the product with that id, "3" opens a search for the content, and any
     * other type does nothing.
     */
    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onImageClick(BannerItem itemInfo, int which, View view) {
            if (cycleViewPager.isCycle()) {
                // The banner map is read at which - 1, so which is taken to count from 1 for the
                // first banner.
                String type = bannerMaps.get(which - 1).get("type");
                if (type.equals("2")) {
                    WebInfo info=new WebInfo();
                    info.webtitle=bannerMaps.get(which - 1).get("title");
                    info.weburl=bannerMaps.get(which - 1).get("content");
                    Intent intent=new Intent(getActivity(),WebActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("webinfo",info);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else  if (type.equals("1")) {
                    Intent intent_commodity = new Intent(getActivity(), CommodityDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("commodity_id", bannerMaps.get(which - 1).get("content"));
                    intent_commodity.putExtras(bundle);
                    startActivity(intent_commodity);
                } else if (type.equals("3")) {
                    Intent intent_search = new Intent(getActivity(), SearchActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "2");
                    bundle.putString("content", bannerMaps.get(which - 1).get("content"));
                    intent_search.putExtras(bundle);
                    startActivity(intent_search);
                }
            }
        }

    };

    /**
     * Turns the carousel maps into BannerItems and image views and hands them to the
     * CycleViewPager fragment; it needs at least one banner, which the carousel listener checks.
     */
    final void initialize() {
        cycleViewPager = (CycleViewPager) getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content);

        for (Map<String, String> info : bannerMaps) {
            BannerItem bannerItem = new BannerItem();
            bannerItem.setUrl(info.get("url"));
            bannerItem.setContent(info.get("content"));
            bannerItem.setType(info.get("type"));
            bannerItem.setTitle(info.get("title"));
            bannerItems.add(bannerItem);
        }
        // 首尾各多放一张，用于循环滚动
        imageViews.add(ImageUtil.getImageView(getActivity(), bannerItems.get(bannerItems.size() - 1).getUrl()));
        for (int i = 0; i < bannerItems.size(); i++) {
            imageViews.add(ImageUtil.getImageView(getActivity(), bannerItems.get(i).getUrl()));
        }
        imageViews.add(ImageUtil.getImageView(getActivity(), bannerItems.get(0).getUrl()));
        cycleViewPager.setCycle(true);
        cycleViewPager.setData(imageViews, bannerItems, itemClickListener);

        // Turns on automatic paging with a 5000 ms interval and centres the page indicator.
        cycleViewPager.setWheel(true);
        cycleViewPager.setTime(5000);
        cycleViewPager.setIndicatorCenter();
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShow() {
        Logger.e("进入");

    }
    /**
     * Sets up the shared ImageLoader with stub, empty-URL and failure images, memory and disk
     * caching, MD5-based file names on disk, and LIFO order so the most recently requested images
     * load first.
     */
    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub)
                .showImageForEmptyUri(R.drawable.icon_empty).showImageOnFail(R.drawable.icon_error)
                .cacheInMemory(true).cacheOnDisc(true).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).defaultDisplayImageOptions(options)
                .threadPriority(3).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }
    /**
     * @param topDrawable 飞行的图片
     * @param snapShotLoc view相对于所在窗口的坐标
     * @param position    商品位置
     */
    final void startFlyAnimation( final Drawable topDrawable, int[] snapShotLoc, int position) {
        // When no clear is pending it only starts the animation; otherwise it empties the overlay
        // now, starts the animation, and raises clearing again in finally because the queued
        // message 0 will still arrive and lower it.
        if (!clearing) {
            doFlyAnimation(topDrawable, snapShotLoc, position);

        } else {
            try {
                overlayLayout.removeAllViews();
                clearing = false;
                doFlyAnimation(topDrawable, snapShotLoc, position);

            } catch (Exception ignored) {
                ignored.printStackTrace();
            } finally {
                clearing = true;
            }
        }
    }

    /**
     * 在窗口的DecorView上添加透明浮层
     */
    private FrameLayout createOverlayLayout() {
        // A transparent full-window FrameLayout added to the decor view, so flying images can move
        // across the whole window on top of the page.
        ViewGroup ctRoot = (ViewGroup) getActivity().getWindow().getDecorView();
        FrameLayout res = new FrameLayout(getActivity());
        res.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        res.setBackgroundResource(android.R.color.transparent);
        ctRoot.addView(res);
        return res;
    }
    /**
     * Adds the flying view to the overlay at the window position it was copied from, sized 90 by
     * 90 dp with 5 px padding.
     */
    private View addFlyView(ViewGroup parent, final View flyView, int[] snapShotLoc) {
        parent.addView(flyView);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dpToPx(getActivity(), 90), dpToPx(getActivity(), 90));
        lp.leftMargin = snapShotLoc[0];
        lp.topMargin = snapShotLoc[1];
        flyView.setPadding(5, 5, 5, 5);
        flyView.setLayoutParams(lp);
        return flyView;
    }
    /**
     * Rounds to the nearest pixel; example: density 3 gives 3 * 90 + 0.5 = 270.5, which becomes
     * 270.
     */
    private int dpToPx(Context cxt, float dp) {
        float density = cxt.getResources().getDisplayMetrics().density;
        return (int) (density * dp + 0.5F);
    }
    /**
     * Copies the product image onto the overlay at 60% opacity and flies it toward lndianaBtn
     * while it turns 180 degrees and shrinks from 1.5 times its size to nothing.
     */
    private void doFlyAnimation( final Drawable topDrawable,  int[] snapShotLoc, int position) {
        // The scale pivots near the view's top-left corner, at 10% of its width and height.
        ScaleAnimation scale = new ScaleAnimation(1.5f, 0.0f, 1.5f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.1f);
        scale.setDuration(animDuration);
        scale.setFillAfter(true);
        final ImageView imageView = new ImageView(getActivity());
        imageView.setImageDrawable(topDrawable);
        View view = addFlyView(overlayLayout, imageView, snapShotLoc);
        view.setAlpha(0.6f);

        final int[] parentLoc = new int[2];
        lndianaBtn.getLocationInWindow(parentLoc);
        // Example: button at window x 540, y 1800 and image at y 600 give offsetX 540 and offsetY
        // 1200.
        final int offsetX = parentLoc[0];
        final int offsetY = parentLoc[1] - snapShotLoc[1];
        TranslateAnimation translate;
        // Even positions move the full offsetX; odd positions move offsetX / 3.3, about 163 px in
        // the example above.
        if (position % 2 == 0) {
            translate = new TranslateAnimation(0, offsetX, 0, offsetY);
        } else {
            translate = new TranslateAnimation(0, offsetX / 3.3f, 0, offsetY);
        }
        RotateAnimation rotate = new RotateAnimation(0.0f, 180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(animDuration);
        translate.setDuration(animDuration);

        // Passing true makes all three animations share one interpolator; fill-after keeps the
        // shrunken image where it ends until the overlay is cleared.
        AnimationSet animSet = new AnimationSet(true);
        animSet.setFillAfter(true);
        animSet.addAnimation(rotate);
        animSet.addAnimation(scale);
        animSet.addAnimation(translate);
        animSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                number++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                number--;
                // Only the end of the last running animation schedules a clear, so images still in
                // flight are not removed early.
                if (number == 0) {
                    clearing = true;
                    clearHandler.sendEmptyMessage(0);
                }
            }
        });

        view.startAnimation(animSet);
    }

    /**
     * 再低内存时清空动画
     */
    @Override
    public void onLowMemory() {
        // Only the overlay's children are removed; the overlay itself stays attached for later
        // animations.
        clearing = true;
        try {
            overlayLayout.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearing = false;
        super.onLowMemory();
    }

    /**
     * 计算更新时间
     */
    Handler handler = new Handler() {

        // Message 1 is one countdown tick: it takes 1000 ms off countdown and queues the next tick
        // a second later, or fetches the lottery goods once the time is used up.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Example: countdown 13000 needs 13 ticks; the 13th tick brings it to 0 and
                    // triggers requestLotteryGoods about 13 seconds after the countdown started.
                    countdown = countdown - 1000;
                    if (countdown > 0) {
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);  // 秒

                    } else {
                        requestLotteryGoods();
                    }
                    break;

                default:
                    break;

            }
            super.handleMessage(msg);
        }
    };
    /**
     * Starts a ScreenHelper for the activity 100 ms later, on a new Handler created on the calling
     * thread, after onCreateView has returned the view.
     */
    private void scheduleScreenHelper() {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ScreenHelper screenHelper = new ScreenHelper(getActivity());
                screenHelper.start();
            }
        }, 100);
    }
    /**
     * Asks with no parameters; the reply is handled by lotteryListener.
     */
    public void requestLotteryGoods() {
        HashMap<String, String> map = new HashMap<>();
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "https://api.example/index.php/api/Goods/theLotteryGoods_2", lotteryListener, super.errorListener, map);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
    }
    /**
     * On code 200 it hides the loading dialog, rebuilds the lottery grid and, when the list is not
     * empty, restarts the countdown from calcCountdown; any other code shows the server message.
     */
    public Response.Listener<String> lotteryListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            if (ResponseParser.getCode(response).equals("200")) {
                hideLoading();
                luckyDrawList = ResponseParser.parseLotteryGoods(response);
                lotteryAdapter = new LotteryAdapter(luckyDrawList, getActivity(), navigator);
                newGridView.setAdapter(lotteryAdapter);
                lotteryAdapter.notifyDataSetChanged();
                if (luckyDrawList.size() > 0) {
                    countdown = calcCountdown();
                    // calcCountdown returns exactly 10000 only when its chosen quantity is 0, and
                    // in that case no countdown is started.
                    if(countdown!=10000) {
                        handler.removeMessages(1); // one countdown at a time, the latest
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);  // 秒
                    }
                }

            } else {
                showMsg(ResponseParser.getMessage(response));
            }
        }
    };

    /** The countdown and the fly-animation layer go with the page */
    @Override
    public void onDestroy() {
        handler.removeMessages(1);
        // The overlay sits on the activity's decor view rather than in this fragment's layout, so
        // it is not removed together with the fragment's views.
        if (overlayLayout != null) ((ViewGroup) overlayLayout.getParent()).removeView(overlayLayout);
        super.onDestroy();
    }

    /**
     * Takes the smallest non-zero quantity in the lottery list, starting from the first item, and
     * returns it as milliseconds plus 10000; the list must not be empty. Example: quantities 5, 0,
     * 3 start at 5, skip the 0, drop to 3, and give 13000.
     */
    public int calcCountdown() {
        int q = luckyDrawList.get(0).quantity;
        for (int i = 0; i < luckyDrawList.size(); i++) {
            if (luckyDrawList.get(i).quantity != 0 && q > luckyDrawList.get(i).quantity) {
                q = luckyDrawList.get(i).quantity;
            }
        }
        return q * 1000 + 10000;
    }
}
