/*
 * String keys used to attach annotations to performance-logger events for token requests, covering
 * cache results, errors, account details, app and process context, and cancellation reasons.
 * Callers pass one of these as the key and supply the value themselves, so a renamed value changes
 * the key every logged event carries.
 */
package com.lorletix.auth.libraries.accountauth.logger

object QPLAnnotationKeys {
  const val CACHE_KEY_ANNOTATION_KEY: String = "cache_key"
  const val ERROR_ANNOTATION_KEY: String = "error"
  const val IS_API_BLOCKING_ANNOTATION_KEY: String = "is_api_blocking"
  const val IS_CACHE_HIT_ANNOTATION_KEY: String = "is_cache_hit"
  const val COLD_START_ANNOTATION_KEY: String = "is_cold_start"
  const val ACCOUNT_NAME_ANNOTATION_KEY: String = "account_name"
  const val ACCOUNT_TYPE_ANNOTATION_KEY: String = "account_type"
  const val CACHE_NAME_ANNOTATION_KEY: String = "cache_name"
  const val APP_ID_ANNOTATION_KEY: String = "app_id"
  const val OPERATION_MODE_ANNOTATION_KEY: String = "operation_mode"
  const val TOKEN_TYPE_ANNOTATION_KEY: String = "token_type"
  const val GET_TOKEN_CANCEL_ACTION_REASON_ANNOTATION_KEY: String =
      "get_token_cancel_action_reason"
  /**
   * Unlike its neighbours, this name has no _ANNOTATION_KEY suffix, but its value is still a plain
   * string like the others.
   */
  const val TOKEN_PREFETCH: String = "token_prefetch"
  const val CURRENT_PROCESS_NAME_ANNOTATION_KEY: String = "process_name"
}
