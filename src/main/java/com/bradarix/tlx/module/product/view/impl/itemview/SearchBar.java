/*
 * A search toolbar with a back icon, a clearable text field and a search button, inflated from one
 * layout whichever constructor runs. Callers attach click, key, text-change and clear callbacks
 * through setters. Each setter wires a wrapper onto the inner view, so callers never touch the
 * child views directly.
 */
package com.bradarix.tlx.module.product.view.impl.itemview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.widget.edittext.ClearEditText;

public class SearchBar extends LinearLayout {
    private ImageView backButton;
    private Button searchButton;
    private ClearEditText editText;
    /**
     * Read when the clear icon is pressed rather than when it is wired, so it can be set at any
     * time after construction; null means clearing is not reported.
     */
    private IOnClearListener clearListener;

    public SearchBar(Context context) {
        super(context);
        initView();
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_recommend_toolbar, this);;
        editText = (ClearEditText)findViewById(R.id.et_search);
        backButton = (ImageView)findViewById(R.id.iv_back);
        searchButton = (Button)findViewById(R.id.btn_search);

        // The callback is wired once here and forwards to whatever clearListener holds at the
        // moment of the click.
        editText.setOnClearListener(new ClearEditText.IOnClearClickListener() {
            @Override
            public void onClick() {
                if (clearListener != null) {
                    clearListener.onClear();
                }
            }
        });
    }


    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }
    /**
     * 设置搜索显示文本
     * @param text
     */
    public void setSearchText(CharSequence text) {
        editText.setText(text);
        // Moves the cursor to the end of the new text; text must be non-null because its length is
        // read.
        editText.setSelection(text.length());
    }

    /**
     * 设置事件监听
     * @param listener
     */
    public void setOnItemClickListener(final IOnItemClickListener listener) {
        // Each call replaces the click listeners of all three child views; passing null leaves
        // them set, but taps then do nothing.
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSearchClick(v);
                }
            }
        });

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick(v);
                }
            }
        });

        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditClick(v);
                }
            }
        });
    }

    public void setMaxLength(int length) {
        // Replaces any existing input filters with a single length cap.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setOnKeywordChangeListener(final IOnKeywordChangeListener listener) {
        // Watchers are added, not replaced, so calling this twice reports each change twice. The
        // listener must be non-null, as it is called without a check. Only afterTextChanged
        // reports, and it passes the field itself so the receiver reads the current text.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.onKeywordChanged(editText);
            }
        });
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setClearListener(IOnClearListener clearListener) {
        this.clearListener = clearListener;
    }
    @Override
    public void setOnKeyListener(final View.OnKeyListener listener) {
        // Overrides the bar's own key listener so it attaches to the text field instead, and key
        // events are seen while the field has focus; the listener must be non-null.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return listener.onKey(v, keyCode, event);
            }
        });
    }

    public interface IOnItemClickListener {
        void onBackClick(View view);
        void onEditClick(View view);
        void onSearchClick(View view);
    }

    public interface IOnClearListener {
        void onClear();
    }

    public interface IOnKeywordChangeListener {
        void onKeywordChanged(EditText editText);
    }
}
