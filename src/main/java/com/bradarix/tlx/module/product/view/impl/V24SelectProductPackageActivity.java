/*
 * Shows a panel anchored to the bottom of the screen. In it a traveler picks a package, a travel
 * date from calendars paged by month, and adult, child and room counts, and the choice goes back
 * to the caller as JSON. parseRouterBundle unpacks the incoming JSON into parcelable extras,
 * onCreate builds the views, and loadData passes those extras to the presenter. After that the
 * presenter drives the screen through the IView callbacks, and every tap, count change or date
 * click is sent back to it. The flow ends through showTravelInfo or showTravelDetail, which both
 * reach finishWithResult. The calendar and price-types sections are addressed by the indices 1 and
 * 2, and the scroll area's height is capped at 70% of the screen height.
 */
package com.bradarix.tlx.module.product.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixRouterActivity;
import com.bradarix.tlx.bean.api.shopping.HolidayEntity;
import com.bradarix.tlx.bean.api.shopping.ProductPriceEntity;
import com.bradarix.tlx.bean.app.V24PackageCalendarEntity;
import com.bradarix.tlx.bean.h5.V24PackageDetailEntity;
import com.bradarix.tlx.bean.h5.V24PackageTravelInfoEntity;
import com.bradarix.tlx.bean.h5.V24ProductPackageEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.network.parser.Parser;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.calendar.CalendarView;
import com.bradarix.tlx.library.widget.toast.BradarixToast;
import com.bradarix.tlx.module.order.view.impl.viewholder.TravelInfoPassengerViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.TravelInfoRoomViewHolder;
import com.bradarix.tlx.module.product.V24SelectProductPackageInterface;
import com.bradarix.tlx.module.product.presenter.impl.V24SelectProductPackagePresenter;
import com.bradarix.tlx.tools.util.AppDateUtil;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.scrollview.SmoothScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.tz.FixedDateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity's own onClick handles only the two retry prompts; every other listener is an
 * anonymous class.
 */
public class V24SelectProductPackageActivity extends BradarixRouterActivity implements View.OnClickListener, V24SelectProductPackageInterface.IView
{
    /**
     * Set by createPackagePresenter. loadData, the back key, the buy button, the count rows, the
     * package items, calendar date clicks and the retry prompts all call into it.
     */
    private V24SelectProductPackageInterface.IPresenter presenter;
    private SmoothScrollView scrollView;
    private RelativeLayout itemsContainer;
    private LinearLayout calendarContainer;
    private LinearLayout priceTypesContainer;
    private FrameLayout calendarFrame;
    private FrameLayout priceTypesFrame;
    private LinearLayout calendarTitleContainer;
    private ViewPager calendarPager;
    private CalendarAdapter calendarAdapter;
    private ProgressBar calendarProgressBar;
    private ProgressBar priceTypesProgressBar;
    private TextView dateText;
    private TextView totalText;
    private TextView discountText;
    private Button buyButton;
    /**
     * Retry prompt of the calendar section, shown by showSelectedIndex(1) and hidden by
     * showPage(1). errorView2 plays the same part for the price-types section with index 2.
     */
    private TextView errorView1;
    private TextView errorView2;

    /**
     * Bound to the main looper, so the delayed resize in showCalendar and the delayed scroll in
     * showPackageCount run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected IBasePresenter createPresenter()
    {
        return createPackagePresenter();
    }

    @Override
    protected int getContentLayout()
    {
        return R.layout.activity_select_product_package;
    }

    protected V24SelectProductPackageInterface.IPresenter createPackagePresenter()
    {
        // The instance is also kept in the field, so the activity can call presenter methods that
        // IBasePresenter does not declare.
        presenter = new V24SelectProductPackagePresenter();
        return presenter;
    }

    @NonNull
    @Override
    protected String initView()
    {
        return "自由行选择套餐框";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Enter animation for the panel; finishWithResult plays the matching exit pair after
        // finish.
        overridePendingTransition(R.anim.push_up, R.anim.post_delay);
        // Views are looked up before loadData because the IView methods the presenter calls all
        // use these fields.
        initViews();
        loadData();
    }

    private void initViews()
    {
        // Stretches the window to the full screen width and pins it to the bottom edge, so the
        // activity shows as a panel along the bottom.
        Window window = getWindow();
        if (window != null)
        {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = DimenUtil.getScreenWidth();
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(attributes);
        }
        setToolBarHidden(true);
        // A tap on the content view itself, outside any child that consumes the click, is treated
        // like back.
        getContentView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        ((ImageView) findViewById(R.id.iv_cancel)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
        totalText = (TextView) findViewById(R.id.tv_total);
        discountText = (TextView) findViewById(R.id.tv_discount);
        // setFlags replaces the paint flags with strike-through plus anti-aliasing, so the text in
        // discountText is drawn crossed out.
        discountText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        buyButton = (Button) findViewById(R.id.btn_buy);
        buyButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                presenter.loadCalendar();
            }
        });
        scrollView = (SmoothScrollView) findViewById(R.id.sv_content);
        // Colors the characters from index 7 to the end, the retry phrase after the comma. The
        // same spannable is set on both error views.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_FF0DBDD1));
        SpannableString spannableString = new SpannableString("网络不给力哦，点击重试");
        spannableString.setSpan(colorSpan, 7, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        errorView1 = (TextView) findViewById(R.id.tv_error_view_1);
        errorView1.setText(spannableString);
        errorView1.setOnClickListener(this);
        errorView2 = (TextView) findViewById(R.id.tv_error_view_2);
        errorView2.setText(spannableString);
        errorView2.setOnClickListener(this);
        itemsContainer = (RelativeLayout) findViewById(R.id.rl_container_items);
        calendarContainer = (LinearLayout) findViewById(R.id.ll_container_calendar);
        priceTypesContainer = (LinearLayout) findViewById(R.id.ll_container_price_types);
        calendarFrame = (FrameLayout) findViewById(R.id.fl_calendar);
        priceTypesFrame = (FrameLayout) findViewById(R.id.fl_price_types);
        calendarTitleContainer = (LinearLayout) findViewById(R.id.ll_container_calendar_title);
        calendarPager = (ViewPager) findViewById(R.id.vp_calender);
        // six rows of day cells plus spacing and header
        int width = (DimenUtil.getScreenWidth() - DimenUtil.dpToPx(30.0F)) / 7;
        // Example: a screen 1080 px wide at density 3 gives 30 dp = 90 px and a cell width of
        // (1080 − 90) / 7 = 141. The height is then 142 × 6 + 12 × 5 + 90 = 1002 px.
        int height = (width + 1) * 6 + DimenUtil.dpToPx(4.0F) * 5 + DimenUtil.dpToPx(30.0F);
        calendarPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        calendarPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Keeps the month tabs in step with swipes and with every setCurrentItem call,
                // including tab clicks and locatePage.
                highlightCalendarTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
        calendarProgressBar = (ProgressBar) findViewById(R.id.progress_bar_calendar);
        priceTypesProgressBar = (ProgressBar) findViewById(R.id.progress_bar_price_types);
        dateText = (TextView) findViewById(R.id.tv_date);
    }

    private void loadData()
    {
        // These extras are put into the bundle by parseRouterBundle. Both are null if parsing
        // there failed.
        ArrayList itemList = getIntent().getParcelableArrayListExtra("param_item_list");
        V24PackageTravelInfoEntity travelInfoEntity = getIntent().getParcelableExtra("param_selected_entity");
        presenter.loadPackages(itemList, travelInfoEntity);
    }

    @Override
    public void onBackPressed()
    {
        // Back, the cancel icon and taps outside the panel hand back the choices so far without
        // confirming them; the buy button checks them and confirms.
        presenter.loadTravelInfo();
    }

    @Override
    public void showNoResult()
    {
        // Shows the calendar frame with its spinner; showCalendar hides the spinner again.
        calendarProgressBar.setVisibility(View.VISIBLE);
        calendarFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCalendar(SparseArray<ProductPriceEntity> priceSparseArray, SparseArray<HolidayEntity> toArray, DateTime selectedDate, ArrayList<V24PackageCalendarEntity> calendarList)
    {
        hideCalendarProgress();
        calendarFrame.setVisibility(View.VISIBLE);
        calendarContainer.setVisibility(View.VISIBLE);
        showDate(selectedDate);
        // A new adapter is made on every call, so pages from an earlier calendar are not reused.
        calendarAdapter = new CalendarAdapter(getSupportFragmentManager());
        calendarPager.setAdapter(calendarAdapter);
        // setData also moves the pager to the page chosen by locatePage, and it does so before the
        // month tabs below exist.
        calendarAdapter.setData(priceSparseArray, toArray, selectedDate, calendarList);
        addCalendarTitles(calendarList);
        // Needed because the onPageSelected call made during setData ran while the tab row held no
        // tabs or old ones. This marks the tab of the page now shown.
        highlightCalendarTitle(calendarPager.getCurrentItem());
        // Deferred by a post to the main looper, so the content height is read after this method
        // has returned.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Example: on a screen 2000 px tall the cap is 1400, so a content height of 1600
                // gives 1400 and one of 900 gives 900.
                int maxHeight = DimenUtil.getScreenHeight() * 70 / 100;
                LinearLayout content = (LinearLayout) scrollView.getChildAt(0);
                ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
                layoutParams.height = content.getHeight() > maxHeight ? maxHeight : content.getHeight();
                scrollView.setLayoutParams(layoutParams);
            }
        }, 1);
    }

    public void hideCalendarProgress()
    {
        calendarProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showLoading()
    {
        // Shows the price-types frame with its spinner until updateFilters replaces it with the
        // count rows.
        priceTypesFrame.setVisibility(View.VISIBLE);
        priceTypesProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the adult, child and room rows on each call. Each flag decides whether its row is
     * added, and each row gets its own minimum, maximum and current count.
     */
    @Override
    public void updateFilters(boolean showAdult, boolean showChild, boolean showRoom, int adultCount,
                              int childCount, int roomCount, int minAdult, int maxAdult, int minChild,
                              int maxChild, int minRoom, int maxRoom, boolean isHeightEnough)
    {
        hidePriceTypesProgress();
        priceTypesFrame.setVisibility(View.VISIBLE);
        priceTypesContainer.setVisibility(View.VISIBLE);
        // Clearing first keeps repeated calls from stacking duplicate rows.
        priceTypesContainer.removeAllViews();
        TravelInfoPassengerViewHolder adultHolder = null;
        if (showAdult)
        {
            adultHolder = new TravelInfoPassengerViewHolder(LayoutInflater.from(this).inflate(R.layout.v24_layout_package_dialog_passenger_item, null));
            adultHolder.setTitle(getString(R.string.txt_adult));
            adultHolder.setRightDes("");
            adultHolder.setMinCount(minAdult);
            adultHolder.setMaxCount(maxAdult);
            adultHolder.setAmount(adultCount);
            // The final copy lets the listener read the row's current amount after the stepper
            // changes it; the adult amount goes to presenter.selectTab.
            final TravelInfoPassengerViewHolder viewHolder = adultHolder;
            adultHolder.setListener(new TravelInfoPassengerViewHolder.IPassengerClicked()
            {
                @Override
                public void onCountChanged()
                {
                    presenter.selectTab(viewHolder.getAmount());
                }
            });
            priceTypesContainer.addView(adultHolder.itemView);
        }
        TravelInfoPassengerViewHolder childHolder = null;
        if (showChild)
        {
            childHolder = new TravelInfoPassengerViewHolder(LayoutInflater.from(this).inflate(R.layout.v24_layout_package_dialog_passenger_item, null));
            childHolder.setTitle(getString(R.string.txt_child));
            // The child row's right-hand description is shown only when isHeightEnough is true.
            childHolder.setRightDes(isHeightEnough ? getString(R.string.txt_child_desc) : "");
            childHolder.setMinCount(minChild);
            childHolder.setMaxCount(maxChild);
            childHolder.setAmount(childCount);
            final TravelInfoPassengerViewHolder viewHolder = childHolder;
            childHolder.setListener(new TravelInfoPassengerViewHolder.IPassengerClicked()
            {
                @Override
                public void onCountChanged()
                {
                    // The child count is reported through presenter.setSortType.
                    presenter.setSortType(viewHolder.getAmount());
                }
            });
            priceTypesContainer.addView(childHolder.itemView);
        }
        if (showRoom)
        {
            TravelInfoRoomViewHolder roomHolder = new TravelInfoRoomViewHolder(LayoutInflater.from(this).inflate(R.layout.v24_layout_package_dialog_room_item, null));
            roomHolder.setDividerVisible(true);
            roomHolder.setTitle(getString(R.string.txt_room));
            roomHolder.setRightDes(getString(R.string.txt_room_desc));
            roomHolder.setMinCount(minRoom);
            roomHolder.setMaxCount(maxRoom);
            roomHolder.setAmount(roomCount);
            final TravelInfoRoomViewHolder viewHolder = roomHolder;
            roomHolder.setListener(new TravelInfoRoomViewHolder.IRoomClicked()
            {
                @Override
                public void onCountChanged()
                {
                    // Room count changes are reported through presenter.selectOption.
                    presenter.selectOption(viewHolder.getAmount());
                }
            });
            priceTypesContainer.addView(roomHolder.itemView);
        }
    }

    public void hidePriceTypesProgress()
    {
        priceTypesProgressBar.setVisibility(View.GONE);
    }

    /**
     * Serves one page per entry of calendarEntities, each a month calendar fragment. Every page
     * shares the same price and holiday arrays, and the adapter keeps the selected date, which
     * date clicks replace.
     */
    private class CalendarAdapter extends FragmentStatePagerAdapter
    {
        private SparseArray<ProductPriceEntity> selectedPrices;
        private SparseArray<HolidayEntity> holidays;
        private DateTime selectedDate;
        /**
         * One entry per month page. Its date picks the month, and its month and price fill the tab
         * built by addCalendarTitles.
         */
        private ArrayList<V24PackageCalendarEntity> calendarEntities;

        public void setData(SparseArray<ProductPriceEntity> prices, SparseArray<HolidayEntity> holidays, DateTime selectPriceDate, ArrayList<V24PackageCalendarEntity> calendarList)
        {
            this.selectedPrices = prices;
            this.holidays = holidays;
            this.selectedDate = selectPriceDate;
            this.calendarEntities = calendarList;
            // Picks the starting page, then forces all pages to be rebuilt, since getItemPosition
            // always returns POSITION_NONE.
            locatePage();
            notifyDataSetChanged();
        }

        // selects the month of the chosen date, or else the month with the lowest price
        private void locatePage()
        {
            // Stays at the first page when nothing matches or the list is empty.
            int pageIndex = 0;
            if (selectedDate != null)
            {
                int count = calendarEntities.size();
                boolean found = false;
                // The first entry whose year and month equal those of the selected date wins. A
                // date in a month that has no page leaves page 0.
                for (int i = 0; i < count; i++)
                {
                    V24PackageCalendarEntity entity = calendarEntities.get(i);
                    if (selectedDate.getYear() == entity.date.getYear() && selectedDate.getMonthOfYear() == entity.date.getMonthOfYear())
                    {
                        pageIndex = i;
                        found = true;
                        break;
                    }
                }
                if (!found)
                {
                    pageIndex = 0;
                }
            }
            else
            {
                // With no selected date, finds the cheapest month, and the strict comparison keeps
                // the earliest on ties. Example: prices 500, 300, 300 take lowestDate from index
                // 1, which gives page 1.
                int lowestPrice = 0;
                DateTime lowestDate = null;
                int count = calendarEntities.size();
                for (int i = 0; i < count; i++)
                {
                    if (i == 0)
                    {
                        lowestPrice = calendarEntities.get(i).price;
                        lowestDate = calendarEntities.get(i).date;
                    }
                    else
                    {
                        if (calendarEntities.get(i).price < lowestPrice)
                        {
                            lowestPrice = calendarEntities.get(i).price;
                            lowestDate = calendarEntities.get(i).date;
                        }
                    }
                }
                // lowestDate is taken from a list entry, so the scan matches that month at the
                // latest at its own index. An empty list leaves lowestDate null and the page at 0.
                if (lowestDate != null)
                {
                    int countResult = calendarEntities.size();
                    for (int i = 0; i < countResult; i++)
                    {
                        V24PackageCalendarEntity entity = calendarEntities.get(i);
                        if (lowestDate.getYear() == entity.date.getYear() && lowestDate.getMonthOfYear() == entity.date.getMonthOfYear())
                        {
                            pageIndex = i;
                            break;
                        }
                    }
                }
            }
            calendarPager.setCurrentItem(pageIndex);
        }

        public CalendarAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Each page gets the shared price and holiday arrays, the adapter's current
            // selectedDate and the month of its own entry.
            Fragment fragment = new V24ProductPackageCalendarFragment();
            ((V24ProductPackageCalendarFragment) fragment).setCalendarData(selectedPrices, holidays, selectedDate, calendarEntities.get(position).date);
            ((V24ProductPackageCalendarFragment) fragment).setOnDateClickListener(new CalendarView.OnDateClickListener()
            {
                @Override
                public boolean onDateClicked(CalendarView calendarView, Calendar date)
                {
                    // Converts the tapped Calendar to a DateTime in a fixed zone whose offset is
                    // AppDateUtil.getEightHoursMillis(). It is stored so that pages built later
                    // show it as selected, then reported to presenter.selectDate.
                    selectedDate = new DateTime(date, new FixedDateTimeZone("UTC",
                            "UTC", AppDateUtil.getEightHoursMillis(), 0));
                    presenter.selectDate(selectedDate);
                    return false;
                }
            });
            return fragment;
        }

        // drops the cached fragment so each page is rebuilt with the current data
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // commitNow applies the removal at once, so the second super.instantiateItem call runs
            // after the fragment is gone.
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitNow();
            return super.instantiateItem(container, position);
        }

        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_NONE for every page makes notifyDataSetChanged discard and recreate all
            // pages, so new data from setData reaches every month.
            return POSITION_NONE;
        }

        @Override
        public int getCount()
        {
            return ListUtil.size(calendarEntities);
        }
    }

    /**
     * Adds one item view per package to itemsContainer in list order, so child i of the container
     * is the view of package i. Placement is deferred: widths go into padding at once, extra title
     * heights arrive in height as each title is laid out, and layoutItems places the items once
     * both hold an entry for every item.
     */
    @Override
    public void showPackages(ArrayList<V24PackageDetailEntity> detailEntities)
    {
        final ArrayList<Integer> padding = new ArrayList<>();
        final HashMap<Integer, Integer> height = new HashMap<>();
        if (!ListUtil.isEmpty(detailEntities))
        {
            int count = detailEntities.size();
            for (int i = 0; i < count; i++)
            {
                final V24PackageDetailEntity entity = detailEntities.get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.v24_item_select_package, itemsContainer, false);
                final TextView titleView = (TextView) view.findViewById(R.id.tv_title);
                final TextView priceView = (TextView) view.findViewById(R.id.tv_price);
                titleView.setText(entity.name);
                // Sold-out packages get the lighter color, and further below they get no click
                // listener.
                titleView.setTextColor(entity.isSoldOut ? getResources().getColor(R.color.color_FFCFD2DA) : getResources().getColor(R.color.color_FF25292F));
                // INVISIBLE rather than GONE keeps the price line's space when minPrice is 0.
                priceView.setVisibility(entity.minPrice == 0 ? View.INVISIBLE : View.VISIBLE);
                priceView.setText(getString(R.string.txt_recommend_pay) + StringUtil.formatInteger(entity.minPrice) + StringUtil.getString(R.string.txt_recommend_pay_unit));
                priceView.setTextColor(entity.isSoldOut ? getResources().getColor(R.color.color_FFCFD2DA) : getResources().getColor(R.color.color_FF25292F));
                titleView.setTag(i);
                // Records, once the title is laid out, its height beyond the first line. Example:
                // a title wrapped to 3 lines of 40 px stores 80 under its index.
                titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        // Removing the listener first stops this title from reporting again on
                        // later layouts.
                        titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        height.put(((int) titleView.getTag()), (titleView.getLineCount() - 1) * titleView.getLineHeight());
                        layoutItems(height, padding);
                    }
                });
                if (!entity.isSoldOut)
                {
                    view.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            presenter.selectPackage(entity);
                        }
                    });
                }
                // Item width is the wider of the title and price texts plus 30 dp. Example at
                // density 3: a 200 px title and a 260 px price give 260 + 90 = 350.
                float titleWidth = titleView.getPaint().measureText(entity.name);
                float priceWidth = priceView.getPaint().measureText(priceView.getText().toString());
                int padding2 = (int) ((titleWidth > priceWidth ? titleWidth : priceWidth)+ DimenUtil.dpToPx(30.0F));
                // padding is filled within this loop while height fills later from layout
                // callbacks, so the size check in layoutItems passes only after the last title
                // reports.
                padding.add(padding2);
                itemsContainer.addView(view);
            }
        }
    }

    // flows the package items into rows once every title has been measured
    private synchronized void layoutItems(HashMap<Integer, Integer> height, ArrayList<Integer> padding)
    {
        // Does nothing until every item has a measured height.
        if (height.size() == padding.size())
        {
            int prevTop = 0;
            int prevLeft = 0;
            int rowMaxHeight = 0;
            boolean firstRow = true;
            int margin = DimenUtil.dpToPx(12.0F);
            if (!ListUtil.isEmpty(padding))
            {
                int count = padding.size();
                for (int i = 0; i < count; i++)
                {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    int width = padding.get(i);
                    int itemHeight = height.get(i);
                    // An item stays on the current row while the room left exceeds its width. That
                    // room is the screen width minus 30 dp, the width already used and one margin;
                    // otherwise the item starts a new row.
                    if (DimenUtil.getScreenWidth() - DimenUtil.dpToPx(30.0F) - prevLeft - margin > width)
                    {
                        layoutParams.topMargin = prevTop;
                        // The first item of a row sits at the left edge; later ones start at the
                        // previous right edge plus the 12 dp margin.
                        if (prevLeft != 0)
                        {
                            layoutParams.leftMargin = prevLeft + margin;
                        }
                        prevLeft = layoutParams.leftMargin + width;
                    }
                    else
                    {
                        // A new row goes 55 dp plus the margin below prevTop, except when nothing
                        // has been placed yet. Example at density 3 on a screen 1080 px wide:
                        // widths 400, 400, 300 with all heights 0 get lefts 0 and 436, and the
                        // third item wraps to top 0 + 165 + 36 = 201 at left 0.
                        if (prevTop != 0 || prevLeft != 0)
                        {
                            layoutParams.topMargin = prevTop + DimenUtil.dpToPx(55.0F) + margin;
                            firstRow = false;
                        }
                        // prevTop includes the extra title height of the item that opened the row,
                        // and rowMaxHeight keeps the largest such height so far.
                        prevTop = layoutParams.topMargin + itemHeight;
                        if (itemHeight > rowMaxHeight)
                        {
                            prevLeft = width;
                            rowMaxHeight = itemHeight;
                        }
                        else
                        {
                            prevLeft = width;
                        }
                    }
                    itemsContainer.getChildAt(i).setLayoutParams(layoutParams);
                }
            }

            // The scroll view's height is the top of the last row minus rowMaxHeight, or 0 if
            // nothing wrapped, plus the top of the third child of its content. The result is
            // capped at 70% of the screen height.
            LinearLayout contentView = (LinearLayout) ((LinearLayout) scrollView.getChildAt(0)).getChildAt(2);
            ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
            int maxHeight = DimenUtil.getScreenHeight() * 70 / 100;
            int top = (firstRow ? 0 : prevTop - rowMaxHeight) + contentView.getTop();
            layoutParams.height = top > maxHeight ? maxHeight : top;
            scrollView.setLayoutParams(layoutParams);
        }
    }

    private void addCalendarTitles(final ArrayList<V24PackageCalendarEntity> titles)
    {
        // Builds one tab per month showing its label and price. Each tab starts without its
        // divider, which highlightCalendarTitle sets for the current page.
        calendarTitleContainer.removeAllViews();
        int count = titles.size();
        for (int i = 0; i < count; i++)
        {
            final V24PackageCalendarEntity entity = titles.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.v24_item_select_calendar_title, calendarTitleContainer, false);
            TextView titleView = (TextView) view.findViewById(R.id.tv_title);
            TextView priceView = (TextView) view.findViewById(R.id.tv_price);
            View dividerView = view.findViewById(R.id.divider);
            titleView.setText(entity.month);
            priceView.setText(getString(R.string.txt_recommend_pay) + entity.price);
            dividerView.setVisibility(View.INVISIBLE);
            // The tab's index is stored as its tag, so a click moves the pager to that page, and
            // onPageSelected then highlights the tab.
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    StatUtil.trackEvent(V24SelectProductPackageActivity.this, "Calendar", "ChooseMonth");
                    calendarPager.setCurrentItem((Integer) v.getTag());
                }
            });
            calendarTitleContainer.addView(view);
        }
    }

    /**
     * Marks the tab at position with a visible divider, bold text and the dark color, and resets
     * all others. A position outside the tab row leaves every tab unmarked.
     */
    private void highlightCalendarTitle(int position)
    {
        int count = calendarTitleContainer.getChildCount();
        for (int i = 0; i < count; i++)
        {
            View item = calendarTitleContainer.getChildAt(i);
            TextView titleView = (TextView) item.findViewById(R.id.tv_title);
            View dividerView = item.findViewById(R.id.divider);
            if (i == position)
            {
                dividerView.setVisibility(View.VISIBLE);
                titleView.getPaint().setFakeBoldText(true);
                titleView.setTextColor(getResources().getColor(R.color.color_FF25292F));
            }
            else
            {
                dividerView.setVisibility(View.INVISIBLE);
                titleView.getPaint().setFakeBoldText(false);
                titleView.setTextColor(getResources().getColor(R.color.color_FF646E7A));
            }
        }
    }

    @Override
    public void updateSelection(int position, boolean isSellable, boolean isSelected)
    {
        // position indexes the children of itemsContainer, which follow the package list order
        // from showPackages.
        View item = itemsContainer.getChildAt(position);
        if (isSellable)
        {
            item.setBackgroundResource(isSelected ? R.drawable.bg_package_border_select : R.drawable.bg_package_border_unselect);
        }
        else
        {
            item.setBackgroundResource(R.drawable.bg_package_border_sold_out);
        }
        // A background drawable can carry its own padding onto the view; resetting it keeps the
        // item's content from shifting between states.
        item.setPadding(0, 0, 0, 0);
    }

    @Override
    public void showPriceRange(String minPrice, String maxPrice)
    {
        // An empty minPrice hides the total, and an empty maxPrice hides the crossed-out text,
        // which otherwise shows maxPrice after the pay prefix.
        totalText.setText(minPrice);
        totalText.setVisibility(!StringUtil.isEmpty(minPrice) ? View.VISIBLE : View.GONE);
        discountText.setText(getString(R.string.txt_recommend_pay) + maxPrice);
        discountText.setVisibility(StringUtil.isEmpty(maxPrice) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showTravelInfo(V24PackageTravelInfoEntity infoEntity)
    {
        // Logs the StopChoosePackage event and finishes with isConfirmSelected false;
        // showTravelDetail finishes with true instead.
        StatUtil.trackEvent(this, "", "StopChoosePackage");
        finishWithResult(infoEntity, false);
    }

    @Override
    public void showTravelDetail(V24PackageTravelInfoEntity infoEntity)
    {
        finishWithResult(infoEntity, true);
    }

    @Override
    public void showDate(DateTime date)
    {
        if (date == null)
        {
            dateText.setVisibility(View.GONE);
        }
        else
        {
            dateText.setVisibility(View.VISIBLE);
            // Single-letter month and day fields give no zero padding, so a date in March shows
            // its month as 3.
            dateText.setText(date.toString("Y年M月d日", Locale.CHINA));
        }
    }

    @Override
    public void showPackageCount(int count)
    {
        final LinearLayout content = ((LinearLayout) scrollView.getChildAt(0));
        int index = content.getChildCount();
        // Takes the child at count + 1 if it exists, else the last child. Example: with 5
        // children, a count of 2 picks child 3 and a count of 6 picks child 4.
        index = count + 1 < index ? count + 1 : index - 1;
        // The target top is read now, and the scroll runs 100 ms later on the main looper.
        final int top = content.getChildAt(index).getTop();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                scrollView.smoothScrollTo(0, top);
            }
        }, 100);
    }

    private void finishWithResult(V24PackageTravelInfoEntity entity, boolean isConfirmSelected)
    {
        Intent intent = new Intent();
        // Echoes the incoming pageCode back, or 0 when it was not supplied.
        intent.putExtra("pageCode", getIntent().getIntExtra("pageCode", 0));
        // A null entity still finishes with RESULT_OK, only without the data extra.
        if (entity != null)
        {
            // The flag is set on the passed entity itself before it is serialised.
            entity.isConfirmSelected = isConfirmSelected;
            intent.putExtra("data", buildResultJson(entity));
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.post_delay, R.anim.push_down);
    }

    @Override
    public void showMessage(String string)
    {
        BradarixToast.toastMsg(string);
    }

    @Override
    public void showSelectedIndex(int index)
    {
        // Index 1 swaps the calendar section for its retry prompt, and index 2 does the same for
        // the price-types section; other values are ignored.
        if (index == 1)
        {
            calendarFrame.setVisibility(View.VISIBLE);
            errorView1.setVisibility(View.VISIBLE);
            calendarContainer.setVisibility(View.GONE);
            calendarProgressBar.setVisibility(View.GONE);
        }
        else if (index == 2)
        {
            priceTypesFrame.setVisibility(View.VISIBLE);
            errorView2.setVisibility(View.VISIBLE);
            priceTypesContainer.setVisibility(View.GONE);
            priceTypesProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPage(int index)
    {
        // Hides only the retry prompt of the given section; making the content visible again is
        // left to the other callbacks.
        if (index == 1)
        {
            errorView1.setVisibility(View.GONE);
        }
        else if (index == 2)
        {
            errorView2.setVisibility(View.GONE);
        }
    }

    @Override
    @NonNull
    public Bundle parseRouterBundle(Bundle bundle)
    {
        // Expects an outer JSON object whose data field is itself a JSON string that holds the
        // package entity.
        String dataJson = bundle.getString("data");
        if (!StringUtil.isEmpty(dataJson))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(dataJson);
                V24ProductPackageEntity entity = Parser.fromJson(jsonObject.getString("data"), V24ProductPackageEntity.class);
                bundle.putParcelableArrayList("param_item_list", entity.items);
                bundle.putParcelable("param_selected_entity", entity.travelInfoEntity);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        // The same bundle instance is returned, with the extras added when parsing succeeded.
        return bundle;
    }

    private String buildResultJson(V24PackageTravelInfoEntity infoEntity)
    {
        JSONObject object = new JSONObject();
        try
        {
            // The entity is stored as a JSON string under "data", the same nesting read in
            // parseRouterBundle. On failure the result is "{}".
            object.put("data", Parser.toJson(infoEntity));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public void onClick(View view)
    {
        // Only the two retry prompts use this listener; each passes its section index to
        // presenter.selectCategory.
        switch (view.getId())
        {
            case R.id.tv_error_view_1:
                presenter.selectCategory(1);
                break;
            case R.id.tv_error_view_2:
                presenter.selectCategory(2);
                break;
        }
    }
}
