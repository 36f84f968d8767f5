package com.lorletix.mrds

import java.util.Properties
import org.robolectric.RobolectricTestRunner

/**
 * Runs a test against the service app's manifest and resource table. The default
 * test_config.properties describes the panel app, so tests of com.lorletix.mrds use
 * `@RunWith(MrdsTestRunner::class)`.
 */
class MrdsTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
  override fun getBuildSystemApiProperties(): Properties =
      Properties().apply {
        setProperty("android_merged_manifest", "src/main/mrds/AndroidManifest.xml")
        setProperty("android_resource_apk", "target/mrds-resources.ap_")
        setProperty("android_custom_package", "com.lorletix.mrds")
      }
}
