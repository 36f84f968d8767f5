/*
 * Drives a setup screen that moves through consenting to and installing a Windows app, granting
 * its permissions, scanning a QR code and pairing the headset, with each step supplied by the
 * completing-setup repository. One collector combines the repository's step with its app metadata.
 * For each pair it runs side effects such as a reachability check or offline polling, then maps
 * the pair to a SetupState exposed through setupState. A second collector turns completion results
 * into error dialogs, dialog dismissal or cleanup. Job handles for suppression, reachability and
 * polling are shared between these collectors, the button handlers and onNavigateAway, which
 * cancels suppression and polling when the user leaves.
 */
package com.lorletix.remotedesktop.compose.viewmodels.completingsetup

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.common.ocui.R as OcuiR
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.remotedesktop.compose.interactor.network.NetworkInteractor
import com.lorletix.remotedesktop.compose.screens.completingsetup.R as CompletingSetupScreenR
import com.lorletix.remotedesktop.compose.screens.unifieddownloadcompanionapp.R as UnifiedDownloadCompanionAppR
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.CustomDialogType
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogContext
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogModel
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.R as DialogsR
import com.lorletix.remotedesktop.compose.viewmodels.navigation.NavigationViewModel
import com.lorletix.remotedesktop.data.model.completingsetup.SetupStep
import com.lorletix.remotedesktop.data.model.networkstatus.NetworkStatus
import com.lorletix.remotedesktop.data.repo.completingsetup.CompletingSetupRepository
import com.lorletix.remotedesktop.externalsdk.coresdk.CoreSDK
import com.lorletix.remotedesktop.interfaces.completingsetup.ComputerPairingFailureComputerAppOutdated
import com.lorletix.remotedesktop.interfaces.completingsetup.ComputerPairingFailureComputerSystemErrors
import com.lorletix.remotedesktop.interfaces.completingsetup.ComputerPairingFailureDeviceAppOutdated
import com.lorletix.remotedesktop.interfaces.completingsetup.ComputerPairingFailureQRCodeInvalid
import com.lorletix.remotedesktop.interfaces.completingsetup.ComputerPairingFailureRedeemFailure
import com.lorletix.remotedesktop.interfaces.completingsetup.ComputerPairingFailureServerNotFound
import com.lorletix.remotedesktop.interfaces.completingsetup.ComputerPairingFailureUnknown
import com.lorletix.remotedesktop.interfaces.completingsetup.ComputerPairingSuccess
import com.lorletix.remotedesktop.interfaces.completingsetup.InstallationFailure
import com.lorletix.remotedesktop.interfaces.completingsetup.SetupStarted
import com.lorletix.remotedesktop.msft.consent.metadata.AppMetadata
import com.lorletix.remotedesktop.msft.jit.installationprogress.InstallationProgressHandler
import com.lorletix.remotedesktop.msft.telemetry.PairingEvent
import com.lorletix.remotedesktop.msft.telemetry.PairingEvent.Event
import com.lorletix.remotedesktop.multiwindow.MultiWindowManager
import com.lorletix.remotedesktop.rdlauncher.RDIntents
import com.lorletix.remotedesktop.rdlauncher.RDPackages
import com.lorletix.remotedesktop.rdlauncher.RDSuppression
import com.lorletix.remotedesktop.rdlauncher.SuppressionSource
import com.lorletix.remotedesktop.utils.context.ContextUtils
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.windowcontext.WindowContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Takes the view and window contexts, the SDK used for browser and permission requests, and the
 * navigation model used when cancel goes back instead of closing. It has no no-argument
 * constructor, so build it through getFactory.
 */
class CompletingSetupViewModel(
    private val viewContext: Context,
    private val windowContext: WindowContext,
    private val coreSDK: CoreSDK,
    private val navigationViewModel: NavigationViewModel,
) : ViewModel() {
  companion object {
    private const val TAG = "CompletingSetupViewModel"

    /**
     * Returns a factory whose single initializer passes the four arguments straight to the
     * constructor, for use with a ViewModelProvider.
     */
    fun getFactory(
        viewContext: Context,
        windowContext: WindowContext,
        coreSDK: CoreSDK,
        navigationViewModel: NavigationViewModel,
    ): ViewModelProvider.Factory {
      return viewModelFactory {
        initializer {
          CompletingSetupViewModel(
              viewContext = viewContext,
              windowContext = windowContext,
              coreSDK = coreSDK,
              navigationViewModel = navigationViewModel,
          )
        }
      }
    }
  }

  /**
   * The dependencies below are fetched from the application scope by binding id. The repository
   * supplies the setup step, the metadata and the completion events that everything else here
   * reacts to.
   */
  private val repository: CompletingSetupRepository by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_completingsetup_CompletingSetupRepository_ULSEP_BINDING_ID)

  private val dialogContext: DialogContext by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_viewmodels_dialogs_DialogContext_ULSEP_BINDING_ID)

  private val multiWindowManager: MultiWindowManager by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_multiwindow_MultiWindowManager_ULSEP_BINDING_ID)

  private val networkInteractor: NetworkInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_network_NetworkInteractor_ULSEP_BINDING_ID)

  private val gateKeepers: GateKeepers by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)

  /**
   * Read once at construction. When the window's launch options mark the pairing flow, cancel
   * closes the whole window; otherwise it returns to the platform picker. The same flag picks the
   * cancel button label.
   */
  private val shouldCloseOnCancel = windowContext.launchOptions.mrLinkPairingFlow

  val appMetadata: Flow<AppMetadata?> = repository.appMetadata

  /**
   * True only while a consent step is shown and metadata has not arrived. For example,
   * CONSENT_WIN_APP_INITIATED with null metadata gives true, the same step with metadata gives
   * false, and INSTALLING_WIN_APP gives false whatever the metadata.
   */
  val isLoading: Flow<Boolean> =
      repository.setupState.combine(repository.appMetadata) { step, metadata ->
        val consentState =
            step == SetupStep.CONSENT_WIN_APP_INITIATED ||
                step == SetupStep.CONSENT_WIN_APP_COMPLETED
        consentState && metadata == null
      }

  /**
   * Starts as null so the UI can tell that no step has been mapped yet; only the init collector
   * writes it.
   */
  private val setupState_ = MutableStateFlow<SetupState?>(null)
  val setupState: StateFlow<SetupState?> = setupState_.asStateFlow()

  /**
   * Progress shared across the app; it is reset when the user agrees to install on the consent
   * screen.
   */
  val installationProgress: StateFlow<Float> = InstallationProgressHandler.installationProgress

  val networkState: Flow<NetworkStatus> = networkInteractor.networkState

  /**
   * Handles are kept so repeated state emissions don't start duplicate work, and so onNavigateAway
   * and stopMetadataPolling can cancel that work. All of it runs in viewModelScope and ends when
   * the model is cleared.
   */
  private var suppressionJob: Job? = null
  private var endpointCheckJob: Job? = null
  private var metadataPollingJob: Job? = null

  init {
    // Connect-button suppression runs as its own job so that leaving the screen can cancel it
    // while the collectors below keep running.
    suppressionJob =
        viewModelScope.launch {
          RDSuppression.suppressConnectButton(
              AppContext.requireApplication(), SuppressionSource.COMPLETING_SETUP)
        }

    // Collect completion events and handle navigation/errors separately from UI state.
    viewModelScope.launch {
      // Each completion result is logged with its class name, then mapped to an error dialog, a
      // dialog dismissal, or screen cleanup on success.
      repository.setupCompleted.collect { it ->
        PairingEvent(Event.pairing_completion_ux_step).log(subcategory = it.result.javaClass.simpleName)
        when (val result = it.result) {
          is SetupStarted -> {
            // Dismiss any visible error dialog.
            dialogContext.closeDialog()
          }
          is InstallationFailure -> {
            // Installation failure shows a plain error dialog whose only button exits the window.
            dialogContext.requestShowDialog(
                createErrorDialogModal(
                    DialogsR.string.error_dialog_title_windows_app_installation_failure,
                    DialogsR.string.error_dialog_body_windows_app_installation_failure,
                ))
          }
          is ComputerPairingFailureQRCodeInvalid,
          ComputerPairingFailureRedeemFailure,
          ComputerPairingFailureUnknown -> {
            // These three results share the generic pairing-failure dialog.
            dialogContext.requestShowDialog(
                createErrorDialogModal(
                    DialogsR.string.error_dialog_title_computer_pairing_generic_failure,
                    DialogsR.string.error_dialog_body_computer_pairing_generic_failure,
                ))
          }
          is ComputerPairingFailureServerNotFound -> {
            // Server not found gets its own dialog. Retry reopens the QR code reader, with the
            // reader choice taken from a gatekeeper, while cancel logs and exits the window.
            dialogContext.requestShowDialog(
                DialogModel(
                        body =
                            AnnotatedString(
                                AppContext.requireApplication()
                                    .getString(R.string.remote_desktop_server_error_subtitle)),
                        isError = true,
                        customDialogType = CustomDialogType.SERVER_NOT_FOUND_DURING_SETUP,
                    )
                    .apply {
                      primaryButton = (
                          OCDialogButtonConfig(
                              text =
                                  AppContext.requireApplication()
                                      .getString(R.string.remote_desktop_server_error_try_again_btn_text),
                              onClick = {
                                BLog.i(TAG, "retry QR code pairing")
                                PairingEvent(Event.pairing_ux_step).log(subcategory = "retry failed qr code")
                                RDIntents.startQRCodeReader(
                                    AppContext.requireApplication(),
                                    gateKeepers.isQRCodeReaderFromRDPA(),
                                )
                              }))
                      secondaryButton = (
                          OCDialogButtonConfig(
                              text =
                                  AppContext.requireApplication()
                                      .getString(R.string.remote_desktop_server_error_cancel_btn_text),
                              onClick = {
                                PairingEvent(Event.pairing_ux_step).log(subcategory = "cancel failed qr code")
                                exitWindow()
                              }))
                    })
          }
          is ComputerPairingFailureComputerAppOutdated -> {
            // The computer-side and device-side outdated-app results show the same update-required
            // title and body.
            dialogContext.requestShowDialog(
                createErrorDialogModal(
                    DialogsR.string.error_dialog_title_mr_link_update_required,
                    DialogsR.string.error_dialog_body_mr_link_update,
                ))
          }
          is ComputerPairingFailureDeviceAppOutdated -> {
            dialogContext.requestShowDialog(
                createErrorDialogModal(
                    DialogsR.string.error_dialog_title_mr_link_update_required,
                    DialogsR.string.error_dialog_body_mr_link_update,
                ))
          }
          is ComputerPairingFailureComputerSystemErrors -> {
            // System errors build a body whose second part links to the hardware requirements URL
            // from gatekeepers. Tapping the link opens the browser through the SDK with the
            // application context.
            val guideURL = gateKeepers.getHardwareRequirementsMRLink()
            val application = AppContext.requireApplication()
            val errorTitle =
                AnnotatedString(
                    viewContext.getString(
                        DialogsR.string.error_dialog_title_mr_link_computer_system_error))
            val errorBody =
                buildAnnotatedString {
                  append(
                      viewContext.getString(
                          DialogsR.string.error_dialog_body_mr_link_computer_system_error_part1))
                  // Only the part2 text is wrapped in the link, so part1 stays plain text.
                  withLink(
                      LinkAnnotation.Url(
                          guideURL,
                          TextLinkStyles(
                              style = SpanStyle(color = Color(OcuiR.attr.ocTextLink))),
                          object : LinkInteractionListener {
                            override fun onClick(link: LinkAnnotation) {
                              coreSDK.openBrowser(application, guideURL)
                            }
                          }),
                  ) {
                    append(
                        viewContext.getString(
                            DialogsR.string.error_dialog_body_mr_link_computer_system_error_part2))
                  }
                }

            // Uses the AnnotatedString overload of createErrorDialogModal and adds a laptop
            // warning icon in the header.
            dialogContext.requestShowDialog(
                createErrorDialogModal(
                    errorTitle,
                    errorBody,
                    OCIconModel.IconRes(OcuiR.drawable.oc_icon_laptop_warning_filled_48),
                ))
          }
          is ComputerPairingSuccess -> {
            // onNavigateAway() handles suppression cleanup and metadata polling stop.
            onNavigateAway()
          }
        }
      }
    }

    // Collect setup state to drive UI steps.
    viewModelScope.launch {
      // Each pair of step and metadata is mapped to one SetupState, with side effects run inside
      // the transform: logging the step, starting the metadata lookup, and starting or stopping
      // polling. Combine emits again whenever either input changes, so these effects also run on
      // metadata changes; that is why each effect is guarded.
      combine(repository.setupState, repository.appMetadata) {
              step: SetupStep,
              metadata: AppMetadata? ->
            PairingEvent(Event.pairing_ux_step).log(subcategory = step.name)

            // Query app metadata if it is not loaded yet
            if (step == SetupStep.CONSENT_WIN_APP_INITIATED && metadata == null) {
              // Keeps at most one reachability check running at a time, and once metadata arrives
              // the outer condition is false, so no new check starts. Example: two emissions of
              // INITIATED with null metadata while the first check is still running start only one
              // job.
              if (endpointCheckJob?.isActive != true) {
                endpointCheckJob = viewModelScope.launch {
                  // A reachable endpoint leads to a metadata query in viewModelScope; otherwise
                  // the repository is told to go offline.
                  if (repository.isGraphQLEndpointReachable()) {
                    repository.queryAppMetadata(viewModelScope)
                  } else {
                    BLog.i(TAG, "GraphQL endpoint unreachable, going to offline")
                    repository.setOffline()
                  }
                }
              }
            }

            // Start or stop metadata polling based on offline state
            if (step == SetupStep.CONSENT_WIN_APP_OFFLINE) {
              // Polling runs only in the offline step. Any other step cancels it, including
              // leaving the offline step after metadata loads.
              startMetadataPolling()
            } else {
              stopMetadataPolling()
            }

            // The when is the lambda's result, so it must cover every SetupStep value; a new step
            // will not compile until it is mapped here.
            when (step) {
              SetupStep.CONSENT_WIN_APP_INITIATED, SetupStep.CONSENT_WIN_APP_COMPLETED -> {
                // Both consent steps share the online layout; its buttons are enabled only once
                // metadata is non-null.
                createWinAppConsentOnlineState(step, metadata != null)
              }
              SetupStep.CONSENT_WIN_APP_OFFLINE -> {
                createWinAppConsentOfflineState(step)
              }
              SetupStep.INSTALLING_WIN_APP -> {
                // The install step flags its progress as determinate, and its secondary button
                // opens the store page while installing.
                SetupState(
                    titleResId = R.string.completing_setup_install_win_app_step,
                    bodyResId = null,
                    bgResId = R.drawable.installing_windows_app,
                    setupStep = step,
                    setupTestTag = "mr_link_installing_windows_app_screen",
                    isDeterminateLoading = true,
                    secondaryButton =
                        OCDialogButtonConfig(
                            text =
                                viewContext.getString(
                                    R.string.completing_setup_install_win_app_step_button),
                            onClick = {
                              PairingEvent(Event.pairing_ux_step)
                                  .log(subcategory = "view app in store during installing")
                              RDIntents.viewWindowsAppInStore(viewContext)
                            },
                            testTag = "mr_link_installing_windows_app_view_in_store_button",
                        ),
                )
              }
              SetupStep.ASKING_FOR_PERMISSIONS -> {
                // On the permission step, the button requests permissions only if the Windows app
                // package is still installed. An empty package name means the app is gone, so the
                // user is sent through the cancel path instead.
                SetupState(
                    titleResId = R.string.completing_setup_connecting_to_pc_app_step,
                    bodyResId = R.string.completing_setup_connecting_to_pc_app_step_body,
                    bgResId = R.drawable.finding_devices,
                    setupStep = step,
                    setupTestTag = "mr_link_asking_for_permission_screen",
                    isLoading = false,
                    primaryButton =
                        OCDialogButtonConfig(
                            text =
                                viewContext.getString(
                                    R.string.completing_setup_connecting_to_pc_app_step_button),
                            onClick = {
                              BLog.i(TAG, "allow BT permissions click action")
                              val winAppPackageName =
                                  RDPackages.getInstalledWindowsAppPackage(
                                      AppContext.requireApplication())
                              if (winAppPackageName.isNotEmpty()) {
                                PairingEvent(Event.pairing_ux_step)
                                    .log(subcategory = "allow app permissions")
                                coreSDK.launchWindowsAppPermissionsRequest(winAppPackageName)
                              } else {
                                PairingEvent(Event.pairing_ux_step)
                                    .log(subcategory = "allow app permissions, but app is not installed anymore")
                                onCancelButtonClick()
                              }
                              viewModelScope.launch {
                                // This wait is launched in both branches, and permissionsGranted
                                // is called whatever granted holds, so the repository is always
                                // told to move past this step once the wait returns.
                                val granted = repository.waitingForPermissionsGranted()
                                BLog.i(TAG, "granted [$granted]")
                                // Always proceed through the state machine.
                                repository.permissionsGranted()
                              }
                            },
                            testTag = "mr_link_windows_app_allow_permissions_button",
                        ),
                )
              }
              SetupStep.SCAN_QR_CODE -> {
                // The QR step opens the reader, choosing its source from the same gatekeeper as
                // the retry dialog.
                SetupState(
                    titleResId = R.string.completing_setup_scan_qr_code_step,
                    bodyResId = R.string.completing_setup_scan_qr_code_step_body,
                    bgResId = R.drawable.scan_qr_code,
                    setupStep = step,
                    setupTestTag = "mr_link_scan_qr_code_screen",
                    isLoading = false,
                    primaryButton =
                        OCDialogButtonConfig(
                            text =
                                viewContext.getString(
                                    R.string.completing_setup_scan_qr_code_step_button),
                            onClick = {
                              PairingEvent(Event.pairing_ux_step).log(subcategory = "scan qr code")
                              RDIntents.startQRCodeReader(
                                  AppContext.requireApplication(),
                                  gateKeepers.isQRCodeReaderFromRDPA())
                            },
                            testTag = "mr_link_scan_qr_code_button",
                        ),
                )
              }
              SetupStep.PAIRING_THE_HEADSET, SetupStep.CONNECTING_THE_HEADSET -> {
                // Both headset steps show one indeterminate loading screen with no buttons.
                SetupState(
                    titleResId = R.string.completing_setup_connecting_the_headset_step,
                    bodyResId = R.string.completing_setup_connecting_the_headset_step_body,
                    bgResId = R.drawable.pairing_pc,
                    setupStep = step,
                    setupTestTag = "mr_link_pairing_headset_screen",
                    isLoading = true,
                )
              }
            }
          }
          .collect {
            BLog.i(TAG, "received step [${it.setupStep}] and emitting [$it]")
            // tryEmit on a MutableStateFlow always succeeds. SetupState is not a data class, so
            // each new instance compares unequal to the last and is delivered even when its fields
            // match.
            setupState_.tryEmit(it)
          }
    }
  }

  /**
   * Returns at once; the repository call runs in viewModelScope and is cancelled if the model is
   * cleared.
   */
  fun continueSetup() {
    BLog.i(TAG, "continueSetup")
    viewModelScope.launch { repository.continueMRLinkPairingFlow() }
  }

  /**
   * Example: if the window was launched with the pairing-flow option set, cancel removes and quits
   * the window. Otherwise it cleans up and navigates to the platform picker, leaving the window
   * open.
   */
  fun onCancelButtonClick() {
    BLog.i(TAG, "onCancelButtonClick, shouldCloseOnCancel=$shouldCloseOnCancel")
    if (shouldCloseOnCancel) {
      exitWindow()
    } else {
      onNavigateAway()
      navigationViewModel.navigateToPlatformPickerScreen()
    }
  }

  /**
   * The label matches what onCancelButtonClick will do: cancel text when it closes the window,
   * back text when it navigates.
   */
  val cancelButtonTextResId: Int
      get() {
    return if (shouldCloseOnCancel) {
      CompletingSetupScreenR.string.completing_setup_cancel_button
    } else {
      UnifiedDownloadCompanionAppR.string.unified_download_companion_app_button_back
    }
  }

  /**
   * Formats resId with networkName and bolds the first occurrence of the name. Example: a template
   * "Join %1$s now" with "Home" gives "Join Home now". indexOf returns 5, so "Join " is plain and
   * "Home" is bold; the index then moves to 9 and " now" is appended plain.
   */
  fun replaceNetworkName(resId: Int, networkName: String): AnnotatedString {
    val context = AppContext.requireApplication()
    val networkNameReplacedInString = context.getString(resId, networkName)
    var indexOfSSIDString = networkNameReplacedInString.indexOf(networkName)
    val annotatedString = buildAnnotatedString {
      // maxOf keeps the end index at zero or above when indexOf returns -1.
      append(
          networkNameReplacedInString.substring(
              startIndex = 0,
              endIndex = maxOf(indexOfSSIDString, 0),
          ))
      withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
        append(networkName)
        indexOfSSIDString += networkName.length
      }
      // minOf keeps the start index within the string's length before the tail is taken.
      indexOfSSIDString = minOf(indexOfSSIDString, networkNameReplacedInString.length)
      append(networkNameReplacedInString.substring(indexOfSSIDString))
    }
    return annotatedString
  }

  /**
   * Suppression and polling are cancelled before the window is removed from the manager and quit.
   */
  private fun exitWindow() {
    BLog.i(TAG, "exitWindow")
    onNavigateAway()
    multiWindowManager.remove(windowContext)
    windowContext.quit()
  }

  /**
   * Cancels connect-button suppression and metadata polling but leaves the setup collectors, which
   * live until the model is cleared. Calling it twice does no more, since both handles are set to
   * null.
   */
  private fun onNavigateAway() {
    BLog.i(TAG, "onNavigateAway")
    suppressionJob?.cancel()
    suppressionJob = null
    stopMetadataPolling()
  }

  /**
   * An active job is kept, so repeated calls do nothing. Metadata is checked before each wait, so
   * polling ends at once if it is already loaded; otherwise it waits 10 seconds, checks
   * reachability and queries. Example: started at 0 s with no metadata, the first query can run at
   * about 10 s, and a second at about 20 s if metadata is still null.
   */
  private fun startMetadataPolling() {
    if (metadataPollingJob?.isActive == true) {
      return
    }
    BLog.i(TAG, "startMetadataPolling")
    metadataPollingJob =
        viewModelScope.launch {
          // Poll every 10 seconds until metadata loads or polling is stopped
          while (true) {
            if (repository.appMetadata.value != null) {
              BLog.i(TAG, "metadataPolling, metadata loaded, stopping")
              break
            }
            delay(10_000L)
            if (repository.isGraphQLEndpointReachable()) {
              BLog.i(TAG, "metadataPolling, endpoint reachable, querying metadata")
              repository.queryAppMetadata(viewModelScope)
            } else {
              BLog.i(TAG, "metadataPolling, endpoint unreachable, skipping")
            }
          }
        }
  }

  /**
   * Besides metadata loading, cancellation is the only way polling stops. Setting the handle to
   * null lets startMetadataPolling begin afresh.
   */
  private fun stopMetadataPolling() {
    metadataPollingJob?.cancel()
    metadataPollingJob = null
  }

  /**
   * isGetButtonEnabled comes from metadata != null, so both the install button and the store
   * button stay disabled until metadata loads.
   */
  private fun createWinAppConsentOnlineState(
      step: SetupStep,
      isGetButtonEnabled: Boolean,
  ): SetupState {
    return SetupState(
        titleResId = R.string.completing_setup_consent_win_app_step,
        bodyResId = null,
        bgResId = R.drawable.installing_windows_app,
        setupStep = step,
        setupTestTag = "mr_link_install_windows_app_screen",
        isLoading = false,
        primaryButton =
            OCDialogButtonConfig(
                text = viewContext.getString(R.string.completing_setup_consent_win_app_step_button),
                enabled = isGetButtonEnabled,
                onClick = {
                  PairingEvent(Event.pairing_ux_step).log(subcategory = "agreed to install app")
                  viewModelScope.launch {
                    // Entitlement needs an activity, found from viewContext, and runs in
                    // viewModelScope; the shared installation progress is reset in the same click.
                    repository.entitleWinApp(viewModelScope, ContextUtils.findActivity(viewContext))
                  }
                  InstallationProgressHandler.reset()
                },
                testTag = "mr_link_install_windows_app_button",
            ),
        secondaryButton =
            OCDialogButtonConfig(
                text = viewContext.getString(R.string.completing_setup_install_win_app_step_button),
                enabled = isGetButtonEnabled,
                onClick = {
                  PairingEvent(Event.pairing_ux_step).log(subcategory = "view app in store during consent")
                  RDIntents.viewWindowsAppInStore(viewContext)
                },
                testTag = "mr_link_install_windows_app_view_in_store_button",
            ),
    )
  }

  /**
   * Offline consent has one button, which opens Wi-Fi settings, and an offline body. While this
   * state is shown, the collector keeps metadata polling running.
   */
  private fun createWinAppConsentOfflineState(step: SetupStep): SetupState {
    return SetupState(
        titleResId = R.string.completing_setup_consent_win_app_step,
        bodyResId = R.string.completing_setup_consent_win_app_step_body_offline,
        bgResId = R.drawable.installing_windows_app,
        setupStep = step,
        setupTestTag = "mr_link_install_windows_app_screen",
        isLoading = false,
        primaryButton =
            OCDialogButtonConfig(
                text =
                    viewContext.getString(
                        R.string.completing_setup_consent_win_app_connect_internet_button),
                onClick = {
                  PairingEvent(Event.pairing_ux_step)
                      .log(subcategory = "connect to internet during win app install")
                  RDIntents.launchWifiSettings(viewContext)
                },
                testTag = "mr_link_install_windows_app_connect_internet_button",
            ),
    )
  }

  /**
   * Resolves the title and body from the application context. Like the other overload, its only
   * button is a cancel that exits the window, so every error dialog built by these helpers ends
   * the flow when dismissed with that button.
   */
  private fun createErrorDialogModal(
      titleResId: Int,
      bodyResId: Int,
      headerIcon: OCIconModel? = null,
  ): DialogModel {
    return DialogModel(
            title = AnnotatedString(AppContext.requireApplication().getString(titleResId)),
            body = AnnotatedString(AppContext.requireApplication().getString(bodyResId)),
            isError = true,
            headerIcon = headerIcon,
        )
        .apply {
          primaryButton = (
              OCDialogButtonConfig(
                  text =
                      AppContext.requireApplication()
                          .getString(DialogsR.string.dialog_button_cancel),
                  onClick = { exitWindow() }))
        }
  }

  /**
   * Overload for prebuilt styled text, used when the body carries a link.
   */
  private fun createErrorDialogModal(
      title: AnnotatedString,
      body: AnnotatedString,
      headerIcon: OCIconModel? = null,
  ): DialogModel {
    return DialogModel(
            title = title,
            body = body,
            isError = true,
            headerIcon = headerIcon,
        )
        .apply {
          primaryButton = (
              OCDialogButtonConfig(
                  text =
                      AppContext.requireApplication()
                          .getString(DialogsR.string.dialog_button_cancel),
                  onClick = { exitWindow() }))
        }
  }
}
