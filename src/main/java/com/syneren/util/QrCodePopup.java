/*
 * A full-screen, focusable popup that shows a QR code for the given text, encoded with zxing's
 * QRCodeWriter into a Bitmap whose side is the qrcode_size dimension. The back button and touches
 * on the content view dismiss it. When the text is empty or encoding fails, the image view keeps
 * whatever its layout gave it.
 */
package com.syneren.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syneren.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码弹窗：显示一个链接的二维码，扫码即打开该链接
 */
public class QrCodePopup extends PopupWindow {
	private View contentView;

	public QrCodePopup(Activity context, String url) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.qrcode_poppupwindow, null);
		ImageView codeImage = (ImageView) contentView.findViewById(R.id.iv_qrcode_image);
		// The size is read from resources in pixels, so the code keeps the same physical size
		// across screen densities.
		int size = context.getResources().getDimensionPixelSize(R.dimen.qrcode_size);
		Bitmap code = createQrCode(url, size);
		if (code != null) {
			codeImage.setImageBitmap(code);
		}
		Button backButton = (Button) contentView.findViewById(R.id.btn_qrcode_return);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// Being focusable lets the popup receive key events such as Back.
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// 点二维码卡片以外的地方关闭
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch that reaches the content view closes the popup, including touches on
				// non-clickable children such as the code image; touches consumed by the back
				// button never get here.
				dismiss();
				return true;
			}
		});
	}

	/** 用 zxing 把文字编码成 size x size 像素的黑白二维码；文字为空或编码失败返回 null */
	private static Bitmap createQrCode(String text, int size) {
		if (text == null || text.equals("")) {
			return null;
		}
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// A quiet zone of one module instead of zxing's default lets the code fill more of the
		// bitmap.
		hints.put(EncodeHintType.MARGIN, 1);
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Rows are stored in order: pixel (x, y) goes to y*width + x, the layout that
					// createBitmap(int[], width, height, config) reads.
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		} catch (WriterException e) {
			Logger.e("二维码生成失败：" + e.getMessage());
			return null;
		}
	}
}
