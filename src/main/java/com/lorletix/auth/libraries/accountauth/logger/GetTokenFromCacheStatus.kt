package com.lorletix.auth.libraries.accountauth.logger

// Util enums to determine the Cache Result of this Get Token request
enum class GetTokenFromCacheStatus {
  CACHE_HIT,
  CACHE_MISS,
  /**
   * FAILURE is kept separate from CACHE_MISS rather than folded into it.
   */
  FAILURE,
}
