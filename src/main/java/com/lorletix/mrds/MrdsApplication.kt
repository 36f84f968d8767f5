/*
 * Sets up the application process when it starts. onCreate registers the application context and
 * picks a log level from the build type or a device-config flag. It then builds and installs the
 * performance logger, records the build type for pairing telemetry, and starts message-queue
 * monitoring. The log level is set before the logger setup, so the messages that setup writes are
 * filtered at the chosen level.
 */
package com.lorletix.mrds

import android.app.Application

import com.facebook.common.build.BuildConstants
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.proguard.annotations.DoNotStripAny
import com.facebook.quicklog.LwAlwaysOnQPLConfig
import com.facebook.quicklog.QuickEventVisitor
import com.facebook.quicklog.QuickPerformanceLogger
import com.facebook.quicklog.QuickPerformanceLoggerNativeProvider
import com.facebook.quicklog.QuickPerformanceLoggerProvider
import com.facebook.quicklog.arvr.ArvrQPLFactory
import com.facebook.quicklog.arvr.VrServiceQPLEventVisitor
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.messagequeue.MessageQueueDoctorInitializer
import com.lorletix.messagequeue.OculusLooperHistoryConfig
import com.lorletix.mrds.gk.Gatekeepers
import com.lorletix.remotedesktop.msft.telemetry.PairingEventInit

import java.util.Arrays

@DoNotStripAny
class MrdsApplication : Application() {
  companion object {
    private const val TAG = "MrdsApplication"
  }

  override fun onCreate() {
    super.onCreate()
    AppContext.set(this)

    // Because || short-circuits, a debug build never calls getBoolean. Only non-debug builds read
    // the flag to decide between debug and info logging.
    val gateKeepers: Gatekeepers by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_gk_Gatekeepers_ULSEP_BINDING_ID)

    // 3 = debug, 4 = info
    val logLevel =
        if (BuildConfig.DEBUG ||
            gateKeepers.deviceConfigClient.getBoolean(
                "oculus_remote_desktop:enable_debug_menu",
            )
        ) {
          3
        } else {
          4
        }

    // Set the BLog log level
    BLog.setLogLevel(logLevel)
    // Any failure in this call is caught and logged inside it, so the rest of onCreate always
    // runs.
    initializeQuickPerformanceLogger()
    PairingEventInit.appBuildFlavor = BuildConfig.BUILD_TYPE

    MessageQueueDoctorInitializer.initialize(
        applicationContext,
        object : OculusLooperHistoryConfig() {
          // Fixed to true, so history tracking is on whatever the build or flags.
          override fun isEnabled(): Boolean = true
        },
    )
  }

  /**
   * Initialize QuickPerformanceLogger for performance monitoring. The native QPL library is
   * updated via nativeUpdateQPLInstance() after building.
   */
  private fun initializeQuickPerformanceLogger() {
    try {
      val context = applicationContext

      // Build QuickPerformanceLogger with LW config and all required components
      val qplBuilder = ArvrQPLFactory.createQPLBuilder(context, LwAlwaysOnQPLConfig())

      val visitorAnnotations = VrServiceQPLEventVisitor()

      // The checks run in order and the first true flag wins. A build with both IS_RELEASE and
      // IS_PERF_TEST set is tagged "release".
      val client =
          if (BuildConstants.IS_RELEASE) {
            "release"
          } else if (BuildConstants.IS_PERF_TEST) {
            "opt"
          } else if (BuildConstants.IS_E2E) {
            "e2e"
          } else if (BuildConstants.IS_DEBUG_BUILD) {
            "debug"
          } else {
            "unknown"
          }

      visitorAnnotations.annotations.put("service_build_type", client)
      // The tag is "0" only when the build is not a debug build and BUILD_ID is greater than 1.
      // For example, a non-debug build with BUILD_ID 1 is still tagged "1".
      visitorAnnotations.annotations.put(
          "dev",
          if (!BuildConstants.IS_DEBUG_BUILD &&
              com.facebook.common.build.config.BuildConfig.BUILD_ID > 1)
              "0"
          else "1",
      )
      qplBuilder.addEventVisitors(Arrays.asList<QuickEventVisitor>(visitorAnnotations))

      // Build and initialize QPL instance
      val quickPerformanceLogger: QuickPerformanceLogger = qplBuilder.build()
      QuickPerformanceLoggerProvider.setQuickPerformanceLogger(quickPerformanceLogger)
      // UnsatisfiedLinkError is an Error, not an Exception, so the outer catch would not handle
      // it. This inner catch logs it as a warning and still lets the success log run, with the
      // Kotlin-side logger already installed.
      try {
        QuickPerformanceLoggerNativeProvider.nativeUpdateQPLInstance()
      } catch (e: UnsatisfiedLinkError) {
        // Library is not loaded yet
        BLog.w(
            "QPLProvider",
            "QuickPerformanceLoggerProvider failed to update native QPL instance, native library. This is expected during early app initialization",
        )
      }

      BLog.i(TAG, "QPL initialized successfully")
    } catch (e: Exception) {
      BLog.e(TAG, "Failed to initialize QPL", e)
    }
  }
}
