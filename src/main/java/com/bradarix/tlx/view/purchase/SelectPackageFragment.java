/*
 * Shows a product's packages in a dialog anchored to the bottom of the screen, one row per package
 * with its name, minimum price and a buy button. newInstance stores the product in a static field
 * and in the arguments; onCreateDialog reads its ProductItemInfo into itemList, which
 * PackageAdapter then reads for every count and bind. Tapping an online package opens either
 * CompleteInfoActivity or SelectDepartureTimeActivity, depending on whether the package has a sale
 * end date, and then closes the dialog.
 */
package com.bradarix.tlx.view.purchase;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.api.constant.Enum.OnlineStatus;
import com.bradarix.tlx.api.product.ProductDetailResp;
import com.bradarix.tlx.tools.util.DensityUtil;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.tools.util.UmengUtil;

import java.util.ArrayList;

public class SelectPackageFragment extends DialogFragment {

    /**
     * Filled in onCreateDialog and read by PackageAdapter, so the adapter must not be used before
     * the dialog is built.
     */
    ArrayList<ProductDetailResp.ProductItemInfoEntity> itemList;

    static ProductDetailResp productDetail;

    public static SelectPackageFragment newInstance (ProductDetailResp productDetailResp) {
        SelectPackageFragment fragment = new SelectPackageFragment();
        // The product is kept in a static field, so every instance shares it and the most recent
        // call supplies the data. A copy also goes in the arguments for re-creation.
        productDetail = productDetailResp;
        Bundle args = new Bundle();
        args.putSerializable("productDetailResp", productDetailResp);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An empty public constructor lets the framework re-create the fragment, which then restores
     * its product from the arguments.
     */
    public SelectPackageFragment () {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Falls back to the arguments if productDetail is null; the list is re-read each time the dialog is built.
        if (productDetail == null && getArguments() != null) {
            productDetail = (ProductDetailResp) getArguments().getSerializable("productDetailResp");
        }
        itemList = productDetail.ProductItemInfo;
        // Declared final so the close button's listener can dismiss this same dialog.
        final Dialog dialog = new Dialog(getActivity(), R.style.NoTitleDialogT);

        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_select_pageage, null);

        RecyclerView packageList = (RecyclerView) view.findViewById(R.id.rl_packageList);
        packageList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The item list does not change while the dialog is open, so a fixed size is declared.
        packageList.setHasFixedSize(true);
        packageList.setAdapter(new PackageAdapter());
        packageList.setBackgroundColor(getResources().getColor(R.color.whiteColor));

        ViewGroup.LayoutParams layoutParams = packageList.getLayoutParams();
        //列表高度随条目数增长，最多为屏幕高度的3/4减去49dp
        if(DensityUtil.dip2px(76f) * packageList.getAdapter().getItemCount() <
                DensityUtil.getScreenHeight()/4*3-DensityUtil.dip2px(49f)){
            layoutParams.height = DensityUtil.dip2px(76f) * packageList.getAdapter().getItemCount();
        }else{
            layoutParams.height = DensityUtil.getScreenHeight()/4*3-DensityUtil.dip2px(49f);
        }
        //设置列表宽度为手机屏幕的宽度
        layoutParams.width = DensityUtil.getScreenWidth();
        //将布局参数设置给列表
        packageList.setLayoutParams(layoutParams);
        //点击关闭按钮关闭弹窗
        ImageView images = (ImageView)view.findViewById(R.id.iv_cancelSelectPackageDialog);
        images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtil.stat(getActivity(), "ProductClickClosePackage");
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        // These attributes are changed in place and only take effect when setAttributes is called
        // at the end of the method.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ?
                DensityUtil.getScreenHeight() : DensityUtil.getScreenWidth(); // 设置宽度

        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.scalePopupWindowAnimation); // 添加动画
        window.setAttributes(wl);
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Returns early if the fragment is already added, so repeated taps do not add a second
        // dialog.
        if (this.isAdded()) {
            return;
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }

    class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.PackageViewHolder> {

        @Override
        public int getItemCount() {
            // Size of the list set in onCreateDialog.
            return itemList.size();
        }

        @Override
        public void onBindViewHolder(PackageViewHolder holder, final int position) {
            holder.tvTitle.setText(itemList.get(position).ItemName);
            // Concatenating with an empty string makes the argument a String, so setText treats it
            // as text and never as a resource id.
            holder.tvMinPrice.setText("" + StringUtil.double2Integer(itemList.get(position).MinPrice));
            // Only packages whose status equals the Online id can be bought; any other status is
            // shown as sold out.
            if (itemList.get(position).OnlineStatus == OnlineStatus.Online.getId()) {
                holder.btnBuy.setText("购买");
                holder.btnBuy.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_translucent_blue_bg_button));
                holder.btnBuy.setEnabled(true);
                ((RelativeLayout) holder.btnBuy.getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengUtil.stat(getActivity(), "ProductClickPackage");
                        if (itemList.get(position).SaleEndDate == null) {
                            //没有结束日期时直接进入填写信息页
                            Intent intent = new Intent(getActivity(), CompleteInfoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("productDetailResp", productDetail);
                            bundle.putInt("packageID", itemList.get(position).ProductItemId);
                            // With no end date, the sale start date is passed as the booking date.
                            bundle.putSerializable("bookingDate",itemList.get(position).SaleStartDate);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            //选择出发时间
                            Intent intent = new Intent(getActivity(), SelectDepartureTimeActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("productDetailResp", productDetail);
                            bundle.putInt("packageID", itemList.get(position).ProductItemId);
                            // With an end date, both ends of the sale window go to the date picker
                            // so that it can limit the choice.
                            bundle.putSerializable("beginDate", itemList.get(position).SaleStartDate);
                            bundle.putSerializable("endDate", itemList.get(position).SaleEndDate);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        // Dismissed after the activity is started, so the dialog does not stay
                        // behind the new screen.
                        dismiss();
                    }
                });
            } else {
                holder.btnBuy.setText("售罄");
                holder.btnBuy.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_gray_solid_bg_button));
                // The button is disabled for packages that are not online.
                holder.btnBuy.setEnabled(false);
                ((RelativeLayout) holder.btnBuy.getParent()).setOnClickListener(null);
            }
        }

        @Override
        public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching gives each row the RecyclerView's
            // layout params; the RecyclerView attaches the row itself.
            return new PackageViewHolder(LayoutInflater.from(getActivity())
                    .inflate(R.layout.list_item_select_package, parent, false));
        }

        public class PackageViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            TextView tvMinPrice;
            private TextView tvDuration;
            Button btnBuy;

            /**
             * Looks up the row's views once, when the holder is created, so each bind only sets
             * their values.
             */
            public PackageViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_packageTitle_selectPackageItem);
                tvMinPrice = (TextView) itemView.findViewById(R.id.tv_minPrice_selectPackageItem);
                btnBuy = (Button) itemView.findViewById(R.id.btn_buy_selectPackageItem);
            }
        }
    }

}
