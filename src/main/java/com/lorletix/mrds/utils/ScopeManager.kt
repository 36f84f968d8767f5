/*
 * Provides one application-scoped coroutine scope on the IO dispatcher, where a failing child
 * coroutine does not cancel its siblings.
 */
package com.lorletix.mrds.utils

import android.app.Application
import com.facebook.inject.ScopedOn
import com.facebook.ultralight.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@ScopedOn(Application::class)
class ScopeManager @Inject constructor() {
  val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
