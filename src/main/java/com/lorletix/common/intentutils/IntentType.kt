package com.lorletix.common.intentutils

/** Describes whether an intent is meant for an activity, a broadcast or a service. */
internal enum class IntentType {
  /**
   * For intents whose target component kind is not known.
   */
  UNDEFINED,
  ACTIVITY,
  BROADCAST,
  SERVICE
}
