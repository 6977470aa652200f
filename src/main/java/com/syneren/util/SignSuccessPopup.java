/*
 * Full-screen popup that shows a sign result: tip_type is displayed as given, tips_types selects
 * one of two string resources, and any touch on the content dismisses it.
 */
package com.syneren.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syneren.R;

public class SignSuccessPopup extends PopupWindow {
	private View contentView;
	private Context mContext;
	public SignSuccessPopup(Activity context,String tip_type,String tips_types) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		// 加载布局
		contentView = inflater.inflate(R.layout.sign_tips,
				null);
		TextView tvTypes=(TextView)contentView.findViewById(R.id.tv_tip_type);
		TextView tvTip=(TextView)contentView.findViewById(R.id.tv_tips_types);
		tvTypes.setText(tip_type);
		// "1" shows the integral text and "2" the money text; any other value leaves the layout's
		// own text, and a null tips_types throws NullPointerException here.
		if (tips_types.equals("1")){
			tvTip.setText(mContext.getString(R.string.sign_all_integral));
		}else if (tips_types.equals("2")){
			tvTip.setText(mContext.getString(R.string.sign_all_money));
		}
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		// SignTipsTouchListener consumes the touch and dismisses.
		contentView.setOnTouchListener(new SignTipsTouchListener(this));
	}

}
