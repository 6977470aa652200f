/*
 * A Fragment holding a ViewPager of ImageViews and a row of indicator dots, one dot per real
 * picture. setData gives every view a click listener, builds the dots and an adapter over the view
 * list, and starts on position 1 when padded, else 0. On a page change the matching dot lights up.
 * Once scrolling is idle, swapPaddingPage jumps without animation from a padding page to the real
 * page it copies. wheelRunnable advances one page every time milliseconds, except while the user
 * drags or has just let go. Padding applies only when cycle is set and there are more than two
 * views, so setCycle belongs before setData.
 */
package com.syneren.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syneren.config.BannerItem;
import com.syneren.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner: a ViewPager of pictures with an indicator of dots, optionally endless and turning
 * by itself. For the endless ("cycle") pager the views come padded: the last picture, pictures
 * 1..n, the first picture; a padding page is swapped for the real page it shows, so positions
 * 1..n are the real pictures. A tapped picture is told with its banner item and this position.
 */
public class CycleViewPager extends Fragment {

    /**
     * All the views, padding pages included; its size drives the adapter count, padded() and both
     * position maps.
     */
    private final List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<BannerItem> bannerItems = new ArrayList<BannerItem>();
    /**
     * One dot per real picture, in order; setIndicator selects by index.
     */
    private final List<View> indicators = new ArrayList<View>();
    private ItemClickListener itemClickListener;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private boolean cycle = false;
    private boolean wheel = false;
    private int time = 5000;
    /**
     * The pager position last selected, padding positions included.
     */
    private int currentPosition = 0;
    /**
     * The last state told to onPageScrollStateChanged; auto-turning waits for IDLE.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    // 手指松开的时间,刚滑动过时不自动翻页
    private long releaseTime = 0;
    private final Handler handler = new Handler();

    private final Runnable wheelRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the chain when turning is off, there is no pager yet, or there is at most one
            // view; setWheel or setTime starts it again.
            if (!wheel || viewPager == null || imageViews.size() <= 1) {
                return;
            }
            // Skips a turn while the user drags or the pager settles, or until time - 500 ms have
            // passed since the pager last came to rest. E.g. with time 5000, a page that came to
            // rest 4000 ms ago is not turned this round.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE
                    && SystemClock.uptimeMillis() - releaseTime >= time - 500) {
                // Not padded, the last picture wraps to 0. Padded, the last real picture moves
                // onto the padding copy of the first, which swapPaddingPage then replaces with
                // position 1.
                int next = currentPosition + 1;
                if (next >= imageViews.size()) {
                    next = 0;
                }
                viewPager.setCurrentItem(next, true);
            }
            // Reposted even after a skipped turn, so the chain keeps running while wheel is on.
            handler.postDelayed(this, time);
        }
    };

    private final Runnable swapPaddingPage = new Runnable() {
        @Override
        public void run() {
            // A padding position maps to its real copy, e.g. with 3 pictures (5 views) position 4
            // maps to 1 and position 0 to 3. Real positions map to themselves, and then nothing
            // happens.
            int shown = shownPosition(currentPosition);
            if (viewPager != null && shown != currentPosition) {
                // Without animation, so the jump from a padding copy to the same picture cannot be
                // seen.
                viewPager.setCurrentItem(shown, false);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_cycle_viewpager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.cycle_view_pager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.cycle_indicator_layout);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // The dot follows the real picture, so landing on a padding page already lights
                // the dot of the picture it copies.
                int shown = shownPosition(position);
                setIndicator(itemIndex(shown));
                // The swap is posted here only when no scroll is in progress; otherwise it waits
                // for the IDLE state handled below.
                if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    handler.post(swapPaddingPage);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Marks when scrolling stopped; wheelRunnable uses it to hold off the next
                    // automatic turn.
                    releaseTime = SystemClock.uptimeMillis();
                    // Posted rather than run, so the jump happens after the pager has finished
                    // handling this state change.
                    handler.post(swapPaddingPage);
                }
            }
        });
        return view;
    }

    public boolean isCycle() {
        return cycle;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    /**
     * Shows the pictures (padded as described above when cycling) for the banner items.
     */
    public void setData(List<ImageView> views, List<BannerItem> items, ItemClickListener listener) {
        // The views are copied into this fragment's own list, while the items list is kept by
        // reference.
        imageViews.clear();
        imageViews.addAll(views);
        bannerItems = items;
        itemClickListener = listener;
        for (int i = 0; i < imageViews.size(); i++) {
            final int position = i;
            imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The click maps the view's position to its real page, so both copies of a
                        // picture report the same item and position. E.g. with 3 pictures, the
                        // view at 4 reports item 0 at position 1.
                        int shown = shownPosition(position);
                        itemClickListener.onImageClick(bannerItems.get(itemIndex(shown)), shown, v);
                    }
                }
            });
        }

        indicators.clear();
        indicatorLayout.removeAllViews();
        // Padding views get no dot: 5 padded views give 3 dots.
        int count = padded() ? imageViews.size() - 2 : imageViews.size();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < count; i++) {
            View dot = inflater.inflate(R.layout.view_cycle_indicator, indicatorLayout, false);
            indicatorLayout.addView(dot);
            indicators.add(dot);
        }

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A view may still sit in a container, so it is detached from its old parent
                // first; adding a view that has a parent throws IllegalStateException.
                ImageView view = imageViews.get(position);
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Starts on the first real picture, and setIndicator(0) lights its dot.
        currentPosition = padded() ? 1 : 0;
        viewPager.setCurrentItem(currentPosition, false);
        setIndicator(0);
    }

    /**
     * Turns the pages by itself every setTime milliseconds.
     */
    public void setWheel(boolean wheel) {
        this.wheel = wheel;
        // Any pending turn is removed first, so repeated calls never run two chains.
        handler.removeCallbacks(wheelRunnable);
        if (wheel) {
            handler.postDelayed(wheelRunnable, time);
        }
    }

    public void setTime(int time) {
        this.time = time;
        // Restarts the chain so the new interval counts from now.
        setWheel(wheel);
    }

    /**
     * Puts the indicator in the bottom middle (it is at the bottom right otherwise).
     */
    public void setIndicatorCenter() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorLayout.getLayoutParams();
        // A rule value of 0 removes ALIGN_PARENT_RIGHT, so that centering takes effect.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        indicatorLayout.setLayoutParams(params);
    }

    @Override
    public void onDestroyView() {
        // Drops pending turns and swaps, which would otherwise move the old pager after its view
        // is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * The real page a pager position shows: when cycling, the padding page 0 is page n and the
     * padding page n+1 is page 1.
     */
    private int shownPosition(int position) {
        int size = imageViews.size();
        if (!padded()) {
            return position;
        }
        if (position == 0) {
            return size - 2;
        }
        if (position == size - 1) {
            return 1;
        }
        return position;
    }

    /**
     * The banner item of a real page.
     */
    private int itemIndex(int shown) {
        // Real pages start at 1 when padded, so shown page 1 is item 0.
        return padded() ? shown - 1 : shown;
    }

    private boolean padded() {
        // With one or two views, positions and items match one to one even when cycling, since no
        // padding is assumed.
        return cycle && imageViews.size() > 2;
    }

    private void setIndicator(int index) {
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setSelected(i == index);
        }
    }
}
