// Stand-in for the headset's spatial media service (vros.spatial.media.SpatialMediaManager,
// the "spatial_media_manager" system service) that plays UI sounds in 3D space. There is no
// spatial audio engine here: each request is written to the log with its parameters.
package vros.spatial.media;

import android.util.Log;
import androidx.annotation.Nullable;

public class SpatialMediaManager {
  private static final String TAG = "SpatialMediaManager";

  public void playEffect(String effectName) {
    Log.i(TAG, "effect " + effectName);
  }

  public void playSpatialAudio(
      String audioName,
      @Nullable float[] position,
      float volume,
      float pitch,
      float pan,
      int eventId,
      boolean loop) {
    Log.i(TAG, "spatial audio " + audioName + " volume=" + volume + " pitch=" + pitch + " pan=" + pan
        + " event=" + eventId + " loop=" + loop);
  }
}
