package com.syneren.ui.adapter;

import android.graphics.drawable.Drawable;

/**
 * Told when a goods has gone into the cart, so the page can fly its picture to the cart button.
 */
public interface FlyListener {
    /**
     * @param drawable the picture to fly
     * @param location where the picture is, in window coordinates
     * @param position the goods' position in the grid
     */
    void onFly(Drawable drawable, int[] location, int position);
}
