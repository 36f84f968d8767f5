// Stand-in for the native library rd_audio_loopback_jni behind
// com.lorletix.rdss.audio.RDAudioLoopbackJni: loops audio from an input device (the DP-in
// capture) to an output device. It checks both devices against the AudioManager's device list,
// as the native side opens them, and keeps the loop's state and gain.
package com.lorletix.hoststandins;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.app.ActivityThread;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.lorletix.rdss.audio.RDAudioLoopbackJni", isInAndroidSdk = false)
public class ShadowRDAudioLoopbackJni {
  private static volatile int[] running;
  private static volatile float gain = 1f;

  private static boolean hasDevice(int id, int flag) {
    AudioManager am =
        (AudioManager) ActivityThread.currentApplication().getSystemService(Context.AUDIO_SERVICE);
    if (am == null) {
      return false;
    }
    for (AudioDeviceInfo d : am.getDevices(flag)) {
      if (d.getId() == id) {
        return true;
      }
    }
    return false;
  }

  @Implementation
  protected boolean nativeStart(int inputDeviceId, int outputDeviceId) {
    if (running != null
        || !hasDevice(inputDeviceId, AudioManager.GET_DEVICES_INPUTS)
        || !hasDevice(outputDeviceId, AudioManager.GET_DEVICES_OUTPUTS)) {
      return false;
    }
    running = new int[] {inputDeviceId, outputDeviceId};
    return true;
  }

  @Implementation
  protected void nativeStop() {
    running = null;
  }

  @Implementation
  protected void nativeSetGain(float g) {
    gain = Math.max(0f, g);
  }

  public static boolean isRunning() {
    return running != null;
  }

  public static float getGain() {
    return gain;
  }
}
