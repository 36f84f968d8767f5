package com.lorletix.deviceconfigclient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.facebook.debug.log.BLog;
import com.lorletix.deviceconfig.DeviceConfigService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads config parameters ("config:param" names) from the Device Config Service. Values are
 * taken once when read first and kept; a change the service reports later is applied only when a
 * callback answers UpdateNow, otherwise at the next start. A parameter the service does not serve
 * reads as its type's default (false, 0, "").
 */
public class DeviceConfigClient {
  private static final String TAG = "DeviceConfigClient";

  /** Runs the client's async workers on one looper's thread, each after its delay. */
  public static class AsyncWorkManager {
    private final Handler mHandler;

    public AsyncWorkManager(Looper looper) {
      mHandler = new Handler(looper);
    }

    void schedule(AsyncWorker worker, long delayMillis) {
      mHandler.postDelayed(worker, delayMillis);
    }
  }

  /** Marks a parameter read while the service served no value for it. */
  private static final String NO_VALUE = new String("");

  private final Map<String, String> mReadValues = new ConcurrentHashMap<>();
  private final CopyOnWriteArrayList<DeviceConfigCallback> mCallbacks = new CopyOnWriteArrayList<>();
  private volatile boolean mSubscribed;

  private final DeviceConfigService.ChangeListener mChangeListener =
      new DeviceConfigService.ChangeListener() {
        @Override
        public void onParamChanged(String name, String previousValue, String newValue) {
          boolean updateNow = false;
          for (DeviceConfigCallback callback : mCallbacks) {
            if (callback.onParamChanged(name, previousValue, newValue)
                == DeviceConfigCallback.ParamChangedResult.UpdateNow) {
              updateNow = true;
            }
          }
          if (updateNow) {
            mReadValues.put(name, newValue == null ? NO_VALUE : newValue);
          }
        }
      };

  DeviceConfigClient(Context context) {}

  /** Subscribes once; each callback hears the outcome, at once when it is already known. */
  void subscribe(@Nullable DeviceConfigCallback callback) {
    if (callback != null) {
      mCallbacks.addIfAbsent(callback);
    }
    if (!mSubscribed) {
      try {
        mSubscribed = DeviceConfigService.subscribe(mChangeListener);
      } catch (RuntimeException e) {
        BLog.e(TAG, "subscribe failed", e);
        for (DeviceConfigCallback c : mCallbacks) {
          c.onFailure(String.valueOf(e.getMessage()));
        }
        return;
      }
      if (!mSubscribed) {
        BLog.e(TAG, "subscribe failed");
        for (DeviceConfigCallback c : mCallbacks) {
          c.onFailure("subscribe failed");
        }
        return;
      }
      for (DeviceConfigCallback c : mCallbacks) {
        c.onSuccess();
      }
    } else if (callback != null) {
      callback.onSuccess();
    }
  }

  /** The value read first for this parameter (null: none served), kept until the next start. */
  @Nullable
  private String read(String name) {
    String value = mReadValues.get(name);
    if (value == null) {
      String served = DeviceConfigService.get(name);
      value = mReadValues.putIfAbsent(name, served == null ? NO_VALUE : served);
      if (value == null) {
        value = served == null ? NO_VALUE : served;
      }
    }
    return value == NO_VALUE ? null : value;
  }

  public boolean getBoolean(String name) {
    String value = read(name);
    return value != null && (value.equalsIgnoreCase("true") || value.equals("1"));
  }

  public long getLong(String name) {
    String value = read(name);
    if (value == null) {
      return 0L;
    }
    try {
      return Long.parseLong(value);
    } catch (NumberFormatException e) {
      BLog.w(TAG, "not a long: %s=%s", name, value);
      return 0L;
    }
  }

  public double getDouble(String name) {
    String value = read(name);
    if (value == null) {
      return 0.0;
    }
    try {
      return Double.parseDouble(value);
    } catch (NumberFormatException e) {
      BLog.w(TAG, "not a double: %s=%s", name, value);
      return 0.0;
    }
  }

  public String getString(String name) {
    String value = read(name);
    return value == null ? "" : value;
  }
}
