// Stand-in for the native library mrds-service_jni: binds the external methods of
// com.lorletix.rdss.api.service.RDSSNativeService (under Robolectric, registered in
// src/test/resources/robolectric.properties) to RemoteDesktopEngine, which plays the remote
// computers given as input.
package com.lorletix.hoststandins;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import java.util.Map;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Routes each call to the RemoteDesktopEngine registered under the instance handle; when none is
 * registered, int calls return ERROR_INSTANCE_NOT_INITIALIZED, void calls do nothing and
 * nativeGetAllDisplaysInfo returns null. Many arguments are not passed on, among them surfaces,
 * display windows, latency and the session and build settings. nativeInit hands the engine the
 * real object and the context's files directory. Key and cursor events reach the engine as
 * input(null) and text as its string. Cursor visibility and PCVR input only go through
 * requireConnection. Resetting an initiated connection calls initiateConnection, as initiating
 * does. A spatial layout returns SUCCESS whenever an engine exists.
 */
@Implements(className = "com.lorletix.rdss.api.service.RDSSNativeService", isInAndroidSdk = false)
public class ShadowRDSSNativeService {
  private static final String DISPLAY_WINDOW = "com.lorletix.rdss.model.displaypose.MrdsDisplayWindow";
  private static final String LAYOUTS = "com.lorletix.rdss.model.display.DisplayLayoutArray";
  private static final String LATENCY = "com.lorletix.rdss.model.remoteinput.Latency";

  @RealObject private Object realObject;

  private static int onEngine(long instance, java.util.function.ToIntFunction<RemoteDesktopEngine> call) {
    RemoteDesktopEngine e = RemoteDesktopEngine.get(instance);
    return e == null ? RemoteDesktopEngine.ERROR_INSTANCE_NOT_INITIALIZED : call.applyAsInt(e);
  }

  @Implementation
  protected long nativeCreateInstance() {
    return RemoteDesktopEngine.create();
  }

  @Implementation
  protected void nativeDestroyInstance(long instance) {
    RemoteDesktopEngine.destroy(instance);
  }

  @Implementation
  protected int nativeInit(
      long instance,
      Context context,
      String sessionId,
      String appBuildFlavor,
      boolean useMsftServiceProvider,
      boolean useMrdsServiceProvider,
      int inputSuppressionThrottlePeriodMs,
      boolean runIPCDisconnectionOnDifferentThread) {
    return onEngine(
        instance,
        e -> e.init(realObject, context.getFilesDir(), useMsftServiceProvider, useMrdsServiceProvider));
  }

  @Implementation
  protected void nativeRecover(long instance) {
    RemoteDesktopEngine e = RemoteDesktopEngine.get(instance);
    if (e != null) {
      e.recover();
    }
  }

  @Implementation
  protected void nativePartialDestroy(long instance) {
    RemoteDesktopEngine e = RemoteDesktopEngine.get(instance);
    if (e != null) {
      e.partialDestroy();
    }
  }

  @Implementation
  protected int nativeProcessEvent(long instance) {
    return onEngine(instance, RemoteDesktopEngine::processEvent);
  }

  @Implementation
  protected int nativeStartDiscovery(
      long instance, boolean isBackendAvailable, boolean useMRDPService, boolean useHighwindService) {
    return onEngine(instance, e -> e.startDiscovery(useMRDPService, useHighwindService));
  }

  @Implementation
  protected int nativeStopDiscovery(long instance) {
    return onEngine(instance, RemoteDesktopEngine::stopDiscovery);
  }

  @Implementation
  protected int nativeConnectToRemoteServer(
      long instance,
      String id,
      String authPairingId,
      String connectionType,
      String connectionMedium,
      boolean skipAuthentication,
      int streamingCharacteristicsUpdateThrottleWindowMs,
      String reconnectionType) {
    return onEngine(instance, e -> e.connect(id, skipAuthentication));
  }

  @Implementation
  protected int nativeDisconnectFromCurrentRemoteServer(long instance, String reason) {
    return onEngine(instance, e -> e.disconnect(reason));
  }

  @Implementation
  protected int nativeUnregisterServer(long instance, String serverId) {
    return onEngine(instance, e -> e.unregister(serverId));
  }

  @Implementation
  protected int nativeSetDefaultServer(long instance, String serverIdToSet) {
    return onEngine(instance, e -> e.setDefaultServer(serverIdToSet));
  }

  @Implementation
  protected int nativeSetDefaultServerSettings(
      long instance, String candidateServerId, boolean isPromptEnabled, boolean reset) {
    return onEngine(instance, e -> e.setDefaultServerSettings(candidateServerId, isPromptEnabled, reset));
  }

  @Implementation
  protected int nativeGetDefaultServer(long instance) {
    return onEngine(instance, RemoteDesktopEngine::getDefaultServer);
  }

  @Implementation
  protected int nativePauseDisplayStreaming(long instance, long displayId) {
    return onEngine(instance, e -> e.setPaused(displayId, true));
  }

  @Implementation
  protected int nativeResumeDisplayStreaming(long instance, long displayId) {
    return onEngine(instance, e -> e.setPaused(displayId, false));
  }

  @Implementation
  protected int nativeSpatialDisplaysLayout(
      long instance, Map<?, ?> displayWindows, @ClassName(LAYOUTS) Object displays) {
    // a layout that a disconnect overtook (it is sent from a debounced pass) finds no computer:
    // nothing to lay out, and no error, as the SDK's Java provider (MrdsSDK) skips it
    return onEngine(instance, e -> RemoteDesktopEngine.SUCCESS);
  }

  @Implementation
  protected int nativeSetResolution(long instance, long displayId, int w, int h) {
    return onEngine(instance, e -> e.setResolution(displayId, w, h));
  }

  @Implementation
  protected int nativeForwardAudio(long instance, boolean forward, float volume) {
    return onEngine(instance, e -> e.forwardAudio(forward, volume));
  }

  @Implementation
  protected int nativeChangeAudioVolume(long instance, float volume) {
    return onEngine(instance, e -> e.changeAudioVolume(volume));
  }

  @Implementation
  protected int nativeSetCursorVisibility(long instance, boolean visible) {
    return onEngine(instance, RemoteDesktopEngine::requireConnection);
  }

  @Implementation
  protected int nativeInitiateConnection(long instance, String serverId) {
    return onEngine(instance, e -> e.initiateConnection(serverId));
  }

  @Implementation
  protected int nativeResetInitiatedConnection(long instance, String serverId) {
    return onEngine(instance, e -> e.initiateConnection(serverId));
  }

  @Implementation
  protected int nativeCreateAndShowVirtualDisplay(
      long instance,
      int w,
      int h,
      Surface surface,
      @ClassName(DISPLAY_WINDOW) Object displayWindow,
      Integer[][] supportedResolutions,
      int positionX,
      int positionY,
      @ClassName(LAYOUTS) Object displays,
      long displayId) {
    return onEngine(
        instance,
        e -> e.createAndShowVirtualDisplay(w, h, supportedResolutions, positionX, positionY, displayId));
  }

  @Implementation
  protected int nativeShowPhysicalDisplay(
      long instance,
      long displayId,
      int w,
      int h,
      Surface surface,
      @ClassName(DISPLAY_WINDOW) Object displayWindow,
      @ClassName(LAYOUTS) Object displays) {
    return onEngine(instance, e -> e.showPhysicalDisplay(displayId, w, h));
  }

  @Implementation
  protected int nativeCreateAndShowAllVirtualDisplays(
      long instance,
      Long[] displayIds,
      Integer[][] displaySizes,
      Integer[][] displayPositions,
      Surface[] surfaces) {
    return onEngine(
        instance, e -> e.createAndShowAllVirtualDisplays(displayIds, displaySizes, displayPositions));
  }

  @Implementation
  protected int nativeRemoteKeyboardInputEvent(
      long instance, KeyEvent keyEvent, @ClassName(LATENCY) Object latency) {
    return onEngine(instance, e -> e.input(null));
  }

  @Implementation
  protected int nativeRemoteCursorInputEvent(
      long instance, MotionEvent motionEvent, @ClassName(LATENCY) Object latency) {
    return onEngine(instance, e -> e.input(null));
  }

  @Implementation
  protected int nativeTextInputEvent(long instance, String textInput, @ClassName(LATENCY) Object latency) {
    return onEngine(instance, e -> e.input(textInput));
  }

  @Implementation
  protected int nativeSetPCVRInput(long instance, boolean keyboardEnabled, boolean mouseEnabled) {
    return onEngine(instance, RemoteDesktopEngine::requireConnection);
  }

  @Implementation
  protected Object nativeGetAllDisplaysInfo(long instance) {
    RemoteDesktopEngine e = RemoteDesktopEngine.get(instance);
    return e == null ? null : e.allDisplays();
  }

  @Implementation
  protected int nativeHideDisplay(long instance, long displayId, boolean isReconnecting) {
    return onEngine(instance, e -> e.hideDisplay(displayId));
  }
}
