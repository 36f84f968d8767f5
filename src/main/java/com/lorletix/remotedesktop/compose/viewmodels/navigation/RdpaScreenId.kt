/*
 * Lists the screens NavigationViewModel can show, each paired with a screenName string.
 */
package com.lorletix.remotedesktop.compose.viewmodels.navigation

/** Screen IDs and their names for screen navigation */
enum class RdpaScreenId(val screenName: String) {

  /**
   * Each screenName must equal its constant's name, because updateCurrentScreenId converts names
   * back with valueOf, and a mismatch would throw IllegalArgumentException on navigation.
   */
  Entry(screenName = "Entry"),
  Connections(screenName = "Connections"),
  Offline(screenName = "Offline"),

  // Streaming screen
  Streaming(screenName = "Streaming"),

  Onboarding(screenName = "Onboarding"),
  CompletingSetup(screenName = "CompletingSetup"),
  MSFTUpgrade(screenName = "MSFTUpgrade"),
  MQRDDownload(screenName = "MQRDDownload"),

  PlatformPicker(screenName = "PlatformPicker"),
  UnifiedDownloadMRLinkApp(screenName = "UnifiedDownloadMRLinkApp"),
  UnifiedDownloadMQRDApp(screenName = "UnifiedDownloadMQRDApp"),
  UnifiedMRLinkSentEmailAppScreen(screenName = "UnifiedMRLinkSentEmailAppScreen"),
}
