/*
 * Shows a bottom dialog that lists every share platform in a two-column grid, and on a tap builds
 * a ShareObject for that platform and sends it. One of two factories packs either product data
 * (flag 0) or a ready-made title, description, image path and link (flag 1) into the arguments.
 * onCreateDialog copies those arguments into fields, and the adapter's click handler reads the
 * fields to fill in the share. The dialog closes before the share starts.
 */
package com.bradarix.tlx.view.purchase;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.api.constant.Enum;
import com.bradarix.tlx.tools.share.ShareObject;
import com.bradarix.tlx.tools.util.DensityUtil;
import com.bradarix.tlx.tools.util.LogUtil;
import com.bradarix.tlx.view.widget.recyclerview.DividerGridItemDecoration;

import java.io.File;

/**
 * 分享Fragment
 */
public class ShareFragment extends DialogFragment {

    /**
     * Factory for sharing a product. With flag 0, the click handler builds the link from id and
     * builds the title and description from price and productName; the image fields stay unset.
     */
    public static ShareFragment newInstance(int flag,int id, int price, String productName) {
        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putInt("price", price);
        args.putInt("id", id);
        args.putString("productName", productName);
        args.putInt("flag", flag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Factory for sharing given content. With flag 1, title, des, url and imagePath pass through
     * unchanged; price, id and productName are left out, so they read back as 0, 0 and empty.
     */
    public static ShareFragment newInstance(int flag,String title,String des,String imagePath,String url) {
        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        args.putInt("flag", flag);
        args.putString("des", des);
        args.putString("imagePath", imagePath);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Filled from the arguments in onCreateDialog and read later by the adapter's click handler,
     * so they are set before any item can be tapped. Only the group that matches flag is used.
     */
    int price;
    int productId;
    int flag;
    String productName;
    String title;
    String url;
    String des;
    String imagePath;

    /**
     * Makes one grid cell per SharePlatforms value; the cell position also serves as the platform
     * id passed to getPlatformById.
     */
    class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.PackageViewHolder> {
        @Override
        public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PackageViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.listitem_share_way, parent, false));
        }

        @Override
        public void onBindViewHolder(PackageViewHolder holder, final int position) {
            // The label comes from values()[position], while the icon and the share target come
            // from getPlatformById(position), so the two lookups must agree for the tapped label
            // to match the platform shared.
            holder.tvTitle.setText(Enum.SharePlatforms.values()[position].getName());
            switch (Enum.SharePlatforms.getPlatformById(position)) {
                case WeChat:
                    holder.ivIcon.setBackgroundResource(R.drawable.icon_share_wechat);
                    break;
                case WeMoment:
                    holder.ivIcon.setBackgroundResource(R.drawable.icon_share_moment);
                    break;
                case SinaWeibo:
                    holder.ivIcon.setBackgroundResource(R.drawable.icon_share_weibo);
                    break;
                case CopyLink:
                    holder.ivIcon.setBackgroundResource(R.drawable.icon_share_link);
                    break;
            }
            // The listener goes on the icon's parent layout, so the whole cell reacts to a tap,
            // not only the icon.
            LinearLayout linearLayout = (LinearLayout) holder.ivIcon.getParent();
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes first; the share then runs with the hosting activity.
                    dismiss();

                    ShareObject shareObject = new ShareObject(getActivity(), Enum.SharePlatforms.getPlatformById(position), 0);

                    // A flag other than 0 or 1 leaves url, title, description and thumb unset
                    // before share() is called.
                    switch (flag){
                        case 0:
                            // For example, productId 12, price 99 and productName Tour give a link
                            // ending in ProductId=12&DistributorType= followed by the Android
                            // distributor value, and a title ending in ¥99起Tour.
                            shareObject.setUrl(BradarixApplication.H5Host + "/packages/details?ProductId=" + productId + "&DistributorType=" + Enum.DistributorType.Android.getValue());
                            shareObject.setTitle("再不下手就晚了！¥" + price + "起" + productName);
                            shareObject.setDescription("超值好货限量抢！¥" + price + "起" + productName);
                            shareObject.setThumb(BitmapFactory.decodeResource(getResources(), R.mipmap.logo));
                            break;
                        case 1:
                            shareObject.setUrl(url);
                            shareObject.setTitle(title);
                            shareObject.setDescription(des);
                            File imageFile=new File(imagePath);
                            // The size check counts whole kilobytes by integer division. A
                            // 32,767-byte file counts as 31, so its image is used; a 32,768-byte
                            // file counts as 32, so the app logo is used. A missing file also
                            // falls back to the logo.
                            LogUtil.log("imagePath:" + imagePath + "+len:" + imageFile.length() / 1024);
                            //use the image as thumb only if it is smaller than 32 KB
                            if (imageFile.exists() && imageFile.length() / 1024 < 32) {
                                shareObject.setThumb(BitmapFactory.decodeFile(imagePath));
                            } else
                                shareObject.setThumb(BitmapFactory.decodeResource(getResources(), R.mipmap.logo));
                            break;
                    }

                    shareObject.share();

                }
            });
        }

        @Override
        public int getItemCount() {
            // The count matches the number of platform values, which keeps every position valid
            // for values()[position].
            return Enum.SharePlatforms.values().length;
        }

        public class PackageViewHolder extends RecyclerView.ViewHolder {

            TextView tvTitle;
            ImageView ivIcon;

            public PackageViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            }
        }
    }

    /**
     * Reads every argument, using defaults that fit whichever factory was used. It then builds a
     * dialog around the share layout, wires the close button and the grid, and pins the window to
     * the bottom of the screen.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        flag = getArguments().getInt("flag", 0);
        price = getArguments().getInt("price", 0);
        productName = getArguments().getString("productName", "");
        productId = getArguments().getInt("id", 0);
        title = getArguments().getString("title");
        url = getArguments().getString("url");
        des=getArguments().getString("des");
        imagePath=getArguments().getString("imagePath");

        Dialog dialog = new Dialog(getActivity(), R.style.FullScreenDialogs);

        View contentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_share, null);

        ((ImageView) contentView.findViewById(R.id.ivClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        RecyclerView rvList = (RecyclerView) contentView.findViewById(R.id.rvWays);
        // Two columns, so the platforms fill rows of two.
        rvList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rvList.addItemDecoration(new DividerGridItemDecoration());
        rvList.setAdapter(new ShareAdapter());

        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // The width comes from DensityUtil and depends on the orientation at the moment the dialog
        // is built.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            wl.width = DensityUtil.getLandscapeWidth();
        } else
            wl.width = DensityUtil.getPortraitWidth();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Base_Animation_Activity);
        // The width and gravity edits take effect once the edited attributes are written back to
        // the window.
        window.setAttributes(wl);
        return dialog;
    }

    /**
     * Adds the fragment only when it is not already added, so a repeated call while it is showing
     * does nothing rather than adding it a second time.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        if (!isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        }
    }
}
