// Stand-in for the native library runtimeipcapi_jni: binds the native methods of
// com.lorletix.runtimeipc.RuntimeIPCApiJni (under Robolectric, registered in
// src/test/resources/robolectric.properties) to RuntimeIpcTransport, the in-process transport
// between the runtime IPC clients and servers.
package com.lorletix.hoststandins;

import android.content.Context;
import android.view.Surface;
import com.lorletix.runtimeipc.INativeSystemEventHandler;
import com.lorletix.runtimeipc.IPollClientEventHandler;
import com.lorletix.runtimeipc.RuntimeIPCApi;
import java.util.concurrent.CompletableFuture;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(className = "com.lorletix.runtimeipc.RuntimeIPCApiJni", isInAndroidSdk = false)
public class ShadowRuntimeIPCApiJni {

  @Resetter
  public static void reset() {
    RuntimeIpcTransport.reset();
    MrdsNativeServer.reset();
  }

  @Implementation
  protected boolean nativeInitialize(Context context) {
    return RuntimeIpcTransport.initialize(context);
  }

  /** The runtime of this process stays up for its other clients and servers. */
  @Implementation
  protected void nativeShutdown() {}

  @Implementation
  protected int nativeGetRuntimeVersion() {
    return RuntimeIpcTransport.RUNTIME_VERSION;
  }

  @Implementation
  protected int nativeGetCurrentUserId() {
    return android.os.Process.myUid() / 100000;
  }

  // ---- server side ----

  @Implementation
  protected int nativeRegisterServer(
      String serverName,
      Class<RuntimeIPCApi.IServerCallbacks> callbacksClass,
      RuntimeIPCApi.IServerCallbacks callbacks,
      int[] serverVersionData) {
    return RuntimeIpcTransport.registerServer(serverName, callbacks, serverVersionData);
  }

  @Implementation
  protected boolean nativeFinalizeServer(int serverId) {
    return RuntimeIpcTransport.finalizeServer(serverId);
  }

  @Implementation
  protected void nativeSetServerPackageVersion(int serverId, String serverPackageVersion) {
    RuntimeIpcTransport.setServerPackageVersion(serverId, serverPackageVersion);
  }

  @Implementation
  protected void nativeSetServerBuildType(int serverId) {}

  @Implementation
  protected boolean nativePostClientEvent(int serverId, int clientId, byte[] eventData) {
    return RuntimeIpcTransport.postClientEvent(serverId, clientId, eventData);
  }

  @Implementation
  protected int nativeEnsureServiceStarted(String packageName, String serviceCompName) {
    return RuntimeIpcTransport.ensureServiceStarted(packageName, serviceCompName);
  }

  // ---- client side ----

  @Implementation
  protected int nativeConnectToServerWithParms(
      String packageName,
      String processName,
      String serverName,
      String transportName,
      String clientName,
      String serviceComponentName,
      String sessionId,
      boolean silenceConnectLogs,
      boolean allowOfflineInitialization,
      double maxWaitTimeInSeconds,
      float transportTimeoutInSeconds,
      boolean allowClientMerge,
      int spawnProxyServer,
      int ensureServiceStartedUserMode,
      INativeSystemEventHandler handler,
      Function1<Integer, Unit> clientEventNotificationCallback,
      Function3<Integer, Integer, Boolean, Unit> groupPermissionChangeCallback,
      int[] clientVersionData) {
    return RuntimeIpcTransport.connect(
        packageName,
        processName,
        serverName,
        clientName,
        allowOfflineInitialization,
        maxWaitTimeInSeconds,
        handler,
        clientEventNotificationCallback);
  }

  @Implementation
  protected int nativeConnectToServer(
      String packageName,
      String processName,
      String serverName,
      String transportName,
      Class<?> clazz,
      INativeSystemEventHandler api,
      boolean allowOfflineInitialization,
      double timeoutInSeconds) {
    return RuntimeIpcTransport.connect(
        packageName, processName, serverName, "", allowOfflineInitialization, timeoutInSeconds, api, null);
  }

  @Implementation
  protected boolean nativeDisconnectFromServer(int clientId) {
    return RuntimeIpcTransport.disconnect(clientId);
  }

  @Implementation
  protected boolean nativeIsClientConnected(int clientId) {
    return RuntimeIpcTransport.isConnected(clientId);
  }

  @Implementation
  protected void nativeSetClientBuildType(int clientId) {}

  @Implementation
  protected int nativeGetClientOptions(int clientId) {
    return RuntimeIpcTransport.getClientOptions(clientId);
  }

  @Implementation
  protected boolean nativeSetClientOptions(int clientId, int optionFlags) {
    return RuntimeIpcTransport.setClientOptions(clientId, optionFlags);
  }

  @Implementation
  protected void nativeSetReconnectTimeout(int clientId, double timeoutInSeconds) {
    RuntimeIpcTransport.setReconnectTimeout(clientId, timeoutInSeconds);
  }

  @Implementation
  protected int[] nativeGetCustomServerData(int clientId) {
    return RuntimeIpcTransport.customServerData(clientId);
  }

  @Implementation
  protected byte[] nativeCallServerRPC(int clientId, byte[] request) {
    return RuntimeIpcTransport.call(clientId, request);
  }

  @Implementation
  protected void nativeCallServerRPCOneWay(int clientId, byte[] request) {
    RuntimeIpcTransport.callOneWay(clientId, request);
  }

  @Implementation
  protected boolean nativeCallServerRPCAsync(
      int clientId, byte[] request, byte fifoKey, CompletableFuture<byte[]> future) {
    return RuntimeIpcTransport.callAsync(clientId, request, future);
  }

  @Implementation
  protected boolean nativeSubscribeToClientEvents(
      int clientId, Class<?> clazz, IPollClientEventHandler pollClientEventHandler) {
    return RuntimeIpcTransport.subscribe(clientId, pollClientEventHandler);
  }

  @Implementation
  protected byte[] nativePollClientEvent2(int clientId) {
    return RuntimeIpcTransport.poll(clientId);
  }

  // ---- surfaces and file descriptors ----

  @Implementation
  protected int nativeSetSurfaceAsClient(int clientId, int handle, Surface surface) {
    return RuntimeIpcTransport.putSurface(handle, surface);
  }

  @Implementation
  protected int nativeSetNativeSurfaceAsClient(int clientId, int handle, Surface surface) {
    return RuntimeIpcTransport.putSurface(handle, surface);
  }

  @Implementation
  protected int nativeSetSurfaceAsServer(int serverId, int clientId, int handle, Surface surface) {
    return RuntimeIpcTransport.putSurface(handle, surface);
  }

  @Implementation
  protected int nativeSetNativeSurfaceAsServer(
      int serverId, int clientId, int handle, Surface surface) {
    return RuntimeIpcTransport.putSurface(handle, surface);
  }

  @Implementation
  protected Surface nativeGetSurfaceAsClient(int clientId, int handle) {
    return RuntimeIpcTransport.getSurface(handle);
  }

  @Implementation
  protected Surface nativeGetNativeSurfaceAsClient(int clientId, int handle) {
    return RuntimeIpcTransport.getSurface(handle);
  }

  @Implementation
  protected Surface nativeGetSurfaceAsServer(int serverId, int clientId, int handle) {
    return RuntimeIpcTransport.getSurface(handle);
  }

  @Implementation
  protected Surface nativeGetNativeSurfaceAsServer(int serverId, int clientId, int handle) {
    return RuntimeIpcTransport.getSurface(handle);
  }

  @Implementation
  protected int nativeSetFdAsClient(int clientId, int handle, int fd) {
    return RuntimeIpcTransport.putFd(handle, fd);
  }

  @Implementation
  protected int nativeSetFdAsServer(int serverId, int clientId, int handle, int fd) {
    return RuntimeIpcTransport.putFd(handle, fd);
  }

  @Implementation
  protected int nativeGetFdAsClient(int clientId, int handle) {
    return RuntimeIpcTransport.getFd(handle);
  }

  @Implementation
  protected int nativeGetFdAsServer(int serverId, int clientId, int handle) {
    return RuntimeIpcTransport.getFd(handle);
  }
}
