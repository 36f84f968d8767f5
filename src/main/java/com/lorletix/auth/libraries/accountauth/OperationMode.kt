package com.lorletix.auth.libraries.accountauth

/**
 * PERFORMANCE reads the caches first and fills them; RELIABILITY always asks the account manager
 * and leaves the caches alone; OMIT fetches nothing.
 */
enum class OperationMode {
  PERFORMANCE,
  RELIABILITY,
  OMIT,
}
