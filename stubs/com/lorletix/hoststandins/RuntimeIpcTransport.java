// Stand-in for the cross-process transport of the native library runtimeipcapi_jni (the runtime
// IPC broker between the panel app and the service app). Here both ends live in one process:
// servers register by name, clients connect to a server by its name, requests reach the server's
// callbacks as the bytes the client wrote, and client events queue per client until it polls them.
// Like the native transport, one-way requests and notifications run on transport threads, in the
// order they were sent. A client whose server is not registered yet waits for it up to its
// timeout, or with offline initialization is connected when the server registers.
// ShadowRuntimeIPCApiJni binds the native methods of com.lorletix.runtimeipc.RuntimeIPCApiJni
// to this class.
package com.lorletix.hoststandins;

import android.content.Context;
import android.view.Surface;
import com.lorletix.runtimeipc.INativeSystemEventHandler;
import com.lorletix.runtimeipc.IPollClientEventHandler;
import com.lorletix.runtimeipc.RuntimeIPCApi;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RuntimeIpcTransport {
  /** The version of the runtime this transport speaks (RuntimeReflectIPC.RUNTIME_REFLECT_IPC_VERSION). */
  public static final int RUNTIME_VERSION = 5;
  // system events of INativeSystemEventHandler
  private static final int EVENT_CLIENT_CONNECTED = 0;
  private static final int EVENT_CLIENT_DISCONNECTED = 1;
  /** Time between a connect and the connect event, as a broker round trip takes. */
  private static final long CONNECT_EVENT_DELAY_MS = 20;

  /** A registered server. */
  static final class Server {
    final int id;
    final String name;
    final RuntimeIPCApi.IServerCallbacks callbacks;
    final int[] versionData;
    volatile boolean finalized;
    volatile String packageVersion = "";

    Server(int id, String name, RuntimeIPCApi.IServerCallbacks callbacks, int[] versionData) {
      this.id = id;
      this.name = name;
      this.callbacks = callbacks;
      this.versionData = versionData;
    }
  }

  /** A connected (or waiting) client. */
  static final class Client {
    final int id;
    final String packageName;
    final String processName;
    final String serverName;
    final String clientName;
    final INativeSystemEventHandler handler;
    final Function1<Integer, Unit> notification;
    volatile IPollClientEventHandler pollHandler;
    volatile Server server;
    volatile int options;
    volatile double reconnectTimeoutSeconds;
    final ArrayDeque<byte[]> events = new ArrayDeque<>();

    Client(
        int id,
        String packageName,
        String processName,
        String serverName,
        String clientName,
        INativeSystemEventHandler handler,
        Function1<Integer, Unit> notification) {
      this.id = id;
      this.packageName = packageName;
      this.processName = processName;
      this.serverName = serverName;
      this.clientName = clientName;
      this.handler = handler;
      this.notification = notification;
    }
  }

  private static final Object lock = new Object();
  private static final Map<Integer, Server> servers = new ConcurrentHashMap<>();
  private static final Map<Integer, Client> clients = new ConcurrentHashMap<>();
  private static final Map<Integer, Client> waiting = new ConcurrentHashMap<>();
  private static final Map<Integer, Surface> surfaces = new ConcurrentHashMap<>();
  private static final Map<Integer, Integer> fds = new ConcurrentHashMap<>();
  private static final AtomicInteger nextServerId = new AtomicInteger(1);
  private static final AtomicInteger nextClientId = new AtomicInteger(1);
  private static final AtomicInteger nextHandle = new AtomicInteger(1);
  private static volatile Context context;
  private static volatile ExecutorService serverThread;
  private static volatile ScheduledExecutorService clientThread;
  private static volatile Thread serverThreadOwner;

  private RuntimeIpcTransport() {}

  private static ExecutorService serverThread() {
    synchronized (lock) {
      if (serverThread == null) {
        serverThread =
            Executors.newSingleThreadExecutor(
                r -> {
                  Thread t = new Thread(r, "runtimeipc-server");
                  t.setDaemon(true);
                  serverThreadOwner = t;
                  return t;
                });
      }
      return serverThread;
    }
  }

  private static ScheduledExecutorService clientThread() {
    synchronized (lock) {
      if (clientThread == null) {
        clientThread =
            Executors.newSingleThreadScheduledExecutor(
                r -> {
                  Thread t = new Thread(r, "runtimeipc-client-events");
                  t.setDaemon(true);
                  return t;
                });
      }
      return clientThread;
    }
  }

  /** Forgets every server and client (between test runs). */
  public static void reset() {
    synchronized (lock) {
      if (serverThread != null) {
        serverThread.shutdownNow();
        serverThread = null;
      }
      if (clientThread != null) {
        clientThread.shutdownNow();
        clientThread = null;
      }
      servers.clear();
      clients.clear();
      waiting.clear();
      surfaces.clear();
      fds.clear();
      context = null;
      lock.notifyAll();
    }
  }

  public static boolean initialize(Context ctx) {
    if (ctx != null && context == null) {
      context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }
    return true;
  }

  public static Context context() {
    return context;
  }

  // ---- servers ----

  public static int registerServer(
      String name, RuntimeIPCApi.IServerCallbacks callbacks, int[] versionData) {
    if (name == null || name.isEmpty() || callbacks == null) {
      return 0;
    }
    synchronized (lock) {
      for (Server s : servers.values()) {
        if (s.name.equals(name)) {
          // a server name is registered once; the new server takes it over
          servers.remove(s.id);
        }
      }
      Server s = new Server(nextServerId.getAndIncrement(), name, callbacks, versionData);
      servers.put(s.id, s);
      return s.id;
    }
  }

  public static boolean finalizeServer(int serverId) {
    Server s = servers.get(serverId);
    if (s == null) {
      return false;
    }
    synchronized (lock) {
      s.finalized = true;
      lock.notifyAll();
    }
    // clients that initialized offline are connected now
    for (Client c : waiting.values()) {
      if (c.serverName.equals(s.name)) {
        waiting.remove(c.id);
        attach(c, s);
      }
    }
    return true;
  }

  public static void setServerPackageVersion(int serverId, String version) {
    Server s = servers.get(serverId);
    if (s != null) {
      s.packageVersion = version;
    }
  }

  private static Server findServer(String name) {
    for (Server s : servers.values()) {
      if (s.finalized && s.name.equals(name)) {
        return s;
      }
    }
    return null;
  }

  // ---- the services that host servers ----

  /**
   * Starts the service that hosts a server, as the transport asks the OS to. The other apps'
   * services are played by their stand-ins.
   */
  public static int ensureServiceStarted(String packageName, String serviceComponentName) {
    if (MrdsNativeServer.SERVICE_CLASS.equals(serviceComponentName)) {
      return MrdsNativeServer.start(context) ? 1 : 0;
    }
    return 0;
  }

  // ---- clients ----

  public static int connect(
      String packageName,
      String processName,
      String serverName,
      String clientName,
      boolean allowOfflineInitialization,
      double maxWaitTimeInSeconds,
      INativeSystemEventHandler handler,
      Function1<Integer, Unit> notification) {
    Client c =
        new Client(
            nextClientId.getAndIncrement(),
            packageName,
            processName,
            serverName,
            clientName,
            handler,
            notification);
    Server s;
    synchronized (lock) {
      long deadline = System.nanoTime() + (long) (Math.max(0, maxWaitTimeInSeconds) * 1e9);
      s = findServer(serverName);
      while (s == null && !allowOfflineInitialization) {
        long left = TimeUnit.NANOSECONDS.toMillis(deadline - System.nanoTime());
        if (left <= 0) {
          return 0;
        }
        try {
          lock.wait(left);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          return 0;
        }
        s = findServer(serverName);
      }
      if (s == null) {
        // offline: the client gets its id with the connect event once the server is there
        waiting.put(c.id, c);
        return 0;
      }
    }
    attach(c, s);
    return c.id;
  }

  private static void attach(Client c, Server s) {
    c.server = s;
    clients.put(c.id, c);
    Context ctx = context;
    String pkg = ctx != null ? ctx.getPackageName() : c.packageName;
    int pid = android.os.Process.myPid();
    int uid = android.os.Process.myUid();
    runOnServer(
        () ->
            s.callbacks.addClient(
                c.id, pkg, pkg, pkg + ":" + pid, pid, uid, c.clientName == null ? "" : c.clientName));
    clientThread()
        .schedule(
            () -> {
              if (clients.get(c.id) == c) {
                c.handler.onEvent(EVENT_CLIENT_CONNECTED, c.id, s.name, c.processName);
              }
            },
            CONNECT_EVENT_DELAY_MS,
            TimeUnit.MILLISECONDS);
  }

  public static boolean disconnect(int clientId) {
    Client c = clients.remove(clientId);
    if (c == null) {
      return waiting.remove(clientId) != null;
    }
    Server s = c.server;
    Context ctx = context;
    String pkg = ctx != null ? ctx.getPackageName() : c.packageName;
    int pid = android.os.Process.myPid();
    int uid = android.os.Process.myUid();
    runOnServer(
        () ->
            s.callbacks.removeClient(
                c.id, pkg, pkg, pkg + ":" + pid, pid, uid, c.clientName == null ? "" : c.clientName));
    clientThread()
        .execute(() -> c.handler.onEvent(EVENT_CLIENT_DISCONNECTED, c.id, s.name, c.processName));
    return true;
  }

  public static boolean isConnected(int clientId) {
    Client c = clients.get(clientId);
    return c != null && servers.get(c.server.id) == c.server;
  }

  public static int getClientOptions(int clientId) {
    Client c = clients.get(clientId);
    return c == null ? 0 : c.options;
  }

  public static boolean setClientOptions(int clientId, int options) {
    Client c = clients.get(clientId);
    if (c == null) {
      return false;
    }
    c.options = options;
    return true;
  }

  public static void setReconnectTimeout(int clientId, double seconds) {
    Client c = clients.get(clientId);
    if (c != null) {
      c.reconnectTimeoutSeconds = seconds;
    }
  }

  public static int[] customServerData(int clientId) {
    Client c = clients.get(clientId);
    return c == null || c.server.versionData == null ? null : c.server.versionData.clone();
  }

  // ---- requests ----

  private static void runOnServer(Runnable r) {
    if (Thread.currentThread() == serverThreadOwner) {
      r.run();
    } else {
      serverThread().execute(r);
    }
  }

  private static Server serverOf(int clientId) {
    Client c = clients.get(clientId);
    if (c == null) {
      return null;
    }
    Server s = c.server;
    return servers.get(s.id) == s ? s : null;
  }

  /** A request answered on the server's thread; the caller waits for the answer. */
  public static byte[] call(int clientId, byte[] request) {
    Server s = serverOf(clientId);
    if (s == null || request == null) {
      return null;
    }
    if (Thread.currentThread() == serverThreadOwner) {
      return s.callbacks.handleRequest(s.id, clientId, request);
    }
    Future<byte[]> f = serverThread().submit(() -> s.callbacks.handleRequest(s.id, clientId, request));
    try {
      return f.get();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return null;
    } catch (java.util.concurrent.ExecutionException e) {
      return null;
    }
  }

  public static void callOneWay(int clientId, byte[] request) {
    Server s = serverOf(clientId);
    if (s == null || request == null) {
      return;
    }
    runOnServer(() -> s.callbacks.handleRequest(s.id, clientId, request));
  }

  public static boolean callAsync(int clientId, byte[] request, CompletableFuture<byte[]> future) {
    Server s = serverOf(clientId);
    if (s == null || request == null) {
      return false;
    }
    serverThread()
        .execute(
            () -> {
              byte[] res = s.callbacks.handleRequest(s.id, clientId, request);
              if (res == null) {
                future.completeExceptionally(new IllegalStateException("request not handled"));
              } else {
                future.complete(res);
              }
            });
    return true;
  }

  // ---- client events ----

  public static boolean postClientEvent(int serverId, int clientId, byte[] event) {
    Client c = clients.get(clientId);
    if (c == null || c.server.id != serverId || event == null) {
      return false;
    }
    synchronized (c.events) {
      c.events.add(event.clone());
    }
    clientThread().execute(() -> notifyClient(c));
    return true;
  }

  private static void notifyClient(Client c) {
    if (clients.get(c.id) != c) {
      return;
    }
    if (c.notification != null) {
      c.notification.invoke(c.id);
    }
    IPollClientEventHandler h = c.pollHandler;
    if (h != null) {
      h.onPollClientEvent();
    }
  }

  public static boolean subscribe(int clientId, IPollClientEventHandler handler) {
    Client c = clients.get(clientId);
    if (c == null) {
      return false;
    }
    c.pollHandler = handler;
    return true;
  }

  /** The next event of a client, an empty array when none is queued, null for no such client. */
  public static byte[] poll(int clientId) {
    Client c = clients.get(clientId);
    if (c == null) {
      return null;
    }
    synchronized (c.events) {
      byte[] e = c.events.poll();
      return e == null ? new byte[0] : e;
    }
  }

  // ---- surfaces and file descriptors handed across ----

  public static int putSurface(int handle, Surface surface) {
    if (surface == null) {
      return 0;
    }
    int h = handle != 0 ? handle : nextHandle.getAndIncrement();
    surfaces.put(h, surface);
    return h;
  }

  public static Surface getSurface(int handle) {
    return surfaces.get(handle);
  }

  public static int putFd(int handle, int fd) {
    int h = handle != 0 ? handle : nextHandle.getAndIncrement();
    fds.put(h, fd);
    return h;
  }

  public static int getFd(int handle) {
    Integer fd = fds.get(handle);
    return fd == null ? -1 : fd;
  }
}
