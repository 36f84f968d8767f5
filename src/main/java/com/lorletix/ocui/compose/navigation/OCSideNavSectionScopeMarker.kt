package com.lorletix.ocui.compose.navigation

/** Scope marker for SideNavSection. */
@DslMarker public annotation class OCSideNavSectionScopeMarker
