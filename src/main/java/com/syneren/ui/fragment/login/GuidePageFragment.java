package com.syneren.ui.fragment.login;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syneren.R;
import com.syneren.ui.base.BaseFragment;

/**
 * 引导页: the guide pages of a first start, swiped through; the last page's button enters the main page.
 */
public class GuidePageFragment extends BaseFragment {

    private View view;
    private ViewPager guidePager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.guide_page_fragment, container, false);
        guidePager = (ViewPager) view.findViewById(R.id.vp_guide);
        // The pages are fragments nested inside this one, so they go through its child fragment
        // manager rather than the activity's.
        guidePager.setAdapter(new GuidePagerAdapter(this, getChildFragmentManager(), null));
        return view;
    }
}
