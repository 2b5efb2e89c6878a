package com.bradarix.tlx.library.widget.datepicker;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.widget.datepicker.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker. The current item sits in the middle between two lines, with its
 * neighbours above and below; dragging or flinging turns the wheel and it always settles on a
 * whole item. Tapping an item above or below turns the wheel to it.
 * <p>
 * Items come from a {@link WheelViewAdapter}. Changing listeners are called whenever the current
 * item changes, from code or while turning. A non-cyclic wheel stops at its first and last items;
 * a cyclic one wraps around.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int SCROLL_DURATION = 300;

    private static final int MODE_IDLE = 0;
    private static final int MODE_FLING = 1;
    private static final int MODE_SETTLE = 2;

    private static final int LINE_COLOR = 0xFFE5E5E5;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic = false;

    /**
     * Height of one item row. Set from the view height once it is known.
     */
    private int itemHeight = 0;

    /**
     * Pixels the items are shifted from the rest position of the current item. Positive values
     * move them down, toward earlier items. Kept within half an item except at the ends.
     */
    private int scrollingOffset = 0;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private int lastScrollY;
    private int scrollMode = MODE_IDLE;
    private boolean isDragging;

    /**
     * Parent handed to the adapter; item views are drawn directly and never attached to it.
     */
    private final LinearLayout itemsParent;
    private final List<View> itemViewCache = new ArrayList<>();
    private final List<View> emptyViewCache = new ArrayList<>();

    private final Paint linePaint = new Paint();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }

        @Override
        public void onInvalidated() {
            itemViewCache.clear();
            emptyViewCache.clear();
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureListener());
        gestureDetector.setIsLongpressEnabled(false);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(1);
    }

    /**
     * Replaces the adapter. The current index is kept and no change is reported.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        itemViewCache.clear();
        emptyViewCache.clear();
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the item at once and reports the change when the index differs. Out-of-range
     * indexes wrap on a cyclic wheel and are ignored otherwise, as is any call without items.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = wrap(index, count);
        }
        if (index != currentItem) {
            int oldItem = currentItem;
            currentItem = index;
            scrollingOffset = 0;
            notifyChangingListeners(oldItem, currentItem);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        // A copy, since listeners may add or remove listeners or move this wheel again.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return viewAdapter != null ? viewAdapter.getItemsCount() : 0;
    }

    private static int wrap(int index, int count) {
        int result = index % count;
        return result < 0 ? result + count : result;
    }

    //////////////////////////////////////////////////////////////
    //                  Measuring and drawing
    //////////////////////////////////////////////////////////////

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sampleWidth = 0;
        int sampleHeight = DimenUtil.dpToPx(40.0F);
        View sample = getSampleItem();
        if (sample != null) {
            sample.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            sampleWidth = sample.getMeasuredWidth();
            sampleHeight = sample.getMeasuredHeight() + DimenUtil.dpToPx(12.0F);
        }
        int width = sampleWidth + getPaddingLeft() + getPaddingRight();
        int height = sampleHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    /**
     * The current item's view, which is the largest when the adapter enlarges the selection.
     */
    private View getSampleItem() {
        int count = getItemsCount();
        if (count == 0) {
            return null;
        }
        int index = currentItem >= 0 && currentItem < count ? currentItem : 0;
        return viewAdapter.getItem(index, null, itemsParent);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int innerHeight = h - getPaddingTop() - getPaddingBottom();
        if (innerHeight > 0) {
            itemHeight = innerHeight / visibleItems;
        }
    }

    private int getItemHeight() {
        if (itemHeight <= 0) {
            int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            itemHeight = innerHeight > 0 ? innerHeight / visibleItems : DimenUtil.dpToPx(40.0F);
        }
        return itemHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int height = getItemHeight();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        if (count > 0 && width > 0) {
            int half = visibleItems / 2 + 1;
            int itemSlot = 0;
            int emptySlot = 0;
            for (int i = -half; i <= half; i++) {
                int index = currentItem + i;
                View view;
                if (index >= 0 && index < count) {
                    view = obtainItemView(index, itemSlot++);
                } else if (cyclic) {
                    view = obtainItemView(wrap(index, count), itemSlot++);
                } else {
                    view = obtainEmptyView(emptySlot++);
                }
                if (view == null) {
                    continue;
                }
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                view.layout(0, 0, width, view.getMeasuredHeight());

                float top = center - height / 2f + i * height + scrollingOffset
                        + (height - view.getMeasuredHeight()) / 2f;
                int saveCount = canvas.save();
                canvas.translate(getPaddingLeft(), top);
                view.draw(canvas);
                canvas.restoreToCount(saveCount);
            }
        }

        // Lines above and below the selected row.
        float lineTop = center - height / 2f;
        float lineBottom = center + height / 2f;
        canvas.drawLine(0, lineTop, getWidth(), lineTop, linePaint);
        canvas.drawLine(0, lineBottom, getWidth(), lineBottom, linePaint);
    }

    private View obtainItemView(int index, int slot) {
        View convertView = slot < itemViewCache.size() ? itemViewCache.get(slot) : null;
        View view = viewAdapter.getItem(index, convertView, itemsParent);
        if (view != null) {
            if (slot < itemViewCache.size()) {
                itemViewCache.set(slot, view);
            } else {
                itemViewCache.add(view);
            }
        }
        return view;
    }

    private View obtainEmptyView(int slot) {
        View convertView = slot < emptyViewCache.size() ? emptyViewCache.get(slot) : null;
        View view = viewAdapter.getEmptyItem(convertView, itemsParent);
        if (view != null) {
            if (slot < emptyViewCache.size()) {
                emptyViewCache.set(slot, view);
            } else {
                emptyViewCache.add(view);
            }
        }
        return view;
    }

    //////////////////////////////////////////////////////////////
    //                        Scrolling
    //////////////////////////////////////////////////////////////

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Keeps a scrolling parent from taking over the drag.
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        gestureDetector.onTouchEvent(event);

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (scrollMode != MODE_FLING) {
                if (action == MotionEvent.ACTION_UP && !isDragging) {
                    onTap(event.getY());
                } else {
                    settle();
                }
            }
            isDragging = false;
        }
        return true;
    }

    /**
     * Turns the wheel to the tapped row, if it is not the middle one.
     */
    private void onTap(float y) {
        int height = getItemHeight();
        float center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int items = Math.round((y - center - scrollingOffset) / height);
        int target = currentItem + items;
        if (items != 0 && (cyclic || target >= 0 && target < getItemsCount())) {
            startSettleScroll(items * height + scrollingOffset);
        } else {
            settle();
        }
    }

    /**
     * Shifts the items by delta pixels, moving the current item as whole rows pass the middle.
     *
     * @return true when a non-cyclic wheel stopped at its first or last item
     */
    private boolean doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return true;
        }
        int height = getItemHeight();
        int offset = scrollingOffset + delta;
        int shift = Math.round((float) offset / height);
        int newItem = currentItem - shift;
        boolean reachedEnd = false;
        int remaining;

        if (cyclic) {
            newItem = wrap(newItem, count);
            remaining = offset - shift * height;
        } else {
            if (newItem < 0) {
                newItem = 0;
            } else if (newItem > count - 1) {
                newItem = count - 1;
            }
            remaining = offset - (currentItem - newItem) * height;
            // Past the ends the items follow the finger for at most half a row.
            if (remaining > height / 2) {
                remaining = height / 2;
                reachedEnd = true;
            } else if (remaining < -height / 2) {
                remaining = -height / 2;
                reachedEnd = true;
            }
        }

        if (newItem != currentItem) {
            int oldItem = currentItem;
            currentItem = newItem;
            notifyChangingListeners(oldItem, newItem);
        }
        // Set after the listeners, which may call setCurrentItem on this wheel.
        scrollingOffset = remaining;
        invalidate();
        return reachedEnd;
    }

    /**
     * Moves the items back to the nearest whole row.
     */
    private void settle() {
        if (scrollingOffset != 0) {
            startSettleScroll(scrollingOffset);
        } else {
            scrollMode = MODE_IDLE;
        }
    }

    /**
     * Scrolls so that the items move up by distance pixels; negative distances move them down.
     */
    private void startSettleScroll(int distance) {
        scroller.forceFinished(true);
        lastScrollY = 0;
        scrollMode = MODE_SETTLE;
        scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        if (scrollMode == MODE_IDLE) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            int delta = currY - lastScrollY;
            lastScrollY = currY;
            if (delta != 0) {
                boolean reachedEnd = doScroll(-delta);
                if (reachedEnd && scrollMode == MODE_FLING) {
                    scroller.forceFinished(true);
                }
            }
        }
        if (scroller.isFinished()) {
            if (scrollMode == MODE_FLING) {
                settle();
            } else {
                scrollMode = MODE_IDLE;
            }
        } else {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            scroller.forceFinished(true);
            scrollMode = MODE_IDLE;
            isDragging = false;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            isDragging = true;
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastScrollY = 0;
            scrollMode = MODE_FLING;
            // Items move with the finger: a downward fling moves them down.
            scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
            ViewCompat.postInvalidateOnAnimation(WheelView.this);
            return true;
        }
    }
}
