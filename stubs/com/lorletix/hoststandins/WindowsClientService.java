// Stand-in for the Windows remote-desktop client app's bound service
// (com.microsoft.windowsapp.IRemoteDesktopService, action
// com.microsoft.windowsapp.BIND_REMOTE_DESKTOP_SERVICE, package com.microsoft.rdc.androidx): its
// paired computers, their availability, unpairing, QR-code pairing with a PIN challenge (which
// follows the computer's challengeAnswer, and which the headset can cancel), and sessions that
// connect, lay out monitors into the caller's surfaces and take input; and the app's nearby-PC
// permissions service (com.microsoft.windowsapp.NearbyPcPermissionsService, [permissions]), whose
// dialog the person answers through Permissions.answer. It plays the computers of
// RemoteComputers whose type is mrlink. Under Robolectric a harness binds it for the
// bind intent (see src/test/java/com/lorletix/hoststandins/WindowsClientApp.kt).
package com.lorletix.hoststandins;

import android.graphics.Rect;
import android.os.RemoteException;
import android.view.Surface;
import com.microsoft.windowsapp.IRemoteDesktopService;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class WindowsClientService extends IRemoteDesktopService.Stub {
  public static final String PACKAGE = "com.microsoft.rdc.androidx";
  public static final String BIND_ACTION = "com.microsoft.windowsapp.BIND_REMOTE_DESKTOP_SERVICE";
  public static final String SERVICE_CLASS = PACKAGE + ".RemoteDesktopService";
  public static final String PERMISSIONS_SERVICE_CLASS = "com.microsoft.windowsapp.NearbyPcPermissionsService";
  /** The newest minor version of the service's interface this stand-in serves. */
  public static final int MINOR_VERSION = 11;

  // availability codes of PairedComputerAvailability
  private static final byte AVAILABLE = 1;
  private static final byte UNKNOWN = 0;
  // error codes
  static final int ERROR_NOT_PAIRED = 1;
  static final int ERROR_NO_COMPUTER_FOR_CODE = 2;
  static final int ERROR_NOT_CONNECTED = 3;
  static final int ERROR_LAYOUT_MISMATCH = 4;
  static final int ERROR_PAIRING_CANCELLED = 9;

  private final String instanceId = UUID.randomUUID().toString();
  private final List<IRemoteDesktopService.IPairedComputerAvailabilityCallback> availabilityCallbacks =
      new CopyOnWriteArrayList<>();
  private final AtomicInteger nextChallenge = new AtomicInteger(1);
  /** Pairings whose computer has not answered yet, by challenge request id. */
  private final java.util.Map<Integer, PendingPairing> pendingPairings =
      new java.util.concurrent.ConcurrentHashMap<>();
  private java.util.concurrent.ScheduledExecutorService answers;
  private volatile IRemoteDesktopService.IRuntimePermissionsDelegate permissionsDelegate;
  private final java.util.Map<String, Boolean> systemSettings = new java.util.concurrent.ConcurrentHashMap<>();
  public final Permissions permissions = new Permissions();

  /** The app's nearby-PC permissions: not granted until the person grants them in its dialog. */
  public static final class Permissions extends com.microsoft.windowsapp.INearbyPcPermissionsService.Stub {
    private volatile boolean granted;
    private volatile com.microsoft.windowsapp.INearbyPcPermissionsCallback callback;

    @Override
    public android.os.IBinder asBinder() {
      return this;
    }

    @Override
    public boolean areNearbyPcPermissionsGranted() {
      return granted;
    }

    @Override
    public void setCallback(com.microsoft.windowsapp.INearbyPcPermissionsCallback cb) {
      callback = cb;
    }

    /**
     * The person closes the app's permissions dialog, granting them or not; false when no one
     * listened for the dialog.
     */
    public boolean answer(boolean grant) throws RemoteException {
      granted = grant;
      com.microsoft.windowsapp.INearbyPcPermissionsCallback cb = callback;
      if (cb != null) {
        cb.onPermissionsDialogDismissed(grant);
      }
      return cb != null;
    }
  }

  private static List<RemoteComputers.Computer> computers() {
    List<RemoteComputers.Computer> out = new ArrayList<>();
    for (RemoteComputers.Computer c : RemoteComputers.all()) {
      if ("mrlink".equals(c.type)) {
        out.add(c);
      }
    }
    return out;
  }

  private static RemoteComputers.Computer find(String computerId) {
    for (RemoteComputers.Computer c : computers()) {
      if (c.persistedId.equals(computerId) || c.id.equals(computerId)) {
        return c;
      }
    }
    return null;
  }

  private static IRemoteDesktopService.PairedComputerInfo info(RemoteComputers.Computer c) {
    IRemoteDesktopService.PairedComputerInfo info = new IRemoteDesktopService.PairedComputerInfo();
    info.id = c.persistedId;
    info.displayName = c.name;
    return info;
  }

  @Override
  public boolean supportsMinorVersion(int minorVersion) {
    return minorVersion <= MINOR_VERSION;
  }

  @Override
  public String getBinderInstanceId() {
    return instanceId;
  }

  @Override
  public List<IRemoteDesktopService.PairedComputerInfo> getPairedComputers() {
    List<IRemoteDesktopService.PairedComputerInfo> out = new ArrayList<>();
    for (RemoteComputers.Computer c : computers()) {
      if (c.paired) {
        out.add(info(c));
      }
    }
    return out;
  }

  private static IRemoteDesktopService.PairedComputerAvailability availability(RemoteComputers.Computer c) {
    IRemoteDesktopService.PairedComputerAvailability a =
        new IRemoteDesktopService.PairedComputerAvailability();
    a.availability = c.address.isEmpty() ? UNKNOWN : AVAILABLE;
    a.connectionTypes = new byte[] {(byte) IRemoteDesktopService.IConnectionType.MRDS_MRLINK};
    return a;
  }

  /** Tells one callback the availability of every paired computer, then that the list is complete. */
  private void enumerate(IRemoteDesktopService.IPairedComputerAvailabilityCallback callback)
      throws RemoteException {
    for (RemoteComputers.Computer c : computers()) {
      if (c.paired) {
        callback.onAvailabilityChanged(info(c), availability(c));
      }
    }
    callback.onEnumerationCompleted();
  }

  @Override
  public void registerAvailabilityCallback(
      IRemoteDesktopService.IPairedComputerAvailabilityCallback callback,
      IRemoteDesktopService.PairedComputerAvailabilityOptions options)
      throws RemoteException {
    if (callback == null) {
      return;
    }
    availabilityCallbacks.add(callback);
    enumerate(callback);
  }

  @Override
  public void unregisterAvailabilityCallback(
      IRemoteDesktopService.IPairedComputerAvailabilityCallback callback) {
    availabilityCallbacks.remove(callback);
  }

  /** Tells the registered callbacks that the paired list changed. */
  private void pairedComputersChanged() throws RemoteException {
    for (IRemoteDesktopService.IPairedComputerAvailabilityCallback cb : availabilityCallbacks) {
      enumerate(cb);
    }
  }

  @Override
  public void removePairedComputerAsync(
      String computerId, IRemoteDesktopService.IRemovePairedComputerCallback callback)
      throws RemoteException {
    RemoteComputers.Computer c = find(computerId);
    if (c == null || !c.paired) {
      IRemoteDesktopService.RemovePairedComputerError e =
          new IRemoteDesktopService.RemovePairedComputerError();
      e.code = ERROR_NOT_PAIRED;
      e.message = "no paired computer " + computerId;
      callback.onFailure(e);
      return;
    }
    c.paired = false;
    callback.onSuccess();
    IRemoteDesktopService.PairedComputerAvailability gone =
        new IRemoteDesktopService.PairedComputerAvailability();
    gone.availability = UNKNOWN;
    for (IRemoteDesktopService.IPairedComputerAvailabilityCallback cb : availabilityCallbacks) {
      cb.onAvailabilityChanged(info(c), gone);
    }
  }

  /** The computer a pairing QR code names: by its address, name or id in the code. */
  private static RemoteComputers.Computer computerForCode(String qrCode) {
    if (qrCode == null) {
      return null;
    }
    String code = qrCode.toLowerCase(Locale.ROOT);
    for (RemoteComputers.Computer c : computers()) {
      if ((!c.address.isEmpty() && code.contains(c.address.toLowerCase(Locale.ROOT)))
          || code.contains(c.persistedId.toLowerCase(Locale.ROOT))
          || code.contains(android.net.Uri.encode(c.name).toLowerCase(Locale.ROOT))
          || code.contains(c.name.toLowerCase(Locale.ROOT))) {
        return c;
      }
    }
    return null;
  }

  private void pair(
      String qrCode,
      IRemoteDesktopService.IPairingCallback callback,
      IRemoteDesktopService.IPairingChallengeEventHandler2 challengeHandler)
      throws RemoteException {
    RemoteComputers.Computer c = computerForCode(qrCode);
    if (c == null) {
      IRemoteDesktopService.PairingError e = new IRemoteDesktopService.PairingError();
      e.code = ERROR_NO_COMPUTER_FOR_CODE;
      e.message = "no computer answers this code";
      callback.onFailure(e);
      return;
    }
    int requestId = nextChallenge.getAndIncrement();
    if (challengeHandler != null) {
      // the PIN shown on the headset; the person at the computer types it in
      int pin = Math.abs(c.persistedId.hashCode()) % 1_000_000;
      challengeHandler.onPairingChallengeRequested(requestId, pin);
    }
    pendingPairings.put(requestId, new PendingPairing(c, callback));
    answer(requestId);
    synchronized (this) {
      if (!pendingPairings.isEmpty() && answers == null) {
        // the computer's answer is looked at until it is given
        answers =
            java.util.concurrent.Executors.newSingleThreadScheduledExecutor(
                r -> {
                  Thread t = new Thread(r, "windows-client-pairing");
                  t.setDaemon(true);
                  return t;
                });
        answers.scheduleWithFixedDelay(
            () -> pendingPairings.keySet().forEach(this::answer),
            100,
            100,
            java.util.concurrent.TimeUnit.MILLISECONDS);
      }
    }
  }

  /**
   * The person at the computer answers the pairing (RemoteComputers.Computer.challengeAnswer):
   * accepting pairs it, refusing cancels the PIN entry there; no answer yet leaves it pending.
   */
  private void answer(int requestId) {
    PendingPairing pending = pendingPairings.get(requestId);
    RemoteComputers.Computer c = pending == null ? null : pending.computer;
    Boolean accepted = c == null ? null : c.challengeAnswer;
    if (accepted == null || pendingPairings.remove(requestId) == null) {
      return;
    }
    IRemoteDesktopService.IPairingCallback callback = pending.callback;
    try {
      if (accepted) {
        c.paired = true;
        callback.onSuccess(info(c));
        pairedComputersChanged();
      } else {
        pairingCancelled(callback, "PIN entry cancelled at the computer");
      }
    } catch (RemoteException e) {
      // the caller is gone
    }
  }

  private static final class PendingPairing {
    final RemoteComputers.Computer computer;
    final IRemoteDesktopService.IPairingCallback callback;

    PendingPairing(RemoteComputers.Computer computer, IRemoteDesktopService.IPairingCallback callback) {
      this.computer = computer;
      this.callback = callback;
    }
  }

  private static void pairingCancelled(IRemoteDesktopService.IPairingCallback callback, String message)
      throws RemoteException {
    IRemoteDesktopService.PairingError e = new IRemoteDesktopService.PairingError();
    e.code = ERROR_PAIRING_CANCELLED;
    e.message = message;
    callback.onFailure(e);
  }

  @Override
  public void startPairingAsync(String qrCode, IRemoteDesktopService.IPairingCallback callback)
      throws RemoteException {
    pair(qrCode, callback, null);
  }

  @Override
  public void startPairingAsync2(
      String qrCode,
      IRemoteDesktopService.IPairingCallback callback,
      IRemoteDesktopService.IPairingChallengeEventHandler2 challengeHandler)
      throws RemoteException {
    pair(qrCode, callback, challengeHandler);
  }

  @Override
  public void cancelPairingChallengeRequest(int requestId) throws RemoteException {
    PendingPairing pending = pendingPairings.remove(requestId);
    if (pending != null) {
      pairingCancelled(pending.callback, "PIN entry cancelled on the headset");
    }
  }

  @Override
  public void createSessionAsync(
      String computerId, IRemoteDesktopService.ICreateSessionCallback callback)
      throws RemoteException {
    RemoteComputers.Computer c = find(computerId);
    if (c == null || !c.paired) {
      IRemoteDesktopService.CreateSessionError e = new IRemoteDesktopService.CreateSessionError();
      e.code = ERROR_NOT_PAIRED;
      e.message = "no paired computer " + computerId;
      callback.onFailure(e);
      return;
    }
    callback.onSuccess(new Session(c));
  }

  @Override
  public void createSessionAsync2(
      IRemoteDesktopService.CreateSessionArgs args,
      IRemoteDesktopService.ICreateSessionCallback callback)
      throws RemoteException {
    createSessionAsync(args.computerId, callback);
  }

  @Override
  public void updateSystemSettingEnabled(String settingId, boolean enabled) {
    systemSettings.put(settingId, enabled);
  }

  @Override
  public void setRuntimePermissionsDelegate(
      IRemoteDesktopService.IRuntimePermissionsDelegate delegate) {
    permissionsDelegate = delegate;
  }

  /** A session with one computer. */
  static final class Session extends IRemoteDesktopService.ISession.Stub {
    private final RemoteComputers.Computer computer;
    private volatile IRemoteDesktopService.ISession.IConnectionEventHandler handler;
    private volatile IRemoteDesktopService.ISession.IUserActivityCallback userActivity;
    private volatile boolean closed;
    private volatile long lastUserInteractionMs;
    private final List<Surface> surfaces = new CopyOnWriteArrayList<>();

    Session(RemoteComputers.Computer computer) {
      this.computer = computer;
    }

    /** The computer's monitors side by side, as the client reports its layout. */
    private List<IRemoteDesktopService.ISession.MonitorConfig> monitors() {
      List<IRemoteDesktopService.ISession.MonitorConfig> out = new ArrayList<>();
      int x = 0;
      for (int i = 0; i < computer.monitors.size(); i++) {
        int[] m = computer.monitors.get(i);
        IRemoteDesktopService.ISession.MonitorConfig mc =
            new IRemoteDesktopService.ISession.MonitorConfig();
        mc.id = String.valueOf(i + 1);
        mc.humanReadableName = computer.name + " " + (i + 1);
        mc.bounds = new Rect(x, 0, x + m[0], m[1]);
        mc.refreshRateNum = 60;
        mc.refreshRateDen = 1;
        out.add(mc);
        x += m[0];
      }
      return out;
    }

    @Override
    public IRemoteDesktopService.ISession.ConnectError connect(
        IRemoteDesktopService.ISession.IConnectionEventHandler handler) throws RemoteException {
      if (closed || !computer.paired) {
        IRemoteDesktopService.ISession.ConnectError e =
            new IRemoteDesktopService.ISession.ConnectError();
        e.code = (byte) (closed ? ERROR_NOT_CONNECTED : ERROR_NOT_PAIRED);
        e.message = closed ? "session closed" : "computer not paired";
        return e;
      }
      this.handler = handler;
      computer.connected = true;
      handler.onConnected(monitors());
      return null;
    }

    private void disconnected(int code, String message) throws RemoteException {
      IRemoteDesktopService.ISession.IConnectionEventHandler h = handler;
      handler = null;
      surfaces.clear();
      if (computer.connected) {
        computer.connected = false;
        if (h != null) {
          IRemoteDesktopService.ISession.DisconnectReason r =
              new IRemoteDesktopService.ISession.DisconnectReason();
          r.code = (byte) code;
          r.message = message;
          h.onDisconnected(r);
        }
      }
    }

    @Override
    public void disconnect() throws RemoteException {
      disconnected(0, "disconnected by the user");
    }

    @Override
    public void close() throws RemoteException {
      disconnected(0, "session closed");
      closed = true;
    }

    @Override
    public void disconnectAndClose(IRemoteDesktopService.ISession.DisconnectAndCloseArgs args)
        throws RemoteException {
      disconnected(args == null ? 0 : args.reason, args == null ? "" : args.message);
      closed = true;
    }

    @Override
    public void applyMonitorLayoutAsync(
        List<IRemoteDesktopService.ISession.MonitorConfig> monitors,
        List<Surface> surfaces,
        IRemoteDesktopService.ISession.IApplyMonitorLayoutCallback callback)
        throws RemoteException {
      IRemoteDesktopService.ISession.ApplyMonitorLayoutError e = null;
      if (handler == null) {
        e = new IRemoteDesktopService.ISession.ApplyMonitorLayoutError();
        e.code = ERROR_NOT_CONNECTED;
        e.message = "not connected";
      } else if (monitors == null || surfaces == null || monitors.size() != surfaces.size()) {
        e = new IRemoteDesktopService.ISession.ApplyMonitorLayoutError();
        e.code = ERROR_LAYOUT_MISMATCH;
        e.message = "one surface a monitor";
      }
      if (e != null) {
        callback.onFailure(e);
        return;
      }
      // a monitor the caller adds comes without an id: the client numbers it after the highest
      long highest = 0;
      for (IRemoteDesktopService.ISession.MonitorConfig m : monitors) {
        if (m.id != null) {
          try {
            highest = Math.max(highest, Long.parseLong(m.id));
          } catch (NumberFormatException ignored) {
            // ids the client did not give out are left as they are
          }
        }
      }
      for (IRemoteDesktopService.ISession.MonitorConfig m : monitors) {
        if (m.id == null) {
          m.id = String.valueOf(++highest);
        }
      }
      this.surfaces.clear();
      this.surfaces.addAll(surfaces);
      callback.onSuccess(monitors);
    }

    @Override
    public void sendInputEvent(IRemoteDesktopService.ISession.SendInputEventArgs args)
        throws RemoteException {
      if (handler != null) {
        computer.inputEvents++;
        lastUserInteractionMs = System.currentTimeMillis();
        IRemoteDesktopService.ISession.IUserActivityCallback cb = userActivity;
        if (cb != null) {
          cb.onUserActivity();
        }
      }
    }

    @Override
    public void sendInputText(IRemoteDesktopService.ISession.SendInputTextArgs args) {
      if (handler != null) {
        computer.inputEvents++;
        computer.lastText =
            args == null ? "" : new String(args.utf8Bytes, java.nio.charset.StandardCharsets.UTF_8);
      }
    }

    @Override
    public void setAudioMuted(boolean muted) {
      computer.audioForwarded = !muted;
    }

    @Override
    public void setAudioVolume(float volume) {
      computer.audioVolume = volume;
    }

    @Override
    public boolean isAudioMuted() {
      return !computer.audioForwarded;
    }

    @Override
    public float getAudioVolume() {
      return computer.audioVolume;
    }

    @Override
    public long getLastUserInteractionUtcTimeMs() {
      return lastUserInteractionMs;
    }

    @Override
    public void setUserActivityCallback(
        IRemoteDesktopService.ISession.IUserActivityCallback callback) {
      userActivity = callback;
    }
  }
}
