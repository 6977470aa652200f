/*
 * Lets the user write a title and body text, pick up to five gallery images, and submit them with
 * a share id in one multipart upload. Each image slot starts the system picker with its own
 * request code. onActivityResult resolves the returned Uri to a file path, compresses it, stores
 * it in the matching imagePath field, previews it and reveals the next slot, so slots fill in
 * order. Submitting needs a non-empty title and body and the first three paths; uploadShare then
 * posts from a background thread and reports back on the UI thread.
 */
package com.syneren.ui.fragment.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syneren.R;
import com.syneren.network.HttpMultipartUploader;
import com.syneren.network.MultipartUploader;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.util.ImageCompressor;
import com.syneren.util.Logger;
import com.syneren.util.ResponseParser;
import com.syneren.util.UriPathResolver;
import com.syneren.util.UserPrefs;
import com.syneren.view.RegexEditText;

import java.util.HashMap;
import java.util.Map;

public class ShareSunFragment extends BaseTitleFragment {

	private View rootView;
	RegexEditText contentEdit;
	EditText titleEdit;
	private ImageView imageOne;
	private ImageView imageTwo;
	private ImageView imageThree;
	private ImageView imageFour;
	private ImageView returnButton;
	private ImageView imageFive;
	private Button submitButton;
	TextView countText;
	String share_id;
	/**
	 * Request codes, one per image slot; onActivityResult compares against them to decide which
	 * path field and preview to fill.
	 */
	private final int requestImageOne = 0x1;
	private final int requestImageTwo = 0x2;
	private final int requestImageThree = 0x3;
	private final int requestImageFour = 0x4;
	private final int requestImageFive = 0x5;
	private final int resultNone = 0;

	/**
	 * Each path stays null until a pick for its slot succeeds, and then holds the compressed
	 * file's path; slots 4 and 5 may still be null at upload and are passed as null.
	 */
	String imagePath1 = null;
	String imagePath2 = null;
	String imagePath3 = null;
	String imagePath4 = null;
	String imagePath5 = null;
	MultipartUploader uploader = new HttpMultipartUploader();
	private ImageCompressor imageCompressor = new ImageCompressor();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments share_id stays null and is sent as null in the upload parameters.
		Bundle args = getArguments();
		if (args != null) {
			share_id = args.getString("share_id");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired only once and reused afterwards; because a View can have
		// only one parent, it is detached from any previous container before being returned.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.the_sun_fragment, container,
					false);
			init();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	public void init() {
		contentEdit = (RegexEditText) rootView
				.findViewById(R.id.et_the_sun_content);
		countText = (TextView) rootView.findViewById(R.id.composite_number);
		titleEdit = (EditText) rootView.findViewById(R.id.tv_the_sun_title);
		imageOne = (ImageView) rootView.findViewById(R.id.iv_then_sun_one);
		imageTwo = (ImageView) rootView.findViewById(R.id.iv_then_sun_two);
		imageThree = (ImageView) rootView.findViewById(R.id.iv_then_sun_three);
		imageFour = (ImageView) rootView.findViewById(R.id.iv_then_sun_four);
		imageFive = (ImageView) rootView.findViewById(R.id.iv_then_sun_five);
		returnButton = (ImageView) rootView.findViewById(R.id.iv_share_return);
		submitButton = (Button) rootView.findViewById(R.id.btn_the_sun);
		submitButton.setOnClickListener(clickListener);

		imageOne.setOnClickListener(clickListener);
		imageTwo.setOnClickListener(clickListener);
		imageThree.setOnClickListener(clickListener);
		imageFour.setOnClickListener(clickListener);
		imageFive.setOnClickListener(clickListener);
		returnButton.setOnClickListener(clickListener);
		contentEdit.addTextChangedListener(textWatcher);

	}

	public OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_share_return:
				getActivity().onBackPressed();
				break;
			case R.id.iv_then_sun_one:
				pickImage(requestImageOne);
				break;
			case R.id.iv_then_sun_two:
				pickImage(requestImageTwo);
				break;
			case R.id.iv_then_sun_three:
				pickImage(requestImageThree);
				break;
			case R.id.iv_then_sun_four:
				pickImage(requestImageFour);
				break;
			case R.id.iv_then_sun_five:
				pickImage(requestImageFive);
				break;
			case R.id.btn_the_sun:
				String content = contentEdit.getText().toString();
				String title = titleEdit.getText().toString();
				// The emptiness check uses the untrimmed text, while uploadShare trims both fields
				// before sending them.
				if (!content.equals("") & !title.equals("")) {
					// at least three images are required before uploading
					if (imagePath1 == null || imagePath2 == null || imagePath3 == null) {
						showMsg("晒单图片最少3张！");
					}  else {
						// The loading indicator shown here is hidden in every outcome of
						// uploadShare: success, server error and exception.
						showLoading("图片上传中...", false);
						uploadShare();

					}
				} else {
					showMsg(getResources().getString(R.string.general_et_empty));

				}

				
			}

		}
	};

	/**
	 * The picked image comes back through onActivityResult carrying this same request code.
	 */
	public void pickImage(int request) {
		Intent pickIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(pickIntent, request);
	}

	private TextWatcher textWatcher = new TextWatcher() {

		// Holds the whole text after each edit, since onTextChanged receives the full sequence
		// rather than just the changed part.
		private CharSequence lastText;
		private int selectionStart;
		private int selectionEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			lastText = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// remaining characters out of a limit of 100
			int number = 100 - contentEdit.length();
			// With 96 characters number is 4 and "4/100" shows in grey; with 103 it is -3 and
			// "-3/100" shows in red.
			if (number < 0) {
				countText.setTextColor(Color.RED);
				countText.setText(number + "/100");
			} else {
				countText.setTextColor(getResources().getColor(
						R.color.app_color_text_grey));
				countText.setText(String.valueOf(number) + "/100");
				selectionStart = contentEdit.getSelectionStart();
				selectionEnd = contentEdit.getSelectionEnd();
				if (lastText.length() > 100) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					contentEdit.setText(s);
					contentEdit.setSelection(tempSelection);
				}

			}

		}
	};

	/**
	 * Fields are read inside the worker thread, so the values sent are those at the moment the
	 * thread runs. The response is reported on the UI thread.
	 */
	public void uploadShare() {
		// the page's activity, which the upload still reaches if the user has left the page meanwhile
		final Activity activity = getActivity();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String session_id = UserPrefs.getInstance(activity).getUserSid();
					String uid = UserPrefs.getInstance(activity).getUserId();
					String content = contentEdit.getText().toString().trim();
					String title = titleEdit.getText().toString().trim();
					Map<String, String> params = new HashMap<String, String>();
					params.put("session_id", session_id);
					params.put("title", title);
					params.put("uid", uid);
					params.put("content", content);
					params.put("origin", "Android");
					params.put("share_id", share_id);
					params.put("ext", "jpg");
					// The five slot paths go in order, followed by the remaining arguments exactly
					// as shown; the call blocks this worker thread until the server answers or an
					// exception is thrown.
					final String jsonResponse = uploader.upload(imagePath1, imagePath2,imagePath3,imagePath4,imagePath5, "2", imagePath1, params,
							"https://api.example/index.php/api/Buy/submitShare");

					// Toasts, hiding the loader and finishing the activity touch the UI, so they
					// are posted to the main thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Logger.e(jsonResponse + "  ");
							// Code "200" closes the page with RESULT_OK so the caller can react.
							// Any other code leaves the page open with the server's message shown,
							// so the user can retry.
							if (ResponseParser.getCode(jsonResponse)
									.equals("200")) {
								
								hideLoading();
								Toast.makeText(activity, "上传成功！！", Toast.LENGTH_SHORT).show();
								activity.setResult(Activity.RESULT_OK);
								activity.finish();
							} else {
								hideLoading();
								Toast.makeText(activity, ResponseParser
										.getMessage(jsonResponse), Toast.LENGTH_SHORT).show();
							}
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
					Logger.e(" 晒单出错： " + e.toString());
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							hideLoading();
							Toast.makeText(activity, "上传出错!", Toast.LENGTH_SHORT)
									.show();
						}

					});
				}
			}
		}).start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every branch follows the same steps. If data or its Uri is null, as when the picker is
		// left without a choice, a message is shown and nothing changes. Otherwise the resolved
		// path is compressed, previewed, and the next slot made visible. Branching relies on data
		// and the Uri rather than on resultCode.
		if (requestCode == requestImageOne) {
			if (data == null) {
				showMsg("你没有选择任何图片");
				return;
			}
			Uri uri = data.getData();
			if (uri == null) {
				showMsg("你没有选择任何图片");
				return;
			}
			String path = UriPathResolver.getPath(getActivity(), uri);
			if (path != null) {
				imagePath1 = path;
				// From here on the compressor's returned path replaces the original, so both the
				// preview and the upload use the compressed file.
				imagePath1 = imageCompressor.compress(imagePath1);
				imageTwo.setVisibility(View.VISIBLE);
				Bitmap temp = BitmapFactory.decodeFile(imagePath1);
				imageOne.setImageBitmap((temp));
			} else {
				showMsg("未能获得图片的物理路径");
			}
		} else if (requestCode == requestImageTwo) {
			if (data == null) {
				showMsg("你没有选择任何图片");
				return;
			}
			Uri uri = data.getData();
			if (uri == null) {
				showMsg("你没有选择任何图片");
				return;
			}
			String path = UriPathResolver.getPath(getActivity(), uri);
			if (path != null) {
				imagePath2 = path;
				imagePath2 = imageCompressor.compress(imagePath2);
				imageThree.setVisibility(View.VISIBLE);
				Bitmap temp = BitmapFactory.decodeFile(imagePath2);
				imageTwo.setImageBitmap((temp));
			} else {
				showMsg("未能获得图片的物理路径");
			}
		} else if (requestCode == requestImageThree) {
			if (data == null) {
				showMsg("你没有选择任何图片");
				return;
			}
			Uri uri = data.getData();
			if (uri == null) {
				showMsg("你没有选择任何图片");
				return;
			}
			String path = UriPathResolver.getPath(getActivity(), uri);
			if (path != null) {
				imagePath3 = path;
				imagePath3 = imageCompressor.compress(imagePath3);
				imageFour.setVisibility(View.VISIBLE);
				Bitmap temp = BitmapFactory.decodeFile(imagePath3);
				imageThree.setImageBitmap((temp));
			} else {
				showMsg("未能获得图片的物理路径");
			}
		} else if (requestCode == requestImageFour) {
			if (data == null) {
				showMsg("你没有选择任何图片");
				return;
			}
			Uri uri = data.getData();
			if (uri == null) {
				showMsg("你没有选择任何图片");
				return;
			}
			String path = UriPathResolver.getPath(getActivity(), uri);
			if (path != null) {
				imagePath4 = path;
				imagePath4 = imageCompressor.compress(imagePath4);
				imageFive.setVisibility(View.VISIBLE);
				Bitmap temp = BitmapFactory.decodeFile(imagePath4);
				imageFour.setImageBitmap((temp));
			} else {
				showMsg("未能获得图片的物理路径");
			}
		} else if (requestCode == requestImageFive) {
			if (data == null) {
				showMsg("你没有选择任何图片");
				return;
			}
			Uri uri = data.getData();
			if (uri == null) {
				showMsg("你没有选择任何图片");
				return;
			}
			String path = UriPathResolver.getPath(getActivity(), uri);

			if (path != null) {
				imagePath5 = path;
				imagePath5 = imageCompressor.compress(imagePath5);
				Bitmap temp = BitmapFactory.decodeFile(imagePath5);
				imageFive.setImageBitmap((temp));
				// The fifth slot has no next slot to reveal, so it tells the user the limit is
				// reached instead.
				showMsg("已到最大上传图片数量！！");
			} else {
				showMsg("未能获得图片的物理路径");
			}
		}
	}

}
