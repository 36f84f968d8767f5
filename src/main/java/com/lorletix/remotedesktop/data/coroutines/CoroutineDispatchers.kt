/*
 * Exposes the kotlinx IO and main coroutine dispatchers through one injectable object, annotated
 * for Application scope, so consumers receive dispatchers by injection.
 */
package com.lorletix.remotedesktop.data.coroutines

import android.app.Application
import com.facebook.inject.ScopedOn
import com.facebook.ultralight.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@ScopedOn(Application::class)
class CoroutineDispatchers @Inject constructor() {
  val io: CoroutineDispatcher = Dispatchers.IO
  val main: CoroutineDispatcher = Dispatchers.Main
}
