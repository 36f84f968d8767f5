// Stand-in for the clipboard of the remote computer, as the native library mrdsservice_native_lib
// syncs it with the headset: clips the headset sends are kept by id; the computer answers content
// requests and file fetches for the clips it holds, and announces the clips copied on it.
// ShadowClipboardInteractor, ShadowClipboardBridge and ShadowMrdsService bind it.
package com.lorletix.hoststandins;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RemoteClipboard {
  /** One clip on the computer's clipboard. */
  public static final class Clip {
    public final String mimeType;
    public final byte[] data;
    public final String fileName;
    public final boolean sensitive;

    Clip(String mimeType, byte[] data, String fileName, boolean sensitive) {
      this.mimeType = mimeType;
      this.data = data;
      this.fileName = fileName;
      this.sensitive = sensitive;
    }
  }

  private static final Map<String, Clip> clips = new ConcurrentHashMap<>();
  private static volatile Object interactor;

  private RemoteClipboard() {}

  /** The service's clipboard interactor, handed to the native service at its start. */
  static void attach(Object clipboardInteractor) {
    interactor = clipboardInteractor;
  }

  static void received(String id, String mimeType, byte[] data, String fileName, boolean sensitive) {
    clips.put(id, new Clip(mimeType, data, fileName, sensitive));
  }

  public static Clip get(String id) {
    return clips.get(id);
  }

  /** A streaming session opens: the computer announces its clipboard channel to the headset. */
  public static void sessionStarted() {
    call("onClipboardInit");
  }

  /** Someone copies on the computer: the clip is kept and announced to the headset. */
  public static void copyOnComputer(String id, String mimeType, byte[] data, boolean sensitive) {
    clips.put(id, new Clip(mimeType, data, null, sensitive));
    call("onClipboardInfoReceived", id, mimeType, sensitive);
  }

  private static void call(String name, Object... args) {
    Object target = interactor;
    if (target == null) {
      throw new IllegalStateException("the service has not started its clipboard sync");
    }
    for (Method m : target.getClass().getMethods()) {
      if (m.getName().equals(name) && m.getParameterCount() == args.length) {
        try {
          m.invoke(target, args);
          return;
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException(name + " failed", e);
        }
      }
    }
    throw new IllegalStateException("no " + name + " on " + target.getClass());
  }
}
