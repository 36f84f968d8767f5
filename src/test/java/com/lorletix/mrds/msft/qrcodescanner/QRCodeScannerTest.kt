package com.lorletix.mrds.msft.qrcodescanner

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.lorletix.hoststandins.RemoteComputers
import com.lorletix.hoststandins.WindowsClientApp
import com.lorletix.hoststandins.awaitOnMain
import com.lorletix.mrds.MrdsTestRunner
import com.lorletix.mrds.msft.qrcodescanner.viewmodel.QRCodeScannerViewModel
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import start.Screen

/** Pairing by QR code: the scanner reads a code, the Windows client pairs it, the panel is told. */
@RunWith(MrdsTestRunner::class)
class QRCodeScannerTest {
  private val app = RuntimeEnvironment.getApplication()
  private var scanner: ActivityController<QRCodeScannerActivity>? = null

  private fun openScanner(): QRCodeScannerActivity =
      Robolectric.buildActivity(QRCodeScannerActivity::class.java).setup().also { scanner = it }.get()

  @After
  fun tearDown() {
    // The reader state is one per process: a scanner left open would answer the next test's.
    scanner?.pause()?.stop()?.destroy()
    // Compose's main-thread dispatcher outlives the test; let it run what it has posted.
    shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
    System.clearProperty("qrcode.scan")
    System.clearProperty("rdss.remoteComputers")
  }

  /** The next activity [activity] starts, waiting for work on background dispatchers. */
  private fun nextStartedActivity(activity: Activity): Intent? {
    repeat(200) {
      shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
      shadowOf(activity).nextStartedActivity?.let { return it }
      Thread.sleep(50)
    }
    return null
  }

  @Test
  fun scannedCodeIsPairedAndHandedToThePanel() {
    System.setProperty("rdss.remoteComputers", "name=Desk PC; address=desk.example; type=mrlink")
    val code = "mr-link://pair?host=desk.example&token=1"
    System.setProperty("qrcode.scan", code)
    WindowsClientApp.install(app)

    val scanner = openScanner()

    val toPanel = nextStartedActivity(scanner)!!
    assertEquals(Intent.ACTION_MAIN, toPanel.action)
    assertEquals("com.lorletix.remotedesktop", toPanel.`package`)
    assertEquals(code, Uri.parse(toPanel.getStringExtra("uri")).getQueryParameter("mrLinkQrCode"))
    assertTrue(toPanel.getStringExtra("mrLinkComputerInfo")!!.contains("Desk PC"))
    assertNull(toPanel.getStringExtra("mrLinkPairingError"))
    assertTrue(scanner.isFinishing)
  }

  /** The person at the computer cancels the PIN entry there: nothing is paired, the panel is not told. */
  @Test
  fun aPairingRefusedAtTheComputerPairsNothing() {
    System.setProperty("rdss.remoteComputers", "name=Attic PC; address=attic.example; type=mrlink")
    RemoteComputers.find("Attic PC")!!.challengeAnswer = false
    System.setProperty("qrcode.scan", "mr-link://pair?host=attic.example&token=1")
    WindowsClientApp.install(app)

    val scanner = openScanner()
    awaitOnMain("the scanner to close") {
      shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
      scanner.isFinishing
    }
    assertNull(shadowOf(scanner).nextStartedActivity)
    assertFalse(RemoteComputers.find("Attic PC")!!.paired)
  }

  @Test
  fun onlyMrLinkCodesArePairedAndAScanThatTimesOutShowsTheErrorUntilTryAgain() {
    System.setProperty("rdss.remoteComputers", "name=Desk PC; address=desk.example; type=mrlink")
    // The address matches, but the scheme is not mr-link: the code is not taken.
    System.setProperty("qrcode.scan", "https://desk.example/pair")
    WindowsClientApp.install(app)
    val scanner = openScanner()
    val viewModel = ViewModelProvider(scanner)[QRCodeScannerViewModel::class.java]
    shadowOf(Looper.getMainLooper()).idle()
    assertNull(shadowOf(scanner).nextStartedActivity)
    assertFalse(viewModel.hasError.value)

    // remote_desktop_qr_code_timeout_in_seconds is 60 in the service app's config values
    shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS)
    assertTrue(viewModel.hasError.value)
    assertTrue(Screen.texts(scanner.window.decorView).any { it.endsWith("Download it from https://example.com/remote-desktop/windows") })
    assertFalse(scanner.isFinishing)

    viewModel.onTryAgainClick(scanner)
    assertFalse(viewModel.hasError.value)
  }
}
