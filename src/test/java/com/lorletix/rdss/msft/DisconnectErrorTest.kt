package com.lorletix.rdss.msft

import com.lorletix.rdss.model.rdssresult.RdssResultCode
import org.junit.Assert.assertEquals
import org.junit.Test

class DisconnectErrorTest {
  private fun code(category: ErrorCategory, code: Int, message: String = "") =
      toRdssResultCode(GenericError(category, code.toByte(), message))

  @Test
  fun sessionErrorsMapToResultCodes() {
    // the blocked-UDP message is checked before the 3..5 range of remote errors
    assertEquals(
        RdssResultCode.ERROR_MR_LINK_CONNECTION_CANNOT_ESTABLISH_DUE_TO_BLOCKED_UDP,
        code(ErrorCategory.SESSION_DISCONNECT_REASON, 4, "UDP traffic blocked."))
    assertEquals(
        RdssResultCode.ERROR_CONNECTION_CLOSED_BY_REMOTE_ERROR,
        code(ErrorCategory.SESSION_DISCONNECT_REASON, 4, "other"))
    assertEquals(
        RdssResultCode.ERROR_CONNECTION_CLOSED_BY_PEER,
        code(ErrorCategory.SESSION_DISCONNECT_REASON, 1))
    assertEquals(RdssResultCode.ERROR_UNKNOWN, code(ErrorCategory.SESSION_DISCONNECT_REASON, 9))
    // the same number means other things when the session could not be created
    assertEquals(
        RdssResultCode.ERROR_MR_LINK_REMOTE_SERVER_UNAVAILABLE,
        code(ErrorCategory.SESSION_CREATE_ERROR, 4))
    assertEquals(RdssResultCode.ERROR_CLIENT_LIMIT_REACHED, code(ErrorCategory.SESSION_CREATE_ERROR, 2))
    // a cancelled session is what a user's own disconnect ends with
    assertEquals(
        RdssResultCode.ERROR_CANCELED,
        toRdssResultCode(GenericError.create(java.util.concurrent.CancellationException("user"))))
  }
}
