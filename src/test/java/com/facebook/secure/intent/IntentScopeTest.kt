/*
 * Tests how intent scopes pick the target of an activity intent from the packages installed under
 * Robolectric. Each test builds its own package set through install, which registers one exported
 * activity per package answering the same action, so the scope must choose among several matches.
 * Trust in a signing key comes from a system property that the first test sets and clearTrust
 * overrides again after each test. The assertions compare the component and extras of the intent
 * the scope returns, or expect null where the scope must refuse.
 */
package com.facebook.secure.intent

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PermissionInfo
import android.content.pm.Signature
import com.facebook.secure.trustedapp.signatures.AppSignatureHash
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemProperties

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IntentScopeTest {
  /**
   * The Robolectric application, whose shadowed package manager holds every package that install
   * adds.
   */
  private val app = RuntimeEnvironment.getApplication()
  /**
   * Key made trusted in the first test by putting its hash in the signatures property; otherKey
   * never is.
   */
  private val familyKey = Signature("0a0b0c0d")
  private val otherKey = Signature("01020304")

  /**
   * Runs after each test to overwrite the property with a fixed value, so the hash set in the
   * first test does not carry into later tests that share the process.
   */
  @After
  fun clearTrust() {
    ShadowSystemProperties.override("debug.secure.signatures.all_prod", "")
  }

  /**
   * Installs pkg signed with key alone and gives it one exported activity, pkg.ShareActivity, with
   * a filter for x.SHARE. It also maps uid to pkg, so the package manager can resolve that uid.
   * The returned ActivityInfo lets a test replace the activity with a changed copy.
   */
  private fun install(pkg: String, uid: Int, key: Signature): ActivityInfo {
    val appInfo = ApplicationInfo().apply { packageName = pkg; this.uid = uid }
    val activity = ActivityInfo().apply {
      packageName = pkg
      name = "$pkg.ShareActivity"
      applicationInfo = appInfo
      exported = true
    }
    val pm = shadowOf(app.packageManager)
    pm.installPackage(
        PackageInfo().apply {
          packageName = pkg
          applicationInfo = appInfo
          signatures = arrayOf(key)
        })
    pm.addOrUpdateActivity(activity)
    pm.addIntentFilterForActivity(ComponentName(pkg, activity.name), IntentFilter("x.SHARE"))
    pm.setPackagesForUid(uid, pkg)
    return activity
  }

  /** Only an exported, unguarded activity of an app signed with a family key is launched. */
  @Test
  fun familyAccessibleScopeKeepsOnlyPublicActivitiesOfFamilySignedApps() {
    // From here on, apps signed with familyKey count as family for the scope.
    ShadowSystemProperties.override("debug.secure.signatures.all_prod", AppSignatureHash.of(familyKey).toString())
    // This package also answers x.SHARE, so the scope has to drop it by its signature and not by
    // its filter.
    install("com.other.app", 10001, otherKey)
    val family = install("com.family.app", 10002, familyKey)
    val scope = FamilyAccessibleByAnyAppIntentScope()

    // The third argument is passed as null, and !! fails the test if the scope finds no target.
    val pinned = scope.enforceActivityIntent(Intent("x.SHARE"), app, null)!!
    assertEquals(ComponentName("com.family.app", "com.family.app.ShareActivity"), pinned.component)
    // Besides pinning the component, the scope is expected to set this extra to true on the intent
    // it returns.
    assertEquals(true, pinned.getBooleanExtra("CI_SKIP_CALLER_FROM_ACTIVITY", false))

    // a family activity that other apps cannot reach, or one guarded by a signature permission
    val pm = shadowOf(app.packageManager)
    // Replaces the family activity with a copy that is not exported. otherKey's activity is still
    // filtered out, so no candidate is left.
    pm.addOrUpdateActivity(ActivityInfo(family).apply { exported = false })
    assertNull(scope.enforceActivityIntent(Intent("x.SHARE"), app, null))
    // Registers x.SIGNED at signature protection level, so any activity that requires it is closed
    // to apps with a different key.
    pm.addPermissionInfo(
        PermissionInfo().apply { name = "x.SIGNED"; protectionLevel = PermissionInfo.PROTECTION_SIGNATURE })
    // This copy comes from the original family object, so it is exported again, but it now
    // requires x.SIGNED.
    pm.addOrUpdateActivity(ActivityInfo(family).apply { permission = "x.SIGNED" })
    assertNull(scope.enforceActivityIntent(Intent("x.SHARE"), app, null))
  }

  /** An external scope refuses an intent aimed explicitly at this app. */
  @Test
  fun externalScopeRefusesExplicitIntentAtThisApp() {
    // An explicit component in this app's own package. The class name does not matter, because the
    // test expects the package alone to cause the refusal.
    val own = Intent().setComponent(ComponentName(app.packageName, "Anything"))
    assertNull(ExternalIntentScope().enforceActivityIntent(own, app, null))
  }
}
