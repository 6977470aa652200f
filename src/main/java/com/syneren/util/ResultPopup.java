/*
 * Builds a full-screen popup for one won item from a CommodityInfo: its name, period, lucky
 * number, draw time, and a picture loaded through the shared Volley image loader. The constructor
 * only fills and sizes the window, so the caller still has to show it; the OK button or a tap
 * elsewhere dismisses it.
 */
package com.syneren.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.syneren.R;
import com.syneren.config.AppConfig;
import com.syneren.model.CommodityInfo;
import com.syneren.network.RequestManager;

/**
 * The "you won" popup: the goods won with its picture, period, lucky number and draw time.
 */
public class ResultPopup extends PopupWindow {

    public ResultPopup(Activity context, CommodityInfo info) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with no parent drops the root's own layout params, so the MATCH_PARENT sizes
        // set on the window below decide its size.
        View contentView = inflater.inflate(R.layout.result_popup, null);
        ImageView image = (ImageView) contentView.findViewById(R.id.iv_result_img);
        TextView nameText = (TextView) contentView.findViewById(R.id.tv_result_name);
        TextView periodText = (TextView) contentView.findViewById(R.id.tv_result_period);
        TextView numberText = (TextView) contentView.findViewById(R.id.tv_result_number);
        TextView timeText = (TextView) contentView.findViewById(R.id.tv_result_time);
        Button okButton = (Button) contentView.findViewById(R.id.btn_result_ok);

        nameText.setText(context.getString(R.string.result_popup_goods, info.commodityname));
        // The period id and the winning number both arrive as strings. If either is not a decimal
        // integer, parseInt throws NumberFormatException out of the constructor. Each parsed value
        // is combined with its AppConfig base before it is formatted.
        periodText.setText(context.getString(R.string.result_popup_period, AppConfig.NPER_BASE + Integer.parseInt(info.commoditynperid)));
        numberText.setText(context.getString(R.string.result_popup_number, AppConfig.LUCK_NUMBER_BASE + Integer.parseInt(info.winningnumber)));
        timeText.setText(context.getString(R.string.result_popup_time, info.winningtime));
        // 商品图片
        RequestManager.getInstance().getImageLoader().get(info.commodityImg,
                ImageLoader.getImageListener(image, R.drawable.icon_stub, R.drawable.icon_error));
        // 按钮或卡片外的暗处关闭
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        okButton.setOnClickListener(closeListener);
        // The root fills the screen, so any tap that no clickable child consumes also closes the
        // popup.
        contentView.setOnClickListener(closeListener);

        setContentView(contentView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        // Being focusable, together with the non-null background set below, lets the back key
        // dismiss the window.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}
