package com.lorletix.ocui.compose.navigation

/** Scope marker for SideNav. */
@DslMarker public annotation class OCSideNavScopeMarker
