package com.lorletix.auth.libraries.accountauth

/**
 * Token types asked of the account manager. The Oculus provider passes the same strings as
 * literals: the user access token is the empty type, "dsat" the device scoped token, "user_id" the
 * user id.
 */
object TokenType {
  const val TOKEN_TYPE_UAT = ""
  const val TOKEN_TYPE_DSAT = "dsat"
  const val TOKEN_TYPE_USER_ID = "user_id"
  const val TOKEN_TYPE_ACCOUNT_ID = "account_id"
  const val TOKEN_TYPE_SESSION_ID = "session_id"
  const val TOKEN_TYPE_FAMILY_OF_APPS_1P = "foa_1p_uat"
  const val TOKEN_TYPE_PROFILE_PIC_URL = "profile_pic_url"
  const val TOKEN_TYPE_USER_NAME = "user_name"
  /** Asked as "f3_status:<flow type>"; the account manager answers "true" when eligible. */
  const val TOKEN_TYPE_F3_STATUS = "f3_status"
}
