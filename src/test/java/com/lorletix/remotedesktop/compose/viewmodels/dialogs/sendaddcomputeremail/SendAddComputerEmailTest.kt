package com.lorletix.remotedesktop.compose.viewmodels.dialogs.sendaddcomputeremail

import android.app.Application
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.lorletix.auth.libraries.accountauth.AccountType
import com.lorletix.graphql.standin.StandInGraphQLServer
import com.lorletix.remotedesktop.PanelHarness
import com.lorletix.remotedesktop.PanelHarness.await
import com.lorletix.remotedesktop.graphql.GRAPHQL_SERVER_PROPERTY
import com.meta.common.appcontext.AppContext
import horizonos.supplement.accountauth.StandInAccounts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SendAddComputerEmailTest {
  private val server =
      StandInGraphQLServer(listOf(StandInGraphQLServer.Account("meta-grace", "Grace Hopper", "grace@example.org")))

  @After
  fun tearDown() {
    PanelHarness.clearViewModels()
    server.shutdown()
    System.clearProperty(GRAPHQL_SERVER_PROPERTY)
    StandInAccounts.clear()
  }

  /**
   * J4 + J5: "send link" has the GraphQL server email the signed-in account the companion app's
   * download link: the MQRD app for a Mac or earlier Windows, the MR Link app for Windows 11, after
   * which the email-sent screen follows.
   */
  @Test
  fun sendLinkEmailsTheSignedInAccountTheDownloadLink() {
    StandInAccounts.add(AccountType.ACCOUNT_TYPE_META, "grace", mapOf("" to "meta-grace"))
    server.start()
    System.setProperty(GRAPHQL_SERVER_PROPERTY, server.url())
    AppContext.set(PanelHarness.app)
    val email =
        PanelHarness.viewModel(
            SendAddComputerEmailViewModel::class.java,
            viewModelFactory { initializer { SendAddComputerEmailViewModel() } })

    email.launchSendMQRDEmail()
    // Waiting for the first email before the second launch fixes the order asserted below.
    await("MQRD link sent") { server.sentEmails.size == 1 }
    var emailSentScreen = false
    // The callback sets the flag that the next await polls for.
    email.launchSendMRLinkEmail { emailSentScreen = true }
    await("MR Link link sent") { emailSentScreen }

    assertEquals(listOf("MQRD", "MRLINK"), server.sentEmails.map { it.app })
    assertEquals(setOf("grace@example.org"), server.sentEmails.map { it.to }.toSet())
  }
}
