// Stand-in for the OS system service vros.spatial.input.VirtualInputDeviceManager: creates the
// virtual input devices through which an app injects input into the headset; it keeps the
// keyboards it created.
package vros.spatial.input;

import android.content.Context;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VirtualInputDeviceManager {
  private final List<VirtualKeyboardExt> keyboards = new CopyOnWriteArrayList<>();

  public VirtualInputDeviceManager(Context context) {}

  public VirtualMouseExt createVirtualMouse() {
    return new VirtualMouseExt();
  }

  public VirtualKeyboardExt createVirtualKeyboard() {
    VirtualKeyboardExt keyboard = new VirtualKeyboardExt();
    keyboards.add(keyboard);
    return keyboard;
  }

  /** The keyboards created so far, in order. */
  public List<VirtualKeyboardExt> getVirtualKeyboards() {
    return keyboards;
  }

  public VirtualTouchpadExt createVirtualTouchpad() {
    return new VirtualTouchpadExt();
  }
}
