/*
 * Holds the options for a dialog tied to an anchor view: text, test ID, content, buttons, back
 * handling, visibility callback, scrim, hero and telemetry, each starting as null or false.
 */
package com.lorletix.ocui.view.dialog

import android.view.View
import androidx.activity.OnBackPressedDispatcher
import androidx.annotation.ColorRes
import com.lorletix.ocui.view.dialog.telemetry.OCDialogTelemetry
import com.lorletix.ocui.view.text.OCLink

@Deprecated(message = "Simply call the constructor for OCDialog instead")
class OCDialogBuilder(private val anchorView: View) {

  private var title: String? = null
  private var bodyText: String? = null
  private var testId: String? = null
  private var child: OCDialog.Content? = null
  private var footer: OCDialog.Content? = null
  /**
   * Starts false, so child content keeps its gutters unless this is turned on.
   */
  private var noChildGutters: Boolean = false
  private var isScrollViewOmitted: Boolean = false
  private var isSpinnerLoading: Boolean = false
  private var primaryButton: OCDialog.Config.Button? = null
  private var secondaryButton: OCDialog.Config.Button? = null
  private var tertiaryButton: OCDialog.Config.Button? = null
  /**
   * The Boolean type is inferred from the false initializer, unlike the other fields, which
   * declare their type.
   */
  private var dismissOnBackgroundClick = false
  private var onBackPressedDispatcher: OnBackPressedDispatcher? = null
  private var linkHandler: OCLink.OCLinkHandler? = null
  private var backButton: OCDialog.Config.BackButton? = null
  private var onVisibilityChange: OnVisibilityChange? = null
  @ColorRes private var scrimBackgroundResourceId: Int? = null
  private var hero: OCDialog.Config.Hero? = null
  private var telemetry: OCDialogTelemetry? = null
}
