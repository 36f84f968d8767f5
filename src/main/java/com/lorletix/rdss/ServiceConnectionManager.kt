package com.lorletix.rdss

import com.lorletix.rdss.model.rdssresult.RdssResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

private const val TAG = "ServiceConnectionManager"

/**
 * Manages a collection of one or more remote server connections.
 */
class ServiceConnectionManager(
    connections: List<IServiceConnection>,
    val errorHandler: (RdssResult, String, Long) -> Unit
) {
  /**
   * A copy, so removals never alter the caller's list. The coroutines launched in init still use
   * the original connections.
   */
  private val connectionList = connections.toMutableList()

  val mutableState = MutableStateFlow(IServiceConnection.State.INITIAL)

  /** The collectors launched in init run here until close cancels them. */
  private val scope = CoroutineScope(Dispatchers.IO)

  init {
    // The combined state is the lowest state of all connections
    scope.launch {
      StateCombiner(connections.map { it.state }.toTypedArray())
          .collect(MutableStateEmitter(this@ServiceConnectionManager))
    }
    scope.launch {
      // Each watcher runs in its own child coroutine, because each one suspends forever while
      // collecting.
      connections.forEach { connection ->
        launch { ConnectionWatcher(connection, this@ServiceConnectionManager).invoke() }
      }
    }
  }

  fun close() {
    scope.cancel()
  }

  internal suspend fun notifyServersUnavailable(disconnectedConnection: IServiceConnection) {
    connectionList.removeAll(ConnectionMatcher(disconnectedConnection))
  }
}
