/*
 * Gives the toast dismissal delays in milliseconds, visible to tests: 10 s during install steps
 * and 3 s after finishing or failing.
 */
package com.lorletix.remotedesktop.data.repo.featureavailability

import androidx.annotation.VisibleForTesting

@VisibleForTesting const val TOAST_DISMISS_LONG_DELAY = 10_000L

@VisibleForTesting const val TOAST_DISMISS_SHORT_DELAY = 3_000L
