package com.syneren.util;

import android.view.View;

import com.syneren.config.BannerItem;

/**
 * Told when a CycleViewPager picture is tapped: its banner item and its position in the pager.
 */
public interface ItemClickListener {

    /**
     * position is the page in the pager: 1..n when padded, from 0 otherwise.
     */
    void onImageClick(BannerItem info, int position, View imageView);
}
