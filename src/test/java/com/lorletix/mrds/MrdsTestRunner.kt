package com.lorletix.mrds

import com.lorletix.deviceconfigclient.DeviceConfigHolder
import java.lang.reflect.Method
import java.util.Properties
import org.junit.runner.notification.RunNotifier
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.Sandbox
import org.robolectric.util.ReflectionHelpers

/**
 * Runs a test against the service app's manifest and resource table. The default
 * test_config.properties describes the panel app, so tests of com.lorletix.mrds use
 * `@RunWith(MrdsTestRunner::class)`. Unless the device-config stand-in is given other input, it
 * serves the service app's config values (src/test/resources/mrds/deviceconfig.values) while the
 * class runs.
 */
class MrdsTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
  override fun getBuildSystemApiProperties(): Properties =
      Properties().apply {
        setProperty("android_merged_manifest", "src/main/mrds/AndroidManifest.xml")
        setProperty("android_resource_apk", "target/mrds-resources.ap_")
        setProperty("android_custom_package", "com.lorletix.mrds")
      }

  override fun run(notifier: RunNotifier) {
    val given = System.getProperty(DEVICE_CONFIG) != null || System.getenv("DEVICE_CONFIG_VALUES") != null
    if (!given) System.setProperty(DEVICE_CONFIG, "src/test/resources/mrds/deviceconfig.values")
    try {
      super.run(notifier)
    } finally {
      if (!given) System.clearProperty(DEVICE_CONFIG)
    }
  }

  override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
    super.beforeTest(sandbox, method, bootstrappedMethod)
    // each test is a new start: the process's device-config client reads what is served now
    ReflectionHelpers.setStaticField(
        sandbox.bootstrappedClass<Any>(DeviceConfigHolder::class.java), "sInstance", null)
  }

  private companion object {
    const val DEVICE_CONFIG = "deviceconfig.values"
  }
}
