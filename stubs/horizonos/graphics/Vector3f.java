// Stand-in for the OS API horizonos.graphics.Vector3f (a position in metres).
package horizonos.graphics;

public final class Vector3f {
  public final float x;
  public final float y;
  public final float z;

  public Vector3f(float x, float y, float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  @Override
  public String toString() {
    return "(" + x + ", " + y + ", " + z + ")";
  }
}
