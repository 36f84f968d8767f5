/*
 * Robolectric tests of the injector runtime. They cover which Context the bundled module injects
 * as scopes are entered and left, lazy lookups by binding id, and the class one id resolves to.
 * Others check how application and context scopes share instances and which ids are refused. setUp
 * installs the test Application as AppContext before each test, and injectedContext calls the
 * generated Context factory directly, so each assertion sees what injection would hand out at that
 * moment.
 */
package com.facebook.kinject

import android.app.Activity
import android.app.Application
import android.content.ContextWrapper
import android.content.SharedPreferences
import com.facebook.inject.BundledAndroidModule
import com.facebook.inject.ContextScopeAwareInjector
import com.facebook.inject.EmptyScopeAwareInjector
import com.facebook.inject.FbInjector
import com.facebook.inject.Ultralight as UltralightRuntime
import com.facebook.ultralight.UL
import com.facebook.ultralight.`UL$factorymap`
import com.meta.common.appcontext.AppContext
import com.lorletix.remotedesktop.RdpaBuildConfigImpl
import com.lorletix.remotedesktop.buildconfig.RdpaBuildConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.facebook.inject.ApplicationScope as ApplicationScopeRuntime

/** The rules the injector runtime keeps. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DependencyInjectionTest {
  private val app: Application = RuntimeEnvironment.getApplication()

  @Before
  fun setUp() {
    AppContext.set(app)
  }

  private fun injectedContext() =
      BundledAndroidModule
          .`_UL__ULSEP_android_content_Context_ULSEP_com_facebook_inject_UnsafeContextInjection_ULSEP_FACTORY_METHOD$1fe7f0dd`()

  @Test
  fun injectedContextIsTheInnermostScopeEnteredOnThisThread() {
    val fbInjector = FbInjector.get(app)
    val window = ContextWrapper(app)
    // With no scope entered, the injected Context is the Application itself.
    assertSame(app, injectedContext())

    val windowInjector = ContextScopeAwareInjector(fbInjector, window)
    // The token returned here is needed later to leave the window scope.
    val token = windowInjector.enterPreamble()
    UltralightRuntime.pushTemporaryInjector(fbInjector)
    assertSame(window, injectedContext())

    // An application scope entered inside the window scope takes over, so the Application is
    // injected again until its stack is popped.
    val appStack = ApplicationScopeRuntime(fbInjector).enterScope()
    assertSame(app, injectedContext())
    appStack.popInjector()
    // Scopes unwind in reverse order; after both pops the window is current again.
    UltralightRuntime.popTemporaryInjector()
    assertSame(window, injectedContext())

    // Only after exitPostamble with the saved token does the injected Context fall back to the
    // Application.
    windowInjector.exitPostamble(token)
    assertSame(app, injectedContext())
  }

  @Test
  fun lookupsBuildNothingUntilReadAndTypesFindTheirIds() {
    // get succeeds while AppContext is null, and its result is never read, so the lookup builds
    // nothing at this point.
    AppContext.set(null)
    val unread = ApplicationScope.get<Any>(UL.id._UL__ULSEP_android_content_SharedPreferences_ULSEP_BINDING_ID)
    AppContext.set(app)

    assertEquals(
        UL.id._UL__ULSEP_android_content_SharedPreferences_ULSEP_BINDING_ID,
        ApplicationScope.bindingIdOf(SharedPreferences::class.java))
    // String has no binding, so asking for its app instance throws IllegalArgumentException.
    assertThrows(IllegalArgumentException::class.java) {
      ApplicationScope.withCompanion<String>().getForApp<String>()
    }
  }

  @Test
  fun buildConfigIdYieldsTheImplementationOfSlot8() {
    val buildConfig: RdpaBuildConfig by
        ApplicationScope.get(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_buildconfig_RdpaBuildConfig_ULSEP_BINDING_ID)
    // The delegate resolves on this first read of buildConfig.
    assertEquals(RdpaBuildConfigImpl::class.java, buildConfig.javaClass)
  }

  @Test
  fun applicationScopedIdGivesOneObjectWhileItsFactoryBuildsAnewEachCall() {
    val id = UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_coroutines_CoroutineDispatchers_ULSEP_BINDING_ID
    val first: Any by ApplicationScope.get(id)
    // Reading the delegate and calling get() again yield the same instance.
    assertSame(first, ApplicationScope.get<Any>(id).get())

    val injector = EmptyScopeAwareInjector.getInstance()
    // The factory map builds a new object on each call, so the sharing comes from the scope, not
    // the factory.
    assertNotSame(`UL$factorymap`.get(id, injector, app), `UL$factorymap`.get(id, injector, app))
  }

  @Test
  fun contextScopedIdGivesOneObjectPerContext() {
    val id = UL.id._UL__ULSEP_com_lorletix_remotedesktop_shellenv_VolumetricWindowManagerClient_ULSEP_BINDING_ID
    val one = Robolectric.buildActivity(Activity::class.java).create().get()
    val two = Robolectric.buildActivity(Activity::class.java).create().get()

    // Lookups for the same Activity, eager or lazy, share one object, while a second Activity gets
    // its own.
    val inOne = ContextScope.getEager(id, one)
    assertSame(inOne, ContextScope.getEager(id, one))
    assertSame(inOne, ContextScope.get<Any>(id, one).get())
    assertNotSame(inOne, ContextScope.getEager(id, two))
  }

  @Test
  fun idWithBits7To10SetIsRefused() {
    val slot = UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_coroutines_CoroutineDispatchers_ULSEP_BINDING_ID
    // Setting bit 7 or bit 10 on a valid id makes the lookup throw, as do the ids -1 and 120.
    for (id in listOf(slot or (1 shl 7), slot or (1 shl 10), -1, 120)) {
      assertThrows(IllegalArgumentException::class.java) { ApplicationScope.get<Any>(id).get() }
    }
    // Bit 11 is not checked: the id with it set resolves to the same class as the plain id.
    assertEquals(
        ApplicationScope.get<Any>(slot).get().javaClass,
        ApplicationScope.get<Any>(slot or (1 shl 11)).get().javaClass)
  }
}
