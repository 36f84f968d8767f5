package com.lorletix.rdss.dpin

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.media.tv.ITvInputManager
import android.media.tv.ITvInputManagerCallback
import android.media.tv.TvInputInfo
import android.media.tv.TvInputManager
import android.media.tv.TvView
import com.lorletix.hoststandins.awaitOnMain
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.rdss.DiscoveryEvent
import com.lorletix.rdss.DiscoveryOptions
import com.lorletix.rdss.IService
import com.lorletix.rdss.model.computer.MrdsConnectionState
import com.lorletix.rdss.model.computer.MrdsRemoteServerCompatibilityStatus
import com.lorletix.rdss.model.display.MrdsDisplayEvent
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/** The DP-in provider against a stand-in of the headset's TV input service with one DisplayPort input. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DpInServiceConnectionTest {
  private val scope = CoroutineScope(Dispatchers.Default)

  @After
  fun tearDown() {
    scope.cancel()
  }

  /** The TV input service: one hardware input of the given type, whose signal the test plugs. */
  private class TvInputService(val inputId: String, type: Int) : ITvInputManager.Default() {
    private val input: TvInputInfo =
        (ReflectionHelpers.getStaticField<Any>(Class.forName("sun.misc.Unsafe"), "theUnsafe").let {
              it.javaClass.getMethod("allocateInstance", Class::class.java).invoke(it, TvInputInfo::class.java)
            } as TvInputInfo)
            .also {
              ReflectionHelpers.setField(it, "mId", inputId)
              ReflectionHelpers.setField(it, "mType", type)
            }
    var state = TvInputManager.INPUT_STATE_DISCONNECTED
    private var listener: ITvInputManagerCallback? = null

    override fun registerCallback(callback: ITvInputManagerCallback, userId: Int) {
      listener = callback
    }

    override fun getTvInputList(userId: Int): List<TvInputInfo> = listOf(input)

    override fun getTvInputState(inputId: String, userId: Int): Int = state

    fun signal(newState: Int) {
      state = newState
      listener!!.onInputStateChanged(inputId, newState)
    }
  }

  private class Headset(base: Context, service: ITvInputManager) : ContextWrapper(base) {
    private val tvInputManager = TvInputManager(service, 0)

    override fun getSystemService(name: String): Any? =
        if (name == Context.TV_INPUT_SERVICE) tvInputManager else super.getSystemService(name)
  }


  @Test
  fun aPluggedDisplayPortIsFoundStreamedAtItsVideoSizeAndPausedWhenItsSignalIsLost() {
    val tv = TvInputService("hdmi/HW5", TvInputInfo.TYPE_DISPLAY_PORT)
    val headset = Headset(RuntimeEnvironment.getApplication(), tv)
    val connection =
        runBlocking { Service().bind(IService.BindOptions(headset, "session", "debug")) { _, _, _ -> } }!!
    val found = CopyOnWriteArrayList<DiscoveryEvent>()
    scope.launch { connection.discoverServers(DiscoveryOptions(false, false, false)).collect { found += it } }
    awaitOnMain("listening") { tvInputListenerRegistered(connection) }

    tv.signal(TvInputManager.INPUT_STATE_CONNECTED)
    awaitOnMain("plugged") { found.isNotEmpty() }
    val plugged = found.single() as DiscoveryEvent.DevicePlugged
    assertEquals("hdmi/HW5", plugged.info.id)
    assertEquals(MrdsRemoteServerCompatibilityStatus.AVAILABLE.value, plugged.info.compatibilityStatus)

    val events = CopyOnWriteArrayList<ConnectionEvent>()
    scope.launch {
      connection.connectToRemoteServer(plugged.info.id, "c-1", "", "", false, "", 0, 0).collect { events += it }
    }
    awaitOnMain("connected") { events.size == 3 }
    assertEquals(
        listOf(MrdsConnectionState.AUTHENTICATING.code, MrdsConnectionState.ESTABLISHED.code),
        events.filterIsInstance<ConnectionEvent.ConnectStateChangedEvent>().map { it.statusCode })

    // the view tunes to the input; the input's video size, less the bar at its bottom, sizes the display
    val view = TvView(headset)
    runBlocking { connection.streamToTvView(plugged.info.id, view) }
    val viewCallback = ReflectionHelpers.getField<TvView.TvInputCallback>(view, "mCallback")
    viewCallback.onVideoSizeChanged(plugged.info.id, 0, 0)
    viewCallback.onVideoSizeChanged(plugged.info.id, 1920, 1090)
    awaitOnMain("display") { events.size == 4 }
    val display = events.last() as ConnectionEvent.DisplayChangedEvent
    assertEquals(MrdsDisplayEvent.DISPLAY_EVENT_ADDED.value, display.displayEvent)
    assertEquals(1920 to 1080, display.resolution.x to display.resolution.y)

    tv.signal(TvInputManager.INPUT_STATE_DISCONNECTED)
    awaitOnMain("paused") { events.size == 5 }
    assertEquals(MrdsConnectionState.PAUSED.code, (events.last() as ConnectionEvent.ConnectStateChangedEvent).statusCode)
    connection.close()
  }

  private fun tvInputListenerRegistered(connection: Any) =
      runCatching { (connection as ServiceConnection).tvInputListener }.isSuccess
}
