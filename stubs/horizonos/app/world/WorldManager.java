// Stand-in for the OS system service horizonos.app.world.WorldManager: the type of the active
// home world (1 = passthrough). Input: the Java system property "horizonos.activeWorldType"
// (default 0, an immersive world); the shell may change it.
package horizonos.app.world;

import android.content.Context;

public class WorldManager {
  public static final String PROPERTY = "horizonos.activeWorldType";
  private static volatile Integer activeWorldType;

  public WorldManager(Context context) {}

  public int getActiveWorldType() {
    Integer type = activeWorldType;
    return type != null ? type : Integer.getInteger(PROPERTY, 0);
  }

  /** The shell switches to another world type. */
  public static void setActiveWorldType(int type) {
    activeWorldType = type;
  }
}
