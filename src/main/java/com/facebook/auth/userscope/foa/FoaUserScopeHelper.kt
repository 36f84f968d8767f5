/*
 * Binds an empty, no-argument injectable implementation of UserScopeHelper through the BindAs
 * annotation.
 */
package com.facebook.auth.userscope.foa

import com.facebook.auth.userscope.intf.UserScopeHelper
import com.facebook.inject.BindAs
import com.facebook.ultralight.Inject

@BindAs(UserScopeHelper::class)
class FoaUserScopeHelper @Inject constructor() : UserScopeHelper {
  companion object {
  }
}
