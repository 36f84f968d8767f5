/*
 * Starts the remote desktop app process in onCreate, in this order: native loader, app context,
 * logging level, telemetry, message-queue diagnostics, performance logging, optional coverage,
 * then Flipper. The log level comes from the injected RdpaBuildConfig and a GateKeepers flag. QPL
 * setup builds a logger annotated with the build kind and installs it into the shared provider
 * under the provider's lock. A QPL failure is logged rather than thrown. Coverage hooks run only
 * when the CoverageSetup class can be loaded by name.
 */
package com.lorletix.remotedesktop

import android.app.Application
import android.util.Log
import com.facebook.common.build.BuildConstants
import com.facebook.coverage.e2e.CoverageInit
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.quicklog.LwAlwaysOnQPLConfig
import com.facebook.quicklog.NoOpQuickPerformanceLogger
import com.facebook.quicklog.QuickPerformanceLoggerProvider
import com.facebook.quicklog.arvr.ArvrQPLFactory
import com.facebook.quicklog.arvr.VrServiceQPLEventVisitor
import com.facebook.soloader.SoLoader
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.messagequeue.MessageQueueDoctorInitializer
import com.lorletix.messagequeue.OculusLooperHistoryConfig
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.buildconfig.RdpaBuildConfig
import com.lorletix.remotedesktop.flipper.Flipper
import com.lorletix.remotedesktop.msft.telemetry.PairingEventInit
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.utils.log.BLogPreprocessor

class RemoteDesktopApplication() : Application() {
  /**
   * Delegated to the application-scope binding for RdpaBuildConfig, which RdpaBuildConfigImpl is
   * bound as.
   */
  private val buildConfig: RdpaBuildConfig by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_buildconfig_RdpaBuildConfig_ULSEP_BINDING_ID)

  override fun onCreate() {
    super.onCreate()

    // Guarded so that a loader already initialized in this process is not initialized a second
    // time.
    if (!SoLoader.isInitialized()) {
      SoLoader.init(applicationContext)
    }

    AppContext.set(this)

    BLog.attachPreprocessor(BLogPreprocessor())
    val gateKeepers: GateKeepers by
        ApplicationScope.get(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
    // VERBOSE when either the debug build flag or the debug-menu gate is on, otherwise INFO; for
    // example, a release build with the gate off logs at INFO.
    BLog.setLogLevel(
        if (buildConfig.DEBUG || gateKeepers.isDebugMenuEnabled) Log.VERBOSE else Log.INFO)

    val buildType = BuildConfig.BUILD_TYPE
    RemoteDesktopTelemetry.initialize(applicationContext, buildType)

    // Set the build flavor used by pairing telemetry
    PairingEventInit.appBuildFlavor = BuildConfig.BUILD_TYPE

    // Initialize MessageQueue Doctor
    MessageQueueDoctorInitializer.initialize(applicationContext, object : OculusLooperHistoryConfig() {
      override fun isEnabled(): Boolean = true
    })

    // Initialize QPL (Quick Performance Logger)
    initializeQuickPerformanceLogger()

    // Initialize code coverage when CoverageSetup is present in the build
    val setupCoverage = try {
      // Looked up by name; if the class is absent, the exception is logged at debug level and the
      // null result skips all coverage calls below.
      Class.forName("com.facebook.coverage.e2e.CoverageSetup")
    } catch (e: ClassNotFoundException) {
      Log.d("CoverageInit", "RemoteDesktop: CoverageSetup not available (expected in non-coverage builds)", e)
      null
    }
    if (setupCoverage != null) {
      // The three calls pass the same class and differ only in the method-name string and the
      // description.
      CoverageInit.initSubsystem(
          setupCoverage, "setupCoverage", this, "RemoteDesktop", "Java/Kotlin class coverage")
      CoverageInit.initSubsystem(
          setupCoverage, "setupIrpgoCoverage", this, "RemoteDesktop", "IRPGO C++ function coverage")
      CoverageInit.initSubsystem(
          setupCoverage, "setupCppLineLevelCoverage", this, "RemoteDesktop", "C++ line-level coverage")
    }

    BLog.i("RemoteDesktopApplication", "onCreate")
    Flipper.init(applicationContext)
  }

  private fun initializeQuickPerformanceLogger() {
    try {
      // Build QPL with the ArVR-specific configuration
      val builder = ArvrQPLFactory.createQPLBuilder(applicationContext, LwAlwaysOnQPLConfig())

      // Add static annotations for service build info and dev environment
      val serviceVisitor = VrServiceQPLEventVisitor(null, null, 3)
      // Checks run in order, so the first true flag wins; for example, IS_RELEASE and IS_E2E both
      // true gives "release".
      serviceVisitor.annotations.put("service_build_type", if (BuildConstants.IS_RELEASE) "release"
          else if (BuildConstants.IS_PERF_TEST) "opt"
          else if (BuildConstants.IS_E2E) "e2e"
          else if (BuildConstants.IS_DEBUG_BUILD) "debug"
          else "unknown")
      // "dev" is "0" only for a non-debug build whose BUILD_ID is above 1; a debug build, or
      // BUILD_ID 1, gives "1".
      serviceVisitor.annotations.put("dev", if (!BuildConstants.IS_DEBUG_BUILD && com.facebook.common.build.config.BuildConfig.BUILD_ID > 1) "0" else "1")
      builder.addEventVisitors(serviceVisitor)

      val qplInstance = builder.build()

      // Install the new instance, warning if a real one was already installed
      QuickPerformanceLoggerProvider.sLock.lock()
      // The lock is held across both the check and the swap, so no other holder of sLock can
      // change the logger in between. The finally block releases it even if logging or
      // notifyNativeLayer throws.
      try {
        if (QuickPerformanceLoggerProvider.mQuickPerformanceLogger != null) {
          val currentInstance = QuickPerformanceLoggerProvider.getQPLInstance()
          // Replacing a no-op logger is silent; replacing any other instance is logged as an error
          // together with a stack trace.
          if (currentInstance !is NoOpQuickPerformanceLogger) {
            BLog.e(
                "QPLProvider",
                "QuickPerformanceLogger instance replaced at runtime, this leads to data loss and incorrect telemetry. Initial QPL instance $currentInstance, replacing by $qplInstance",
                RuntimeException("QPL instance is replaced in runtime"))
          }
        }
        QuickPerformanceLoggerProvider.mQuickPerformanceLogger = qplInstance
        // Runs after the field is assigned and while the lock is still held.
        QuickPerformanceLoggerProvider.notifyNativeLayer()
      } finally {
        QuickPerformanceLoggerProvider.sLock.unlock()
      }

      BLog.i("RemoteDesktopApplication", "QPL initialized successfully")
    } catch (e: Exception) {
      // Any failure is logged and swallowed, so onCreate continues on to coverage and Flipper
      // setup.
      BLog.e("RemoteDesktopApplication", "Failed to initialize QPL", e)
    }
  }

  override fun onTerminate() {
    BLog.i("RemoteDesktopApplication", "onTerminate")
    super.onTerminate()
  }
}
