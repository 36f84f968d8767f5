// Stand-in for the native library mrdsservice_msft_native_lib (with openxr_loader): the camera
// marker tracking behind com.lorletix.mrds.msft.qrcodescanner.service.QRCodeScannerNativeService.
// While scanning, it reports the QR code it is given as input: the Java system property
// "qrcode.scan" (or the environment variable QRCODE_SCAN) holds the code's text, as the camera
// would read it. The report comes on the main thread, once per scan.
package com.lorletix.hoststandins;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.lang.reflect.Method;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(
    className = "com.lorletix.mrds.msft.qrcodescanner.service.QRCodeScannerNativeService",
    isInAndroidSdk = false)
public class ShadowQRCodeScannerNativeService {
  public static final String PROPERTY = "qrcode.scan";
  public static final String ENV = "QRCODE_SCAN";

  @RealObject private Object realObject;
  private boolean tracking;
  private volatile boolean scanning;

  private static String codeInView() {
    String code = System.getProperty(PROPERTY);
    return code != null ? code : System.getenv(ENV);
  }

  @Implementation
  protected void nativeInitTrackingService(
      Context appContext, String appSessionId, String appBuildFlavor, boolean useExtSpatialMarkerTracking) {
    tracking = true;
  }

  @Implementation
  protected void nativeDestroyTrackingService(Context context) {
    scanning = false;
    tracking = false;
  }

  @Implementation
  protected void nativeStartQRCodeScanning(Context context) {
    if (!tracking) {
      return;
    }
    scanning = true;
    String code = codeInView();
    if (code == null || code.isEmpty()) {
      return; // nothing in view: the scan runs until stopped or timed out
    }
    new Handler(Looper.getMainLooper())
        .post(
            () -> {
              if (!scanning) {
                return;
              }
              scanning = false;
              try {
                Method m = realObject.getClass().getDeclaredMethod("onQRCodeDetected", String.class);
                m.setAccessible(true);
                m.invoke(realObject, code);
              } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("onQRCodeDetected failed", e);
              }
            });
  }

  @Implementation
  protected void nativeStopQRCodeScanning() {
    scanning = false;
  }
}
