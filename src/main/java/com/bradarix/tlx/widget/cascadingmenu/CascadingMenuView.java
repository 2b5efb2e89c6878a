/*
 * Builds a two-pane destination picker: a RecyclerView of first-level rows on the left and a
 * FrameLayout that shows one panel at a time for the selected row. Row 0 opens a hot-destination
 * panel, each middle row opens the panel for one address entry, and a last row is added only when
 * topic tags are given. Clicking a row swaps the container's child and rebinds every row so only
 * the selected one is highlighted. Panels are built on first use and cached in fields, and they
 * report picks through the listener given to setOnMenuSelect.
 */
package com.bradarix.tlx.widget.cascadingmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.shopping.AddressEntity;
import com.bradarix.tlx.bean.api.shopping.GetCityRangeRespV2;
import com.bradarix.tlx.bean.api.shopping.TopicTagEntity;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.List;

public class CascadingMenuView extends LinearLayout {

    public static final String[] HOT_CITY_ARRAY = {"长滩岛", "暹粒", "沙巴", "甲米", "曼谷", "普吉岛", "清迈", "新加坡"
            , "巴厘岛", "岘港", "芽庄", "冲绳", "茨城（东京)", "大阪", "东京", "福冈", "名古屋", "札幌", "香港", "澳门"
            , "台北", "高雄", "九寨沟", "北京", "长白山", "大连", "昆明", "丽江", "青岛", "三亚", "厦门", "西安", "张家界"};
    /**
     * Values for the from argument: FROM_POP changes the first row's label, and a from of
     * FROM_ENTRANCE becomes the true flag handed to the domestic panel.
     */
    public static final int FROM_ENTRANCE = 0;
    public static final int FROM_POP = 1;
    private RecyclerView mRvFirst;
    private FrameLayout mFlContainer;
    private Context mContext;
    private List<GetCityRangeRespV2.Region> mHotDestiantionsRegions;
    private List<TopicTagEntity> mTopicTagEntityList;
    private List<AddressEntity> mAddressEntityList;
    private IOnMenuSelectListener mListener;
    private HotCityView mHotCityView;
    private CasCadingCityView mCasCadingCityView;
    private ChinaCitiesView mChinaCitiesView;
    private TopicView mTopicView;
    private FirstLevelAdapter firstLevelAdapter;
    private String mHistoryKey;
    private int mFrom;

    public CascadingMenuView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 获取由热门城市所组成的选项菜单
     */
    public CascadingMenuView(Context context, List<GetCityRangeRespV2.Region> hotDestiantionsRegions, List<TopicTagEntity> mTopicTagEntityList, List<AddressEntity> addressEntityList, String historyKey, int from) {
        super(context);
        // Fields are assigned before init because init hands the hot regions, history key and from
        // value to HotCityView, and the adapter's row count reads both lists.
        this.mContext = context;
        this.mHotDestiantionsRegions = hotDestiantionsRegions;
        this.mTopicTagEntityList = mTopicTagEntityList;
        this.mAddressEntityList = addressEntityList;
        this.mHistoryKey = historyKey;
        this.mFrom = from;
        init(context);
    }

    /**
     * Delegates to the hot panel, which init creates in both constructors, so history can be
     * refreshed even while another panel is showing.
     */
    public void refreshHistory() {
        if (mHotCityView != null) {
            mHotCityView.refreshHistory();
        }
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_cascading_menu_view, this, true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        mRvFirst = (RecyclerView) findViewById(R.id.rv_first_level);
        mFlContainer = (FrameLayout) findViewById(R.id.fl_container);
        mRvFirst.setLayoutManager(new BradarixLinearLayoutManager(context));
        mRvFirst.setHasFixedSize(true);
        firstLevelAdapter = new FirstLevelAdapter();
        mRvFirst.setAdapter(firstLevelAdapter);
        // The hot panel is shown first to match the adapter's starting selectedPosition of 0.
        mHotCityView = new HotCityView(context, mHotDestiantionsRegions, mHistoryKey, mFrom);
        mFlContainer.addView(mHotCityView);
    }

    /**
     * Only the hot panel receives the listener here; the topic and cascading panels copy mListener
     * when first built, so a listener set after they exist does not reach them, while the domestic
     * panel's wrapper reads mListener when a city is picked.
     */
    public void setOnMenuSelect(IOnMenuSelectListener onMenuSelectListener) {
        this.mListener = onMenuSelectListener;
        if (mHotCityView != null) {
            mHotCityView.setOnMenuSelect(this.mListener);
        }
    }

    private class FirstLevelAdapter extends RecyclerView.Adapter<FirstLevelAdapter.MenuViewHolder> {

        private int selectedPosition = 0;

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cascading_menu, parent, false));
        }

        @Override
        public void onBindViewHolder(MenuViewHolder holder, int position) {
            // Example: with 3 addresses and 2 topics there are 5 rows, where 0 is the hot row,
            // rows 1 to 3 show addresses 0 to 2, and row 4 is the topic row; with no topics, row 3
            // would be the last address instead.
            if (position == 0) {
                if (mFrom == FROM_POP) {
                    holder.tvItem.setText("全部及热门");
                } else {
                    holder.tvItem.setText("热门目的地");
                }
            } else if (ListUtil.size(mTopicTagEntityList) > 0 && position == getItemCount() - 1) {
                holder.tvItem.setText("主题推荐");
            } else {
                // Row p shows address p - 1, so the list needs at least p entries for that index
                // to be valid.
                if (ListUtil.size(mAddressEntityList) >= position) {
                    holder.tvItem.setText(mAddressEntityList.get(position - 1).addressName);
                }
            }

            if (position == selectedPosition) {
                holder.llItem.setBackgroundColor(getResources().getColor(R.color.color_FFF9F9F9));
                holder.tvItem.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
            } else {
                holder.llItem.setBackgroundColor(getResources().getColor(R.color.color_FFF3F3F3));
                holder.tvItem.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
            }

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Re-clicking the highlighted row keeps the current panel; only the selection
                    // update below runs.
                    if (position != selectedPosition) {
                        mFlContainer.removeAllViews();
                        if (position == 0) {
                            if (mHotCityView == null) {
                                mHotCityView = new HotCityView(mContext, mHotDestiantionsRegions, mHistoryKey, mFrom);
                                mHotCityView.setOnMenuSelect(mListener);
                            }
                            // History is reloaded every time the hot row is reopened, not only
                            // when the panel is first built.
                            mHotCityView.refreshHistory();
                            mFlContainer.addView(mHotCityView);
                        } else if (ListUtil.size(mTopicTagEntityList) > 0 && position == getItemCount() - 1) {
                            if (mTopicView == null) {
                                mTopicView = new TopicView(mContext, mTopicTagEntityList);
                                mTopicView.setOnMenuSelect(mListener);
                            }
                            mFlContainer.addView(mTopicView);
                        } else if (position - 1 >= 0 && position - 1 <= ListUtil.size(mAddressEntityList) - 1 && mAddressEntityList.get(position - 1).addressName.equals("国内")) {
                            if (mChinaCitiesView == null) {
                                // Built once from the first domestic row clicked, then reused with
                                // only its selection reset to -1; the flag is true only when from
                                // is FROM_ENTRANCE.
                                mChinaCitiesView = new ChinaCitiesView(mContext, mAddressEntityList.get(position - 1).subAddress, (mFrom == FROM_ENTRANCE));
                                // Adapts the single-argument callback to IOnMenuSelectListener,
                                // passing null for the topic tag.
                                mChinaCitiesView.setOnMenuSelect(new ICommonOnMenuSelectListener() {
                                    @Override
                                    public void onMenuSelected(AddressEntity addressEntity) {
                                        mListener.onMenuSelected(addressEntity, null);
                                    }
                                });
                            }
                            mChinaCitiesView.setSelectedPosition(-1);
                            mFlContainer.addView(mChinaCitiesView);
                        } else {
                            if (mCasCadingCityView == null) {
                                // One cascading panel serves every other address row: it is
                                // created with the first such row's data and afterwards refilled
                                // through refresh with the clicked row's subAddress and addressId.
                                mCasCadingCityView = new CasCadingCityView(mContext, mAddressEntityList.get(position - 1).subAddress, mFrom, mAddressEntityList.get(position - 1).addressId);
                                mCasCadingCityView.setOnMenuSelectListener(mListener);
                            } else {
                                mCasCadingCityView.refresh(mAddressEntityList.get(position - 1).subAddress, mAddressEntityList.get(position - 1).addressId);
                            }
                            mFlContainer.addView(mCasCadingCityView);
                        }
                    }
                    // Rebinding all rows repaints the highlight, since onBindViewHolder picks the
                    // colors by comparing each position with selectedPosition.
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // hot item, one item per address, and a topic item only when topics exist
            return ListUtil.size(mAddressEntityList) + 1 + (ListUtil.size(mTopicTagEntityList) > 0 ? 1 : 0);
        }

        public class MenuViewHolder extends RecyclerView.ViewHolder {

            private TextView tvItem;
            private LinearLayout llItem;

            public MenuViewHolder(View view) {
                super(view);
                tvItem = (TextView) view.findViewById(R.id.tv_item);
                llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            }
        }
    }


}
