// Stand-in for the in-process streaming engine of the native library mrds-service_jni (the
// C++ RDSS SDK with its MQRD and Windows-client providers) and the computers behind it. It plays
// the computers of RemoteComputers: discovery, pairing, connection, displays, resolution, audio
// and input, and answers with the callbacks the Kotlin side waits for. Callbacks are queued and
// delivered when the owner polls (processEvent), as the native SDK does. ShadowRDSSNativeService
// binds it to the external methods of RDSSNativeService. Like the native SDK, it keeps the
// default-computer settings (default, candidate, prompt, connection counts) in the app's files
// (rdss_default_server.properties), so a new instance and a new start of the app find them.
package com.lorletix.hoststandins;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

public final class RemoteDesktopEngine {
  // result codes of the native SDK (RdssResultCode)
  public static final int SUCCESS = 0;
  public static final int ERROR_INSTANCE_NOT_INITIALIZED = -4;
  public static final int ERROR_INSTANCE_NOT_CONNECTED = -7;
  public static final int ERROR_INVALID_ARGUMENT = -10;
  public static final int ERROR_AUDIO_STREAM_ALREADY_ENABLED = -1001;
  public static final int ERROR_AUDIO_STREAM_ALREADY_DISABLED = -1002;
  public static final int ERROR_DISPLAY_ALREADY_SHOWN = -2001;
  public static final int ERROR_DISPLAY_ALREADY_HIDDEN = -2002;
  public static final int ERROR_DISPLAY_NOT_FOUND = -2007;
  public static final int ERROR_REMOTE_SERVER_UNAVAILABLE = -3000;
  public static final int ERROR_REMOTE_SERVER_NOT_CONNECTED = -3003;
  public static final int ERROR_REMOTE_SERVER_ALREADY_CONNECTED = -3004;
  public static final int ERROR_REMOTE_SERVER_UNREGISTER_FAILED = -3005;

  // connection states (MrdsConnectionState) and events (MrdsConnectionEvent)
  static final int STATE_DISCONNECTED = 0;
  static final int STATE_REMOTE_CONNECTION_INITIATED = 1;
  static final int STATE_AUTHENTICATING = 2;
  static final int STATE_DISCONNECTING = 3;
  static final int STATE_ESTABLISHED = 4;
  static final int STATE_INITIATED = 5;
  static final int EVENT_DISCONNECTION_RESULT = 0;
  static final int EVENT_CONNECTION_RESULT = 1;
  static final int EVENT_CONNECTION_CLOSED = 2;
  // compatibility status (MrdsRemoteServerCompatibilityStatus)
  static final int STATUS_AVAILABLE = 0;
  static final int STATUS_SERVER_OUTDATED = 2;
  static final int STATUS_OFFLINE = 3;

  private static final String MODEL = "com.lorletix.rdss.model.";
  private static final long FIRST_VIRTUAL_DISPLAY_ID = 1000;
  private static final AtomicLong nextHandle = new AtomicLong(1);
  private static final Map<Long, RemoteDesktopEngine> instances = new ConcurrentHashMap<>();

  /** A display of the connected computer. */
  static final class Display {
    final long id;
    final String name;
    final boolean physical;
    boolean shown;
    boolean paused;
    int width;
    int height;
    int x;
    int y;
    final List<int[]> supported = new ArrayList<>();

    Display(long id, String name, boolean physical, int width, int height) {
      this.id = id;
      this.name = name;
      this.physical = physical;
      this.width = width;
      this.height = height;
    }
  }

  private final long handle;
  private final ConcurrentLinkedQueue<Runnable> events = new ConcurrentLinkedQueue<>();
  private Object owner;
  private boolean initialized;
  private boolean useMsft;
  private boolean useMrds;
  private boolean discovering;
  private boolean usbTransport;
  private boolean wirelessTransport;
  private final Set<String> announced = new LinkedHashSet<>();
  private RemoteComputers.Computer connected;
  private RemoteComputers.Computer challenged;
  private String challengedId;
  private final Map<Long, Display> displays = new LinkedHashMap<>();
  private long nextVirtualId = FIRST_VIRTUAL_DISPLAY_ID;
  private String defaultServerId = "";
  private String candidateServerId = "";
  private boolean promptEnabled = true;
  private final Map<String, Integer> connectionCounts = new ConcurrentHashMap<>();
  private File settingsFile;

  private RemoteDesktopEngine(long handle) {
    this.handle = handle;
  }

  public static long create() {
    long h = nextHandle.getAndIncrement();
    instances.put(h, new RemoteDesktopEngine(h));
    return h;
  }

  /** The engine behind a handle, or null once destroyed. */
  public static RemoteDesktopEngine get(long handle) {
    return instances.get(handle);
  }

  public static void destroy(long handle) {
    RemoteDesktopEngine e = instances.remove(handle);
    if (e != null) {
      synchronized (e) {
        e.events.clear();
        e.discovering = false;
        e.connected = null;
        e.displays.clear();
      }
    }
  }

  public synchronized int init(
      Object owner, File filesDir, boolean useMsftProvider, boolean useMrdsProvider) {
    this.owner = owner;
    loadSettings(new File(filesDir, "rdss_default_server.properties"));
    this.useMsft = useMsftProvider;
    this.useMrds = useMrdsProvider;
    initialized = true;
    post("onMrdsInstanceInitialized");
    return SUCCESS;
  }

  /** recover: the instance keeps its handle and waits for a new init. */
  public synchronized void recover() {
    initialized = false;
  }

  public synchronized void partialDestroy() {
    initialized = false;
    discovering = false;
    announced.clear();
    events.clear();
    connected = null;
    displays.clear();
  }

  /** Delivers the queued callbacks on the polling thread; reports new or vanished computers. */
  public int processEvent() {
    synchronized (this) {
      if (!initialized || owner == null) {
        return ERROR_INSTANCE_NOT_INITIALIZED;
      }
      if (discovering) {
        announceChanges();
      }
      answerChallenge();
    }
    Runnable r;
    while ((r = events.peek()) != null
        && !(r instanceof FirstFrame && !((FirstFrame) r).due())) {
      events.poll().run();
    }
    return SUCCESS;
  }

  // ---- discovery and pairing ----

  public synchronized int startDiscovery(boolean usb, boolean wireless) {
    discovering = true;
    usbTransport = usb;
    wirelessTransport = wireless;
    announced.clear();
    announceChanges();
    return SUCCESS;
  }

  public synchronized int stopDiscovery() {
    discovering = false;
    return SUCCESS;
  }

  private boolean reachable(RemoteComputers.Computer c) {
    if ("mrlink".equals(c.type) ? !useMsft : !useMrds) {
      return false;
    }
    if (c.isUsb()) {
      return usbTransport;
    }
    if (c.isWireless()) {
      return wirelessTransport;
    }
    return true;
  }

  private void announceChanges() {
    Set<String> now = new LinkedHashSet<>();
    for (RemoteComputers.Computer c : RemoteComputers.all()) {
      if (!reachable(c)) {
        continue;
      }
      now.add(c.id);
      if (announced.add(c.id)) {
        post("onServerUpdated", remoteComputer(c, STATUS_AVAILABLE));
      }
    }
    for (String id : new ArrayList<>(announced)) {
      if (!now.contains(id)) {
        announced.remove(id);
        post("onServerUpdated", offlineComputer(id));
      }
    }
  }

  public synchronized int unregister(String serverId) {
    RemoteComputers.Computer c = RemoteComputers.find(serverId);
    if (c == null || !c.paired) {
      return ERROR_REMOTE_SERVER_UNREGISTER_FAILED;
    }
    c.paired = false;
    return SUCCESS;
  }

  public synchronized int initiateConnection(String serverId) {
    return RemoteComputers.find(serverId) == null ? ERROR_REMOTE_SERVER_UNAVAILABLE : SUCCESS;
  }

  // ---- connection ----

  public synchronized int connect(String serverId, boolean skipAuthentication) {
    RemoteComputers.Computer c = RemoteComputers.find(serverId);
    if (c == null || !announced.contains(c.id)) {
      return ERROR_REMOTE_SERVER_UNAVAILABLE;
    }
    // a session kept through a lost connection is the same computer's, which may have come back
    // as a new entry of RemoteComputers
    if (connected != null && !connected.id.equals(c.id)) {
      return ERROR_REMOTE_SERVER_ALREADY_CONNECTED;
    }
    // re-establishing the kept session is no new connection to the computer (for the counts)
    boolean kept = connected != null;
    connected = c;
    c.connected = true;
    final String id = serverId;
    post("onConnectToServerStatusChanged", id, STATE_INITIATED);
    post("onConnectToServerStatusChanged", id, STATE_REMOTE_CONNECTION_INITIATED);
    if (!c.paired && !skipAuthentication) {
      // the PIN challenge is shown on the computer until the person there answers it
      post("onConnectToServerStatusChanged", id, STATE_AUTHENTICATING);
      challenged = c;
      challengedId = id;
      answerChallenge();
      return SUCCESS;
    }
    establish(c, id, !kept);
    return SUCCESS;
  }

  /** The person at the challenged computer answers, once they have: accepting pairs them. */
  private void answerChallenge() {
    RemoteComputers.Computer c = challenged;
    Boolean answer = c == null ? null : c.challengeAnswer;
    if (answer == null) {
      return;
    }
    challenged = null;
    if (connected != c) {
      return;
    }
    if (answer) {
      c.paired = true;
      establish(c, challengedId, true);
    } else {
      // refused: the computer ends the connection, unpaired
      connected = null;
      c.connected = false;
      post("onConnectToServerStatusChanged", challengedId, STATE_DISCONNECTED);
    }
  }

  private void establish(RemoteComputers.Computer c, String id, boolean newConnection) {
    if (newConnection) {
      connectionCounts.merge(c.id, 1, Integer::sum);
      saveSettings();
    }
    post("onConnectToServerStatusChanged", id, STATE_ESTABLISHED);
    post("onConnectionToServerChanged", id, EVENT_CONNECTION_RESULT, SUCCESS, 0, null);
    post("onAudioAvailable", true);
    long displayId = 1;
    for (int[] m : c.monitors) {
      Display d = new Display(displayId, c.name + " " + displayId, true, m[0], m[1]);
      d.supported.add(new int[] {m[0], m[1]});
      displays.put(displayId, d);
      post("onDisplayAdded", display(d));
      displayId++;
    }
  }

  public synchronized int disconnect(String reason) {
    RemoteComputers.Computer c = connected;
    if (c == null) {
      return ERROR_INSTANCE_NOT_CONNECTED;
    }
    String id = c.id;
    challenged = null;
    // the session's displays end with it: no removal is reported for them
    displays.clear();
    connected = null;
    c.connected = false;
    c.audioForwarded = false;
    post("onAudioAvailable", false);
    post("onConnectToServerStatusChanged", id, STATE_DISCONNECTING);
    post("onConnectToServerStatusChanged", id, STATE_DISCONNECTED);
    post("onConnectionToServerChanged", id, EVENT_DISCONNECTION_RESULT, SUCCESS, 0, reason);
    post("disconnectFromServerCallback", id, SUCCESS, 0, reason);
    return SUCCESS;
  }

  public synchronized RemoteComputers.Computer connected() {
    return connected;
  }

  // ---- displays ----

  public synchronized int createAndShowVirtualDisplay(
      int width, int height, Integer[][] supported, int x, int y, long requestedId) {
    if (connected == null) {
      return ERROR_REMOTE_SERVER_NOT_CONNECTED;
    }
    if (width <= 0 || height <= 0) {
      return ERROR_INVALID_ARGUMENT;
    }
    long id = requestedId > 0 && !displays.containsKey(requestedId) ? requestedId : nextVirtualId++;
    Display d = new Display(id, connected.name + " virtual " + id, false, width, height);
    d.x = x;
    d.y = y;
    if (supported != null) {
      for (Integer[] wh : supported) {
        d.supported.add(new int[] {wh[0], wh[1]});
      }
    }
    displays.put(id, d);
    post("onDisplayAdded", display(d));
    d.shown = true;
    Object shown = display(d);
    post("onVirtualDisplayShown", shown);
    post("onDisplayShown", shown);
    return SUCCESS;
  }

  public synchronized int createAndShowAllVirtualDisplays(
      Long[] ids, Integer[][] sizes, Integer[][] positions) {
    if (connected == null) {
      return ERROR_REMOTE_SERVER_NOT_CONNECTED;
    }
    if (ids.length != sizes.length || ids.length != positions.length) {
      return ERROR_INVALID_ARGUMENT;
    }
    List<Object> shown = new ArrayList<>();
    for (int i = 0; i < ids.length; i++) {
      long id = ids[i] != null && ids[i] > 0 && !displays.containsKey(ids[i]) ? ids[i] : nextVirtualId++;
      Display d = new Display(id, connected.name + " virtual " + id, false, sizes[i][0], sizes[i][1]);
      d.x = positions[i][0];
      d.y = positions[i][1];
      d.supported.add(new int[] {sizes[i][0], sizes[i][1]});
      displays.put(id, d);
      post("onDisplayAdded", display(d));
      d.shown = true;
      shown.add(display(d));
    }
    post("onAllVirtualDisplaysShown", shown);
    for (Object d : shown) {
      post("onDisplayShown", d);
    }
    return SUCCESS;
  }

  public synchronized int showPhysicalDisplay(long displayId, int width, int height) {
    if (connected == null) {
      return ERROR_REMOTE_SERVER_NOT_CONNECTED;
    }
    Display d = displays.get(displayId);
    if (d == null) {
      return ERROR_DISPLAY_NOT_FOUND;
    }
    if (d.shown) {
      return ERROR_DISPLAY_ALREADY_SHOWN;
    }
    d.shown = true;
    post("onDisplayShown", display(d));
    return SUCCESS;
  }

  public synchronized int hideDisplay(long displayId) {
    Display d = displays.get(displayId);
    if (d == null) {
      return ERROR_DISPLAY_NOT_FOUND;
    }
    if (!d.shown) {
      return ERROR_DISPLAY_ALREADY_HIDDEN;
    }
    if (d.physical) {
      d.shown = false;
      post("onDisplayHidden", display(d));
    } else {
      displays.remove(displayId);
      post("onShownDisplayRemoved", display(d));
    }
    return SUCCESS;
  }

  public synchronized int setResolution(long displayId, int width, int height) {
    Display d = displays.get(displayId);
    if (d == null) {
      return ERROR_DISPLAY_NOT_FOUND;
    }
    if (width <= 0 || height <= 0) {
      return ERROR_INVALID_ARGUMENT;
    }
    d.width = width;
    d.height = height;
    post("onDisplayUpdated", display(d));
    return SUCCESS;
  }

  public synchronized int setPaused(long displayId, boolean paused) {
    Display d = displays.get(displayId);
    if (d == null) {
      return ERROR_DISPLAY_NOT_FOUND;
    }
    d.paused = paused;
    return SUCCESS;
  }

  public synchronized Object allDisplays() {
    Class<?> type = model("display.MrdsDisplay");
    Object array = Array.newInstance(type, displays.size());
    int i = 0;
    for (Display d : displays.values()) {
      Array.set(array, i++, display(d));
    }
    return array;
  }

  // ---- audio and input ----

  public synchronized int forwardAudio(boolean forward, float volume) {
    if (connected == null) {
      return ERROR_REMOTE_SERVER_NOT_CONNECTED;
    }
    if (connected.audioForwarded == forward) {
      return forward ? ERROR_AUDIO_STREAM_ALREADY_ENABLED : ERROR_AUDIO_STREAM_ALREADY_DISABLED;
    }
    connected.audioForwarded = forward;
    connected.audioVolume = volume;
    return SUCCESS;
  }

  public synchronized int changeAudioVolume(float volume) {
    if (connected == null) {
      return ERROR_REMOTE_SERVER_NOT_CONNECTED;
    }
    connected.audioVolume = volume;
    return SUCCESS;
  }

  public synchronized int input(String text) {
    if (connected == null) {
      return ERROR_REMOTE_SERVER_NOT_CONNECTED;
    }
    connected.inputEvents++;
    if (text != null) {
      connected.lastText = text;
    }
    return SUCCESS;
  }

  public synchronized int requireConnection() {
    return connected == null ? ERROR_REMOTE_SERVER_NOT_CONNECTED : SUCCESS;
  }

  // ---- default server ----

  public synchronized int setDefaultServer(String serverId) {
    defaultServerId = serverId;
    // a default chosen, or none ("select each time"), ends the prompt, as the Java SDK's does
    promptEnabled = false;
    saveSettings();
    return SUCCESS;
  }

  public synchronized int setDefaultServerSettings(String candidate, boolean prompt, boolean reset) {
    if (reset) {
      defaultServerId = "";
      candidateServerId = "";
      promptEnabled = true;
      connectionCounts.clear();
      saveSettings();
      return SUCCESS;
    }
    candidateServerId = candidate;
    promptEnabled = prompt;
    saveSettings();
    return SUCCESS;
  }

  private void loadSettings(File file) {
    settingsFile = file;
    Properties p = new Properties();
    if (file.isFile()) {
      try (InputStream in = new FileInputStream(file)) {
        p.load(in);
      } catch (IOException e) {
        throw new IllegalStateException("cannot read " + file, e);
      }
    }
    defaultServerId = p.getProperty("default", "");
    candidateServerId = p.getProperty("candidate", "");
    promptEnabled = Boolean.parseBoolean(p.getProperty("prompt", "true"));
    connectionCounts.clear();
    for (String key : p.stringPropertyNames()) {
      if (key.startsWith("connections.")) {
        connectionCounts.put(key.substring(12), Integer.parseInt(p.getProperty(key)));
      }
    }
  }

  private void saveSettings() {
    if (settingsFile == null) {
      return;
    }
    Properties p = new Properties();
    p.setProperty("default", defaultServerId);
    p.setProperty("candidate", candidateServerId);
    p.setProperty("prompt", String.valueOf(promptEnabled));
    connectionCounts.forEach((id, n) -> p.setProperty("connections." + id, String.valueOf(n)));
    try (OutputStream out = new FileOutputStream(settingsFile)) {
      p.store(out, "default-computer settings of the engine stand-in");
    } catch (IOException e) {
      throw new IllegalStateException("cannot write " + settingsFile, e);
    }
  }

  public synchronized int getDefaultServer() {
    Class<?> type = model("defaultserver.DefaultServerInfo");
    Object info =
        construct(
            type,
            5,
            defaultServerId,
            candidateServerId,
            connectionCounts.getOrDefault(candidateServerId, 0),
            promptEnabled,
            false);
    post("onDefaultServerInfoUpdated", info);
    return SUCCESS;
  }

  // ---- building the Kotlin side's objects, and calling it back ----

  private Class<?> model(String name) {
    try {
      return Class.forName(MODEL + name, true, owner.getClass().getClassLoader());
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  private Object remoteComputer(RemoteComputers.Computer c, int status) {
    return construct(
        model("computer.MrdsRemoteComputer"),
        13,
        c.id,
        c.persistedId,
        c.name,
        c.platform,
        c.osVersion,
        status == STATUS_AVAILABLE && c.isOutdated() ? STATUS_SERVER_OUTDATED : status,
        c.version,
        c.version,
        c.type,
        c.connectionType(),
        c.medium,
        false,
        c.paired);
  }

  private Object offlineComputer(String id) {
    for (RemoteComputers.Computer c : RemoteComputers.all()) {
      if (c.id.equals(id)) {
        return remoteComputer(c, STATUS_OFFLINE);
      }
    }
    return construct(
        model("computer.MrdsRemoteComputer"), 13, id, "", "", "", "", STATUS_OFFLINE, "", "", "",
        "", "", false, false);
  }

  private Object display(Display d) {
    Class<?> res = model("streamresolution.MrdsStreamResolution");
    Object current = construct(res, 2, d.width, d.height);
    Object supported = Array.newInstance(res, d.supported.size());
    for (int i = 0; i < d.supported.size(); i++) {
      Array.set(supported, i, construct(res, 2, d.supported.get(i)[0], d.supported.get(i)[1]));
    }
    return construct(
        model("display.MrdsDisplay"), 8, d.id, d.name, d.physical, d.shown, current, supported,
        d.x, d.y);
  }

  private static Object construct(Class<?> type, int arity, Object... args) {
    for (Constructor<?> k : type.getDeclaredConstructors()) {
      Class<?>[] p = k.getParameterTypes();
      if (p.length != arity || k.isSynthetic()) {
        continue;
      }
      // MrdsRemoteComputer: the positional constructor the native side uses takes the OS version
      // as a String
      if (arity == 13 && p[4] != String.class) {
        continue;
      }
      try {
        k.setAccessible(true);
        return k.newInstance(args);
      } catch (ReflectiveOperationException | IllegalArgumentException e) {
        // another constructor of this arity
      }
    }
    throw new IllegalStateException("no constructor of " + type + " for " + arity + " arguments");
  }

  /**
   * The network to the connected computer turns bad or recovers: each engine with a connection
   * reports it through the SDK's network-quality callback (routeType: 0 unknown, 1 P2P, 2 relay).
   */
  public static void reportNetworkQuality(boolean recovered, int badNetworksDetected, int routeType) {
    for (RemoteDesktopEngine e : instances.values()) {
      synchronized (e) {
        if (e.connected != null) {
          e.post("onBadNetworkQualityDetected", recovered, badNetworksDetected, routeType);
        }
      }
    }
  }

  /**
   * The connection to a computer is lost (it leaves the network, its app fails...): each engine
   * streaming from it reports the closed connection with the result code given, as the SDK does
   * for a lost session (DISCONNECTING, then the connection-closed event); its displays go with it.
   * The engine keeps the session (calls on it are accepted) while the owner reconnects, until a
   * new connect to the computer re-establishes it or a disconnect ends it.
   */
  public static void dropConnection(String serverId, int resultCode) {
    for (RemoteDesktopEngine e : instances.values()) {
      synchronized (e) {
        RemoteComputers.Computer c = e.connected;
        if (c != null && c.id.equals(serverId)) {
          e.displays.clear();
          c.connected = false;
          c.audioForwarded = false;
          e.post("onConnectToServerStatusChanged", c.id, STATE_DISCONNECTING);
          e.post("onConnectionToServerChanged", c.id, EVENT_CONNECTION_CLOSED, resultCode, 0, "connection lost");
        }
      }
    }
  }

  private void post(String callback, Object... args) {
    final Object target = owner;
    Runnable r = () -> call(target, callback, args);
    // a shown display reports its first frame once the frame has come, and the callbacks after it wait
    events.add(callback.equals("onDisplayShown") ? new FirstFrame(r) : r);
  }

  /**
   * A shown display's first frame: it comes a moment (a real stream's start-up) after the owner was
   * told of the shown display, that is after the callbacks before it were delivered.
   */
  private static final class FirstFrame implements Runnable {
    static final long FRAME_MS = 250;
    long since;
    final Runnable report;

    FirstFrame(Runnable report) {
      this.report = report;
    }

    boolean due() {
      long now = System.currentTimeMillis();
      if (since == 0) {
        since = now;
      }
      return now - since >= FRAME_MS;
    }

    @Override
    public void run() {
      report.run();
    }
  }

  private static void call(Object target, String name, Object... args) {
    for (Class<?> k = target.getClass(); k != null; k = k.getSuperclass()) {
      for (Method m : k.getDeclaredMethods()) {
        if (m.getName().equals(name) && m.getParameterCount() == args.length) {
          try {
            m.setAccessible(true);
            m.invoke(target, args);
            return;
          } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("callback " + name + " failed", e.getCause() != null ? e.getCause() : e);
          }
        }
      }
    }
    throw new IllegalStateException("no callback " + name + " on " + target.getClass());
  }
}
