/*
 * Draws a circular crop guide for an avatar. A thin white ring is drawn, and a translucent dark
 * band fills everything outside it. The circle is centred horizontally on the screen. Vertically
 * it is centred in the height left after removing the status bar and a 60dp bottom strip. All
 * geometry is computed once from screen metrics at construction, not from the view's own measured
 * size.
 */
package com.bradarix.tlx.widget.avatar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bradarix.tlx.library.util.device.DimenUtil;

public class AvatarMaskView extends View
{
    private int cx;
    private int cy;

    private Paint mCirclePaint;

    private int mBackgroundColor = 0x99000000;
    private int mCircleColor = 0xffffffff;

    private int mRingWidth;
    private int mTransplantRadius;

    public AvatarMaskView(Context context)
    {
        super(context);
        initView();
    }

    public AvatarMaskView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    private void initView()
    {
        int bottomPadding = DimenUtil.dpToPx(60f);

        cx = DimenUtil.getScreenWidth() >> 1;
        cy = (DimenUtil.getScreenHeight() - bottomPadding - DimenUtil.getStatusBarHeight()) >> 1;
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Clear-circle radius is half the screen width less 37.5dp, leaving 37.5dp between the
        // ring and each screen side.
        mTransplantRadius = cx - DimenUtil.dpToPx(37.5f);
        // Distance from the centre to a bottom screen corner; a stroke this wide starting at the
        // circle edge reaches past every corner, so the whole area outside the circle is darkened.
        mRingWidth = (int) Math.hypot(cx, DimenUtil.getScreenHeight() - cy);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.save();
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(DimenUtil.dpToPx(1.5f));
        canvas.drawCircle(cx, cy, mTransplantRadius, mCirclePaint);
        canvas.restore();

        canvas.save();
        mCirclePaint.setColor(mBackgroundColor);
        mCirclePaint.setStrokeWidth(mRingWidth);
        // A stroke is centred on its radius, so adding half the width makes the dark band span
        // exactly from the clear radius outward by mRingWidth.
        canvas.drawCircle(cx, cy, mTransplantRadius + (mRingWidth >> 1), mCirclePaint);
        canvas.restore();

    }
}
