/*
 * Shows a RecyclerView row with a title and an editable text field. Callers set the title and the
 * hint, and read back what the user typed through getContent.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.widget.edittext.AlwaysSelectLastEditText;

public class V13SingleTravelInfoEditViewHolder extends RecyclerView.ViewHolder {
    private TextView title;
    private AlwaysSelectLastEditText content;

    public V13SingleTravelInfoEditViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        content = (AlwaysSelectLastEditText) itemView.findViewById(R.id.et_content);

    }

    public void setTitle(String title) {
        this.title.setText(title);
    }
    public void setHint(String hint){
        this.content.setHint(hint);
    }

    /**
     * Reads the field's current text at the moment of the call, so it reflects every edit made so
     * far.
     */
    public String getContent() {
        return content.getText().toString();
    }

    public interface IItemClick {
    }
}
