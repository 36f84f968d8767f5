// Stand-in for the native library mrdsservice_native_lib, the part behind
// com.lorletix.mrds.clipboard.ClipboardBridge: content requests and file fetches are answered by
// the remote computer's clipboard (RemoteClipboard), on a thread of their own as network replies.
package com.lorletix.hoststandins;

import android.os.ParcelFileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Answers clipboard requests from RemoteClipboard on new threads, calling the bridge's same-named
 * callback by reflection, on INSTANCE when that method isn't static. A fetch returns 0 if the clip
 * is missing or its length isn't fileSize; otherwise it returns a session number counting up from
 * 1, whose thread writes 64 KiB chunks, stops when cancelled, then reports ok.
 */
@Implements(className = "com.lorletix.mrds.clipboard.ClipboardBridge", isInAndroidSdk = false)
public class ShadowClipboardBridge {
  private static final String BRIDGE = "com.lorletix.mrds.clipboard.ClipboardBridge";
  private static final AtomicLong nextSession = new AtomicLong(1);
  private static final Map<Long, Boolean> cancelled = new ConcurrentHashMap<>();

  private static void reply(ClassLoader loader, String name, Object... args) {
    try {
      Class<?> bridge = Class.forName(BRIDGE, true, loader);
      for (Method m : bridge.getMethods()) {
        if (m.getName().equals(name) && m.getParameterCount() == args.length) {
          m.invoke(java.lang.reflect.Modifier.isStatic(m.getModifiers()) ? null : bridge.getField("INSTANCE").get(null), args);
          return;
        }
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(name + " failed", e);
    }
  }

  @Implementation
  protected void nativeRequestClipboardContent(String clipboardId) {
    ClassLoader loader = ShadowClipboardBridge.class.getClassLoader();
    RemoteClipboard.Clip clip = RemoteClipboard.get(clipboardId);
    new Thread(
            () -> {
              if (clip == null) {
                reply(loader, "onClipboardContentReceived", clipboardId, false, null, "no such clip on the computer");
              } else {
                reply(loader, "onClipboardContentReceived", clipboardId, true, clip.data, null);
              }
            },
            "remote-clipboard")
        .start();
  }

  @Implementation
  protected static long nativeStartStreamFetch(
      String clipboardId, String parentDirPath, String fileName, long fileSize, ParcelFileDescriptor pfd) {
    RemoteClipboard.Clip clip = RemoteClipboard.get(clipboardId);
    if (clip == null || clip.data.length != fileSize) {
      return 0L;
    }
    long session = nextSession.getAndIncrement();
    ClassLoader loader = ShadowClipboardBridge.class.getClassLoader();
    new Thread(
            () -> {
              boolean ok = true;
              try (FileOutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(pfd)) {
                for (int off = 0; off < clip.data.length && ok; off += 64 * 1024) {
                  if (cancelled.containsKey(session)) {
                    ok = false;
                    break;
                  }
                  out.write(clip.data, off, Math.min(64 * 1024, clip.data.length - off));
                }
              } catch (IOException e) {
                ok = false;
              }
              cancelled.remove(session);
              reply(loader, "onNativeStreamComplete", clipboardId, session, ok);
            },
            "remote-clipboard-file")
        .start();
    return session;
  }

  @Implementation
  protected static void nativeCancelStreamFetch(long sessionHandle) {
    cancelled.put(sessionHandle, true);
  }
}
