package com.lorletix.mrds.inputforwarding

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.view.KeyEvent
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCKeyboardKeyCode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import vros.spatial.input.VirtualInputDeviceManager
import vros.spatial.input.VirtualKeyboardExt

/** PC -> VR keys in the service app: from the streaming engine's callback to the headset's virtual keyboard. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InputForwardingHandlerTest {

  /** The headset's input service, as the OS registers it under its class. */
  private class Headset(base: Context) : ContextWrapper(base) {
    val keyboards = ArrayList<VirtualKeyboardExt>()
    private val devices =
        object : VirtualInputDeviceManager(base) {
          override fun createVirtualKeyboard() = super.createVirtualKeyboard().also { keyboards += it }
        }

    override fun getSystemServiceName(serviceClass: Class<*>): String? =
        if (serviceClass == VirtualInputDeviceManager::class.java) "virtual_input" else super.getSystemServiceName(serviceClass)

    override fun getSystemService(name: String): Any? =
        if (name == "virtual_input") devices else super.getSystemService(name)
  }

  @Test
  fun keysReachTheVirtualKeyboardOnlyFromACompatibleServerWhileTheWindowHasNoFocus() {
    val headset = Headset(RuntimeEnvironment.getApplication())
    val handler = InputForwardingHandler(headset)
    val a = MrdsIPCKeyboardKeyCode.KEYCODE_A.asInteger()

    handler.onKeyboardEvent(1, a, 1L) // no server capability known yet
    handler.onConnectionCompatible()
    handler.onWindowStateChanged(hasFocus = true, isInMenus = false)
    handler.onKeyboardEvent(1, a, 2L) // the window takes the keys itself
    handler.onWindowStateChanged(hasFocus = false, isInMenus = true)
    handler.onKeyboardEvent(1, a, 3L)
    handler.onKeyboardEvent(0, a, 4L)
    handler.onConnectionDropped()
    handler.onKeyboardEvent(1, a, 5L)

    val keys = headset.keyboards.single().injectedKeys.map { it[0] to it[1] }
    assertEquals(listOf(KeyEvent.KEYCODE_A to KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A to KeyEvent.ACTION_UP), keys)
  }
}
