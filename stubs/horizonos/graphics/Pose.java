// Stand-in for the OS API horizonos.graphics.Pose (orientation and position of a window).
package horizonos.graphics;

public final class Pose {
  private final Vector4f orientation;
  private final Vector3f position;

  public Pose(Vector4f orientation, Vector3f position) {
    this.orientation = orientation;
    this.position = position;
  }

  public Vector4f getOrientation() {
    return orientation;
  }

  public Vector3f getPosition() {
    return position;
  }

  @Override
  public String toString() {
    return "Pose(" + orientation + ", " + position + ")";
  }
}
