/*
 * Renders product search or listing results and turns each tap into analytics events plus a launch
 * of the product detail screen. The owner sets the list, searchMode and sourceType before display,
 * and each click reads all three at click time. One click can send both a search event and a
 * source event before the detail activity starts with param_from 2.
 */
package com.bradarix.tlx.module.product.view.impl.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.shopping.ProductListResp;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.module.product.view.impl.ProductDetailActivity;
import com.bradarix.tlx.module.product.view.impl.viewholder.ResourceViewHolder;
import com.bradarix.tlx.tools.util.StatUtil;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ResourceViewHolder> {
    /**
     * Must be set non-null before the recycler asks for a count, since getItemCount calls size
     * directly.
     */
    private List<ProductListResp.Product> products;

    /**
     * Picks the listing event label: 0, 1, 2 and 3 each have one, and any other value sends no
     * listing event.
     */
    private int sourceType;

    /**
     * Only 1 (results found) and 2 (no-result recommendations) send a search event; other values
     * skip it.
     */
    private int searchMode;

    /**
     * Used both to record analytics and to start the detail activity, so it must be able to start
     * activities.
     */
    private Context context;

    public void setSearchMode(int searchMode) {
        this.searchMode = searchMode;
    }

    public ProductListAdapter(Context context) {
        this.context = context;
    }

    public void setProducts(List<ProductListResp.Product> products) {
        this.products = products;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public ResourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResourceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_resource_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ResourceViewHolder holder, final int position) {
        // Hides the divider above the first row only.
        if (position == 0) {
            holder.setLineDividerVisibility(View.GONE);
        } else {
            holder.setLineDividerVisibility(View.VISIBLE);
        }
        holder.bind(products.get(position));
        holder.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed at bind time, so the click is dropped if the list has
                // since shrunk; a stale position 3 needs at least 4 products.
                if (ListUtil.size(products) >= position + 1) {

                    if (searchMode == 1) {
                        StatUtil.trackEventWithLabel(context,
                                "Search", "SearchResult_clickProduct",
                                "product" + "_" + products.get(position).productId);
                    }
                    if (searchMode == 2) {
                        StatUtil.trackEventWithLabel(context,
                                "Search", "SearchNoResult_recommend",
                               "product" + "_" + products.get(position).productId);
                    }

                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("productid", products.get(position).productId);
                    // Value 2 marks launches from this list, while the wish list sends 1.
                    intent.putExtra("param_from", 2);
                    // Source checks are exclusive, so at most one listing event is sent per click.
                    if (sourceType == 1) {
                        StatUtil.trackEventWithLabel(context,
                                "ProductList", "ProductListProductClicked_package",
                                "product_" + products.get(position).productId);
                    } else if (sourceType == 2) {
                        StatUtil.trackEventWithLabel(context,
                                "ProductList", "ProductListProductClicked_must",
                                "product_" + products.get(position).productId);
                    } else if (sourceType == 3) {
                        StatUtil.trackEventWithLabel(context,
                                "ProductList", "ProductListProductClicked_local",
                                "product_" + products.get(position).productId);
                    } else if (sourceType == 0) {
                        StatUtil.trackEventWithLabel(context,
                                "ProductList", "ProductListProductClicked_dest",
                                "product_" + products.get(position).productId);
                    }

                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
