/*
 * Draws the image as a circle sized to a fixed photo size plus padding, with an optional badge in
 * the bottom-right corner cut out of the photo. setBadge picks the badge drawable, and both
 * setBadge and onMeasure mark the cached geometry dirty. The next onDraw rebuilds the clip and
 * outline paths once, then draws the image in a layer, paints away everything outside the cut
 * circle, and draws the border, any party or phone background, and the badge on top.
 * DEVICE_PRESENCE skips all of this and draws as a plain ImageView.
 */
package com.lorletix.ocui.view;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.facebook.infer.annotation.Nullsafe;
import com.lorletix.common.ocui.R;

@SuppressLint({"AppCompatCustomView", "NewApi"})
@Nullsafe(Nullsafe.Mode.LOCAL)
public class OCProfilePhoto extends ImageView {
  // Icon drawn in the badge corner. It is null for NONE, OFFLINE and DEVICE_PRESENCE, and for
  // app-icon badges given a null drawable; null skips all badge geometry and drawing.
  private @Nullable Drawable mBadgeDrawable;
  private @Nullable Paint mBorderPaint;

  private float mBadgeOutlineStrokeWidth;
  private int mAppBadgeSize;
  private int mAvailabilityBadgeSize;
  @ColorInt private int mBorderColor;
  private int mBorderWidth;
  private int mPartyBadgeSize;
  private int mPhotoSize;
  private int mBadgePartyBackgroundPadding;
  private @ColorInt int mBadgePartyBackgroundColor;
  private @ColorInt int mPartyBadgeColor;

  private ProfileBadge mProfileBadge;
  private RectF mBadgeBounds;
  private RectF mTempRect;
  private RectF mBadgeOutlineBounds;
  private RectF mImageBounds;
  private Paint mBadgeBackgroundPaint;
  private Path mOutlinePath;
  private Path mImageClipPath;
  private Path mBadgeBackgroundPath;
  private Path mBadgeIconClipPath;
  private RectF mImageViewBounds;
  private Paint mClearPaint;
  // Set by setBadge and onMeasure and cleared once onDraw has rebuilt the cached paths and rects,
  // so geometry is only recomputed after a badge or size change.
  private boolean mComputeBounds;

  // DEVICE_PRESENCE makes onDraw fall back to plain ImageView drawing, with no circle crop, border
  // or badge.
  public enum ProfileBadge {
    NONE,
    ONLINE,
    OFFLINE,
    FB_LOGO,
    IG_LOGO,
    APP_ICON,
    APP_ICON_ROUND,
    PARTY,
    PHONE,
    DEVICE_PRESENCE,
  }

  public void setPhotoSize(int photoSize) {
    mPhotoSize = photoSize;
  }

  public void setBadge(ProfileBadge badge) {
    setBadge(badge, null);
  }

  public ProfileBadge getBadge() {
    return mProfileBadge;
  }

  public void setAppIconBadge(Drawable badgeDrawable) {
    setBadge(ProfileBadge.APP_ICON, badgeDrawable);
  }

  public void setRoundAppIconBadge(Drawable badgeDrawable) {
    setBadge(ProfileBadge.APP_ICON_ROUND, badgeDrawable);
  }

  // Setting the current badge again does nothing, except for the two app-icon badges, where a
  // different drawable instance still counts as a change.
  private void setBadge(ProfileBadge badge, @Nullable Drawable appIcon) {
    final boolean skipDrawableCheck =
        badge != ProfileBadge.APP_ICON && badge != ProfileBadge.APP_ICON_ROUND;
    if (badge == mProfileBadge && (skipDrawableCheck || appIcon == mBadgeDrawable)) {
      return;
    }
    mProfileBadge = badge;
    switch (badge) {
      case ONLINE:
        mBadgeDrawable = getContext().getDrawable(R.drawable.ocprofilephoto_presence_badge);
        break;
      case FB_LOGO:
        mBadgeDrawable = getPrimaryIconDrawable(R.drawable.oc_icon_facebook_filled_24);
        break;
      case IG_LOGO:
        mBadgeDrawable = getPrimaryIconDrawable(R.drawable.oc_icon_instagram_filled_24);
        break;
      case PHONE:
        mBadgeDrawable = getPrimaryIconDrawable(R.drawable.oc_icon_phone_filled_24);
        break;
      case APP_ICON:
      case APP_ICON_ROUND:
        mBadgeDrawable = appIcon;
        break;
      case PARTY:
        mBadgeDrawable = getPrimaryIconDrawable(R.drawable.oc_icon_phone_filled_24);
        break;
      case NONE:
      case OFFLINE:
      case DEVICE_PRESENCE:
      default:
        mBadgeDrawable = null;
        break;
    }
    // Marks the geometry dirty before invalidating, so the next onDraw rebuilds the cutouts for
    // the new badge.
    mComputeBounds = true;
    invalidate();
  }

  @Nullable
  private Drawable getPrimaryIconDrawable(int resId) {
    final Drawable badgeDrawable = getContext().getDrawable(resId);
    if (badgeDrawable != null) {
      badgeDrawable.setTint(getPrimaryIconTint());
    }
    return badgeDrawable;
  }

  private int getPrimaryIconTint() {
    final TypedValue value = new TypedValue();
    // Resolves the theme attribute with references followed, and uses the resulting data field as
    // the tint color.
    getContext().getTheme().resolveAttribute(R.attr.ocIconPrimary, value, true);
    return value.data;
  }

  // ONLINE uses the availability size and PARTY and PHONE use the party size. Every other badge,
  // including FB_LOGO and IG_LOGO, uses the app badge size.
  private int getBadgeSize() {
    if (mProfileBadge == ProfileBadge.ONLINE) {
      return mAvailabilityBadgeSize;
    } else if (mProfileBadge == ProfileBadge.PARTY || mProfileBadge == ProfileBadge.PHONE) {
      return mPartyBadgeSize;
    }
    return mAppBadgeSize;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Ignores the parent's specs and forces an exact square of the photo size plus padding. For
    // example, photo 40 with padding 4 on every side measures 48 by 48.
    super.onMeasure(
        MeasureSpec.makeMeasureSpec(
            mPhotoSize + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(
            mPhotoSize + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY));
    mComputeBounds = true;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (mProfileBadge == ProfileBadge.DEVICE_PRESENCE) {
      super.onDraw(canvas);
      return;
    }

    if (mComputeBounds) {
      mImageBounds.top = getPaddingTop();
      mImageBounds.left = getPaddingLeft();
      mImageBounds.right = getWidth() - getPaddingRight();
      mImageBounds.bottom = getHeight() - getPaddingBottom();
      // Half the padded width is the corner radius, so the round rect is a full circle when the
      // content area is square.
      final float radius = mImageBounds.width() / 2;
      mImageClipPath.reset();
      mOutlinePath.reset();
      mImageClipPath.addRoundRect(mImageBounds, radius, radius, Path.Direction.CW);
      mTempRect.set(mImageBounds);
      // Integer division: a border width of 3 insets by 1 on each side, keeping the stroked
      // outline inside the image bounds.
      mTempRect.inset(mBorderWidth / 2, mBorderWidth / 2);
      mOutlinePath.addRoundRect(
          mTempRect, mTempRect.width() / 2, mTempRect.width() / 2, Path.Direction.CW);

      if (mBadgeDrawable != null) {
        final float badgeSize = getBadgeSize();
        final float badgeOffset;
        // This value is the corner radius of the badge cutout. With badgeSize 16, APP_ICON gets 4
        // (a rounded square), most other badges get 8 (a circle), and PARTY and PHONE get 16.
        if (mProfileBadge == ProfileBadge.APP_ICON) {
          badgeOffset = badgeSize / 4;
        } else if (mProfileBadge == ProfileBadge.PARTY || mProfileBadge == ProfileBadge.PHONE) {
          badgeOffset = badgeSize;
        } else {
          badgeOffset = badgeSize / 2;
        }
        mBadgeDrawable.setBounds(0, 0, (int) badgeSize, (int) badgeSize);

        mBadgeBounds.left = 0;
        mBadgeBounds.top = 0;
        mBadgeBounds.right = badgeSize;
        mBadgeBounds.bottom = badgeSize;
        // Places the badge flush with the view's bottom-right corner, ignoring padding. Width 48
        // and size 16 give left and top of 32.
        mBadgeBounds.offsetTo(getWidth() - badgeSize, getHeight() - badgeSize);

        mBadgeOutlineBounds.set(mBadgeBounds);
        if (mProfileBadge == ProfileBadge.PARTY || mProfileBadge == ProfileBadge.PHONE) {
          // Party and phone badges shift up and left by the background padding. Their outline
          // grows by stroke plus padding, and that outline inset by the stroke becomes the filled
          // background circle.
          mBadgeBounds.offset(-mBadgePartyBackgroundPadding, -mBadgePartyBackgroundPadding);
          mBadgeOutlineBounds.set(mBadgeBounds);
          mBadgeOutlineBounds.inset(
              -mBadgeOutlineStrokeWidth - mBadgePartyBackgroundPadding,
              -mBadgeOutlineStrokeWidth - mBadgePartyBackgroundPadding);
          final RectF backgroundCircle = new RectF();
          backgroundCircle.set(mBadgeOutlineBounds);
          backgroundCircle.inset(mBadgeOutlineStrokeWidth, mBadgeOutlineStrokeWidth);
          mBadgeBackgroundPaint.setColor(mBadgePartyBackgroundColor);
          mBadgeBackgroundPath.reset();
          mBadgeBackgroundPath.addRoundRect(
              backgroundCircle, badgeSize, badgeSize, Path.Direction.CW);

          // A zero color leaves the theme tint from getPrimaryIconDrawable in place.
          if (mPartyBadgeColor != 0) {
            mBadgeDrawable.setTint(mPartyBadgeColor);
          }
        } else {
          mBadgeOutlineBounds.inset(-mBadgeOutlineStrokeWidth, -mBadgeOutlineStrokeWidth);
        }

        final float radiusClip = badgeOffset + mBadgeOutlineStrokeWidth;
        mBadgeIconClipPath.reset();
        mBadgeIconClipPath.addRoundRect(
            mBadgeOutlineBounds, radiusClip, radiusClip, Path.Direction.CW);
        // Removes the badge's outline area from the photo circle, leaving a gap of
        // mBadgeOutlineStrokeWidth between the photo and the badge.
        mImageClipPath.op(mBadgeIconClipPath, Path.Op.DIFFERENCE);

        mTempRect.set(mBadgeOutlineBounds);
        mTempRect.inset(-mBorderWidth / 2, -mBorderWidth / 2);
        final float radiusOutline = badgeOffset + mBorderWidth / 2;
        mBadgeIconClipPath.reset();
        mBadgeIconClipPath.addRoundRect(
            mTempRect, radiusOutline, radiusOutline, Path.Direction.CW);
        mOutlinePath.op(mBadgeIconClipPath, Path.Op.DIFFERENCE);
      }
      // The border follows the photo circle minus the badge cutout as it stands here, before the
      // inverse rect below is added.
      mOutlinePath.set(mImageClipPath);
      mImageViewBounds.set(0, 0, getWidth(), getHeight());
      // The circle was added clockwise and this rect counter-clockwise. Under the default winding
      // fill, only the area inside the image bounds but outside the cut circle is filled.
      mImageClipPath.addRect(mImageBounds, Path.Direction.CCW);
      mOutlinePath.setFillType(Path.FillType.EVEN_ODD);
      mComputeBounds = false;
    }

    // An offscreen layer over the whole view confines the mClearPaint pass to the image pixels
    // until restore composites the result.
    canvas.saveLayer(mImageViewBounds, null);
    super.onDraw(canvas);
    canvas.drawPath(mImageClipPath, mClearPaint);
    canvas.restore();
    if (mBorderPaint != null) {
      canvas.drawPath(mOutlinePath, mBorderPaint);
    }
    // The background is drawn before the badge so the icon sits on top of it.
    if (mProfileBadge == ProfileBadge.PARTY || mProfileBadge == ProfileBadge.PHONE) {
      canvas.drawPath(mBadgeBackgroundPath, mBadgeBackgroundPaint);
    }
    if (mBadgeDrawable != null) {
      canvas.save();
      // The drawable's bounds start at 0,0, so the canvas is moved to the badge position instead.
      canvas.translate(mBadgeBounds.left, mBadgeBounds.top);
      mBadgeDrawable.draw(canvas);
      canvas.restore();
    }
  }

  protected OCProfilePhoto() {
    super(null);
  }
}
