/*
 * Builds a white scrolling panel: a history grid on top, then a title and a three-column grid for
 * each region. Taps in either grid go through select, which writes the pick with
 * updateHistoryJson, reloads the history and reports it to the listener. The history is not cached
 * between loads: loadHistory re-reads the whole JSON from ConfigStore into historyItems every
 * time. The static sHistoryKey is shared by every instance, and construction, refreshHistory and
 * select each overwrite it. Only the view that last did one of these gets picks recorded under its
 * key.
 */
package com.bradarix.tlx.widget.cascadingmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bradarix.tlx.bean.api.shopping.AddressEntity;
import com.bradarix.tlx.bean.api.shopping.GetCityRangeRespV2;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.tools.store.ConfigStore;
import com.bradarix.tlx.widget.gridview.SelfAdaptGridView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * First panel of the cascading menu: the destinations picked before ("历史记录") followed by one
 * grid of hot destinations per region. Picking any of them records it in the history and reports
 * it as an address.
 * <p>
 * The history of every menu is stored together in ConfigStore's history JSON, one list per
 * history key, newest first. {@link #updateHistoryJson} records a pick under the key of the
 * HotCityView created or refreshed last, which is the one of the menu on screen.
 */
public class HotCityView extends ScrollView {

    /**
     * Applied in updateHistoryJson after the new pick has been put at index 0, so a seventh
     * distinct pick pushes out the entry at index 6.
     */
    private static final int MAX_HISTORY_SIZE = 6;
    private static final int COLOR_TITLE = 0xFF878E99;
    private static final int COLOR_TAG_TEXT = 0xFF3A3D50;
    private static final int COLOR_TAG_BORDER = 0xFFDDDDDD;

    /**
     * The same Type is used for reading and for writing, so Gson builds CascadingMenuItem elements
     * and not generic maps. LinkedHashMap keeps the keys in the order stored.
     */
    private static final Gson GSON = new Gson();
    private static final Type HISTORY_TYPE = new TypeToken<LinkedHashMap<String, List<CascadingMenuItem>>>() {
    }.getType();

    /**
     * History key of the menu on screen; see the class comment.
     */
    private static String sHistoryKey;

    /**
     * May be null; this view then shows no history, and updateHistoryJson records nothing while
     * this key is the current one.
     */
    private final String historyKey;
    /**
     * Backing list of historyAdapter. Only loadHistory rebuilds it, and it always notifies the
     * adapter afterwards.
     */
    private final List<CascadingMenuItem> historyItems = new ArrayList<>();
    /**
     * The title together with its grid, so both are hidden at once when the history is empty.
     */
    private final View historySection;
    private final HistoryAdapter historyAdapter;
    /**
     * May stay null; a pick is then still recorded but not reported.
     */
    private IOnMenuSelectListener listener;

    /**
     * @param from CascadingMenuView.FROM_ENTRANCE or FROM_POP; the panel looks the same for both
     */
    public HotCityView(Context context, List<GetCityRangeRespV2.Region> regions, String historyKey, int from) {
        super(context);
        this.historyKey = historyKey;
        // A newly built menu takes over recording from any earlier HotCityView.
        sHistoryKey = historyKey;

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.WHITE);

        int padding = DimenUtil.dpToPx(15.0F);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, 0, padding, padding);

        // History: titled grid of name tags, hidden while empty.
        LinearLayout historyLayout = new LinearLayout(context);
        historyLayout.setOrientation(LinearLayout.VERTICAL);
        historyLayout.addView(createTitle(context, "历史记录"));
        RecyclerView historyList = new RecyclerView(context);
        historyList.setLayoutManager(new GridLayoutManager(context, 3));
        historyList.addItemDecoration(new DividerGridItemDecoration(context));
        // Without this the inner list would handle its own scrolling inside the ScrollView; with
        // it, the whole panel scrolls as one.
        historyList.setNestedScrollingEnabled(false);
        historyAdapter = new HistoryAdapter();
        historyList.setAdapter(historyAdapter);
        historyLayout.addView(historyList, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        historySection = historyLayout;
        content.addView(historyLayout);

        // One grid per region.
        if (regions != null) {
            for (GetCityRangeRespV2.Region region : regions) {
                // A null region, or one without hot destinations, gets neither a title nor a grid.
                if (region == null || ListUtil.isEmpty(region.hotDestinations)) {
                    continue;
                }
                content.addView(createTitle(context, region.addressName));
                content.addView(createRegionGrid(context, region.hotDestinations));
            }
        }

        addView(content, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Must run last, because loadHistory uses historyAdapter and historySection, which are set
        // above.
        loadHistory();
    }

    public void setOnMenuSelect(IOnMenuSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Reloads the history, and makes this view's key the one picks are recorded under.
     */
    public void refreshHistory() {
        // Lets a menu shown again take back the current key after another HotCityView was created.
        sHistoryKey = historyKey;
        loadHistory();
    }

    /**
     * Rebuilds historyItems from the stored map. Null items and items with an empty name are
     * skipped, and a null key yields an empty, hidden section.
     */
    private void loadHistory() {
        historyItems.clear();
        if (historyKey != null) {
            List<CascadingMenuItem> stored = readHistory().get(historyKey);
            if (stored != null) {
                for (CascadingMenuItem item : stored) {
                    if (item != null && !StringUtil.isEmpty(item.getName())) {
                        historyItems.add(item);
                    }
                }
            }
        }
        historyAdapter.notifyDataSetChanged();
        historySection.setVisibility(historyItems.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The grid's adapter and its click handler index the same list, so position maps straight to
     * the tapped Address. Its fields are copied into a TYPE_CITY menu item.
     */
    private View createRegionGrid(Context context, final List<GetCityRangeRespV2.Region.Address> addresses) {
        int spacing = DimenUtil.dpToPx(15.0F);
        SelfAdaptGridView grid = new SelfAdaptGridView(context);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        // The transparent selector draws no highlight on the tapped cell.
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));

        GridCityAdapter<GetCityRangeRespV2.Region.Address> adapter =
                new GridCityAdapter<>(context, addresses, GridCityAdapter.TYPE_CITY);
        adapter.setOnItemClickListener(new GridCityAdapter.IOnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                GetCityRangeRespV2.Region.Address address = addresses.get(position);
                CascadingMenuItem item = new CascadingMenuItem();
                item.setId(address.addressId);
                item.setName(address.addressName);
                item.setAddressType(address.addressType);
                item.setImageUrl(address.imageUrl);
                item.setItemType(CascadingMenuItem.TYPE_CITY);
                select(item);
            }
        });
        grid.setAdapter(adapter);
        return grid;
    }

    private TextView createTitle(Context context, String title) {
        TextView textView = new TextView(context);
        textView.setText(title);
        textView.setTextColor(COLOR_TITLE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        int padding = DimenUtil.dpToPx(15.0F);
        textView.setPadding(0, padding, 0, DimenUtil.dpToPx(10.0F));
        return textView;
    }

    /**
     * Records the pick, shows it first in the history and reports it as an address.
     */
    private void select(CascadingMenuItem item) {
        // Set before writing, so the pick is stored under this view's key even if another
        // HotCityView became current since.
        sHistoryKey = historyKey;
        updateHistoryJson(item);
        // Reloading at once shows the pick as the first history tag.
        loadHistory();
        if (listener != null) {
            AddressEntity address = new AddressEntity();
            address.addressId = item.getId();
            address.addressName = item.getName();
            address.addressType = item.getAddressType();
            // Menu picks always carry a null topic, matching IOnMenuSelectListener's address case.
            listener.onMenuSelected(address, null);
        }
    }

    /**
     * Puts the item first in the current menu's history, dropping an older entry with the same
     * id and the oldest entries beyond six. Does nothing before any HotCityView exists.
     */
    public static void updateHistoryJson(CascadingMenuItem menuItem) {
        // Both a missing current key and a null item return without touching storage.
        if (sHistoryKey == null || menuItem == null) {
            return;
        }
        // Reads the map fresh each time. A key with no list yet starts an empty one, and the other
        // keys' lists are written back unchanged.
        Map<String, List<CascadingMenuItem>> history = readHistory();
        List<CascadingMenuItem> items = history.get(sHistoryKey);
        if (items == null) {
            items = new ArrayList<>();
        }
        Iterator<CascadingMenuItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            CascadingMenuItem old = iterator.next();
            // TextUtils.equals also matches two null ids, so an item with a null id replaces an
            // earlier null-id entry. Example: history [B, A, C] and pick A gives [B, C], then [A,
            // B, C] after the insert below.
            if (old == null || TextUtils.equals(old.getId(), menuItem.getId())) {
                iterator.remove();
            }
        }
        items.add(0, menuItem);
        // Example: six stored items plus a new distinct pick makes seven, and the last one is
        // removed, leaving six.
        while (items.size() > MAX_HISTORY_SIZE) {
            items.remove(items.size() - 1);
        }
        history.put(sHistoryKey, items);
        // The whole map is serialized and stored again, not just this key's list.
        ConfigStore.setHistoryV2(GSON.toJson(history, HISTORY_TYPE));
    }

    /**
     * Returns an empty LinkedHashMap when the stored JSON is empty, cannot be parsed, or parses to
     * null. Callers can therefore use the result without null checks.
     */
    private static Map<String, List<CascadingMenuItem>> readHistory() {
        String json = ConfigStore.getHistoryV2();
        Map<String, List<CascadingMenuItem>> history = null;
        if (!StringUtil.isEmpty(json)) {
            try {
                history = GSON.fromJson(json, HISTORY_TYPE);
            } catch (JsonParseException e) {
                // Unreadable history starts over.
                e.printStackTrace();
            }
        }
        return history != null ? history : new LinkedHashMap<String, List<CascadingMenuItem>>();
    }

    /**
     * Reads the outer view's historyItems directly, so it always shows what loadHistory last
     * built.
     */
    private class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.TagViewHolder> {

        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setTextColor(COLOR_TAG_TEXT);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            int vertical = DimenUtil.dpToPx(7.0F);
            int horizontal = DimenUtil.dpToPx(5.0F);
            textView.setPadding(horizontal, vertical, horizontal, vertical);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            // The border is 1 pixel wide whatever the screen density.
            background.setStroke(1, COLOR_TAG_BORDER);
            background.setCornerRadius(DimenUtil.dpToPx(2.0F));
            textView.setBackgroundDrawable(background);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new TagViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(final TagViewHolder holder, int position) {
            // The item is captured when bound. Tapping a tag selects it again, which moves it to
            // the front of the history and reports it once more.
            final CascadingMenuItem item = historyItems.get(position);
            holder.textView.setText(item.getName());
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return historyItems.size();
        }

        class TagViewHolder extends RecyclerView.ViewHolder {
            private final TextView textView;

            TagViewHolder(TextView textView) {
                super(textView);
                this.textView = textView;
            }
        }
    }
}
