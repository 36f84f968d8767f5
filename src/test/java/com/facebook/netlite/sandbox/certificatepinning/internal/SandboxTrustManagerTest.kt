/*
 * Tests, under Robolectric, the order in which the sandbox trust manager consults trust. The
 * system trust manager built here accepts a single auth type and counts its server checks. That
 * count shows whether each call reached it, and whether a refused chain then falls through to the
 * sandbox's authorities.
 */
package com.facebook.netlite.sandbox.certificatepinning.internal

import android.app.Application
import com.facebook.netlite.certificatepinning.HostnameAwareX509TrustManager
import java.net.Socket
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLEngine
import javax.net.ssl.X509ExtendedTrustManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SandboxTrustManagerTest {
  /** The device's trust: accepts server chains whose key exchange it is told to accept. */
  private class SystemTrust(private val accepted: String) : X509ExtendedTrustManager() {
    /**
     * Only server checks increment this, so client checks never add to it, and the final count
     * relies on that.
     */
    var checks = 0

    private fun check(authType: String) {
      checks++
      if (authType != accepted) throw CertificateException("system refuses $authType")
    }

    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) = check(authType)
    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String, socket: Socket?) = check(authType)
    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String, engine: SSLEngine?) = check(authType)
    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) = Unit
    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String, socket: Socket?) = Unit
    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String, engine: SSLEngine?) = Unit
    override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
  }

  /**
   * A chain the system trusts passes; one it refuses goes to the sandbox's authorities, which
   * (none installed here) refuse it too; client certificates are never accepted.
   */
  @Test
  fun systemTrustFirstThenSandboxAuthoritiesAndNoClientCertificates() {
    val system = SystemTrust("RSA")
    // The sandbox manager wraps the system trust inside HostnameAwareX509TrustManager.
    val manager = SandboxHostnameAwareExtendedPinningTrustManager(HostnameAwareX509TrustManager(system, null))
    val chain = emptyArray<X509Certificate>()

    manager.checkServerTrusted(chain, "RSA", null as Socket?)
    manager.checkServerTrusted(chain, "RSA")
    // The socket overload and the plain overload each reach the system check once, giving 2.
    assertEquals(2, system.checks)

    // The system refuses EC, so the check falls through to the sandbox authorities; with none
    // installed, they throw this message.
    val refused = assertThrows(CertificateException::class.java) {
      manager.checkServerTrusted(chain, "EC", null as SSLEngine?)
    }
    assertEquals("No sandbox certificate authority", refused.message)
    assertThrows(CertificateException::class.java) { manager.checkServerTrusted(chain, "EC") }

    assertThrows(CertificateException::class.java) { manager.checkClientTrusted(chain, "RSA") }
    // 4 = two RSA checks plus two refused EC checks; the client check threw without reaching the
    // system trust.
    assertEquals(4, system.checks)
  }
}
