/*
 * Base class for one education step. Its seen flag is stored in user settings under the enum name
 * of its type, and by default it should be shown until it is marked seen.
 */
package com.lorletix.remotedesktop.usereducation

import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage

open class UserEducation(val type: EducationType, val updateEducationFlow: () -> Unit = {}) {
  protected val userSettingsStorage: UserSettingsStorage by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)

  open fun wasSeen(): Boolean {
    return userSettingsStorage.readUserEducation(type.name)
  }

  // Passing false clears the flag, so the education becomes eligible again.
  open fun markAsSeen(hasSeen: Boolean = true) {
    userSettingsStorage.storeUserEducation(type.name, hasSeen)
  }

  open fun shouldEducate() = !wasSeen()
}
