/*
 * Builds a full-screen share popup whose four rows and return button all report to one
 * ShareClickListener. Construction also creates the WeChat API and the QQ Tencent instance, and
 * stores the context in a static field that the helper classes read through SharePopup. Each new
 * popup replaces that static context and QQ instance. WeChat shares finish in shareHandler, QQ
 * shares in QqShareRunnable and qqShareListener.
 */
package com.syneren.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syneren.R;
import com.syneren.config.AppConfig;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * 分享弹窗
 *
 */
public class SharePopup extends PopupWindow  {
	private View contentView;
	private Button backButton;
	private RelativeLayout wxShareLayout;
	private RelativeLayout friendsShareLayout;
	private RelativeLayout qqShareLayout;
	private RelativeLayout qzoneShareLayout;
	/**
	 * Static and overwritten by every constructor call, so all share helpers use the context of
	 * the most recently built popup.
	 */
	static Context mContext;
	String text;
	String targetUrl;
	String imageUrl;

	public SharePopup(Activity context,String text,String targetUrl,String imageUrl) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		// 加载布局
		contentView = inflater.inflate(R.layout.share_poppupwindow,
				null);
		wxApi = WXAPIFactory.createWXAPI(mContext, AppConfig.APPID);
		qqTencent = Tencent.createInstance(AppConfig.QQ_APP_ID,mContext);
		// clickListener is a field initializer and is therefore already set when init runs here,
		// even though it is declared below; the share text and URLs are assigned afterwards and
		// are only read once a row is tapped.
		init();
		this.text=text;
		this.targetUrl=targetUrl;
		this.imageUrl=imageUrl;
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		// Touches on the content that no clickable row consumes dismiss the popup.
		contentView.setOnTouchListener(new DismissTouchListener(this));
	}

	public void init(){
		backButton = (Button)contentView.findViewById(R.id.btn_zxing_return);
		wxShareLayout = (RelativeLayout)contentView.findViewById(R.id.rl_share_wx);
		friendsShareLayout = (RelativeLayout)contentView.findViewById(R.id.rl_share_friends);
		qqShareLayout = (RelativeLayout)contentView.findViewById(R.id.rl_share_qq);
		qzoneShareLayout = (RelativeLayout)contentView.findViewById(R.id.rl_share_qzone);

		backButton.setOnClickListener(clickListener);
		wxShareLayout.setOnClickListener(clickListener);
		friendsShareLayout.setOnClickListener(clickListener);
		qqShareLayout.setOnClickListener(clickListener);
		qzoneShareLayout.setOnClickListener(clickListener);
	}

	public View.OnClickListener clickListener = new ShareClickListener(this);
	/**
	 * 微信分享
	 */
	public Handler shareHandler = new WxShareHandler(this);

	IWXAPI wxApi;
	/**
	 * QQ 分享
	 */
	public static Tencent qqTencent;

	IUiListener qqShareListener =new QqShareListener(this) ;

	final void shareToQq(final Bundle params ){
		ThreadManager.getMainHandler().post(new QqShareRunnable(this,params));
	}
	/**
	 * Appends the current time in milliseconds to type, e.g. "webpage" at 12345 ms gives
	 * "webpage12345"; a null type yields the digits alone.
	 */
	final String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}



}
