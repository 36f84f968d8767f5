/*
 * Outcome categories for a token request, with account-not-found separate from general failure.
 */
package com.lorletix.auth.libraries.accountauth.logger

enum class GetTokenOverallStatus {
  SUCCESS,
  FAILURE,
  ACCOUNT_NOT_FOUND,
}
