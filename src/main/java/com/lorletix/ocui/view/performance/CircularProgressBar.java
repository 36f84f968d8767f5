/*
 * Draws a square ring that fills clockwise from the top to match a progress fraction, painted with
 * a two-stop sweep gradient. The setters store colors, bar width or inner radius and call
 * invalidate. onDraw then rebuilds a single path from those fields on every pass. onMeasure makes
 * the view square so that onDraw can use the width alone as the side length.
 */
package com.lorletix.ocui.view.performance;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.Nullable;

import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
public final class CircularProgressBar extends View {
  /**
   * The gradient's start and end stops. While this is null, onDraw sets no shader on the paint.
   */
  @Nullable private int[] mColors;
  /**
   * Completion as a fraction, so 0.5 draws half a ring and accessibility reads it as 50%.
   */
  private double mProgress;
  private Paint mPaint;
  private double mBarWidthPercent;
  private float mBarWidth;
  private RectF mBounds;
  private Path mArcPath;
  private float mInnerRadius;

  public CircularProgressBar(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mBounds = new RectF();
    mArcPath = new Path();
  }

  public final void setBarColor(int barColor) {
    // Equal stops turn the sweep gradient into a solid color.
    mColors = new int[] {barColor, barColor};
    invalidate();
  }

  public final void setGradientColorA(int colorA) {
    // With no colors yet, both stops take the new color.
    if (mColors == null) {
      setBarColor(colorA);
      return;
    }
    this.mColors[0] = colorA;
    invalidate();
  }

  public final void setGradientColorB(int colorB) {
    if (mColors == null) {
      setBarColor(colorB);
      return;
    }
    this.mColors[mColors.length - 1] = colorB;
    invalidate();
  }

  public final void setBarWidth(int barWidth) {
    mBarWidthPercent = 0.0;
    mBarWidth = toPixelFromDIP(barWidth);
    invalidate();
  }

  /**
   * Takes a percentage of the side, so 10 is stored as 0.1. The pixel width is cleared so the
   * percentage takes effect.
   */
  public final void setBarWidthPercent(double barWidth) {
    mBarWidth = 0.0f;
    mBarWidthPercent = barWidth / 100;
    invalidate();
  }

  public final void setProgress(double progress) {
    mProgress = progress;
    invalidate();
  }

  @Override
  public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo nodeInfo) {
    super.onInitializeAccessibilityNodeInfo(nodeInfo);
    nodeInfo.setClassName("android.widget.ProgressBar");
    nodeInfo.setStateDescription(Math.round(mProgress * 100) + "%");
  }

  /**
   * Clears both width settings so that onDraw falls back to half the side minus this radius.
   */
  public final void setRadius(int radius) {
    mBarWidth = 0.0f;
    mBarWidthPercent = 0.0;
    mInnerRadius = toPixelFromDIP(radius);
    invalidate();
  }

  private float toPixelFromDIP(float dp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
  }

  @Override
  public final void onDraw(Canvas canvas) {
    canvas.save();
    int minValue = getWidth();
    // Turning 270 degrees moves the arc's start from three o'clock to twelve. The shader is built
    // after the turn, so the gradient also begins at the top.
    canvas.rotate(270.0f, (float) (minValue / 2), (float) (minValue / 2));
    super.onDraw(canvas);
    if (mColors != null) {
      mPaint.setShader(new SweepGradient((float) (minValue / 2), (float) (minValue / 2),
          mColors[0], mColors[1]));
    }
    mArcPath.reset();

    // Reduces to mProgress times 360, so 0.25 gives 90 degrees.
    float progressAngle = (float) (mProgress * 100.0 * 360.0) / 100.0f;
    float bw = mBarWidth;
    // A pixel width set through setBarWidth wins. Next comes the percentage of the side, so 10
    // percent of 200 px gives 20 px. Otherwise the width is half the side minus the inner radius.
    if (bw == 0.0f) {
      if (mBarWidthPercent != 0.0d) {
        bw = (float) mBarWidthPercent * minValue;
      } else {
        bw = (float) (minValue / 2) - mInnerRadius;
      }
    }
    mBounds.set(0.0f, 0.0f, (float) minValue, (float) minValue);
    if (progressAngle >= 360.0f) {
      // Full circle: draw a ring with two circles and even-odd fill
      mArcPath.setFillType(Path.FillType.EVEN_ODD);
      mArcPath.addCircle((float) (minValue / 2), (float) (minValue / 2), (float) (minValue / 2), Path.Direction.CW);
      mArcPath.addCircle((float) (minValue / 2), (float) (minValue / 2), (float) (minValue / 2) - bw, Path.Direction.CW);
    } else {
      // The outer arc runs forward, then the inner arc runs back. arcTo joins them with straight
      // lines, which closes the band.
      mArcPath.arcTo(mBounds, 0.0f, progressAngle);
      float f = bw;
      mBounds.set(f, f, ((float) minValue) - bw, ((float) minValue) - bw);
      mArcPath.arcTo(mBounds, 0.0f + progressAngle, -progressAngle);
    }
    canvas.drawPath(mArcPath, mPaint);
    canvas.restore();
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    // When neither spec carries a size, default measuring applies.
    if (width == 0 && height == 0) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    // Takes the larger side, so 300 by 200 becomes 300 by 300.
    int minValue = width > height ? width : height;
    int spec = MeasureSpec.makeMeasureSpec(minValue, MeasureSpec.EXACTLY);
    super.onMeasure(spec, spec);
  }
}
