/*
 * A guide page fragment whose content is the layout id that newInstance stores in its arguments,
 * so the page survives fragment recreation. When that layout holds the enter button, tapping it
 * marks the guide as seen in UserPrefs, opens MainActivity and finishes the host activity.
 */
package com.syneren.util;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syneren.R;
import com.syneren.model.ImagePath;
import com.syneren.ui.MainActivity;

import java.util.List;

/**
 * One guide page, built from its layout; on the last page the button that enters the main page.
 */
public class ProductTourFragment extends Fragment {

    private static final String ARG_LAYOUT = "layout_id";

    public static ProductTourFragment newInstance(int layoutId, int position, List<ImagePath> items) {
        ProductTourFragment fragment = new ProductTourFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT, layoutId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getArguments().getInt(ARG_LAYOUT), container, false);

        View enterButton = view.findViewById(R.id.btn_welcome_enter);
        // Only a layout that contains btn_welcome_enter gets the listener; other pages are
        // returned as inflated.
        if (enterButton != null) {
            enterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserPrefs.getInstance(getActivity()).setLoginFirst("0"); // the guide was seen: later starts skip it
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    // Finishing takes the guide activity off the back stack, so Back from the main
                    // page does not return to it.
                    getActivity().finish();
                }
            });
        }
        return view;
    }
}
