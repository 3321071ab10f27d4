// Stand-in for the banner carousel com.youth.banner.Banner (1.4-style, the members BaseScanActivity
// calls; e(int) keeps the shrunk name it is called under): a FrameLayout holding an androidx
// ViewPager with one ImageView page per image, filled by the image loader, auto-playing from page
// to page on the main looper.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import com.youth.banner.loader.ImageLoader;

public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final List<ImageView> pages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<?> images = new ArrayList<>();
    private ImageLoader loader;
    private int delay = 2000;
    private boolean autoPlay = true;
    private ViewPager.OnPageChangeListener pageListener;

    /**
     * Schedules the next move first, so a listener that stops auto-play on this page cancels it,
     * then moves to the next page (the last one wraps to the first).
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            int count = pages.size();
            if (!autoPlay || count < 2) return;
            handler.postDelayed(this, delay);
            int next = (pager.getCurrentItem() + 1) % count;
            pager.setCurrentItem(next, next != 0);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // Turns auto-play on or off.
    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    // Sets the loader that shows each image in its page.
    public Banner setImageLoader(ImageLoader loader) {
        this.loader = loader;
        return this;
    }

    // Sets the images, one page each.
    public Banner setImages(List<?> images) {
        this.images = images != null ? images : new ArrayList<>();
        return this;
    }

    // Sets the milliseconds each page stays before auto-play moves on.
    public Banner setDelayTime(int delay) {
        this.delay = delay;
        return this;
    }

    // Builds the pages with the loader, shows the first one and starts auto-play when it is on.
    public Banner start() {
        stopAutoPlay();
        pages.clear();
        for (Object image : images) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            if (loader != null) loader.displayImage(getContext(), image, view);
            pages.add(view);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(0, false);
        if (autoPlay) startAutoPlay();
        return this;
    }

    // Starts (or restarts) auto-play: the next page comes after the set delay.
    public void startAutoPlay() {
        handler.removeCallbacks(task);
        handler.postDelayed(task, delay);
    }

    // Stops auto-play.
    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    // Shows the page at this position at once, so the carousel starts over from there.
    public void e(int position) {
        pager.setCurrentItem(position, false);
    }

    /**
     * The listener is told about each page selected, scrolled and each scroll state change.
     */
    public Banner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (pageListener != null) pager.removeOnPageChangeListener(pageListener);
        pageListener = listener;
        if (listener != null) pager.addOnPageChangeListener(listener);
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }
}
