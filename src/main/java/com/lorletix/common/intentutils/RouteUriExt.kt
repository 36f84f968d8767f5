package com.lorletix.common.intentutils

/**
 * The system routes are opened by the route-engine app to launch apps that has declared
 * "systemux://" scheme in their respective AndroidManifest
 */
private const val ROUTE_STORE = "systemux://store"

/**
 * All routes share the systemux scheme. Only the host differs, and it selects the target.
 */
private const val ROUTE_HOME = "systemux://home"

private const val ROUTE_PROFILE = "systemux://aui-profile"

private const val ROUTE_PEOPLE_BLENDED = "systemux://aui-people-blended"

private const val ROUTE_SETTINGS = "systemux://settings"

private const val ROUTE_MEDIA_PREVIEW = "systemux://media_preview"

private const val ROUTE_TV = "systemux://tv"

private const val ROUTE_BROWSER = "systemux://browser"

private const val ROUTE_AVATAR_EDITOR = "systemux://avatareditor"

private const val ROUTE_IMS = "systemux://identity-management-panel-service"

// Custom Routes
private const val ROUTE_FILE_MANAGER = "systemux://file-manager"

/**
 * Hosts use hyphens, but media_preview uses an underscore, so match each string exactly.
 */
private const val ROUTE_HZ_OS_GALLERY = "systemux://horizon-os-gallery"
