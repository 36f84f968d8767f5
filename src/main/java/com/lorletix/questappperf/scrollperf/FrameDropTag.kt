/*
 * Enumerates fixed labels for frame drop tracking; the entries carry no data of their own, so only
 * their names and declaration order tell them apart.
 */
package com.lorletix.questappperf.scrollperf

/** Tags that are used by frame drop tracking. */
enum class FrameDropTag {
  /**
   * Ordinals follow this order, so inserting or reordering entries changes the ordinal of every
   * later entry.
   */
  SingleDayView,
  SingleWeekView,
  SingleMonthView,
  NavigatorLibraryAll,
  NavigatorLibraryPcvr,
  NavigatorLibraryApps,
  NavigatorLibraryWorlds,
  NavigatorLibraryHidden,
  NavigatorLibraryHorizonPlus,
  NavigatorLibraryHorizonPlusSub,
  NavigatorLibraryPrototypes,
  NavigatorNotificationsFeed,
  NavigatorLibraryDownloads,
  NavigatorLibrarySearch,
  NavigatorLibraryUnknownSources,
  NavigatorLibraryQuickAccessRow,
  NavigatorLibraryCollection,
  NavigatorLibraryForWorkSchool,
  NavigatorPeopleTabAllView,
  NavigatorPeopleTabConnectionsView,
  NavigatorPeopleTabNearbyView,
  NavigatorPeopleTabRecentlyMetView,
  NavigatorPeopleTabDiscoverPeopleView,
  NavigatorWorldsTabAllView,
  NavigatorWorldsTabSuggestedView,
  NavigatorWorldsTabRecentView,
  NavigatorWorldsTabSavedView,
  HzOSGlobalSearchResultsView
}
