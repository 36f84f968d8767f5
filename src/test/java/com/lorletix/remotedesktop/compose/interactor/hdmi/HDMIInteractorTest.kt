/*
 * Checks how the application-scoped HDMIInteractor tracks a USB capture card and how it reports
 * the end of a streaming connection, in a Robolectric application. The first test hands the
 * interactor a synthetic UsbDevice and sends USB_DEVICE_DETACHED broadcasts, then reads
 * detectedUSB after each one. The second test registers a callback through
 * observeConnectionChanges and counts its calls while ConnectionInteractor connects and
 * disconnects computers of two service types. tearDown undoes the shared state: the served
 * PanelConfig, the observer's coroutine scope and any pending connection.
 */
package com.lorletix.remotedesktop.compose.interactor.hdmi

import android.app.Application
import android.content.Intent
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.testing.PanelConfig
import com.lorletix.remotedesktop.testing.idleMain
import com.meta.common.appcontext.AppContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** HDMI capture cards plugged into the headset (J29). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = [PanelConfig.SANDBOX])
class HDMIInteractorTest {
  /**
   * The Robolectric application, used both as the context handed to detected and as the sender of
   * the detach broadcasts.
   */
  private val app = RuntimeEnvironment.getApplication()
  /**
   * Both interactors come from ApplicationScope by binding id, and the test bodies first read them
   * only after AppContext.set and PanelConfig.serve have run.
   */
  private val hdmi: HDMIInteractor by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_hdmi_HDMIInteractor_ULSEP_BINDING_ID)
  private val connectionInteractor: ConnectionInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)
  /**
   * The scope runs on the main dispatcher, so the observer's callbacks run only when idleMain
   * drains the main looper.
   */
  private val scope = CoroutineScope(Dispatchers.Main)

  @After
  fun tearDown() {
    PanelConfig.clear()
    // The scope is cancelled before the pending connection is dropped, so the second test's
    // observer no longer sees that final disconnect.
    scope.cancel()
    connectionInteractor.disconnectPendingConnection()
  }

  /**
   * Builds a device with one configuration that holds one interface of the given class and no
   * endpoints. Every device built here has the same vendor and product ids and differs only in its
   * path name, its serial and its interface class.
   */
  private fun usbDevice(name: String, interfaceClass: Int): UsbDevice {
    val configuration = UsbConfiguration(1, "config", 0x80, 250)
    val usbInterface = UsbInterface(1, 0, "interface", interfaceClass, 2, 0)
    usbInterface.setEndpoints(arrayOf())
    configuration.setInterfaces(arrayOf(usbInterface))
    return UsbDevice.Builder(
            name, 0x534d, 0x2109, UsbConstants.USB_CLASS_MISC, 2, 1, "Maker", "Device", "1.0",
            arrayOf(configuration), "SN-$name", false, true, false, false, true)
        .build(
            object : IUsbSerialReader.Stub() {
              // Answers with the same serial the builder was given, whichever package asks.
              override fun getSerial(packageName: String?): String = "SN-$name"
            })
  }

  /**
   * The detach intent carries the device as its extra, and idling the main looper delivers the
   * broadcast before the caller asserts.
   */
  private fun detach(device: UsbDevice) {
    app.sendBroadcast(
        Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device))
    idleMain()
  }

  @Test
  fun anAttachedCaptureCardStaysDetectedUntilItIsUnplugged() {
    AppContext.set(app)
    PanelConfig.serve()
    val card = usbDevice("/dev/bus/usb/001/002", UsbConstants.USB_CLASS_VIDEO)
    // The main window hands over the card of a USB_DEVICE_ATTACHED intent (HDMI provider off:
    // no wait for the streaming service).
    hdmi.detected(app, card)
    // assertSame shows that the flow holds the very object that was handed over, not an equal
    // copy.
    assertSame(card, hdmi.detectedUSB.value)

    // Only the card's own detach counts: not a keyboard's.
    detach(usbDevice("/dev/bus/usb/001/003", UsbConstants.USB_CLASS_HID))
    // A detach for a HID device at another path leaves the card in place.
    assertSame(card, hdmi.detectedUSB.value)
    detach(card)
    assertNull(hdmi.detectedUSB.value)
    // Plugged in again, it is watched again.
    hdmi.detected(app, card)
    detach(card)
    // This second detach clears the value again, so a new detected call starts a fresh watch after
    // the earlier one ended.
    assertNull(hdmi.detectedUSB.value)
  }

  @Test
  fun onlyTheEndOfAnHdmiStreamRefreshesTheLayer() {
    AppContext.set(app)
    PanelConfig.serve()
    var ended = 0
    hdmi.observeConnectionChanges(scope) { ended++ }
    // Each server type gets its own serverUri, and the main looper is idled after both the connect
    // and the disconnect, so the observer sees each state change.
    fun connectAndLeave(type: MrdsServiceType) {
      connectionInteractor.setPendingConnection(
          MrdsRemoteComputer.EMPTY.copy(serverUri = "capture-$type", serverTypeStr = type.value))
      idleMain()
      connectionInteractor.disconnectPendingConnection()
      idleMain()
    }

    connectAndLeave(MrdsServiceType.MQRD)
    assertEquals(0, ended)
    connectAndLeave(MrdsServiceType.HDMI)
    // One full HDMI connect-and-leave cycle counts 1, not 2, so only the disconnect reaches the
    // callback, and an MQRD cycle reaches it 0 times.
    assertEquals(1, ended)
  }
}
