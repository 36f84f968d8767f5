/*
 * Turns a single WorldInfoCallback binder reply into a coroutine result: worldFetched resumes the
 * stored continuation with the WorldInfo, which may be null.
 */
package com.meta.libraries.appmanager

import com.meta.libraries.appmanager.aidl.WorldInfo
import com.meta.libraries.appmanager.aidl.WorldInfoCallback

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class GetOrFetchWorldCallback(
    private val continuation: Continuation<WorldInfo?>,
) : WorldInfoCallback.Stub() {
  override fun worldFetched(worldInfo: WorldInfo?) = continuation.resume(worldInfo)

  override fun getInterfaceVersion(): Int = 5
}
