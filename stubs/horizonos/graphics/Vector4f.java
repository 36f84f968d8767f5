// Stand-in for the OS API horizonos.graphics.Vector4f (an orientation quaternion x, y, z, w).
package horizonos.graphics;

public final class Vector4f {
  public final float x;
  public final float y;
  public final float z;
  public final float w;

  public Vector4f(float x, float y, float z, float w) {
    this.x = x;
    this.y = y;
    this.z = z;
    this.w = w;
  }

  @Override
  public String toString() {
    return "(" + x + ", " + y + ", " + z + ", " + w + ")";
  }
}
