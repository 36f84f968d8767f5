/*
 * Gives each bound type name an int binding id, held as a static final field of the nested id
 * class. All 76 fields get their values in a single static initializer, so the first read of any
 * of them sets every value together. The values run from 1 to 99 with gaps. The numbers in that
 * range that no field uses are 2, 5, 6, 7, 11, 18, 21, 26, 36, 38, 43, 45, 56, 57, 58, 75, 83, 84,
 * 87, 88, 91, 94, 96 and 98, and 0 is unused too.
 */
package com.facebook.ultralight;

/**
 * Holds one binding id per bound type, each equal to a slot number in UL$factorymap0.get0. For
 * example, SharedPreferences is 35, and case 35 there calls the SharedPreferences factory. Every
 * value must stay in the range 0 to 127 with bits 7 to 10 clear, or UL$factorymap0.get throws
 * before any factory runs. The largest value used is 99.
 */
public final class UL {

  /**
   * Private and never called in UL, so no instance of UL is made; it serves only as the outer name
   * of id.
   */
  private UL() {}

  /**
   * Initialized on its own: by the language rules, reading a field of id runs this class's static
   * block without requiring the outer UL to be initialized.
   */
  public static final class id {

    /**
     * Blank final, like every field here, so the static block must assign it exactly once. A new
     * field needs a matching assignment there, or javac rejects the class.
     */
    public static final int _UL__ULSEP_android_content_SharedPreferences_ULSEP_BINDING_ID;

    /**
     * Since these fields are not compile-time constants, other classes cannot use them as switch
     * case labels or annotation values; they can only read them at run time.
     */
    public static final int _UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_rdss_model_config_IRDSSConfig_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_auth_libraries_accountauth_AccountAuthProvider_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_auth_libraries_accountauth_logger_AccountAuthLogger_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_common_devicelifecycle_di_IDeviceLifecycleManager_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_mrds_connectlauncher_Launcher_ULSEP_BINDING_ID;

    /**
     * This name in the mrds gk package and the GateKeepers name in the utils package differ in
     * package and in one letter's case, and they hold separate values, 20 and 63.
     */
    public static final int _UL__ULSEP_com_lorletix_mrds_gk_Gatekeepers_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_mrds_msft_discovery_AvailabilityMonitorProvider_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_mrds_msft_discovery_DiscoveryManager_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_mrds_msft_qrcodescanner_service_QRCodeScannerNativeServiceProvider_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_mrds_repository_InteractionRepository_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_mrds_repository_ObjectDetectionRepository_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_mrds_repository_PreferencesRepository_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_mrds_repository_SuppressionRepository_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_mrds_repository_WinAppStatusRepository_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_mrds_utils_DeviceConfigUtil_ULSEP_BINDING_ID;

    /**
     * Easy to confuse with the preferences repository field: that one holds 33, and this one holds
     * 3.
     */
    public static final int _UL__ULSEP_com_lorletix_mrds_utils_PreferencesUtil_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_mrds_utils_ScopeManager_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_mrds_utils_TimeUtils_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_auth_AccessTokenProvider_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_buildconfig_RdpaBuildConfig_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_compose_components_settingsbar_interfaces_SettingsBarManagerInterface_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_account_AccountInteractor_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_audio_AudioFocusManager_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_audio_AudioInteractor_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_badnetwork_BadNetworkInteractor_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_device_DeviceInteractor_ULSEP_BINDING_ID;

    /**
     * Device discovery and the device interactor are separate ids, 60 and 22.
     */
    public static final int _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_device_MRLinkDeviceDiscovery_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_display_DisplayInteractor_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_dpin_DPINInteractor_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_error_ErrorInteractor_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_featuremanager_SessionRestoreManager_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_hdmi_HDMIInteractor_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_network_NetworkInteractor_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_serverevent_ServerEventInteractor_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_sessionrestore_SessionRestoreInteractor_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_streamresolution_StreamResolutionInteractor_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_compose_viewmodels_dialogs_DialogContext_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_data_coroutines_CoroutineDispatchers_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_data_repo_account_AccountRepository_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_data_repo_completingsetup_CompletingSetupRepository_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_data_repo_devicelifecycle_DeviceLifecycleRepository_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_data_repo_email_DownloadEmailRepository_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_data_repo_featureavailability_FeatureAvailabilityRepository_ULSEP_BINDING_ID;

    /**
     * The user settings storage holds 29, inside the taken run 27 to 35.
     */
    public static final int _UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_disco_heartbeat_DiscoHeartbeatManager_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_disco_plugnplay_interactor_PlugnPlayInteractor_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_externalsdk_coresdk_CoreSDK_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_externalsdk_layer_LayerManagerInterface_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_graphql_GraphQLExecutor_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_DragInteractor_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_IInputForwardingVirtualDevice_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_InputForwardingInteractor_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_InputJitterReductionInteractor_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_InputUsageTelemetryTracker_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_TrackpadInteractor_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_interfaces_entry_IRemoteDesktopEntry_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_moriarty_service_RemoteDesktopService_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_moriarty_service_connection_ConnectionService_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_moriarty_service_device_DeviceService_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_msft_consent_repository_ConsentRepository_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_msft_consent_service_ConsentNativeService_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_msft_permissions_WindowsAppPermissionsInteractor_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_msft_repository_PairingRepository_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_multiwindow_MultiWindowManager_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_shellenv_VolumetricWindowManagerClient_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_usereducation_UserEducationManager_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_usereducation_WorldUtil_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_utils_errorhandler_impl_ErrorHandler_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_utils_rdss_RDSSConfig_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_com_lorletix_remotedesktop_utils_wifi_LowLatencyHolder_ULSEP_BINDING_ID;

    /**
     * The coroutine scope and the coroutine dispatchers fields hold separate ids, 71 and 90.
     */
    public static final int _UL__ULSEP_kotlinx_coroutines_CoroutineScope_ULSEP_BINDING_ID;

    public static final int _UL__ULSEP_okhttp3_OkHttpClient_ULSEP_BINDING_ID;

    static {
        // The fields get their values here instead of in their declarations, so none of them is a
        // compile-time constant. Because of that, javac does not copy the numbers into other
        // classes. Every read goes through the field and initializes UL.id first. A changed value
        // here therefore reaches callers without recompiling them.
        _UL__ULSEP_android_content_SharedPreferences_ULSEP_BINDING_ID = 35;
        // RDSSAPI keeps 10 to itself, while 11 next to it is free.
        _UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID = 10;
        // IRDSSConfig shares 55 with RDSSConfig, so both names fetch their object from the
        // RDSSConfig factory. These are the only two constants with the same value; every other
        // constant has a slot of its own.
        _UL__ULSEP_com_lorletix_rdss_model_config_IRDSSConfig_ULSEP_BINDING_ID = 55;
        // 61 lies in the run 59 to 74, where every number is taken, so a new id cannot go there.
        _UL__ULSEP_com_lorletix_auth_libraries_accountauth_AccountAuthProvider_ULSEP_BINDING_ID = 61;
        // AccountAuthLogger is 27, and slot 27 calls the AccountAuthQuickPerformanceLogger
        // factory.
        _UL__ULSEP_com_lorletix_auth_libraries_accountauth_logger_AccountAuthLogger_ULSEP_BINDING_ID = 27;
        // IDeviceLifecycleManager is 52, and slot 52 calls a DeviceLifecycleManagerDI factory that
        // takes no arguments.
        _UL__ULSEP_com_lorletix_common_devicelifecycle_di_IDeviceLifecycleManager_ULSEP_BINDING_ID = 52;
        // 16 lies in the run 12 to 17, all taken, and 18 just after it is free.
        _UL__ULSEP_com_lorletix_mrds_connectlauncher_Launcher_ULSEP_BINDING_ID = 16;
        // This mrds Gatekeepers name gets 20, while the utils GateKeepers name further down gets
        // 63.
        _UL__ULSEP_com_lorletix_mrds_gk_Gatekeepers_ULSEP_BINDING_ID = 20;
        // 12 opens the taken run up to 17, and 11 just below it is unused.
        _UL__ULSEP_com_lorletix_mrds_msft_discovery_AvailabilityMonitorProvider_ULSEP_BINDING_ID = 12;
        // 39 sits between 38, which is unused, and 40, the VolumetricWindowManagerClient value.
        _UL__ULSEP_com_lorletix_mrds_msft_discovery_DiscoveryManager_ULSEP_BINDING_ID = 39;
        _UL__ULSEP_com_lorletix_mrds_msft_qrcodescanner_service_QRCodeScannerNativeServiceProvider_ULSEP_BINDING_ID = 14;
        _UL__ULSEP_com_lorletix_mrds_repository_InteractionRepository_ULSEP_BINDING_ID = 65;
        // 93 is taken, but 91, 94, 96 and 98 near it are not.
        _UL__ULSEP_com_lorletix_mrds_repository_ObjectDetectionRepository_ULSEP_BINDING_ID = 93;
        // 33 here and 3 for PreferencesUtil are distinct ids that look alike when edited.
        _UL__ULSEP_com_lorletix_mrds_repository_PreferencesRepository_ULSEP_BINDING_ID = 33;
        // 76 follows 75, which no field uses.
        _UL__ULSEP_com_lorletix_mrds_repository_SuppressionRepository_ULSEP_BINDING_ID = 76;
        // 47 lies in the run 46 to 55, all taken, and 45 before it is free.
        _UL__ULSEP_com_lorletix_mrds_repository_WinAppStatusRepository_ULSEP_BINDING_ID = 47;
        // 81 lies in the run 76 to 82, all taken, and 83 and 84 after it are free.
        _UL__ULSEP_com_lorletix_mrds_utils_DeviceConfigUtil_ULSEP_BINDING_ID = 81;
        // 3 is the second smallest value; only InputForwardingInteractor's 1 is lower, and 2 is
        // free.
        _UL__ULSEP_com_lorletix_mrds_utils_PreferencesUtil_ULSEP_BINDING_ID = 3;
        _UL__ULSEP_com_lorletix_mrds_utils_ScopeManager_ULSEP_BINDING_ID = 78;
        // 32 lies in the run 27 to 35, all taken, with 26 and 36 free on either side.
        _UL__ULSEP_com_lorletix_mrds_utils_TimeUtils_ULSEP_BINDING_ID = 32;
        _UL__ULSEP_com_lorletix_remotedesktop_auth_AccessTokenProvider_ULSEP_BINDING_ID = 67;
        // RdpaBuildConfig is 8, and slot 8 calls the RdpaBuildConfigImpl factory, so lookups
        // through this interface name get that implementation.
        _UL__ULSEP_com_lorletix_remotedesktop_buildconfig_RdpaBuildConfig_ULSEP_BINDING_ID = 8;
        // SettingsBarManagerInterface is 92, and slot 92 calls the SettingsBarManager factory.
        _UL__ULSEP_com_lorletix_remotedesktop_compose_components_settingsbar_interfaces_SettingsBarManagerInterface_ULSEP_BINDING_ID = 92;
        // AccountInteractor takes 66 and AccountRepository takes 99, so the two account names are
        // separate ids.
        _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_account_AccountInteractor_ULSEP_BINDING_ID = 66;
        // 23 lies in the run 22 to 25, all taken, with 21 and 26 free around it.
        _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_audio_AudioFocusManager_ULSEP_BINDING_ID = 23;
        // The audio interactor and the audio focus manager hold unrelated values, 62 and 23.
        _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_audio_AudioInteractor_ULSEP_BINDING_ID = 62;
        _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_badnetwork_BadNetworkInteractor_ULSEP_BINDING_ID = 51;
        // ConnectionInteractor 13 and ConnectionService 82 are separate ids.
        _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID = 13;
        _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_device_DeviceInteractor_ULSEP_BINDING_ID = 22;
        _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_device_MRLinkDeviceDiscovery_ULSEP_BINDING_ID = 60;
        _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_display_DisplayInteractor_ULSEP_BINDING_ID = 59;
        _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_dpin_DPINInteractor_ULSEP_BINDING_ID = 69;
        _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_error_ErrorInteractor_ULSEP_BINDING_ID = 79;
        // SessionRestoreManager is 86 and SessionRestoreInteractor is 80, so the two
        // session-restore names are separate ids.
        _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_featuremanager_SessionRestoreManager_ULSEP_BINDING_ID = 86;
        _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_hdmi_HDMIInteractor_ULSEP_BINDING_ID = 44;
        // 89 has the free numbers 87 and 88 just before it.
        _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_network_NetworkInteractor_ULSEP_BINDING_ID = 89;
        _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_serverevent_ServerEventInteractor_ULSEP_BINDING_ID = 41;
        _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_sessionrestore_SessionRestoreInteractor_ULSEP_BINDING_ID = 80;
        _UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_streamresolution_StreamResolutionInteractor_ULSEP_BINDING_ID = 24;
        _UL__ULSEP_com_lorletix_remotedesktop_compose_viewmodels_dialogs_DialogContext_ULSEP_BINDING_ID = 72;
        _UL__ULSEP_com_lorletix_remotedesktop_data_coroutines_CoroutineDispatchers_ULSEP_BINDING_ID = 90;
        // Holds 99, the largest value here, so an id set above 99 would also put the class
        // comment's stated maximum out of date.
        _UL__ULSEP_com_lorletix_remotedesktop_data_repo_account_AccountRepository_ULSEP_BINDING_ID = 99;
        _UL__ULSEP_com_lorletix_remotedesktop_data_repo_completingsetup_CompletingSetupRepository_ULSEP_BINDING_ID = 19;
        // DeviceLifecycleRepository 46 and IDeviceLifecycleManager 52 are separate ids.
        _UL__ULSEP_com_lorletix_remotedesktop_data_repo_devicelifecycle_DeviceLifecycleRepository_ULSEP_BINDING_ID = 46;
        _UL__ULSEP_com_lorletix_remotedesktop_data_repo_email_DownloadEmailRepository_ULSEP_BINDING_ID = 74;
        _UL__ULSEP_com_lorletix_remotedesktop_data_repo_featureavailability_FeatureAvailabilityRepository_ULSEP_BINDING_ID = 64;
        _UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID = 29;
        _UL__ULSEP_com_lorletix_remotedesktop_disco_heartbeat_DiscoHeartbeatManager_ULSEP_BINDING_ID = 15;
        _UL__ULSEP_com_lorletix_remotedesktop_disco_plugnplay_interactor_PlugnPlayInteractor_ULSEP_BINDING_ID = 68;
        // 95 sits between the free numbers 94 and 96.
        _UL__ULSEP_com_lorletix_remotedesktop_externalsdk_coresdk_CoreSDK_ULSEP_BINDING_ID = 95;
        _UL__ULSEP_com_lorletix_remotedesktop_externalsdk_layer_LayerManagerInterface_ULSEP_BINDING_ID = 34;
        _UL__ULSEP_com_lorletix_remotedesktop_graphql_GraphQLExecutor_ULSEP_BINDING_ID = 25;
        _UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_DragInteractor_ULSEP_BINDING_ID = 50;
        // IInputForwardingVirtualDevice is 53, and slot 53 calls the InputForwardingController
        // factory, not a factory for a type of this name.
        _UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_IInputForwardingVirtualDevice_ULSEP_BINDING_ID = 53;
        // 1 is the smallest value here, and no field uses 0.
        _UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_InputForwardingInteractor_ULSEP_BINDING_ID = 1;
        _UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_InputJitterReductionInteractor_ULSEP_BINDING_ID = 85;
        _UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_InputUsageTelemetryTracker_ULSEP_BINDING_ID = 42;
        _UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_TrackpadInteractor_ULSEP_BINDING_ID = 77;
        // IRemoteDesktopEntry is 17, and slot 17 calls the RemoteDesktopEntry factory.
        _UL__ULSEP_com_lorletix_remotedesktop_interfaces_entry_IRemoteDesktopEntry_ULSEP_BINDING_ID = 17;
        _UL__ULSEP_com_lorletix_remotedesktop_moriarty_service_RemoteDesktopService_ULSEP_BINDING_ID = 70;
        _UL__ULSEP_com_lorletix_remotedesktop_moriarty_service_connection_ConnectionService_ULSEP_BINDING_ID = 82;
        // 9 forms the run 8 to 10 with 8 and 10, while 5, 6 and 7 below are free.
        _UL__ULSEP_com_lorletix_remotedesktop_moriarty_service_device_DeviceService_ULSEP_BINDING_ID = 9;
        _UL__ULSEP_com_lorletix_remotedesktop_msft_consent_repository_ConsentRepository_ULSEP_BINDING_ID = 73;
        // ConsentNativeService 4 and ConsentRepository 73 are separate ids.
        _UL__ULSEP_com_lorletix_remotedesktop_msft_consent_service_ConsentNativeService_ULSEP_BINDING_ID = 4;
        // 97 lies between 96 and 98, both free.
        _UL__ULSEP_com_lorletix_remotedesktop_msft_permissions_WindowsAppPermissionsInteractor_ULSEP_BINDING_ID = 97;
        _UL__ULSEP_com_lorletix_remotedesktop_msft_repository_PairingRepository_ULSEP_BINDING_ID = 37;
        _UL__ULSEP_com_lorletix_remotedesktop_multiwindow_MultiWindowManager_ULSEP_BINDING_ID = 28;
        // 40 follows 38, which is free, and 39, the DiscoveryManager value.
        _UL__ULSEP_com_lorletix_remotedesktop_shellenv_VolumetricWindowManagerClient_ULSEP_BINDING_ID = 40;
        _UL__ULSEP_com_lorletix_remotedesktop_usereducation_UserEducationManager_ULSEP_BINDING_ID = 48;
        _UL__ULSEP_com_lorletix_remotedesktop_usereducation_WorldUtil_ULSEP_BINDING_ID = 49;
        _UL__ULSEP_com_lorletix_remotedesktop_utils_errorhandler_impl_ErrorHandler_ULSEP_BINDING_ID = 54;
        // The utils GateKeepers name holds 63, distinct from the 20 of the mrds Gatekeepers name;
        // the two differ only in package and in one letter's case.
        _UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID = 63;
        // This value must stay equal to the IRDSSConfig value above. Changing only one of the two
        // would send the two names to different slots and different factories.
        _UL__ULSEP_com_lorletix_remotedesktop_utils_rdss_RDSSConfig_ULSEP_BINDING_ID = 55;
        // 31 lies in the taken run 27 to 35.
        _UL__ULSEP_com_lorletix_remotedesktop_utils_wifi_LowLatencyHolder_ULSEP_BINDING_ID = 31;
        // 71 lies in the taken run 59 to 74.
        _UL__ULSEP_kotlinx_coroutines_CoroutineScope_ULSEP_BINDING_ID = 71;
        // OkHttpClient is 30 and GraphQLExecutor is 25. Both slots call factories on the same
        // generated class, but they are separate factory methods, so each id gets its own object
        // type.
        _UL__ULSEP_okhttp3_OkHttpClient_ULSEP_BINDING_ID = 30;
    }
}
}
