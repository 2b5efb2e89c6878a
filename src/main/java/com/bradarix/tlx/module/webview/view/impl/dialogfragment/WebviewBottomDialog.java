/*
 * Bottom-anchored dialog that shows an optional title and message above a list of items and
 * reports taps by position to a listener the host sets. newInstance puts the title, message and
 * items into the arguments. onCreateDialog reads them back, shows or hides the title block and
 * hands the items to an inner adapter that binds each one through SimpleWebviewBottomViewHolder.
 * The adapter reads the outer listener field when a tap happens, so the listener may be set before
 * or after the dialog is shown.
 */
package com.bradarix.tlx.module.webview.view.impl.dialogfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.h5.V22BottomDialogItemEntity;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.dialog.BradarixDialogFragment;
import com.bradarix.tlx.module.webview.view.impl.viewholder.SimpleWebviewBottomViewHolder;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.ArrayList;

/**
 * 网页底部弹出框
 */
public class WebviewBottomDialog extends BradarixDialogFragment {
    /**
     * A plain field that is not stored in the arguments, so an instance rebuilt from the arguments
     * alone starts with it null, and taps then do nothing.
     */
    private clickListener itemClickListener;

    public static WebviewBottomDialog newInstance(String title, String message, ArrayList<V22BottomDialogItemEntity> entityArrayList)
    {
        WebviewBottomDialog fragment = new WebviewBottomDialog();
        Bundle args = new Bundle();
        args.putString("param_title", title);
        args.putString("param_message", message);
        args.putParcelableArrayList("param_items", entityArrayList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The items list must be present, since the adapter's getItemCount calls size() on
        // whatever is passed to setItems.
        ArrayList<V22BottomDialogItemEntity> arrayList  = getArguments().getParcelableArrayList("param_items");

        final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_webview_bottom_dialog, null);

        //list
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv);
        RelativeLayout rlTitle = (RelativeLayout) contentView.findViewById(R.id.rl_title);

        // The message is only considered inside the title branch, so with an empty title the whole
        // title block, message included, stays hidden.
        if(!StringUtil.isEmpty(getArguments().getString("param_title")))
        {
            rlTitle.setVisibility(View.VISIBLE);
            TextView textView = (TextView) contentView.findViewById(R.id.tv_title);
            textView.setText(getArguments().getString("param_title"));

            TextView textViewMessage = (TextView) contentView.findViewById(R.id.tv_message);
            if(!StringUtil.isEmpty(getArguments().getString("param_message")))
            {
                textViewMessage.setVisibility(View.VISIBLE);
                textViewMessage.setText(getArguments().getString("param_message"));
            }
            else
            {
                textViewMessage.setVisibility(View.GONE);
            }
        }
        else
        {
            rlTitle.setVisibility(View.GONE);
        }


        recyclerView.setLayoutManager(new BradarixLinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        BottomDialogAdapter adapter = new BottomDialogAdapter();
        adapter.setItems(arrayList);
        recyclerView.setAdapter(adapter);


        dialog.setContentView(contentView);

        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            // Screen width minus 20dp, centered horizontally, leaves a 10dp margin on each side;
            // for example, a 1080px screen at density 3 gives 1080 - 60 = 1020px.
            wlp.width = (DimenUtil.getScreenWidth() - DimenUtil.dpToPx(20.0F));
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogPushDownUp);
            window.setAttributes(wlp);
        }

        return dialog;
    }


    public void setItemClickListener(clickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Every position has view type 1, so every item is bound with SimpleWebviewBottomViewHolder.
     */
    public class BottomDialogAdapter extends RecyclerView.Adapter {

        private ArrayList<V22BottomDialogItemEntity> items = new  ArrayList<V22BottomDialogItemEntity>();
        public void setItems(ArrayList<V22BottomDialogItemEntity> items) {
            // The list passed in replaces the default empty list rather than being copied, and
            // notifyDataSetChanged redraws every row.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only view type 1 produces a holder; any other type would return null.
            RecyclerView.ViewHolder viewHolder = null;

            switch (viewType) {
                case 1:
                    viewHolder = new SimpleWebviewBottomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_webview_bottom, parent, false));
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            switch (getItemViewType(position)) {
                case 1:
                    ((SimpleWebviewBottomViewHolder) holder).bindEntity(items.get(position));
                    ((SimpleWebviewBottomViewHolder) holder).setItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is the one captured when the row was bound, and the
                            // listener is looked up at tap time, so a listener set late still
                            // receives taps.
                            if(itemClickListener!=null)
                                itemClickListener.onItemClick(position);
                        }
                    });
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * The host implements this to learn which row was tapped; it receives the adapter position,
     * not the entity itself.
     */
    public interface clickListener
    {
        void onItemClick(int position);
    }

}
