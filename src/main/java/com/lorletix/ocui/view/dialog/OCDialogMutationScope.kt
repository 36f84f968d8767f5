/*
 * Wraps an OCDialog.Config for DSL mutation, with nested scopes holding back-button, button and
 * timed-button configs; only code in this module can construct them.
 */
package com.lorletix.ocui.view.dialog

@MutationDsl
class OCDialogMutationScope internal constructor(internal var config: OCDialog.Config) {

  @MutationDsl
  class BackButtonScope internal constructor() {

    private lateinit var config: OCDialog.Config.BackButton
  }

  @MutationDsl
  class ButtonScope internal constructor() {

    private lateinit var config: OCDialog.Config.Button
  }

  @MutationDsl
  class TimedButtonScope internal constructor() {

    private lateinit var config: OCDialog.Config.TimedButton
  }
}
