/*
 * Displays a looping image banner. It inflates a layout holding a pager and a page indicator.
 * setData copies the items into both lists. The adapter maps each virtual page to an item by
 * taking position modulo the size of mDisplayImageList. Each timer tick rebuilds that list from
 * the full list, keeping only items inside their time window, then moves one page forward. Touches
 * pause the pending tick, and each page selection schedules the next one. Tapping an item opens
 * its target URL in a web view.
 */
package com.bradarix.tlx.widget.viewpager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.viewpager.FixedFirstLayoutViewPager;
import com.bradarix.tlx.library.widget.viewpager.ImagePager;
import com.bradarix.tlx.library.widget.viewpager.RectangleIndicator;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.util.StatUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.joda.time.DateTime;

public class BannerViewPager extends LinearLayout {

    /**
     * Delay in milliseconds before the next automatic advance, counted from scheduling, touch
     * release or page selection.
     */
    private static final int TIME_GAP = 5000;

    private FixedFirstLayoutViewPager mViewPager;
    private RectangleIndicator mIndicator;

    /**
     * Full list from the last setData call; equal() compares against it, and each tick filters it
     * by time.
     */
    private List<ITimedImagePager> mOriginalImageList = new ArrayList();

    /**
     * copy of objects from mOriginalImageList that limits in the range of the current time
     */
    private List<ITimedImagePager> mDisplayImageList = new ArrayList<>();

    /**
     * Reads mDisplayImageList directly, so any change to that list needs notifyDataSetChanged
     * before the pager sees it.
     */
    private HomePagerAdapter mAdapter = new HomePagerAdapter();

    private boolean isAutoSwitch;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BannerViewPager(Context context) {
        this(context, null);
    }

    private void initView() {
        // Keeps a 375:140 ratio to screen width; a 1080 px screen gives 1080*140/375 = 403
        // (integer division drops the .2).
        int bannerHeight = DimenUtil.getScreenWidth() * 140/375;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_banner_viewpager, null);
        mViewPager = (FixedFirstLayoutViewPager) view.findViewById(R.id.view_pager);
        mIndicator = (RectangleIndicator) view.findViewById(R.id.view_indicator);
        mViewPager.setAdapter(mAdapter);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight);
        mViewPager.setLayoutParams(params);
        // change pager sliding speed
        changeViewPagerScrollerSpeed();

        addView(view);
        addOnPagerChangeListener();
        removeCallBacksWhenTouch();
    }

    /**
     * Down and move cancel the pending tick so the page does not jump mid-drag; up and any other
     * action reschedule it. Returning false leaves the pager's own touch handling intact.
     */
    private void removeCallBacksWhenTouch() {
        mViewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        if (isAutoSwitch)
                            mViewPager.removeCallbacks(mRunnable);
                        break;

                    case MotionEvent.ACTION_UP:
                    default:
                        if (isAutoSwitch)
                            mViewPager.postDelayed(mRunnable, TIME_GAP);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Uses reflection to swap ViewPager's private scroller for one that always takes 400 ms. If
     * the field lookup or the set fails, the stack trace is printed and the default scroller stays
     * in place.
     */
    private void changeViewPagerScrollerSpeed() {

        try {
            //替换Scroller mScroller
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            //创建自定义的Scroller
            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext());
            scroller.setFixedDuration(400);
            scrollerField.set(mViewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addOnPagerChangeListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float precent, int pixel) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page count is refreshed on every selection because a tick may have refiltered
                // the list. The modulo turns a virtual position into an item index, e.g. 3 items
                // at page 152 gives 152%3 = 2.
                mIndicator.setPageCount(ListUtil.size(mDisplayImageList));
                if(mDisplayImageList.size() > 1){
                    // Removing before posting leaves only one pending tick, due TIME_GAP after
                    // this selection.
                    mViewPager.removeCallbacks(mRunnable);
                    mIndicator.onPageSelected(position%ListUtil.size(mDisplayImageList));
                    if (isAutoSwitch)
                        mViewPager.postDelayed(mRunnable, TIME_GAP);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Returns early when the URLs match the current data. Otherwise the display list gets every
     * item unfiltered until the next tick does the filtering.
     */
    public void setData(List<? extends ITimedImagePager> imageURLs){
        if (equal(imageURLs)) {
            return;
        }

        mOriginalImageList.clear();
        mOriginalImageList.addAll(imageURLs);

        mDisplayImageList.clear();
        mDisplayImageList.addAll(imageURLs);

        mAdapter.resetCache();
        mAdapter.notifyDataSetChanged();

        mIndicator.setPageCount(ListUtil.size(mDisplayImageList));
        // size*50 is a multiple of size, so the start page maps to item 0, e.g. 4 items gives page
        // 200 and 200%4 = 0.
        mViewPager.setCurrentItem(ListUtil.size(imageURLs)*50, true);
        mViewPager.removeCallbacks(mRunnable);
        if (isAutoSwitch)
            mViewPager.postDelayed(mRunnable, TIME_GAP);
    }

    /**
     * todo it is not a good practice to judge linked bean: ITimedImagePager
     */
    private boolean equal(List<? extends ITimedImagePager> compare){
        // True only when sizes match and every pair at the same index has equal image URL and
        // directed URL, so reordering counts as a change.
        if(ListUtil.size(compare) == ListUtil.size(mOriginalImageList)){
            for (int i = 0, count = ListUtil.size(compare); i < count; i++) {
                if (!compare.get(i).getImageUrl().equals(mOriginalImageList.get(i).getImageUrl())) {
                    return false;
                }
                if (!compare.get(i).getDirectedUrl().equals(mOriginalImageList.get(i).getDirectedUrl())) {
                    return false;
                }
            }
        }else {
            return false;
        }
        return true;
    }

    /**
     *移除不在显示时间范围内的banner
     */
    private void fixImageListWithBeginEndTime(List<? extends ITimedImagePager> allImages){
        // Keeps an item only if now lies strictly between its begin and end times.
        mDisplayImageList.clear();
        for (ITimedImagePager I : allImages) {
            DateTime startTime = I.getBeginTime();
            DateTime endTime = I.getEndTime();
            if (startTime.isBeforeNow() && endTime.isAfterNow()) {
                mDisplayImageList.add(I);
            }
        }
    }

    protected class HomePagerAdapter extends PagerAdapter {

        /**
         * Number of getItemPosition calls after resetCache that report POSITION_NONE.
         */
        private static final int CACHE_SIZE = 3;
        private int cacheCount = 0;

        public void resetCache(){
            cacheCount = 0;
        }

        @Override
        public int getCount() {
            // With more than one item, 2000 virtual pages let the banner loop. With zero or one
            // item the real size is reported, so there is no looping.
            return mDisplayImageList.size() > 1 ? 2000 : mDisplayImageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_image_default));

            // If the lookup gives null, an empty URL is passed to the loader and the default
            // background stays.
            ITimedImagePager originPager = ListUtil.getOrNull(mDisplayImageList, position%ListUtil.size(mDisplayImageList));
            String imageURL = originPager != null ? originPager.getImageUrl() : "";
            BradarixImageLoader.getInstance().display(imageURL, image);

            container.addView(image);

            image.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The lookup is repeated at click time, so the tap resolves against the
                    // display list as it is now, which may have been refiltered since the page was
                    // built.
                    final ITimedImagePager pager = ListUtil.getOrNull(mDisplayImageList, position%ListUtil.size(mDisplayImageList));

                    if(pager != null && !StringUtil.isEmpty(pager.getDirectedUrl())){
                        invokeWebView(pager.getDirectedUrl());
                        StatUtil.trackEventWithLabel(getContext(), "Home", "MainPageBannerClicked", "banner_" + pager.getDirectedUrl());
                    }
                }
            });
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ImageView)object);
        }

        @Override
        public int getItemPosition(Object object) {
            // force the first items to be recreated after a data reset
            if(cacheCount < CACHE_SIZE){
                cacheCount++;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        /**
         * The URL travels to the web activity as the "url" extra; an empty URL does nothing.
         */
        private void invokeWebView(String url){
            if (!StringUtil.isEmpty(url)){
                Intent intent = new Intent(getContext(), V15WebViewActivity.class);
                intent.putExtra("url", url);
                getContext().startActivity(intent);
            }
        }
    }

    public boolean isAutoSwitch() {
        return isAutoSwitch;
    }

    public void setIsAutoSwitch(boolean autoSwitch) {
        // An unchanged value returns early, so enabling twice does not post a second tick.
        if(isAutoSwitch == autoSwitch){
            return;
        }

        isAutoSwitch = autoSwitch;
        if(autoSwitch){
            mViewPager.postDelayed(mRunnable, TIME_GAP);
        }else{
            mViewPager.removeCallbacks(mRunnable);
        }
    }

    /**
     * Posted to the pager as a plain Runnable, so it runs on the pager's thread. It does not
     * repost itself. The loop continues only when the advance fires onPageSelected, which reposts
     * while more than one item remains and auto switch is on.
     */
    private class HomepageSwitcher extends TimerTask {

        @Override
        public void run() {
            List<ITimedImagePager> before = new ArrayList<>(mDisplayImageList);
            fixImageListWithBeginEndTime(mOriginalImageList);
            // List equality compares elements with equals; only a change resets the cache, so
            // unchanged pages are not rebuilt.
            if (!before.equals(mDisplayImageList)) {
                mAdapter.resetCache();
            }
            mAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
        }
    }

    /**
     * One shared instance, so a single removeCallbacks call cancels whichever tick is pending.
     */
    private Runnable mRunnable = new HomepageSwitcher();

    /**
     * 设置banner 展示的item 索引
     */
    public void setCurrentItem(int itemIndex){
        // Restarts the tick without checking isAutoSwitch.
        mViewPager.removeCallbacks(mRunnable);
        mViewPager.postDelayed(mRunnable, TIME_GAP);
        // Chooses a page whose modulo equals itemIndex, e.g. 4 items with index 2 gives 202 and
        // 202%4 = 2.
        mViewPager.setCurrentItem(ListUtil.size(mDisplayImageList) * 50 + itemIndex, true);
    }

    /**
     * Each item supplies an image URL, a display window checked against the current time, and a
     * click target URL.
     */
    public interface ITimedImagePager extends ImagePager.IImageUrl {
        DateTime getBeginTime();

        DateTime getEndTime();

        String getDirectedUrl();
    }

    /**
     * 解决Viewpager切换速度的问题
     */

    public class FixedSpeedScroller extends Scroller {

        /**
         * Overwritten with 400 ms by changeViewPagerScrollerSpeed.
         */
        private int mDuration = 1500;

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public FixedSpeedScroller(Context context) {
            super(context);
        }


        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            //使用固定的时间，忽略传入的时间
            super.startScroll(startX, startY, dx, dy, mDuration);
        }


        /**
         * The four-argument form is also forced to the fixed duration.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        public int getFixedDuration() {
            return mDuration;
        }

        public void setFixedDuration(int duration) {
            this.mDuration = duration;
        }
    }
}
