/*
 * Marker interface with no members that requires an injector binding.
 */
package com.facebook.auth.userscope.intf

import com.facebook.inject.RequiresBinding

@RequiresBinding interface UserScopeHelper
