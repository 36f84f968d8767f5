/*
 * Supplies the activity's view-model store, reading it from the activity each time it is invoked.
 */
package com.lorletix.remotedesktop.activity.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

private class ViewModelStoreProvider(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
  override fun invoke(): ViewModelStore {
    return activity.viewModelStore
  }
}
