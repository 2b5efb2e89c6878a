package com.bradarix.tlx.library.widget.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bradarix.tlx.library.util.device.DimenUtil;

/**
 * EditText with a clear icon at its right end. The icon shows while the field has focus and holds
 * text; tapping it empties the field and notifies the clear listener. A right drawable set in the
 * layout is used as the icon, otherwise a gray circle with a white cross is drawn.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearDrawable;
    private IOnClearClickListener clearListener;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = new ClearDrawable(DimenUtil.dpToPx(16.0F));
        }
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        if (getCompoundDrawablePadding() == 0) {
            setCompoundDrawablePadding(DimenUtil.dpToPx(5.0F));
        }
        updateClearIcon();

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // Called from the constructor too, before init has created the icon.
        if (clearDrawable == null) {
            return;
        }
        boolean visible = hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (right != null && event.getAction() == MotionEvent.ACTION_UP) {
            // The touch area spans the icon and the right padding.
            boolean onIcon = event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()
                    && event.getX() <= getWidth();
            if (onIcon) {
                // The gesture is cancelled for the EditText itself, so the tap neither counts as a
                // click nor leaves the view pressed.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();

                setText("");
                if (clearListener != null) {
                    clearListener.onClick();
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnClearListener(IOnClearClickListener listener) {
        this.clearListener = listener;
    }

    public interface IOnClearClickListener {
        void onClick();
    }

    /**
     * Gray filled circle with a white cross, drawn at the given size.
     */
    private static class ClearDrawable extends Drawable {
        private final int size;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClearDrawable(int size) {
            this.size = size;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float cx = bounds.exactCenterX();
            float cy = bounds.exactCenterY();
            float radius = Math.min(bounds.width(), bounds.height()) / 2f;

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFC4C8CE);
            canvas.drawCircle(cx, cy, radius, paint);

            float arm = radius * 0.4f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(1f, radius * 0.16f));
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(Color.WHITE);
            canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, paint);
            canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
