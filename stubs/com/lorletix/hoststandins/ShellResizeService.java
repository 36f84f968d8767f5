// Stand-in for the shell's resize service (action IResizeIPCService.DESCRIPTOR in the shell package
// com.lorletix.vrshell), which the panel binds to resize its window when a display format or theater
// view asks for a panel size: the shell resizes the window of the token given to the size given,
// and the activity's views are laid out at that size. Installed by the harness Shell.installResize.
package com.lorletix.hoststandins;

import com.lorletix.vrshell.privateipc.IResizeIPCService;
import horizonos.app.volumetricwindow.VolumetricWindowManager;
import horizonos.view.VolumetricWindowToken;

public class ShellResizeService extends IResizeIPCService.Stub {
  @Override
  public void resizeActivityWithUnifiedToken(VolumetricWindowToken windowToken, int width, int height) {
    if (windowToken == null || width <= 0 || height <= 0) {
      return;
    }
    VolumetricWindowManager.resizeActivityWindow(windowToken, width, height);
  }
}
