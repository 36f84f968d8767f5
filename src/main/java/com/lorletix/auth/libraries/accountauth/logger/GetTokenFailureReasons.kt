package com.lorletix.auth.libraries.accountauth.logger

// Util object to record all possible Failure Reasons.
object GetTokenFailureReasons {
  /**
   * The literal text is what gets recorded, so editing it changes logged output.
   */
  const val ACCOUNT_NOT_FOUND = "account not found"
  const val NULL_OR_EMPTY_TOKEN = "null or empty token"
}
