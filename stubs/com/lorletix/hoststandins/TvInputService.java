// Stand-in for the OS's TV input service (android.media.tv.ITvInputManager, the binder behind
// Context.TV_INPUT_SERVICE) on a headset with one DisplayPort input (DP-in). The input's state
// follows what is plugged into it (plug/unplug); a session tuned to it is told, as a hardware
// input tells the TV framework, of the plugged source's video track and its size, from which the
// framework reports the video size to the TvView. Installed by the harness TvInputs.install.
package com.lorletix.hoststandins;

import android.content.AttributionSource;
import android.media.tv.ITvInputClient;
import android.media.tv.ITvInputManager;
import android.media.tv.ITvInputManagerCallback;
import android.media.tv.TvInputInfo;
import android.media.tv.TvInputManager;
import android.media.tv.TvTrackInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TvInputService extends ITvInputManager.Default {
  private static final String VIDEO_TRACK = "video";

  /** A client's session on the input. */
  private static final class Session {
    final ITvInputClient client;
    final int seq;
    volatile boolean tuned;

    Session(ITvInputClient client, int seq) {
      this.client = client;
      this.seq = seq;
    }
  }

  public final String inputId;
  private final TvInputInfo input;
  private final List<ITvInputManagerCallback> callbacks = new CopyOnWriteArrayList<>();
  private final Map<IBinder, Session> sessions = new ConcurrentHashMap<>();
  private volatile int state = TvInputManager.INPUT_STATE_DISCONNECTED;
  private volatile int videoWidth;
  private volatile int videoHeight;

  public TvInputService(String inputId) {
    this.inputId = inputId;
    // The framework builds an input's info from the TV input app's manifest; here only its id and
    // type are known, so the info is made without a constructor and given those two fields.
    try {
      Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
      unsafeField.setAccessible(true);
      Object unsafe = unsafeField.get(null);
      input =
          (TvInputInfo)
              unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, TvInputInfo.class);
      set("mId", inputId);
      set("mType", TvInputInfo.TYPE_DISPLAY_PORT);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  private void set(String field, Object value) throws ReflectiveOperationException {
    Field f = TvInputInfo.class.getDeclaredField(field);
    f.setAccessible(true);
    f.set(input, value);
  }

  /** A source is plugged into the input and sends video of the given size. */
  public void plug(int width, int height) throws RemoteException {
    videoWidth = width;
    videoHeight = height;
    setState(TvInputManager.INPUT_STATE_CONNECTED);
    for (Session session : sessions.values()) {
      if (session.tuned) {
        reportVideo(session);
      }
    }
  }

  /** The source is unplugged: the input has no signal. */
  public void unplug() throws RemoteException {
    setState(TvInputManager.INPUT_STATE_DISCONNECTED);
  }

  private void setState(int newState) throws RemoteException {
    state = newState;
    for (ITvInputManagerCallback callback : callbacks) {
      callback.onInputStateChanged(inputId, newState);
    }
  }

  private void reportVideo(Session session) throws RemoteException {
    TvTrackInfo track =
        new TvTrackInfo.Builder(TvTrackInfo.TYPE_VIDEO, VIDEO_TRACK)
            .setVideoWidth(videoWidth)
            .setVideoHeight(videoHeight)
            .build();
    session.client.onTracksChanged(Collections.singletonList(track), session.seq);
    session.client.onTrackSelected(TvTrackInfo.TYPE_VIDEO, VIDEO_TRACK, session.seq);
    session.client.onVideoAvailable(session.seq);
  }

  @Override
  public List<TvInputInfo> getTvInputList(int userId) {
    return Collections.singletonList(input);
  }

  @Override
  public TvInputInfo getTvInputInfo(String id, int userId) {
    return inputId.equals(id) ? input : null;
  }

  @Override
  public int getTvInputState(String id, int userId) {
    return inputId.equals(id) ? state : TvInputManager.INPUT_STATE_DISCONNECTED;
  }

  @Override
  public void registerCallback(ITvInputManagerCallback callback, int userId) {
    callbacks.add(callback);
  }

  @Override
  public void unregisterCallback(ITvInputManagerCallback callback, int userId) {
    callbacks.remove(callback);
  }

  @Override
  public void createSession(
      ITvInputClient client,
      String id,
      AttributionSource attributionSource,
      boolean isRecordingSession,
      int seq,
      int userId)
      throws RemoteException {
    if (!inputId.equals(id)) {
      // no such input: the framework reports a session that could not be made
      client.onSessionCreated(id, null, null, seq);
      return;
    }
    IBinder token = new Binder();
    sessions.put(token, new Session(client, seq));
    client.onSessionCreated(id, token, null, seq);
  }

  @Override
  public void releaseSession(IBinder token, int userId) {
    sessions.remove(token);
  }

  @Override
  public void tune(IBinder token, Uri channelUri, Bundle params, int userId) throws RemoteException {
    Session session = sessions.get(token);
    if (session == null) {
      return;
    }
    session.tuned = true;
    if (state == TvInputManager.INPUT_STATE_CONNECTED) {
      reportVideo(session);
    }
  }
}
