/*
 * Handles the Volley string response for a share detail request. It logs the body. On code "200"
 * it parses a ShareData, keeps it and the parsed image list on the fragment, and fills every
 * detail view. Any other code shows the server message through fragment.showMsg. Because shareData
 * is stored here, ShareDetailClickListener only starts acting on taps after this listener has run
 * successfully.
 */
package com.syneren.ui.fragment.detailed;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.android.volley.Response;
import com.syneren.R;
import com.syneren.config.AppConfig;
import com.syneren.ui.adapter.ShareImageAdapter;
import com.syneren.util.Logger;
import com.syneren.util.ResponseParser;
import com.syneren.util.TimeFormatter;

class ShareDetailListener implements Response.Listener<String> {
	final ShareDetailedFragment fragment;

	ShareDetailListener(ShareDetailedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		bindShareDetail(response);
	}

	public void bindShareDetail(String response) {
		Logger.e("晒单详情：" + response);
		if (ResponseParser.getCode(response).equals("200")) {
			// shareData is assigned before any view is filled, so it stays set even if a later
			// parse in this method throws.
			fragment.shareData = ResponseParser.parseShareData(response);
			fragment.userNameView.setText(fragment.shareData.username);
			fragment.picList = ResponseParser.parseImagePaths(fragment.shareData.pic_list);
			// A fresh adapter is built on every successful response over the newly parsed picture
			// list and replaces any earlier one on the list view.
			fragment.adapter = new ShareImageAdapter(fragment.picList, fragment.getActivity(),
					fragment.navigator);
			fragment.imageListView.setAdapter(fragment.adapter);
			fragment.adapter.notifyDataSetChanged();
			String commodityText = fragment.getActivity().getString(R.string.sunsharing_commodity,
					fragment.shareData.goods_name);
			SpannableString commoditySpanned = new SpannableString(commodityText);
			ForegroundColorSpan commoditySpan = new ForegroundColorSpan(Color.BLUE);
			// The blue span starts at index 5 and runs to the end. For a 12-character string,
			// indices 5–11 turn blue and the first five keep the default colour. The formatted
			// text must be at least 5 characters long.
			commoditySpanned.setSpan(commoditySpan, 5, commoditySpanned.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			fragment.commodityView.setText(commoditySpanned);
			TimeFormatter timeFormatter = new TimeFormatter();
			// create_time must be a string Long.valueOf can parse, or a NumberFormatException
			// escapes. The same TimeFormatter instance is reused for open_time below.
			fragment.timeView.setText(timeFormatter.format(Long.valueOf(fragment.shareData.create_time)));
			String periodText = fragment.getActivity().getString(R.string.sunsharing_period,
					fragment.shareData.join_num);
			SpannableString periodSpanned = new SpannableString(periodText);
			ForegroundColorSpan periodSpan = new ForegroundColorSpan(
					fragment.getResources().getColor(R.color.colorAccent));
			// This span stops two characters short of the end. For a 12-character string it
			// colours indices 5–9 and leaves the last two plain, so the text needs at least 7
			// characters.
			periodSpanned.setSpan(periodSpan, 5, periodSpanned.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			fragment.periodView.setText(periodSpanned);
			fragment.titleView.setText(fragment.shareData.title);
			fragment.periodNoView.setText(fragment.getActivity().getString(R.string.sunsharing_period_no,
					AppConfig.NPER_BASE + Integer.valueOf(fragment.shareData.nper_id)));
			String luckyText = fragment.getActivity().getString(R.string.sunsharing_lucky_number,
					AppConfig.LUCK_NUMBER_BASE + Integer.valueOf(fragment.shareData.luck_num));
			SpannableString luckySpanned = new SpannableString(luckyText);
			ForegroundColorSpan luckySpan = new ForegroundColorSpan(
					fragment.getResources().getColor(R.color.colorAccent));
			luckySpanned.setSpan(luckySpan, 5, luckySpanned.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			fragment.luckyNumberView.setText(luckySpanned);
			fragment.announceView.setText(fragment.getString(R.string.sunsharing_announce,
					timeFormatter.format(Long.valueOf(fragment.shareData.open_time))));
			fragment.commentView.setText(fragment.shareData.content);
		} else {
			fragment.showMsg(ResponseParser.getMessage(response));
		}
	}
}
