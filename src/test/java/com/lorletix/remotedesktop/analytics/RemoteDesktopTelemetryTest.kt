/*
 * Checks the fields of events logged through RemoteDesktopTelemetry and
 * RemoteDesktopTelemetryDiscovery, by parsing what TelemetryManager recorded. Each test starts
 * with a fresh initialize, no active connection and an empty record. Each logs events, then
 * compares the fields: the app and connection session ids, the build flavor, and the server and
 * connection values. It also checks which of an event's own values win over the active
 * connection's.
 */
package com.lorletix.remotedesktop.analytics

import com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEvent
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.computer.MrdsRemoteServerCompatibilityStatus
import horizonos.os.telemetry.TelemetryManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The panel's events reach the OS telemetry service as the atom's bytes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RemoteDesktopTelemetryTest {

  @Before
  fun setUp() {
    // The "debug" flavor given here is what the first test expects in appBuildFlavor.
    RemoteDesktopTelemetry.initialize(RuntimeEnvironment.getApplication(), "debug")
    // Clears any connection a previous test set, so every test starts with none active.
    RemoteDesktopTelemetry.deactivateConnection()
    TelemetryManager.clearReportedEvents()
  }

  /**
   * Reads the record without clearing it, so a later call still sees earlier events; order follows
   * logging order.
   */
  private fun reported(): List<OculusRemoteDesktopPanelAppUserEvent> =
      TelemetryManager.reportedEvents().map {
        // Each recorded entry must carry this atom id; a mismatch fails the test inside reported()
        // before parsing.
        assertEquals(125390, it.atomId)
        OculusRemoteDesktopPanelAppUserEvent.parseFrom(it.atom)
      }

  @Test
  fun connectionAttemptReachesTheTelemetryServiceWithItsFields() {
    RemoteDesktopTelemetryDiscovery.logConnectionAttempted(
        "test", "Desk", "1.2", "3.4", "MRLINK", MrdsRemoteServerCompatibilityStatus.AVAILABLE, "Disco", "Lan")

    val event = reported().single()
    assertEquals("user_action", event.event)
    assertEquals("connection_attempted", event.eventSubcategory)
    // The message joins only the server name and status; versions and types go to fields of their
    // own.
    assertEquals("server_name=Desk, server_status=AVAILABLE", event.message)
    assertEquals("MRLINK", event.serverType)
    assertEquals("1.2", event.serverAppVersion)
    assertEquals("3.4", event.serverXr2DsVersion)
    assertEquals("Disco", event.connectionType)
    assertEquals("Lan", event.connectionMedium)
    assertFalse(event.hasReceivedFirstFrame)
    assertEquals(RemoteDesktopTelemetry.getActiveConnectionSessionId(), event.rdConnectionSessionId)
    assertEquals(RemoteDesktopTelemetry.getAppSessionId(), event.sessionId)
    assertEquals("debug", event.appBuildFlavor)
  }

  @Test
  fun eventFieldsOverrideTheActiveConnectionAndIgnorableEventsStayLocal() {
    // Later events fall back on these values; the usb event shows server type MSFT and medium
    // Wireless from here.
    RemoteDesktopTelemetry.setActiveConnection("1.2", "3.4", "MSFT", "Rtc", "Wireless")
    RemoteDesktopTelemetry.setHasReceivedFirstFrame()
    // All computers share the remaining arguments, among them "Disco" and "Lan", so the update is
    // expected to list the single connection type "Disco_Lan".
    fun computer(name: String, status: Int, type: String) =
        MrdsRemoteComputer("uri-$name", "id-$name", name, "Windows", "10.0", status, "1", "1", type, "Disco", "Lan", false, false)

    // Available computers' types take the place of the active server type; the event's own
    // connection type replaces the active one, the medium falls back to it.
    RemoteDesktopTelemetryDiscovery.logRemoteComputersUpdated(
        listOf(computer("A", 0, "MRLINK"), computer("A", 7, "MQRD"), computer("B", 0, "MRLINK")), "test")
    // Sets only the connection type, so "Disco" replaces the active "Rtc" while the medium still
    // comes from the active connection.
    RemoteDesktopTelemetry.event("usb_event").setConnectionType("Disco").log("test")
    // Marked ignorable, so it must not be recorded; the size check below proves it.
    RemoteDesktopTelemetry.event("usb_event").message("x").ignorable().log("test")

    // Destructuring does not check the list's size, so the ignorable event's absence is asserted
    // separately.
    val (computers, usb) = reported()
    assertEquals("MRLINK", computers.serverType)
    // Worked numbers: three entries, two named "A", two with status 0, expected as 3 registered, 2
    // available and 1 duplicated.
    assertEquals(3L, computers.remoteComputersRegistered)
    assertEquals(2L, computers.remoteComputersAvailable)
    assertEquals("""{"duplicatedComputers":1,"connectionTypes":["Disco_Lan"]}""", computers.message)
    assertEquals("MSFT", usb.serverType)
    assertEquals("Disco", usb.connectionType)
    assertEquals("Wireless", usb.connectionMedium)
    assertTrue(usb.hasReceivedFirstFrame)
    assertEquals(2, reported().size)

    // Without a connection, asking for its id reports the illegal access and yields "".
    RemoteDesktopTelemetry.deactivateConnection()
    // Cleared first so the lookup's own report is the only recorded event.
    TelemetryManager.clearReportedEvents()
    assertEquals("", RemoteDesktopTelemetry.getActiveConnectionSessionId())
    val illegal = reported().single()
    assertEquals("illegal_connection_session_access", illegal.event)
    // With no active connection, the reported event has no connection session id set.
    assertFalse(illegal.hasRdConnectionSessionId())
  }
}
