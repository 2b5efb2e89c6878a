package com.bradarix.tlx.library.widget.edittext;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * EditText whose cursor always stays after the last character: any other selection, from a tap or
 * a long press, is moved back to the end. A paste listener, when set, takes over the paste menu
 * action instead of the default paste.
 */
public class AlwaysSelectLastEditText extends AppCompatEditText {

    private OnPasteClickedListener pasteClickListener;

    public AlwaysSelectLastEditText(Context context) {
        super(context);
    }

    public AlwaysSelectLastEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysSelectLastEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        int length = length();
        // The second call, made by setSelection, already sits at the end and stops here.
        if (selStart != length || selEnd != length) {
            setSelection(length);
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste && pasteClickListener != null) {
            pasteClickListener.onPaste();
            return true;
        }
        return super.onTextContextMenuItem(id);
    }

    public void setPasteClickListener(OnPasteClickedListener listener) {
        this.pasteClickListener = listener;
    }

    public interface OnPasteClickedListener {
        void onPaste();
    }
}
