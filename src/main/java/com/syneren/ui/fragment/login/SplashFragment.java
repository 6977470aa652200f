package com.syneren.ui.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.R;
import com.syneren.network.RequestManager;
import com.syneren.ui.MainActivity;
import com.syneren.ui.activity.GuidePageActivity;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.util.ResponseParser;
import com.syneren.util.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动页面
 */
public class SplashFragment extends BaseTitleFragment {

    private View view;
    TextView countdownText; // 倒计时显示
    private int splashState = 0;

    ImageView splashImage;
    String url;
    Handler handler=new Handler();
    Runnable skipRunnable;

    public SplashFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_splash, container, false);
        countdownText = (TextView) view.findViewById(R.id.tv_countdown);
        splashImage = (ImageView) view.findViewById(R.id.iv_splash_img);
        countdownText.setVisibility(View.GONE); // 初始倒计时隐藏

        requestGuideImage();

        return view;
    }

	public Response.Listener<String> responseListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {

            handleGuideResponse(response);

		}
	};

    public void handleGuideResponse(String response){
        String responseCode = ResponseParser.getCode(response);
        if(responseCode.equals("200")){
            // 启动图片地址
            String imgPath = ResponseParser.getGuideImage(response);
            url = ResponseParser.getGuideUrl(response);

            View.OnClickListener adListener = new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {

                    // The url is read at click time, so it holds the value from the latest guide
                    // response.
                    if(!url.equals("")){
                        UserPrefs.getInstance(getActivity()).setAdClicked("1");

                        // Cancels the pending auto-skip so a tap on the ad stops the timed jump,
                        // then leads on at once, as a tap on the countdown text does.
                        handler.removeCallbacks(skipRunnable); // 移除延时任务，避免二次跳转
                        enterNextScreen();
                    }


                }
            };

            splashImage.setOnClickListener(adListener);


            // An empty path keeps the bundled image; otherwise the same drawable is shown while
            // loading and on error.
            if(!imgPath.equals("")) {
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(splashImage,
                        R.drawable.lj_start_up, R.drawable.lj_start_up);
                RequestManager.getInstance().getImageLoader()
                        .get(imgPath, listener);
            }else {
                splashImage.setImageResource(R.drawable.lj_start_up);

            }

            // Both branches start the countdown, so a non-200 code still leads on to the next
            // screen; a failed request starts it too (guideErrorListener).
            startCountdown(); // 开始倒计时
        }else{
            startCountdown(); // 开始倒计时
        }
    }

    public void requestGuideImage(){
        Map<String,String> params = new HashMap<>();
        params.put("origin","android");
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "https://mall.example/index.php/api/system/app_index_guide_img", responseListener,guideErrorListener,params);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
    }

    /** Tells what went wrong, then counts down all the same, so the page leads on without the network */
    public Response.ErrorListener guideErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            errorListener.onErrorResponse(error);
            startCountdown();
        }
    };

    // 开始倒计时
    public void startCountdown() {

        countdownText.setVisibility(View.VISIBLE); //设置控件可见

        // 3秒的倒计时，每1秒减1
        new CountDownTimer(3 * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division gives 2 at about 2999 ms left, so the first tick may show 2
                // rather than 3.
                countdownText.setText("跳过：" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                countdownText.setText("跳过：0");
            }
        }.start();

        // 点击跳过
        countdownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the delayed task first stops the skip tap and the timer from both
                // calling enterNextScreen.
                handler.removeCallbacks(skipRunnable); // 移除延时任务，避免二次跳转
                enterNextScreen();
            }
        });

        scheduleAutoSkip(); // 安排延时任务

    }

    // 延时3秒后自动跳转到下一个界面
    private void scheduleAutoSkip() {

        skipRunnable= new Runnable() {
            @Override
            public void run() {
                enterNextScreen();
            }
        };
        // The 3 second delay matches the 3 second timer, so the auto jump lands as the text
        // reaches zero. The timer itself never navigates.
        handler.postDelayed(skipRunnable, 3 * 1000); // 延时3秒
    }

    /**
     * 根据启动标志跳转到下一个界面
     */
    final void enterNextScreen() {

        String user_flag = UserPrefs.getInstance(getActivity()).getLoginFirst();
        // Flag "1" (a first start) goes to the guide page, whose enter button sets it to "0";
        // any other value goes to the main page.
        if(user_flag.equals("1")){
            // 标志为1时进入引导页
            Intent intent = new Intent(getActivity(),GuidePageActivity.class);
            startActivity(intent);
            getActivity().finish();
        }else{
            // 进入主页面
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            getActivity().finish();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the delayed task could call getActivity() after the fragment is gone.
        handler.removeCallbacks(skipRunnable); // 页面销毁后不再自动跳转
        splashState = 0; // 状态重置
    }
}
