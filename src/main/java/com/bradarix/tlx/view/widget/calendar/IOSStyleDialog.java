/*
 * Builds a dialog pinned to the bottom of the screen with a header row (title between a negative
 * and a positive text button) and an optional content view in a frame below it. The nested Builder
 * collects texts, listeners, cancelability and content. create() passes it to the constructor,
 * which sets up the window, installs the layout and then calls init to bind views and apply the
 * builder's values. One ButtonClickListener serves both buttons, calling the matching builder
 * listener and then dismissing the dialog.
 */
package com.bradarix.tlx.view.widget.calendar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.tools.util.DensityUtil;

public class IOSStyleDialog extends Dialog {

	private TextView negBtn;
	private TextView posBtn;

	private TextView title;

	private View view;
	private View titleContainer;
	private View titleDivider;
	private FrameLayout viewContainer;

	private LinearLayout.LayoutParams titleParams;
	private LinearLayout.LayoutParams negBtnParams;
	private LinearLayout.LayoutParams posBtnParams;

	DialogInterface.OnClickListener posClickL;
	DialogInterface.OnClickListener negClickL;

	private View.OnClickListener clickL = new ButtonClickListener(this);

	protected IOSStyleDialog(Builder builder) {
		super(builder.context);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setGravity(Gravity.BOTTOM);
		this.getWindow().getDecorView().setBackgroundResource(0);
		this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
		// window animation style resource
		this.getWindow().setWindowAnimations(2131296379);
		// dialog frame layout resource
		View view = builder.inflater.inflate(2130968654, null);
		this.setContentView(view);
		init(builder);
		// Guarded because the view was inflated with no parent, which leaves its layout params
		// unset unless a parent assigns them.
		if (view.getLayoutParams() != null)
			view.getLayoutParams().width = DensityUtil.getScreenWidth();
	}

	/**
	 * Must run after setContentView, since findViewById searches the installed content. The casts
	 * assume the title and buttons sit in a LinearLayout.
	 */
	protected void init(Builder builder) {
		title = (TextView) this.findViewById(R.id.dialog_title);
		negBtn = (TextView) this.findViewById(R.id.dialog_negative_button);
		posBtn = (TextView) this.findViewById(R.id.dialog_positive_button);
		titleParams = (LinearLayout.LayoutParams) title.getLayoutParams();
		negBtnParams = (LinearLayout.LayoutParams) negBtn.getLayoutParams();
		posBtnParams = (LinearLayout.LayoutParams) posBtn.getLayoutParams();
		titleContainer = findViewById(R.id.dialog_title_holder);
		titleDivider = findViewById(R.id.dialog_title_bottom_divider);
		viewContainer = (FrameLayout) findViewById(R.id.dialog_view_holder);
		negBtn.setOnClickListener(clickL);
		posBtn.setOnClickListener(clickL);

		posClickL = builder.posClickL;
		negClickL = builder.negClickL;

		this.setCancelable(builder.cancelable);
		this.setCanceledOnTouchOutside(builder.cancelable);
		this.setOnCancelListener(builder.cancelL);
		this.setOnDismissListener(builder.dismissL);

		title.setText(builder.title);

		negBtn.setText(builder.negText);
		posBtn.setText(builder.posText);

		// INVISIBLE rather than GONE keeps an absent button's space in the row, so the other items
		// keep their positions.
		negBtn.setVisibility(builder.negText == null ? View.INVISIBLE : View.VISIBLE);
		posBtn.setVisibility(builder.posText == null ? View.INVISIBLE : View.VISIBLE);
		// Three cases. With nothing set, the whole header and divider go. With no title, the title
		// goes and the buttons split the row, so setting only posText leaves an invisible left
		// half and a visible right half. With a title but no buttons, the title takes the full
		// weight. A title with any button matches no branch, and the XML weights stay.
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

		// A layout id wins over a View, though the Builder setters already keep only one set.
		// Inflating against viewContainer without attaching gives the root FrameLayout params from
		// its XML.
		if (builder.layoutId != 0) {
			view = builder.inflater.inflate(builder.layoutId, viewContainer, false);
		} else {
			view = builder.view;
		}

		if (view != null) {
			// A view built in code without params fills the whole container.
			if (view.getLayoutParams() == null)
				view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			viewContainer.addView(view);
		}
	}

	static class ButtonClickListener implements View.OnClickListener {
		final IOSStyleDialog dialog;

		ButtonClickListener(IOSStyleDialog iosStyleDialog) {
			dialog = iosStyleDialog;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_negative_button:
				// The listener runs while the dialog is still showing. The dialog is dismissed
				// even when no listener was given.
				if (dialog.negClickL != null)
					dialog.negClickL.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				dialog.dismiss();
				break;
			case R.id.dialog_positive_button:
				if (dialog.posClickL != null)
					dialog.posClickL.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				dialog.dismiss();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * init reads these package-private fields directly. Null or 0 means a part is absent, and
	 * cancelable defaults to true.
	 */
	public static class Builder {

		Context context;

		DialogInterface.OnClickListener posClickL = null;
		DialogInterface.OnClickListener negClickL = null;

		CharSequence posText = null;
		CharSequence negText = null;

		DialogInterface.OnCancelListener cancelL = null;
		DialogInterface.OnDismissListener dismissL = null;

		boolean cancelable = true;

		CharSequence title = null;

		View view = null;
		int layoutId = 0;

		LayoutInflater inflater;

		public Builder(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public IOSStyleDialog create() {
			return new IOSStyleDialog(this);
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/**
		 * The resource id is resolved to text at once through the builder's context.
		 */
		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getText(textId), listener);
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener clickL) {
			this.negText = text;
			this.negClickL = clickL;
			return this;
		}

		public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
			cancelL = onCancelListener;
			return this;
		}

		public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissL) {
			this.dismissL = dismissL;
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getText(textId), listener);
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener clickL) {
			this.posText = text;
			this.posClickL = clickL;
			return this;
		}

		public Builder setTitle(int id) {
			return setTitle(context.getText(id));
		}

		public Builder setTitle(CharSequence text) {
			this.title = text;
			return this;
		}

		/**
		 * This setter and setView(View) each clear the other's value, so the last call wins.
		 */
		public Builder setView(int layoutId) {
			this.view = null;
			this.layoutId = layoutId;
			return this;
		}

		public Builder setView(View v) {
			this.layoutId = 0;
			this.view = v;
			return this;
		}
	}

}
