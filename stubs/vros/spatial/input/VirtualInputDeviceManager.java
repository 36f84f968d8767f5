// Stand-in for the OS system service vros.spatial.input.VirtualInputDeviceManager: creates the
// virtual input devices through which an app injects input into the headset.
package vros.spatial.input;

import android.content.Context;

public class VirtualInputDeviceManager {
  public VirtualInputDeviceManager(Context context) {}

  public VirtualMouseExt createVirtualMouse() {
    return new VirtualMouseExt();
  }

  public VirtualKeyboardExt createVirtualKeyboard() {
    return new VirtualKeyboardExt();
  }

  public VirtualTouchpadExt createVirtualTouchpad() {
    return new VirtualTouchpadExt();
  }
}
