// Stand-in for the native library mrdsservice_native_lib, the part behind
// com.lorletix.mrds.clipboard.ClipboardInteractor: the headset's clips go to the remote
// computer's clipboard (RemoteClipboard).
package com.lorletix.hoststandins;

import android.os.ParcelFileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(className = "com.lorletix.mrds.clipboard.ClipboardInteractor", isInAndroidSdk = false)
public class ShadowClipboardInteractor {
  @RealObject private Object realObject;

  @Implementation
  protected void nativeOnClipboardChanged(String clipboardId, String mimeType, byte[] data, boolean isSensitive) {
    RemoteClipboard.attach(realObject);
    RemoteClipboard.received(clipboardId, mimeType, data, null, isSensitive);
  }

  @Implementation
  protected void nativeOnClipboardChangedFile(
      String clipboardId, String mimeType, String fileName, long fileSize, int fd, boolean isSensitive) {
    RemoteClipboard.attach(realObject);
    byte[] data = new byte[(int) Math.max(0, Math.min(fileSize, Integer.MAX_VALUE))];
    // the native side reads the file through a duplicate of the descriptor it is handed
    try (ParcelFileDescriptor pfd = ParcelFileDescriptor.fromFd(fd);
        FileInputStream in = new FileInputStream(pfd.getFileDescriptor())) {
      int off = 0;
      int n;
      while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
        off += n;
      }
    } catch (IOException e) {
      return; // the file cannot be read: the computer gets no clip
    }
    RemoteClipboard.received(clipboardId, mimeType, data, fileName, isSensitive);
  }
}
