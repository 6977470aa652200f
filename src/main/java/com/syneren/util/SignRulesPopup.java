/*
 * Shows the sign rules layout as a full-screen popup, with its taste button wired to
 * SignTasteClickListener in init.
 */
package com.syneren.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.syneren.R;

public class SignRulesPopup extends PopupWindow {

	private View  contentView;
	private Button tasteButton;
	private Context mContext;


	public SignRulesPopup(Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		// 加载布局
		contentView = inflater.inflate(R.layout.sign_taste_horm,
				null);
		// init must run after inflation because it looks up the button inside contentView.
		init();
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// Unlike the share and switch popups it is not focusable, and its content view gets no
		// dismissing touch listener, so the button is its shown way to close.
		setFocusable(false);
		setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
	}

	public void init(){
		tasteButton=(Button)contentView.findViewById(R.id.btn_sign_taste);
		tasteButton.setOnClickListener(new SignTasteClickListener(this));
	}

}
