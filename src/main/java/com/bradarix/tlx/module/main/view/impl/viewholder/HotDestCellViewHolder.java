/*
 * Binds one hot-destination route to a list cell. The constructor looks up the views once and
 * rounds the image corners. bindData fills the departure and destination names, loads the image by
 * URL and installs a click handler that forwards to the listener stored by setDestClickListener.
 * setEmptyVisible shows or hides a separate placeholder, independent of the bound data.
 */
package com.bradarix.tlx.module.main.view.impl.viewholder;

import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.usermanual.GetHotDestResp;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.widget.imageview.RoundImageView;

public class HotDestCellViewHolder extends ViewHolder {

    private View emptyView;
    private RoundImageView destImage;
    private TextView departureText;
    private TextView destinationText;
    private IDestClickListener destClickListener;

    public HotDestCellViewHolder(View itemView) {
        super(itemView);

        destImage = (RoundImageView) itemView.findViewById(R.id.iv_destination);
        // The radius is given in dp and converted to pixels, so it scales with screen density.
        destImage.setCornerRadius(DimenUtil.dpToPx(2.0F));
        departureText = (TextView) itemView.findViewById(R.id.tv_departure);
        destinationText = (TextView) itemView.findViewById(R.id.tv_destination);
        emptyView = itemView.findViewById(R.id.empty);

    }

    public void bindData(GetHotDestResp.HotRouteDetailsEntity entity) {
        departureText.setText(entity.departureName);
        destinationText.setText(entity.destinationName);
        BradarixImageLoader.getInstance().display(entity.imageUrl, destImage);

        // The handler reads destClickListener at click time, not at bind time, so
        // setDestClickListener must be called before the first tap; no entity data is passed on.
        setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destClickListener.onDestClick();
            }
        });
    }

    public void setEmptyVisible(boolean visible){
        // GONE rather than INVISIBLE, so the hidden placeholder takes no layout space.
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE );
    }

    public void setDestClickListener(IDestClickListener destClickListener) {
        this.destClickListener = destClickListener;
    }

    public interface IDestClickListener {
        public void onDestClick();
    }
}
