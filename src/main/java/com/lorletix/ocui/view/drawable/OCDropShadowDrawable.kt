/*
 * Paints a soft shadow under a rounded rectangle by drawing two rounded-rect paths of the
 * drawable's bounds: a center path, whose outer blur lies only outside the shape, and a bottom
 * path moved down by bottomOffsetY and blurred normally. All geometry, paints and blur radii live
 * in a DropShadowState that serves as the Drawable ConstantState, so drawables made from one state
 * share it until mutate copies it. Inflation reads the corner radius and then applies the theme,
 * which sets the paint colors, blur filters and offset. The paths are rebuilt from borderRadius
 * and bottomOffsetY only when the bounds change.
 */
package com.lorletix.ocui.view.drawable

import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.Px
import com.facebook.proguard.annotations.DoNotStripAny
import com.lorletix.common.ocui.R
import com.lorletix.ocui.view.theme.OCThemeUtil
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Drawable for a drop shadow, made of a blurred center shadow and a blurred bottom shadow that is
 * offset downwards.
 */
@DoNotStripAny
class OCDropShadowDrawable private constructor(private var drawableState: DropShadowState) :
    Drawable() {
  private var mutated = false
  private val tempRectF: RectF = RectF()

  constructor() : this(DropShadowState())

  override fun draw(canvas: Canvas) {
    // The bottom shadow is drawn second, so where the two blurs overlap it paints on top of the
    // center shadow.
    canvas.drawPath(drawableState.centerPath, drawableState.centerShadowPaint)
    canvas.drawPath(drawableState.bottomPath, drawableState.bottomShadowPaint)
  }

  override fun applyTheme(t: Resources.Theme) {
    super.applyTheme(t)
    // The radius attribute is resolved against the theme only when inflate stored one; otherwise
    // the last borderRadius is kept.
    if (drawableState.borderRadiusAttr != null) {
      val radiusAttr = drawableState.borderRadiusAttr!!
      radiusAttr.applyTheme(t)
      drawableState.borderRadius =
          radiusAttr.getDimensionPixelSize(drawableState.borderRadius, t.resources.displayMetrics)
    }
    drawableState.centerShadowPaint.color =
        OCThemeUtil.getColorInt(
            t,
            R.attr.ocSemanticShadowsDropShadowDropShadowTop,
            0)
    // OUTER keeps the blur outside the path and leaves the inside clear, while the bottom shadow's
    // NORMAL blur also covers the inside.
    drawableState.centerShadowPaint.maskFilter =
        BlurMaskFilter(drawableState.centerShadowBlurRadius, BlurMaskFilter.Blur.OUTER)
    drawableState.bottomShadowPaint.color =
        OCThemeUtil.getColorInt(
            t,
            R.attr.ocSemanticShadowsDropShadowDropShadowBottom,
            0)
    drawableState.bottomShadowPaint.maskFilter =
        BlurMaskFilter(drawableState.bottomShadowBlurRadius, BlurMaskFilter.Blur.NORMAL)
    // The offset is 16dp, so at density 2.0 the bottom shadow sits 32px lower; it stays 0 until a
    // theme is applied.
    drawableState.bottomOffsetY =
        toPx(resources = t.resources, value = 16f)
  }

  override fun onBoundsChange(bounds: Rect) {
    super.onBoundsChange(bounds)
    // This is the only place the shadow paths are rebuilt, so they use whatever radius and offset
    // the state holds at this moment.
    updateShadowPaths()
  }

  override fun getOpacity(): Int {
    return PixelFormat.TRANSLUCENT
  }

  override fun setAlpha(alpha: Int) {}

  override fun setColorFilter(colorFilter: ColorFilter?) {}

  override fun mutate(): Drawable {
    // The state is copied once, so changes after mutate no longer reach other drawables that share
    // the original state.
    if (!mutated && super.mutate() === this) {
      drawableState = DropShadowState(drawableState)
      mutated = true
    }
    return this
  }

  @Throws(IOException::class, XmlPullParserException::class)
  override fun inflate(r: Resources, parser: XmlPullParser, attrs: AttributeSet, t: Resources.Theme?) {
    super.inflate(r, parser, attrs, t)
    // Theme-aware lookup is used when a theme is given; otherwise the attributes are read from the
    // resources alone.
    val a: TypedArray =
        t?.obtainStyledAttributes(attrs, R.styleable.OCDropShadowDrawable,
            0, 0)
            ?: r.obtainAttributes(attrs, R.styleable.OCDropShadowDrawable)
    try {
      drawableState.borderRadiusAttr =
          ThemedAttribute(a.peekValue(R.styleable.OCDropShadowDrawable_cornerRadius))
      drawableState.borderRadius =
          drawableState.borderRadiusAttr!!.getDimensionPixelSize(
              drawableState.borderRadius,
              r.displayMetrics)
    } finally {
      // The TypedArray is recycled in finally, so it is released even when reading the radius
      // throws.
      a.recycle()
    }
    if (t != null) {
      applyTheme(t)
    }
  }

  override fun canApplyTheme(): Boolean {
    return true
  }

  override fun getOutline(outline: Outline) {}

  /*
   * The dirty bounds extend past the drawable bounds to cover both blurred shadows.
   */
  override fun getDirtyBounds(): Rect {
    // copyBounds returns a new Rect, which is then overwritten with the expanded area and
    // returned.
    val bounds: Rect = copyBounds()
    tempRectF.set(bounds)
    tempRectF.inset(-drawableState.centerShadowBlurRadius, -drawableState.centerShadowBlurRadius)

    val bottomShadowBounds = RectF(bounds)
    bottomShadowBounds.offset(0f, drawableState.bottomOffsetY)
    bottomShadowBounds.inset(
        -drawableState.bottomShadowBlurRadius, -drawableState.bottomShadowBlurRadius)
    // For example, with bounds (0,0,100,100), a 32px offset and blurs 32 and 48, the center area
    // is (-32,-32,132,132), the bottom area is (-48,-16,148,180), and their union is
    // (-48,-32,148,180).
    tempRectF.union(bottomShadowBounds)
    tempRectF.roundOut(bounds)
    return bounds
  }

  override fun getConstantState(): ConstantState {
    drawableState.changingConfigs = changingConfigurations
    return drawableState
  }

  class DropShadowState private constructor(
      internal var changingConfigs: Int,
      internal var borderRadius: Float,
      internal var borderRadiusAttr: ThemedAttribute?,
      internal val centerPath: Path,
      internal val centerShadowPaint: Paint,
      internal val centerShadowBlurRadius: Float,
      internal val bottomPath: Path,
      internal val bottomShadowPaint: Paint,
      internal val bottomShadowBlurRadius: Float,
      internal var bottomOffsetY: Float
  ) : ConstantState() {
    /**
     * The blur radii 32 and 48 are raw pixels, not scaled by density, and the bottom offset starts
     * at 0.
     */
    constructor() : this(0, 0f, null, Path(), Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG),
        32f, Path(), Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG), 48f,
        0f)

    /**
     * Paths and Paints are copied, but borderRadiusAttr is the same reference as in the original.
     */
    constructor(original: DropShadowState) :
        this(original.changingConfigs, original.borderRadius,
            original.borderRadiusAttr, Path(original.centerPath),
            Paint(original.centerShadowPaint), original.centerShadowBlurRadius,
            Path(original.bottomPath), Paint(original.bottomShadowPaint),
            original.bottomShadowBlurRadius, original.bottomOffsetY)

    override fun canApplyTheme(): Boolean {
      return true
    }

    override fun getChangingConfigurations(): Int {
      return changingConfigs
    }

    override fun newDrawable(): Drawable {
      return newDrawable(null)
    }

    override fun newDrawable(res: Resources?): Drawable {
      return newDrawable(res, null)
    }

    override fun newDrawable(res: Resources?, theme: Resources.Theme?): Drawable {
      // Each new drawable gets its own copy of this state, so drawing or resizing it never
      // rebuilds the shared paths.
      val dropShadowDrawable = OCDropShadowDrawable(DropShadowState(this))
      theme?.run { dropShadowDrawable.applyTheme(this) }
      return dropShadowDrawable
    }
  }

  private fun updateShadowPaths() {
    tempRectF.set(bounds)
    drawableState.centerPath.reset()
    drawableState.centerPath.addRoundRect(tempRectF, drawableState.borderRadius,
        drawableState.borderRadius, Path.Direction.CW)
    // The bottom path is the same rounded rect moved straight down, with no change in size.
    tempRectF.offset(0f, drawableState.bottomOffsetY)
    drawableState.bottomPath.reset()
    drawableState.bottomPath.addRoundRect(tempRectF, drawableState.borderRadius,
        drawableState.borderRadius, Path.Direction.CW)
    invalidateSelf()
  }

  @Px
  private fun toPx(value: Float, resources: Resources): Float {
    // For example, 16dp at density 2.0 gives 32px.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
  }
}
