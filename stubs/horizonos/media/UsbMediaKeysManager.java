// Stand-in for the OS system service horizonos.media.UsbMediaKeysManager: sends media keys
// (2 play/pause, 3 next, 4 previous, ...) to the device on the USB port; the keys sent are kept
// in order, as the device would receive them.
package horizonos.media;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class UsbMediaKeysManager {
  private final List<Integer> sent = new ArrayList<>();

  public UsbMediaKeysManager(Context context) {}

  public synchronized void sendMediaKey(int key) {
    sent.add(key);
  }

  public synchronized List<Integer> getSentKeys() {
    return new ArrayList<>(sent);
  }
}
