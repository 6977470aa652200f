/*
 * Shrinks a picture file into a JPEG in the app's cache directory for upload, downloads a picture
 * over HTTP into a Bitmap, and scales a Bitmap with a matrix. compress works in two passes: a
 * bounds-only decode measures the picture, then a sampled decode and a loop of JPEG encodes shrink
 * it. On any failure it returns the path it was given, so the caller can still use the original.
 * The methods share no state.
 */
package com.syneren.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.syneren.APP;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具：把选中的图片压缩成上传用的 JPEG 文件；下载网络图片；缩放
 */
public class ImageCompressor {
	/** 压缩后长边不超过的像素 */
	private static final int MAX_SIDE = 1280;
	/** 压缩后文件不超过的字节数 */
	private static final int MAX_BYTES = 300 * 1024;

	/**
	 * 把图片压缩成缓存目录里的一个 JPEG 文件：先按采样缩到长边不超过 MAX_SIDE，再降质量到不超过 MAX_BYTES
	 * @return 压缩后文件的路径；图片读不出或写不了时返回原路径
	 */
	public String compress(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the dimensions are read here, so no pixel memory is taken; when the file cannot be
		// decoded, outWidth and outHeight are not positive and the side check returns the original
		// path.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		if (side <= 0) {
			return path;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// The sample size doubles each time; a 4000-pixel side goes 1, 2, 4, and stops at 4000/4 =
		// 1000, which is at most 1280, so the decoded side can end up well under MAX_SIDE.
		while (side / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return path;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality steps 90, 80, ... and never goes below 30, so a picture still over MAX_BYTES at
		// quality 30 is kept at that size.
		while (out.size() > MAX_BYTES && quality > 30) {
			quality -= 10;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		// The pixels are freed once the JPEG bytes are in memory, so bitmap must not be used after
		// this line.
		bitmap.recycle();
		FileOutputStream fos = null;
		try {
			// Each call creates a new, uniquely named file in the cache directory, which the
			// system may clear.
			File file = File.createTempFile("upload_", ".jpg", APP.context.getCacheDir());
			fos = new FileOutputStream(file);
			out.writeTo(fos);
			return file.getPath();
		} catch (IOException e) {
			Logger.e("图片压缩保存失败：" + e.getMessage());
			return path;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					Logger.e(e.getMessage());
				}
			}
		}
	}

	/** 下载网络图片（在工作线程调用）；地址为空或下载失败返回 null */
	public static Bitmap getBitmapFromUrl(String url) {
		if (url == null || url.equals("")) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Logger.e("图片下载失败：" + url);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 把图片缩放到 newWidth x newHeight 像素 */
	public static Bitmap scaleBitmap(Bitmap bitmap, double newWidth, double newHeight) {
		Matrix matrix = new Matrix();
		matrix.postScale((float) (newWidth / bitmap.getWidth()), (float) (newHeight / bitmap.getHeight()));
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
