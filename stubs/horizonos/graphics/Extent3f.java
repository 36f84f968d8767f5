// Stand-in for the OS API horizonos.graphics.Extent3f (a window's bounds in metres).
package horizonos.graphics;

public final class Extent3f {
  public final float width;
  public final float height;
  public final float depth;

  public Extent3f(float width, float height, float depth) {
    this.width = width;
    this.height = height;
    this.depth = depth;
  }

  @Override
  public String toString() {
    return width + "x" + height + "x" + depth;
  }
}
