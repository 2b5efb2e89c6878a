/*
 * A bottom-anchored dialog with a title bar holding optional negative and positive text buttons,
 * plus a frame for caller content. The nested Builder collects texts, listeners, cancelability and
 * either a View or a layout id. create passes the builder to the constructor, which configures the
 * window, sets the fixed layout and calls init to apply the settings. Both buttons go through one
 * shared click handler that calls the stored listener first and then dismisses, so dismiss
 * listeners fire after the click callback.
 */
package com.bradarix.tlx.library.widget.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.library.R;
import com.bradarix.tlx.library.util.device.DimenUtil;

public class IOSStyleDialog extends Dialog {

    private TextView title;
    private TextView negBtn;
    private TextView posBtn;
    private FrameLayout viewContainer;
    private View titleContainer;
    private View titleDivider;

    private LinearLayout.LayoutParams titleParams;
    private LinearLayout.LayoutParams posBtnParams;
    private LinearLayout.LayoutParams negBtnParams;

    /**
     * Copied from the builder in init; either may be null, in which case a click only dismisses.
     */
    private DialogInterface.OnClickListener posClickL;
    private DialogInterface.OnClickListener negClickL;

    private View view;

    /**
     * Holds settings only; nothing is inflated until create, and each create builds a new dialog
     * from the current values.
     */
    public static class Builder {

        private Context context;
        private LayoutInflater inflater;

        private DialogInterface.OnClickListener posClickL = null;
        private DialogInterface.OnClickListener negClickL = null;

        private CharSequence posText = null;
        private CharSequence negText = null;

        private DialogInterface.OnCancelListener cancelL = null;
        private DialogInterface.OnDismissListener dismissL = null;

        private boolean cancelable = true;

        private CharSequence title = null;

        private View view = null;
        private int layoutId = 0;

        public Builder(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        public Builder setPositiveButton(int textResId, DialogInterface.OnClickListener posClickL) {
            // The resource is resolved to text immediately, using the builder's context.
            return setPositiveButton(context.getText(textResId), posClickL);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener posClickL) {
            this.posText = text;
            this.posClickL = posClickL;
            return this;
        }


        public Builder setNegativeButton(int textResId, DialogInterface.OnClickListener negClickL) {
            return setNegativeButton(context.getText(textResId), negClickL);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener negClickL) {
            this.negText = text;
            this.negClickL = negClickL;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener cancelL) {
            this.cancelL = cancelL;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissL) {
            this.dismissL = dismissL;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleResId) {
            return setTitle(context.getText(titleResId));
        }

        public Builder setView(View view) {
            // The two setView overloads clear each other, so whichever was called last decides the
            // content.
            this.layoutId = 0;
            this.view = view;
            return this;
        }

        public Builder setView(int layoutId) {
            this.view = null;
            this.layoutId = layoutId;
            return this;
        }

        public IOSStyleDialog create() {
            return new IOSStyleDialog(this);
        }
    }

    protected IOSStyleDialog(Builder builder) {
        super(builder.context);
        // requestFeature must run before setContentView or Android throws, which is why window
        // setup comes before inflation. Clearing the decor background and padding lets the
        // layout's own background reach the screen edges.
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setBackgroundResource(0);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setWindowAnimations(R.style.IOSStyle_Animation_Dialog);
        }
        // Inflated without a parent, so its XML layout params are dropped; the width change below
        // only applies if setContentView gave the view params.
        View rootView = builder.inflater.inflate(R.layout.layout_calendar_ios_style_dialog, null);
        setContentView(rootView);
        init(builder);
        if (rootView.getLayoutParams() != null) {
            // Stretches the sheet to the full screen width reported by DimenUtil.
            rootView.getLayoutParams().width = DimenUtil.getScreenWidth();
        }
    }

    /**
     * Must run after setContentView, because it finds every child by id in the content view.
     */
    protected void init(Builder builder) {
        title = (TextView) findViewById(R.id.title);
        negBtn = (TextView) findViewById(R.id.btn_negative);
        posBtn = (TextView) findViewById(R.id.btn_positive);

        titleParams = (LinearLayout.LayoutParams) title.getLayoutParams();
        negBtnParams = (LinearLayout.LayoutParams) negBtn.getLayoutParams();
        posBtnParams = (LinearLayout.LayoutParams) posBtn.getLayoutParams();

        titleContainer = findViewById(R.id.title_container);
        titleDivider = findViewById(R.id.title_divider);

        viewContainer = (FrameLayout) findViewById(R.id.view_container);

        // clickL is a field initializer, and those run before the constructor body, so it is
        // already set here.
        negBtn.setOnClickListener(clickL);
        posBtn.setOnClickListener(clickL);

        this.posClickL = builder.posClickL;
        this.negClickL = builder.negClickL;

        // Apply other attrs
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);
        setOnCancelListener(builder.cancelL);
        setOnDismissListener(builder.dismissL);

        title.setText(builder.title);
        negBtn.setText(builder.negText);
        posBtn.setText(builder.posText);

        // INVISIBLE rather than GONE keeps the missing button's space in the row.
        negBtn.setVisibility(builder.negText == null ? View.INVISIBLE : View.VISIBLE);
        posBtn.setVisibility(builder.posText == null ? View.INVISIBLE : View.VISIBLE);

        // Layout cases: with nothing set, the whole bar is hidden; with no title, the title is
        // hidden and each button gets half the row; with a title but no buttons, the title gets
        // full weight and both buttons are removed. Any other mix keeps the layout's own weights.
        if (builder.posText == null && builder.negText == null && builder.title == null) {
            titleContainer.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
        } else if (builder.title == null) {
            title.setVisibility(View.GONE);
            negBtnParams.weight = 0.5f;
            posBtnParams.weight = 0.5f;
        } else if (builder.posText == null && builder.negText == null) {
            titleParams.weight = 1f;
            negBtn.setVisibility(View.GONE);
            posBtn.setVisibility(View.GONE);
        }

        // A nonzero layout id wins. It is inflated against the container so its root gets
        // FrameLayout params, but it is not attached, because addView below does that.
        view = builder.layoutId != 0
                ? builder.inflater.inflate(builder.layoutId, viewContainer, false)
                : builder.view;

        if (view != null) {
            // A caller's view without params is made to fill the container.
            if (view.getLayoutParams() == null)
                view.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            viewContainer.addView(view);
        }
    }


    /**
     * Shared by both buttons and dispatched by view id. The stored listener runs before dismiss,
     * so it still sees the dialog showing.
     */
    private View.OnClickListener clickL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_negative) {
                if (negClickL != null)
                    negClickL.onClick(IOSStyleDialog.this, Dialog.BUTTON_NEGATIVE);
                dismiss();
            } else if (id == R.id.btn_positive) {
                if (posClickL != null)
                    posClickL.onClick(IOSStyleDialog.this, Dialog.BUTTON_POSITIVE);
                dismiss();
            }
        }
    };

}
