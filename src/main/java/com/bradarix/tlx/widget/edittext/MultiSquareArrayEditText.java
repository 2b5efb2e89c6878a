/*
 * Collects a six-character code through six single-character boxes inflated from a layout, keeping
 * the typed characters in order in one shared buffer. Text watchers append each typed entry to the
 * buffer and move focus and the dark background one box forward. Key listeners on boxes two to six
 * handle delete on an empty box by clearing the previous box, moving back and removing that
 * position from the buffer. Focus listeners push focus back to the earliest empty box before the
 * tapped one, or forward past a filled one, so input stays contiguous. Pasting or calling
 * autoFulfillCode fills all six boxes through the same watchers, which end by calling fulfill to
 * notify the completion callback.
 */
package com.bradarix.tlx.widget.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.device.ClipboardUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.edittext.AlwaysSelectLastEditText;

/**
 * Implements the paste listener so a paste on the first box, the only box registered for it, can
 * fill all six boxes at once.
 */
public class MultiSquareArrayEditText extends LinearLayout
        implements AlwaysSelectLastEditText.OnPasteClickedListener {

    /**
     * Boxes one to six in input order. When they are filled left to right, box n's character sits
     * at index n-1 of sInput, and the delete handlers rely on that mapping.
     */
    private AlwaysSelectLastEditText etI;
    private AlwaysSelectLastEditText etII;
    private AlwaysSelectLastEditText etIII;
    private AlwaysSelectLastEditText etIV;
    private AlwaysSelectLastEditText etV;
    private AlwaysSelectLastEditText etVI;

    /**
     * Holds the code as typed: watchers append, delete handlers remove by index, reset empties it
     * and getCode returns it. Besides a set callback, its length reaching six is the only
     * condition fulfill checks.
     */
    private StringBuilder sInput = new StringBuilder("");

    /**
     * Minimum gap in milliseconds between two acted-on key-down events, compared against
     * System.currentTimeMillis.
     */
    private static final int TIME_GAP = 100;
    /**
     * Time of the last acted-on key-down; it starts at 0, so the first press always passes the gap
     * check.
     */
    private long mCurrentTime;

    /**
     * Each callback can be set only once; see the setters.
     */
    private FulfillInputCallback iFulfillCallback;
    private StartInputCallback iStartInputCallback;

    public MultiSquareArrayEditText(Context context) {
        super(context);
        init();
    }

    public MultiSquareArrayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiSquareArrayEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this view as parent adds the boxes as children, so the findViewById
        // lookups below can reach them. The listeners are attached only after the lookups because
        // they reference these fields.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_multi_square_array_edit_text, this);

        etI = (AlwaysSelectLastEditText) findViewById(R.id.et_i);
        etII = (AlwaysSelectLastEditText) findViewById(R.id.et_ii);
        etIII = (AlwaysSelectLastEditText) findViewById(R.id.et_iii);
        etIV = (AlwaysSelectLastEditText) findViewById(R.id.et_iv);
        etV = (AlwaysSelectLastEditText) findViewById(R.id.et_v);
        etVI = (AlwaysSelectLastEditText) findViewById(R.id.et_vi);

        // Only the first box reports paste clicks; a paste there replaces the whole code.
        etI.setPasteClickListener(this);

        addTextWatchListener();
        addKeyListener();
        addFocusChangeListener();
    }

    /**
     * Each watcher acts only when exactly one character was inserted (count == 1). Clearing a box
     * with setText("") reports count 0 and so never appends. On an insert it moves focus to the
     * next box, darkens it and appends s, the box's whole contents after the change.
     */
    private void addTextWatchListener() {
        etI.addTextChangedListener(new UICallback() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing 7 into an empty box one gives count 1, so focus moves to box two
                // and sInput becomes "7".
                if (count == 1) {
                    etII.requestFocus();
                    etII.setBackgroundResource(R.drawable.bg_square_edit_text_dark);
                    sInput.append(s);
                    //用戶開始輸入時
                    if (iStartInputCallback != null) {
                        // This fires on every single-character insert into box one, not only the
                        // first one, e.g. again after deleting back to box one and retyping.
                        iStartInputCallback.onStartInput();
                    }
                }
            }
        });

        etII.addTextChangedListener(new UICallback() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Boxes two to five repeat box one's step without the start callback.
                if (count == 1) {
                    etIII.requestFocus();
                    etIII.setBackgroundResource(R.drawable.bg_square_edit_text_dark);
                    sInput.append(s);
                }
            }
        });

        etIII.addTextChangedListener(new UICallback() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1) {
                    etIV.requestFocus();
                    etIV.setBackgroundResource(R.drawable.bg_square_edit_text_dark);
                    sInput.append(s);
                }
            }
        });

        etIV.addTextChangedListener(new UICallback() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1) {
                    etV.requestFocus();
                    etV.setBackgroundResource(R.drawable.bg_square_edit_text_dark);
                    sInput.append(s);
                }
            }
        });

        etV.addTextChangedListener(new UICallback() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1) {
                    etVI.requestFocus();
                    etVI.setBackgroundResource(R.drawable.bg_square_edit_text_dark);
                    sInput.append(s);
                }
            }
        });

        etVI.addTextChangedListener(new UICallback() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1) {
                    // The last box has no successor, so focus stays here and only its own
                    // background is darkened.
                    etVI.setBackgroundResource(R.drawable.bg_square_edit_text_dark);
                    sInput.append(s);
                    //用戶结束输入，输入六位完成时
                    fulfill();
                }
            }
        });
    }

    /**
     * Only boxes two to six get key listeners, since box one has no box before it to clear. Each
     * returns false so the box still handles the key itself as well.
     */
    private void addKeyListener() {
        etII.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A single key press reaches this listener as both a down and an up event. Only
                // the down event acts, so one press clears one box, not two.
                // mCurrentTime is shared by all boxes, so a press on any box also blocks the
                // others for the 100 ms gap.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && System.currentTimeMillis() - mCurrentTime >= TIME_GAP) {
                    mCurrentTime = System.currentTimeMillis();
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // Delete steps back only when this box is already empty: it clears box
                        // one, focuses it and removes index 0, box one's character, from the
                        // buffer.
                        if (StringUtil.isEmpty(etII.getText())) {
                            etI.setText("");
                            etI.requestFocus();
                            etI.setBackgroundResource(R.drawable.bg_square_edit_text_dark);
                            etII.setBackgroundResource(R.drawable.bg_square_edit_text_light);

                            // The length guard keeps deleteCharAt in range, since deleteCharAt on
                            // an index past the end throws StringIndexOutOfBoundsException.
                            if (sInput.length() > 0) {
                                sInput.deleteCharAt(0);
                            }
                        }
                    }
                }
                return false;
            }
        });

        etIII.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && System.currentTimeMillis() - mCurrentTime >= TIME_GAP) {
                    mCurrentTime = System.currentTimeMillis();
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (StringUtil.isEmpty(etIII.getText())) {
                            etII.setText("");
                            etII.requestFocus();
                            etII.setBackgroundResource(R.drawable.bg_square_edit_text_dark);
                            etIII.setBackgroundResource(R.drawable.bg_square_edit_text_light);

                            // Index 1 is box two's place; e.g. with buffer "12" and focus on an
                            // empty box three, delete clears box two and leaves "1".
                            if (sInput.length() > 1) {
                                sInput.deleteCharAt(1);
                            }
                        }
                    }
                }
                return false;
            }
        });

        etIV.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && System.currentTimeMillis() - mCurrentTime >= TIME_GAP) {
                    mCurrentTime = System.currentTimeMillis();
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (StringUtil.isEmpty(etIV.getText())) {
                            etIII.setText("");
                            etIII.requestFocus();
                            etIII.setBackgroundResource(R.drawable.bg_square_edit_text_dark);
                            etIV.setBackgroundResource(R.drawable.bg_square_edit_text_light);

                            if (sInput.length() > 2) {
                                // Removes box three's character, at index 2.
                                sInput.deleteCharAt(2);
                            }
                        }
                    }
                }
                return false;
            }
        });

        etV.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && System.currentTimeMillis() - mCurrentTime >= TIME_GAP) {
                    mCurrentTime = System.currentTimeMillis();
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (StringUtil.isEmpty(etV.getText())) {
                            etIV.setText("");
                            etIV.requestFocus();
                            etIV.setBackgroundResource(R.drawable.bg_square_edit_text_dark);
                            etV.setBackgroundResource(R.drawable.bg_square_edit_text_light);

                            if (sInput.length() > 3) {
                                // Removes box four's character, at index 3.
                                sInput.deleteCharAt(3);
                            }
                        }
                    }
                }
                return false;
            }
        });

        etVI.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && System.currentTimeMillis() - mCurrentTime >= TIME_GAP) {
                    mCurrentTime = System.currentTimeMillis();
                    // The last box also deletes its own character. If empty, it steps back to box
                    // five like the others; otherwise it clears itself and keeps focus.
                    if (StringUtil.isEmpty(etVI.getText()) && keyCode == KeyEvent.KEYCODE_DEL) {
                        etV.setText("");
                        etV.requestFocus();

                        etVI.setBackgroundResource(R.drawable.bg_square_edit_text_light);
                        etV.setBackgroundResource(R.drawable.bg_square_edit_text_dark);

                        if (sInput.length() > 4) {
                            sInput.deleteCharAt(4);
                        }
                    } else if (!StringUtil.isEmpty(etVI.getText()) && keyCode == KeyEvent.KEYCODE_DEL)
                    {
                        // Clearing with setText reports count 0 to the watcher, so nothing is
                        // appended. Removing index 5 leaves a five-character buffer, so fulfill
                        // fires again once box six is retyped.
                        etVI.setText("");
                        if (sInput.length() > 5) {
                            sInput.deleteCharAt(5);
                        }
                    }
                }

                return false;
            }
        });
    }

    /**
     * When a box gains focus, each listener sends focus back to the first of the empty boxes
     * directly before it, or forward to the next box when the focused box already holds text.
     * Requests are posted with a 1 ms delay so they run after the current focus change has
     * finished dispatching instead of inside it.
     */
    private void addFocusChangeListener() {
        etI.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Box one has nothing before it, so it only forwards. Forwarding cascades: tapping
                // box one when boxes one to three are filled moves focus to two, then three, then
                // four, which is empty, so focus stops there.
                if (hasFocus && !StringUtil.isEmpty(etI.getText())) {
                    etII.postDelayed(new ChangeFocusRunnable(etII), 1);
                }
            }
        });

        etII.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (StringUtil.isEmpty(etI.getText())) {
                        etI.postDelayed(new ChangeFocusRunnable(etI), 1);
                    }

                    if (!StringUtil.isEmpty(etII.getText())) {
                        etIII.postDelayed(new ChangeFocusRunnable(etIII), 1);
                    }
                }
            }
        });

        etIII.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The longest run of empty predecessors is checked first. With boxes one and
                    // two empty focus goes to box one; with only box two empty it goes to box two.
                    if (StringUtil.isEmpty(etII.getText()) && StringUtil.isEmpty(etI.getText())) {
                        etI.postDelayed(new ChangeFocusRunnable(etI), 1);
                    } else if (StringUtil.isEmpty(etII.getText())) {
                        etII.postDelayed(new ChangeFocusRunnable(etII), 1);
                    }

                    if (!StringUtil.isEmpty(etIII.getText())) {
                        etIV.postDelayed(new ChangeFocusRunnable(etIV), 1);
                    }
                }
            }
        });

        etIV.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Same pattern with three predecessors. If box three holds text, no backward
                    // move happens even when earlier boxes are empty.
                    if (StringUtil.isEmpty(etIII.getText())
                            && StringUtil.isEmpty(etII.getText())
                            && StringUtil.isEmpty(etI.getText()))
                    {
                        etI.postDelayed(new ChangeFocusRunnable(etI), 1);
                    } else if (StringUtil.isEmpty(etIII.getText())
                            && StringUtil.isEmpty(etII.getText()))
                    {
                        etII.postDelayed(new ChangeFocusRunnable(etII), 1);
                    } else if (StringUtil.isEmpty(etIII.getText())) {
                        etIII.postDelayed(new ChangeFocusRunnable(etIII), 1);
                    }

                    if (!StringUtil.isEmpty(etIV.getText())) {
                        etV.postDelayed(new ChangeFocusRunnable(etV), 1);
                    }
                }
            }
        });

        etV.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (StringUtil.isEmpty(etIV.getText())
                            && StringUtil.isEmpty(etIII.getText())
                            && StringUtil.isEmpty(etII.getText())
                            && StringUtil.isEmpty(etI.getText()))
                    {
                        etI.postDelayed(new ChangeFocusRunnable(etI), 1);
                    } else if (StringUtil.isEmpty(etIV.getText())
                            && StringUtil.isEmpty(etIII.getText())
                            && StringUtil.isEmpty(etII.getText()))
                    {
                        etII.postDelayed(new ChangeFocusRunnable(etII), 1);
                    } else if (StringUtil.isEmpty(etIV.getText())
                            && StringUtil.isEmpty(etIII.getText()))
                    {
                        etIII.postDelayed(new ChangeFocusRunnable(etIII), 1);
                    } else if (StringUtil.isEmpty(etIV.getText())) {
                        etIV.postDelayed(new ChangeFocusRunnable(etIV), 1);
                    }

                    if (!StringUtil.isEmpty(etV.getText())) {
                        etVI.postDelayed(new ChangeFocusRunnable(etVI), 1);
                    }
                }
            }
        });

        etVI.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Box six has no successor, so only the backward checks apply.
                    if (StringUtil.isEmpty(etV.getText())
                            && StringUtil.isEmpty(etIV.getText())
                            && StringUtil.isEmpty(etIII.getText())
                            && StringUtil.isEmpty(etII.getText())
                            && StringUtil.isEmpty(etI.getText()))
                    {
                        etI.postDelayed(new ChangeFocusRunnable(etI), 1);
                    } else if (StringUtil.isEmpty(etV.getText())
                            && StringUtil.isEmpty(etIV.getText())
                            && StringUtil.isEmpty(etIII.getText())
                            && StringUtil.isEmpty(etII.getText()))
                    {
                        etII.postDelayed(new ChangeFocusRunnable(etII), 1);
                    } else if (StringUtil.isEmpty(etV.getText())
                            && StringUtil.isEmpty(etIV.getText())
                            && StringUtil.isEmpty(etIII.getText()))
                    {
                        etIII.postDelayed(new ChangeFocusRunnable(etIII), 1);
                    } else if (StringUtil.isEmpty(etV.getText())
                            && StringUtil.isEmpty(etIV.getText())) {
                        etIV.postDelayed(new ChangeFocusRunnable(etIV), 1);
                    } else if (StringUtil.isEmpty(etV.getText())) {
                        etV.postDelayed(new ChangeFocusRunnable(etV), 1);
                    }
                }
            }
        });
    }

    /**
     * Carries one target box so that each listener can post its own focus request.
     */
    private class ChangeFocusRunnable implements Runnable {
        private AlwaysSelectLastEditText etTarget;

        private ChangeFocusRunnable(AlwaysSelectLastEditText etTarget) {
            this.etTarget = etTarget;
        }

        public void run() {
            etTarget.requestFocus();
        }
    }

    private void fulfill() {
        // Notifies only when six characters are buffered and a callback is set; otherwise the call
        // does nothing.
        if (sInput.length() == 6 && iFulfillCallback != null) {
            iFulfillCallback.onFulfillInput();
        }
    }

    //清空输入
    public void reset() {
        // Each setText("") fires the watchers with count 0, so nothing is appended and no focus
        // moves; the buffer is then emptied explicitly.
        etI.setText("");
        etII.setText("");
        etIII.setText("");
        etIV.setText("");
        etV.setText("");
        etVI.setText("");
        sInput.delete(0, sInput.length());

        // Restores the starting state: focus and the dark background on box one, the light
        // background on the others.
        etI.requestFocus();
        etI.setBackgroundResource(R.drawable.bg_square_edit_text_dark);
        etII.setBackgroundResource(R.drawable.bg_square_edit_text_light);
        etIII.setBackgroundResource(R.drawable.bg_square_edit_text_light);
        etIV.setBackgroundResource(R.drawable.bg_square_edit_text_light);
        etV.setBackgroundResource(R.drawable.bg_square_edit_text_light);
        etVI.setBackgroundResource(R.drawable.bg_square_edit_text_light);
    }

    //获取验证码
    public String getCode() {
        // Reads the buffer rather than the boxes, so the result reflects the appends and index
        // removals made by the listeners.
        return sInput.toString();
    }

    //自动完成输入
    public void autoFulfillCode(String code) {
        // Codes of any other length are ignored.
        if (code.length() == 6) {
            // Each single-character setText counts as a one-character insert. The watchers
            // therefore append it and move focus on, and box six's watcher calls fulfill.
            for (int i = 0; i < code.length(); i ++ ) {
                if (i == 0) {
                    etI.setText(String.valueOf(code.charAt(i)));
                } else if (i == 1) {
                    etII.setText(String.valueOf(code.charAt(i)));
                } else if (i == 2) {
                    etIII.setText(String.valueOf(code.charAt(i)));
                } else if (i == 3) {
                    etIV.setText(String.valueOf(code.charAt(i)));
                } else if (i == 4) {
                    etV.setText(String.valueOf(code.charAt(i)));
                } else if (i == 5) {
                    etVI.setText(String.valueOf(code.charAt(i)));
                }
            }
            // Focus lands on box six after 100 ms, so this request runs after any 1 ms focus
            // requests the focus listeners posted while the boxes were filled.
            etI.postDelayed(new Runnable() {
                @Override
                public void run() {
                    etVI.requestFocus();
                }
            }, 100);
        }
    }

    @Override
    public void onPaste() {
        CharSequence content = ClipboardUtil.paste();
        // Accepts only six-character, digits-only clipboard text; anything else leaves the current
        // input untouched.
        if (content.length() == 6 && StringUtil.isDigitsOnly(content)) {
            // reset runs first so the buffer is empty. Otherwise the six appends from
            // autoFulfillCode would add to old characters, and the length-six check in fulfill
            // would fail.
            reset();
            autoFulfillCode(content.toString());
        }
    }

    public void setFulfillCallback(FulfillInputCallback iFulfillCallback) {
        // Only the first non-null callback is kept and later calls are ignored. Passing null while
        // none is set leaves the slot open.
        if (this.iFulfillCallback == null) {
            this.iFulfillCallback = iFulfillCallback;
        }
    }

    public void setStartInputCallback(StartInputCallback iStartInputCallback) {
        // Same set-once rule as the completion callback.
        if (this.iStartInputCallback == null) {
            this.iStartInputCallback = iStartInputCallback;
        }
    }

    /**
     * Called from box one's watcher on each single-character insert there.
     */
    public interface StartInputCallback {
        void onStartInput();
    }

    /**
     * Called by fulfill when a character entered in box six brings the buffer to six characters.
     */
    public interface FulfillInputCallback {
        void onFulfillInput();
    }

    /**
     * Adapter with empty TextWatcher and KeyListener methods, so the anonymous watchers above need
     * to override only onTextChanged.
     */
    private class UICallback implements TextWatcher, KeyListener {

        ///////////////////////////////////////////
        //                TextWatcher
        //////////////////////////////////////////
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        ///////////////////////////////////////////
        //                KeyListener
        //////////////////////////////////////////
        @Override
        public int getInputType() {
            // Returns 0, the value of InputType.TYPE_NULL.
            return 0;
        }

        @Override
        public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public boolean onKeyOther(View view, Editable text, KeyEvent event) {
            return false;
        }

        @Override
        public void clearMetaKeyState(View view, Editable content, int states) {
        }
    }
}
