/*
 * A zoomable, draggable image view that drives everything through one Matrix set as the image
 * matrix. The first global layout fits and centres the drawable and derives the scale limits from
 * that fit. Touch events go to a scale detector for pinch zoom and a gesture detector whose double
 * tap steps through preset zoom levels with AnimationZoomRunnable. Dragging moves the matrix
 * directly, and a fast enough release starts FlingRunnable. While isAutoScale is set by a running
 * zoom animation, pinch and drag leave the matrix alone.
 */
package com.bradarix.tlx.widget.imageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Scroller;

public class TouchImageView extends ImageView
    implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener,
    ViewTreeObserver.OnGlobalLayoutListener {

  private boolean isGlobalLayoutComplete;
  private Matrix mMatrix;
  private VelocityTracker mVelocityTracker;
  private float maxScale;
  private float midScale;
  private float minScale;

  /**
   * Holds the system touch slop, reused as the distance a drag must cover before the image starts
   * to move.
   */
  private int mScaleTouchSlop;
  private float mLastX;
  private float mLastY;
  private int mLastPointerCount;
  private boolean canDrag;

  private int widgetWidth;
  private int widgetHeight;
  private float defaultScale;

  private float mScaledMinimumFlingVelocity;

  /**
   * True while AnimationZoomRunnable is stepping; checked by double tap, pinch and drag so they
   * don't fight the animation.
   */
  private boolean isAutoScale;

  private ScaleGestureDetector mScaleGestureDetector;
  private GestureDetector mGestureDetector;

  public TouchImageView(Context context) {
    this(context, null);
  }

  public TouchImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // MATRIX scale type is required, otherwise ImageView ignores setImageMatrix and lays out the
    // drawable itself.
    setScaleType(ScaleType.MATRIX);
    setOnTouchListener(this);
    initParams();
  }

  private void initParams() {
    mScaleTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    mScaledMinimumFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
    mMatrix = new Matrix();
    mScaleGestureDetector = new ScaleGestureDetector(getContext(), this);

    mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

      @Override public boolean onDoubleTap(MotionEvent e) {

        // A double tap during a running zoom is ignored, so animations never overlap.
        if (isAutoScale) {
          return true;
        }

        float currentScale = getCurrentScale();
        float x = e.getX();
        float y = e.getY();
        // Cycles default, then mid, then max, then back to default. Only zooming to default
        // re-centres and clamps; the return from max also sets isMax for a fixed 36-step
        // correction.
        if (currentScale < defaultScale) {
          postDelayed(new AnimationZoomRunnable(defaultScale, x, y, true, false), 16);
        } else if (currentScale >= defaultScale && currentScale < midScale) {
          postDelayed(new AnimationZoomRunnable(midScale, x, y, false, false), 16);
        } else if (currentScale >= midScale && currentScale < maxScale) {
          postDelayed(new AnimationZoomRunnable(maxScale, x, y, false, false), 16);
        } else if (currentScale >= maxScale) {
          postDelayed(new AnimationZoomRunnable(defaultScale, x, y, true, true), 16);
        }

        setImageMatrix(mMatrix);
        return true;
      }
    });
  }

  /**
   * 检查边界是否有空白，并做出响应的处理
   */
  private void checkBoundsAndCenter(int i, int simpleCount) {
    // Moves the image by i/simpleCount of the offset needed to close gaps at the edges, or to
    // centre a side smaller than the view. Example: view width 1000, image width 1200 with left at
    // 200, i = 1 of 4 gives deltaX = -50.
    float deltaX = 0;
    float deltaY = 0;

    RectF rectF = getMatrixRectF();

    if (rectF == null) {
      return;
    }

    // 如果宽或高大于屏幕，则控制范围
    if (rectF.width() >= widgetWidth) {
      if (rectF.left > 0) {
        deltaX = -rectF.left * i / simpleCount;
      }
      if (rectF.right < widgetWidth) {
        deltaX = (widgetWidth - rectF.right) * i / simpleCount;
      }
    }
    if (rectF.height() >= widgetHeight) {
      if (rectF.top > 0) {
        deltaY = -rectF.top * i / simpleCount;
      }
      if (rectF.bottom < widgetHeight) {
        deltaY = (widgetHeight - rectF.bottom) * i / simpleCount;
      }
    }
    // 如果宽或高小于屏幕，则让其居中
    if (rectF.width() < widgetWidth) {
      deltaX = (widgetWidth / 2f - rectF.left - rectF.width() / 2f) * i / simpleCount;
    }
    if (rectF.height() < widgetHeight) {
      deltaY = (widgetHeight / 2f - rectF.top - rectF.height() / 2f) * i / simpleCount;
    }
    mMatrix.postTranslate(deltaX, deltaY);
    setImageMatrix(mMatrix);
  }

  /**
   * Maps the drawable's intrinsic bounds through the current matrix to get the on-screen image
   * rectangle; null when there is no drawable.
   */
  private RectF getMatrixRectF() {
    RectF rectF = new RectF();
    Matrix matrix = mMatrix;
    Drawable d = getDrawable();
    if (d != null) {
      rectF.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
      matrix.mapRect(rectF);
    } else {
      rectF = null;
    }
    return rectF;
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Registered here so the initial fit runs once the view has a real size.
    getViewTreeObserver().addOnGlobalLayoutListener(this);
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    getViewTreeObserver().removeGlobalOnLayoutListener(this);
  }

  /**
   * Every postScale here uses equal x and y factors, so the x scale entry stands for the whole
   * zoom.
   */
  private float getCurrentScale() {
    float[] values = new float[9];
    mMatrix.getValues(values);
    return values[Matrix.MSCALE_X];
  }

  @Override public boolean onScale(ScaleGestureDetector detector) {

    float currentScale = getCurrentScale();
    float scaleFactor = detector.getScaleFactor();

    if (getDrawable() == null) {
      return true;
    }

    // Scaling goes on only when shrinking above minScale or growing below maxScale; any other
    // gesture is consumed unchanged.
    if (currentScale > minScale && scaleFactor < 1.0f) {

    } else if (currentScale < maxScale && scaleFactor > 1.0f) {

    } else {
      return true;
    }

    // Clamps the factor so the result lands exactly on a limit. Example: minScale 0.5, current
    // 0.6, factor 0.5 gives 0.3, so the factor becomes 0.5 / 0.6 ≈ 0.83.
    if ((currentScale * scaleFactor) < minScale) {
      scaleFactor = minScale / currentScale;
    }

    if ((currentScale * scaleFactor) > maxScale) {
      scaleFactor = maxScale / currentScale;
    }

    if (!isAutoScale) {
      mMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
      setImageMatrix(mMatrix);
    }

    return true;
  }

  @Override public boolean onScaleBegin(ScaleGestureDetector detector) {
    return true;
  }

  @Override public void onScaleEnd(ScaleGestureDetector detector) {

  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    mScaleGestureDetector.onTouchEvent(event);
    mGestureDetector.onTouchEvent(event);

    initVelocityTracker(event);

    // The drag point is the centroid of all pointers, truncated to whole pixels as it is summed.
    int pointerCount = event.getPointerCount();
    int sumX = 0, sumY = 0;
    for (int i = 0; i < pointerCount; i++) {
      sumX = (int) (sumX + event.getX(i));
      sumY = (int) (sumY + event.getY(i));
    }

    int xMiddle = sumX / pointerCount;
    int yMiddle = sumY / pointerCount;

    // When a finger is added or lifted the centroid jumps, so the last point is reset to stop that
    // jump being applied as a drag.
    if (pointerCount != mLastPointerCount) {
      mLastX = xMiddle;
      mLastY = yMiddle;
    }

    mLastPointerCount = pointerCount;

    switch (event.getAction()) {
      // After a possible fling, control falls through into ACTION_CANCEL so the tracker is
      // recycled on every gesture end.
      case MotionEvent.ACTION_UP:
        mLastPointerCount = 0;
        canDrag = false;
        if (mVelocityTracker != null) {
          if (Math.max(Math.abs(vX), Math.abs(vY)) >= mScaledMinimumFlingVelocity && getDrawable() != null) {
            FlingRunnable flingRunnable = new FlingRunnable(getContext());
            // Velocities are negated because the scroller tracks the negated left and top of the
            // image, which move opposite to the finger.
            flingRunnable.fling((int) -vX, (int) -vY);
            TouchImageView.this.post(flingRunnable);
          }
        }
      case MotionEvent.ACTION_CANCEL:
        recycleVelocityTracker();
        break;
      case MotionEvent.ACTION_MOVE:
        // Velocity in pixels per second, stored in vX and vY for the fling on release.
        mVelocityTracker.computeCurrentVelocity(1000);
        vX = mVelocityTracker.getXVelocity();
        vY = mVelocityTracker.getYVelocity();

        float dx = xMiddle - mLastX;
        float dy = yMiddle - mLastY;
        // Once movement passes the slop, dragging stays on until the finger lifts.
        if (!canDrag) {
          canDrag = Math.hypot(dx, dy) > mScaleTouchSlop;
        }
        if (canDrag) {
          if (!isAutoScale) {
            mMatrix.postTranslate(dx, dy);
            setImageMatrix(mMatrix);
          }
        }
        mLastX = xMiddle;
        mLastY = yMiddle;
        break;
    }
    return true;
  }

  float vX, vY;

  /**
   * Obtains a tracker after a recycle, or clears the old one on a new down, so velocity comes only
   * from the current gesture.
   */
  private void initVelocityTracker(MotionEvent event) {
    if (mVelocityTracker == null) {
      mVelocityTracker = VelocityTracker.obtain();
    } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      mVelocityTracker.clear();
    }
    if (mVelocityTracker != null) {
      mVelocityTracker.addMovement(event);
    }
  }

  private void recycleVelocityTracker() {
    if (mVelocityTracker != null) {
      mVelocityTracker.recycle();
      mVelocityTracker = null;
    }
  }

  @Override public void onGlobalLayout() {
    // Runs only once per view: the flag is never reset, so a later drawable or size change keeps
    // the first fit.
    if (!isGlobalLayoutComplete) {
      Drawable drawable = getDrawable();
      if (drawable == null) {
        return;
      }

      float scale = 0.0f;
      int drawableWidth = drawable.getIntrinsicWidth();
      int drawableHeight = drawable.getIntrinsicHeight();

      widgetWidth = getWidth() - getPaddingLeft() - getPaddingRight();
      widgetHeight = getHeight() - getPaddingBottom() - getPaddingTop();

      // Picks the scale that fits the whole drawable. Example: drawable 2000x1000 in a 1000x1000
      // view gives 0.5; a 500x250 drawable gives min(2, 4) = 2, so small images are enlarged.
      if (drawableWidth > widgetWidth && drawableHeight <= widgetHeight) {
        scale = widgetWidth * 1.0f / drawableWidth;
      }

      if (drawableHeight > widgetHeight && drawableWidth <= widgetWidth) {
        scale = widgetHeight * 1.0f / drawableHeight;
      }

      if ((drawableWidth > widgetWidth && drawableHeight > widgetHeight) || (drawableWidth <= widgetWidth &&
          drawableHeight <= widgetHeight)) {
        scale = Math.min(1.0f * widgetWidth / drawableWidth, 1.0f * widgetHeight / drawableHeight);
      }

      // First centres the drawable at its natural size, then scales about the view centre so it
      // stays centred.
      float dx = widgetWidth / 2 - drawableWidth / 2f;
      float dy = widgetHeight / 2 - drawableHeight / 2f;

      mMatrix.postTranslate(dx, dy);
      mMatrix.postScale(scale, scale, widgetWidth / 2, widgetHeight / 2);
      setImageMatrix(mMatrix);

      // The limits are multiples of the fit scale: half, 1.75 times and 3 times it.
      minScale = scale * 0.5f;
      defaultScale = scale;
      midScale = scale * 1.75f;
      maxScale = scale * 3f;

      isGlobalLayoutComplete = true;
    }
  }

  private class AnimationZoomRunnable implements Runnable {

    private static final float ZOOM_IN_PER_STEP = 1.03f;
    private static final float ZOOM_OUT_PER_STEP = 0.97f;

    private boolean isMax;
    private float tempZoomScale;
    private float targetZoomScale;
    private float cx;
    private float cy;
    private float currentScale;
    private int totalPulse, pulse;
    private boolean needCheckBoundAndCenter;

    public AnimationZoomRunnable(float targetZoomScale, float x, float y, boolean needCheckBoundAndCenter,
        boolean isMax) {
      this.targetZoomScale = targetZoomScale;
      this.cx = x;
      this.cy = y;
      this.needCheckBoundAndCenter = needCheckBoundAndCenter;
      this.isMax = isMax;
      // A local shadowing the field, so the field currentScale stays 0 until the first run; equal
      // scales leave the step factor at 0.
      float currentScale = getCurrentScale();
      if (currentScale < targetZoomScale) {
        tempZoomScale = ZOOM_IN_PER_STEP;
      }

      if (currentScale > targetZoomScale) {
        tempZoomScale = ZOOM_OUT_PER_STEP;
      }
    }

    @Override public void run() {
      isAutoScale = true;
      mMatrix.postScale(tempZoomScale, tempZoomScale, cx, cy);

      // The step count is worked out on the second run, from the gap one step made. Example: from
      // 1.0 to 2.0 with 1.03 steps, the second run sees a gap of about 0.0309 from 1.03, giving
      // (int)(0.97 / 0.0309) + 1 = 32.
      if (!isMax && currentScale != 0f && totalPulse == 0) {
        float lastGapScale = Math.abs(getCurrentScale() - currentScale);
        totalPulse = (int) (Math.abs(targetZoomScale - currentScale) / lastGapScale) + 1;
      }

      if (isMax) {
        totalPulse = 36;
      }

      currentScale = getCurrentScale();

      // Keeps stepping every 8 ms until the target is passed, then scales by target/current to
      // land exactly on it.
      if ((tempZoomScale > 1.0F && currentScale < targetZoomScale) || (tempZoomScale < 1.0F &&
          currentScale > targetZoomScale)) {
        postDelayed(this, 8);
      } else {
        float deltaScale = targetZoomScale / currentScale;
        mMatrix.postScale(deltaScale, deltaScale, cx, cy);
        isAutoScale = false;
      }

      // With bounds checking on, each run applies a growing fraction pulse/totalPulse of the
      // needed edge correction.
      if (totalPulse != 0) {
        if (needCheckBoundAndCenter) {
          checkBoundsAndCenter(++pulse, totalPulse);
        }
      }
      setImageMatrix(mMatrix);
    }
  }

  private class FlingRunnable implements Runnable {

    private static final int RANGE_SCOPE = 5;

    private final Scroller scroller;
    private int currentX, currentY;

    public FlingRunnable(Context context) {
      scroller = new Scroller(context);
    }

    public void fling(int velocityX, int velocityY) {
      RectF rectF = getMatrixRectF();
      if (rectF != null) {
        // The scroller position is the negated image corner, so a left of -100 starts the fling at
        // x = 100.
        int startX = Math.round(-rectF.left);
        int startY = Math.round(-rectF.top);

        currentX = startX;
        currentY = startY;

        // The fling may travel up to five view widths or heights in either direction.
        scroller.fling(startX, startY, velocityX, velocityY, -widgetWidth * RANGE_SCOPE,
                       widgetWidth * RANGE_SCOPE, -widgetHeight * RANGE_SCOPE,
                       widgetHeight * RANGE_SCOPE);
      }
    }

    @Override public void run() {
      if (scroller.computeScrollOffset()) {
        final int x = scroller.getCurrX();
        final int y = scroller.getCurrY();
        // Translates by the drop in scroller position since the last frame, then reposts every 16
        // ms until the scroller finishes.
        int deltaX = currentX - x;
        int deltaY = currentY - y;
        mMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(mMatrix);
        currentX = x;
        currentY = y;
        TouchImageView.this.postDelayed(this, 16);
      }
    }
  }
}
