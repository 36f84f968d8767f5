/*
 * Tests the secure broadcast receivers. A public dynamic receiver routes each broadcast to the
 * action receivers whose filters match it, and a protected one refuses at construction any action
 * it does not accept. Recorder is the action receiver in both tests: it builds its filters from
 * the actions it is given and records each action it is handed. Broadcasts go onto the main
 * looper, so the looper has to be idled before the recorded actions are checked.
 */
package com.facebook.secure.receiver

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.facebook.secure.context.SecureContextHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SecureReceiverTest {

  /**
   * Builds one IntentFilter per action given, so a wrapping receiver can match broadcasts against
   * it by action.
   */
  private class Recorder(private vararg val actions: String) : SecureActionReceiver {
    val received = ArrayList<String>()

    override fun getIntentFilters(): ArrayList<IntentFilter> =
        arrayListOf(*actions.map { IntentFilter(it) }.toTypedArray())

    override fun onReceive(context: Context, intent: Intent, receiver: BroadcastReceiverLike) {
      // Records only the action, which is enough to check how broadcasts were routed and in what
      // order.
      received.add(intent.action!!)
    }
  }

  /** A registered public receiver hands each broadcast to the action receivers it matches. */
  @Test
  fun registeredReceiverDispatchesByAction() {
    val app = RuntimeEnvironment.getApplication()
    val usb = Recorder("com.example.USB_PERMISSION")
    val other = Recorder("com.example.OTHER")
    // Both recorders sit behind one registered receiver, so routing inside it, not separate
    // registrations, decides which recorder sees a broadcast.
    SecureContextHelper.get().registerBroadcastReceiver(app, PublicDynamicBroadcastReceiver(usb, other))

    app.sendBroadcast(Intent("com.example.USB_PERMISSION"))
    // Matches neither recorder's filter, so the test expects it to reach neither.
    app.sendBroadcast(Intent("com.example.UNRELATED"))
    // Delivers the queued broadcasts. Without this call, neither list would have received anything
    // yet.
    shadowOf(Looper.getMainLooper()).idle()

    assertEquals(listOf("com.example.USB_PERMISSION"), usb.received)
    assertEquals(emptyList<String>(), other.received)
  }

  /** Protected receivers take only system-protected or first-party actions. */
  @Test
  fun protectedReceiverRefusesActionsAnyAppCouldSend() {
    // The first two constructions must succeed: a first-party action and a system-protected one.
    // Only the third, which any app could send, must throw SecurityException.
    ProtectedActionDynamicBroadcastReceiver(Recorder("com.lorletix.intent.action.WORLD_CHANGE"))
    ProtectedActionDynamicBroadcastReceiver(Recorder(Intent.ACTION_SCREEN_OFF))
    assertThrows(SecurityException::class.java) {
      ProtectedActionDynamicBroadcastReceiver(Recorder("com.example.SPOOFED"))
    }
  }
}
