package com.lorletix.mrds.repository

import android.app.Application

import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.lorletix.mrds.gk.Gatekeepers
import com.lorletix.mrds.utils.ScopeManager
import com.lorletix.mrds.utils.TimedStorage

import java.util.concurrent.ConcurrentHashMap

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@ScopedOn(Application::class)
class InteractionRepository
@Inject
constructor() {
  private val isCooldownMutableStateFlow = MutableStateFlow(value = false)
  val isCooldownStateFlow: StateFlow<Boolean> = isCooldownMutableStateFlow

  private val interactions: MutableMap<KeyboardAction, KeyboardInteraction> = ConcurrentHashMap()
  private val gatekeepers by ApplicationScope.get<Gatekeepers>()

  val declineLimit = gatekeepers.connectButtonDeclineLimit
  private val declineLimitCooldown =
      gatekeepers.connectButtonDeclineLimitCooldownInSeconds.seconds
  private val declineCooldown =
      gatekeepers.connectButtonDeclineCooldownInSeconds.seconds

  private val scopeManager by ApplicationScope.get<ScopeManager>()

  private val cooldowns =
      mapOf(
          KeyboardAction.DECLINE to declineCooldown,
          KeyboardAction.CONNECT to 5.seconds,
      )

  /**
   * This timed storage is used to keep track of the number of times the user has declined a
   * keyboard expiring after [declineLimitCooldown].
   */
  private val declineTracker =
      TimedStorage<Int>(
          defaultValue = 0,
          duration = declineLimitCooldown,
          sharedPrefInfix = DECLINE_SHARED_PREF_INFIX,
      )

  // drop skips the value the state flow replays on collection, so only later changes emit.
  // Equality means true is emitted only when the count reaches the limit, not on later declines.
  val hasReachedDeclineLimit: Flow<Boolean> =
      declineTracker.valueStateFlow
          .drop(count = 1)
          .map { declineCount -> declineCount.toLong() == declineLimit }

  init {
    // This will ensure that the cooldown state is updated when the decline tracker is updated.
    scopeManager.scope.launch {
      // Runs on every tracker value, including the current one, so a persisted decline count
      // applies at startup.
      declineTracker.valueStateFlow.collect { updateCooldownState() }
    }
  }

  fun registerInteraction(action: KeyboardAction) {
    // Only the latest interaction per action is kept; a repeat restarts that action's cooldown.
    interactions[action] =
        KeyboardInteraction(action = action, timestampNano = getTimestamp())
    updateCooldownState()
    if (action == KeyboardAction.DECLINE) declineTracker.update { currentCount -> currentCount + 1 }
    val expiry = cooldowns[action]
    if (expiry != null) {
      // Nothing else re-checks when an interaction ages out, so cooldown is recomputed after it
      // expires. For example, CONNECT at t stays in cooldown until t + 5s.
      scopeManager.scope.launch {
        delay(expiry)
        updateCooldownState()
      }
    }
  }

  // Monotonic clock; only differences are meaningful, so interactions are not comparable across
  // restarts.
  private fun getTimestamp(): Long = System.nanoTime()

  private fun updateCooldownState() {
    val timestamp = getTimestamp()
    val declineCount = declineTracker.valueStateFlow.value
    val durationUntilDeclineReset = declineTracker.durationUntilReset
    val isInCooldown =
        interactions.values.any { interaction -> isValid(interaction, timestamp) } ||
            declineCount >= declineLimit
    BLog.i(
        TAG,
        "shouldLaunchConnectButton: timestamp: $timestamp, interactions: $interactions, " +
            "declineCooldown: $declineCooldown, declineCount: $declineCount " +
            "(limit: $declineLimit), durationUntilDeclineReset: $durationUntilDeclineReset, cooldown: $isInCooldown")
    isCooldownMutableStateFlow.value = isInCooldown
  }

  private fun isValid(keyboardInteraction: KeyboardInteraction, currentTimestampNano: Long) =
      getExpiryTimestampNano(keyboardInteraction, currentTimestampNano) != null

  private fun getExpiryTimestampNano(
      keyboardInteraction: KeyboardInteraction,
      currentTimestampNano: Long
  ): Long? {
    val duration = cooldowns[keyboardInteraction.action] ?: return null
    val expiryTimestampNano = keyboardInteraction.timestampNano + duration.inWholeNanoseconds
    // Expiry is inclusive: at exactly the expiry timestamp the interaction is still valid.
    return if (currentTimestampNano > expiryTimestampNano) null else expiryTimestampNano
  }

  companion object {
    private const val TAG = "InteractionRepository"

    private const val DECLINE_SHARED_PREF_INFIX = "declineConnectButton"
  }
}
