package com.syneren.util;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.syneren.R;
import com.syneren.model.ImagePath;
import com.syneren.network.RequestManager;
import com.syneren.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One guide page, built from its layout: the picture of its position in the guide image list
 * (when there is one) over the layout's own page, and on the last page the button that enters the
 * main page.
 */
public class ProductTourFragment extends Fragment {

    private static final String ARG_LAYOUT = "layout_id";
    private static final String ARG_POSITION = "position";
    private static final String ARG_ITEMS = "items";

    public static ProductTourFragment newInstance(int layoutId, int position, List<ImagePath> items) {
        ProductTourFragment fragment = new ProductTourFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT, layoutId);
        args.putInt(ARG_POSITION, position);
        args.putSerializable(ARG_ITEMS, items == null
                ? new ArrayList<ImagePath>() : new ArrayList<ImagePath>(items));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(args.getInt(ARG_LAYOUT), container, false);
        int position = args.getInt(ARG_POSITION);
        @SuppressWarnings("unchecked")
        List<ImagePath> items = (List<ImagePath>) args.getSerializable(ARG_ITEMS);

        ImageView image = (ImageView) view.findViewById(R.id.iv_welcome_img);
        if (image != null && items != null && position < items.size()) {
            String url = items.get(position).img_path;
            if (url != null && url.length() > 0) {
                // 加载失败时保留布局自带的页面
                RequestManager.getInstance().getImageLoader().get(url,
                        ImageLoader.getImageListener(image, 0, 0));
            }
        }

        View enterButton = view.findViewById(R.id.btn_welcome_enter);
        if (enterButton != null) {
            enterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserPrefs.getInstance(getActivity()).setLoginFirst("0"); // the guide was seen: later starts skip it
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                }
            });
        }
        return view;
    }
}
