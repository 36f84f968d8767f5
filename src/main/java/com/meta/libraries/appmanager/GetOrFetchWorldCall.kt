package com.meta.libraries.appmanager

import com.meta.libraries.appmanager.aidl.IAppManager

/**
 * Typed as an (IAppManager) -> Any? call; invoke never reads its am argument.
 */
internal class GetOrFetchWorldCall : (IAppManager) -> Any? {
  override fun invoke(am: IAppManager): Any? {
    // Throws UninitializedPropertyAccessException if the binder was never connected;
    // otherwise the call always fails with a NullPointerException.
    AppManagerClient.appManager
    throw NullPointerException()
  }
}
