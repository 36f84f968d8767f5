// Stand-in for the native library mrdsservice_native_lib, the part behind
// com.lorletix.mrds.MrdsService: the service's start registers the runtime IPC server
// "MrdsServiceServer" (MrdsNativeServer) and hands the native side its clipboard interactor,
// through which the remote computer's clipboard (RemoteClipboard) is synced, and its input
// forwarding handler, to which the keys typed at a streamed computer go; the shutdown stops the
// server and detaches both.
package com.lorletix.hoststandins;

import android.content.Context;
import com.lorletix.mrds.inputforwarding.InputForwardingHandler;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowService;

@Implements(className = "com.lorletix.mrds.MrdsService", isInAndroidSdk = false)
public class ShadowMrdsService extends ShadowService {
  @Implementation
  protected void nativeInitMrdsService(
      Context context,
      String deviceId,
      int deviceHash,
      String mqttCachePath,
      int appBuildId,
      String appVersionName,
      String appBuildType,
      @ClassName("com.lorletix.remotedesktop.utils.gk.RdssConfig") Object rdssConfig,
      @ClassName("com.lorletix.mrds.clipboard.ClipboardInteractor") Object clipboardInteractor,
      @ClassName("com.lorletix.mrds.inputforwarding.InputForwardingHandler") Object inputForwardingHandler) {
    MrdsNativeServer.setInputForwarding((InputForwardingHandler) inputForwardingHandler);
    MrdsNativeServer.start(context);
    RemoteClipboard.attach(clipboardInteractor);
  }

  @Implementation
  protected void nativeShutdownMrdsService() {
    MrdsNativeServer.stop();
    MrdsNativeServer.setInputForwarding(null);
    RemoteClipboard.attach(null);
  }
}
