// Stand-in for the OS API horizonos.app.volumetricwindow.VolumetricWindowLayoutParams: how a
// child volumetric window attaches to its parent (anchors, pixel offset, translation, rotation).
package horizonos.app.volumetricwindow;

import android.graphics.Point;

public final class VolumetricWindowLayoutParams {
  /** An offset of the window from its anchor, in centimetres. */
  public static final class TranslationAdjustment {
    public final int x;
    public final int y;
    public final int z;

    public TranslationAdjustment(int x, int y, int z) {
      this.x = x;
      this.y = y;
      this.z = z;
    }
  }

  /** A rotation of the window about its anchor, in degrees. */
  public static final class RotationAdjustment {
    public final int xDegrees;
    public final int yDegrees;
    public final int zDegrees;

    public RotationAdjustment(int xDegrees, int yDegrees, int zDegrees) {
      this.xDegrees = xDegrees;
      this.yDegrees = yDegrees;
      this.zDegrees = zDegrees;
    }
  }

  public final long attachFrom;
  public final long attachTo;
  public final Point pixelTranslationOverride;
  public final TranslationAdjustment translationAdjustment;
  public final RotationAdjustment rotationAdjustment;

  private VolumetricWindowLayoutParams(Builder b) {
    attachFrom = b.attachFrom;
    attachTo = b.attachTo;
    pixelTranslationOverride = b.pixelTranslationOverride;
    translationAdjustment = b.translationAdjustment;
    rotationAdjustment = b.rotationAdjustment;
  }

  public static final class Builder {
    private long attachFrom;
    private long attachTo;
    private Point pixelTranslationOverride;
    private TranslationAdjustment translationAdjustment;
    private RotationAdjustment rotationAdjustment;

    public Builder setAttachFrom(long anchor) {
      attachFrom = anchor;
      return this;
    }

    public Builder setAttachTo(long anchor) {
      attachTo = anchor;
      return this;
    }

    public Builder setPixelTranslationOverride(Point offset) {
      pixelTranslationOverride = offset;
      return this;
    }

    public Builder setTranslationAdjustment(TranslationAdjustment adjustment) {
      translationAdjustment = adjustment;
      return this;
    }

    public Builder setRotationAdjustment(RotationAdjustment adjustment) {
      rotationAdjustment = adjustment;
      return this;
    }

    public VolumetricWindowLayoutParams build() {
      return new VolumetricWindowLayoutParams(this);
    }
  }
}
