/*
 * Application-scoped factory whose create() builds a new UserSettingsStorage on every call rather
 * than returning a shared one.
 */
package com.lorletix.remotedesktop.data.repo.usersettings

import android.app.Application
import com.facebook.inject.ScopedOn
import com.facebook.ultralight.Inject

@ScopedOn(Application::class)
class UserSettingsStorageFactory @Inject constructor() {
  fun create(): UserSettingsStorage = UserSettingsStorage()
}
