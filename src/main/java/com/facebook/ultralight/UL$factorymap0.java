/*
 * Resolves an integer binding id to the object bound to it by calling one factory method per id.
 * get rejects any id with a bit from 7 to 10 set, then hands the id to get0. get0 takes the low
 * seven bits as an index and switches over indices 0 to 108. Each case returns the result of one
 * static call, or for index 56 a new BindingIdHolder. Factories that take arguments get the full
 * bindingId, injector and self unchanged; the rest take none. No state is kept, so calls can come
 * in any order, and ids that are rejected or match no case end in IllegalArgumentException.
 */
package com.facebook.ultralight;

import com.facebook.auth.userscope.UserScopeModule;
import com.facebook.auth.userscope.foa.GeneratedFoaUserScopeModule;
import com.facebook.common.identifiers.UniqueIdGenerator;
import com.facebook.common.time.GeneratedTimeModule;
import com.facebook.inject.BindingIdHolder;
import com.facebook.inject.BundledAndroidModule;
import com.facebook.inject.InjectorLike;
import com.lorletix.auth.libraries.accountauth.GeneratedAccountAuthProviderModuleKt;
import com.lorletix.auth.libraries.accountauth.logger.GeneratedLoggerModule_4afeb3c1;
import com.lorletix.common.devicelifecycle.di.GeneratedDiModule_11def7d9;
import com.lorletix.mrds.connectlauncher.GeneratedConnectlauncherModule_d45e712b;
import com.lorletix.mrds.gk.GeneratedGkModule_ef819ea2;
import com.lorletix.mrds.msft.discovery.GeneratedAvailabilityMonitorProviderKt;
import com.lorletix.mrds.msft.qrcodescanner.service.GeneratedServiceModule_1e32441a;
import com.lorletix.mrds.repository.GeneratedRepositoryModule_413291e6;
import com.lorletix.mrds.utils.GeneratedUtilsModule_6da06fce;
import com.lorletix.ossdk.inject.OsSdkModule;
import com.lorletix.remotedesktop.GeneratedRemotedesktopModule_49fa2b5a;
import com.lorletix.remotedesktop.auth.GeneratedAuthModule_baf2aa78;
import com.lorletix.remotedesktop.compose.components.settingsbar.GeneratedSettingsbarModule_23287a00;
import com.lorletix.remotedesktop.compose.interactor.account.GeneratedAccountModule_75f4cc05;
import com.lorletix.remotedesktop.compose.interactor.audio.GeneratedAudioModule_e3e27b12;
import com.lorletix.remotedesktop.compose.interactor.badnetwork.GeneratedBadnetworkModule_9a241c6c;
import com.lorletix.remotedesktop.compose.interactor.connection.GeneratedConnectionModule_2bda77a2;
import com.lorletix.remotedesktop.compose.interactor.device.GeneratedDeviceModule_4c91ad14;
import com.lorletix.remotedesktop.compose.interactor.display.GeneratedDisplayModule_2fee62f4;
import com.lorletix.remotedesktop.compose.interactor.dpin.GeneratedDpinModule_07eb70ed;
import com.lorletix.remotedesktop.compose.interactor.error.GeneratedErrorModule_99cf96ba;
import com.lorletix.remotedesktop.compose.interactor.featuremanager.GeneratedFeaturemanagerModule_b86d7903;
import com.lorletix.remotedesktop.compose.interactor.hdmi.GeneratedHdmiModule_bb28066c;
import com.lorletix.remotedesktop.compose.interactor.network.GeneratedNetworkModule_e3bbf45f;
import com.lorletix.remotedesktop.compose.interactor.serverevent.GeneratedServereventModule_5cf153f7;
import com.lorletix.remotedesktop.compose.interactor.sessionrestore.GeneratedSessionrestoreModule_f1a29117;
import com.lorletix.remotedesktop.compose.interactor.streamresolution.GeneratedStreamresolutionModule_e360f92f;
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.GeneratedDialogsModule_44fc2b65;
import com.lorletix.remotedesktop.data.coroutines.GeneratedCoroutinesModule_d22538b5;
import com.lorletix.remotedesktop.data.repo.account.GeneratedAccountModule_4bd339ce;
import com.lorletix.remotedesktop.data.repo.completingsetup.GeneratedCompletingsetupModule_607f6502;
import com.lorletix.remotedesktop.data.repo.devicelifecycle.GeneratedDevicelifecycleModule_0e39ea67;
import com.lorletix.remotedesktop.data.repo.email.GeneratedEmailModule_233b5d08;
import com.lorletix.remotedesktop.data.repo.featureavailability.GeneratedFeatureavailabilityModule_21d8859c;
import com.lorletix.remotedesktop.data.repo.usersettings.GeneratedUsersettingsModule_d2db7872;
import com.lorletix.remotedesktop.disco.heartbeat.GeneratedHeartbeatModule_71734b90;
import com.lorletix.remotedesktop.disco.plugnplay.interactor.GeneratedInteractorModule_4ef25a91;
import com.lorletix.remotedesktop.entry.GeneratedEntryModule_8a2b637d;
import com.lorletix.remotedesktop.externalsdk.coresdk.GeneratedCoresdkModule_5cce4534;
import com.lorletix.remotedesktop.externalsdk.layer.GeneratedProvidesLayerManagerKt;
import com.lorletix.remotedesktop.graphql.GeneratedProvidesOkHttpClientKt;
import com.lorletix.remotedesktop.inputforwarding.GeneratedInputforwardingModule_29f1228c;
import com.lorletix.remotedesktop.moriarty.service.GeneratedServiceModule_bc5d51fe;
import com.lorletix.remotedesktop.moriarty.service.connection.GeneratedConnectionModule_f1035b17;
import com.lorletix.remotedesktop.moriarty.service.device.GeneratedDeviceModule_e1964261;
import com.lorletix.remotedesktop.msft.consent.repository.GeneratedRepositoryModule_e13a1a31;
import com.lorletix.remotedesktop.msft.consent.service.GeneratedServiceModule_52285f5a;
import com.lorletix.remotedesktop.msft.permissions.GeneratedPermissionsModule_f03d11b3;
import com.lorletix.remotedesktop.msft.repository.GeneratedRepositoryModule_5f24cda2;
import com.lorletix.remotedesktop.multiwindow.GeneratedMultiwindowModule_46a8e8ae;
import com.lorletix.remotedesktop.shellenv.GeneratedShellenvModule_f106da4e;
import com.lorletix.remotedesktop.usereducation.GeneratedUsereducationModule_35879b57;
import com.lorletix.remotedesktop.utils.errorhandler.impl.GeneratedImplModule_cc8a560e;
import com.lorletix.remotedesktop.utils.gk.GeneratedGkModule_82842d05;
import com.lorletix.remotedesktop.utils.mainscope.GeneratedMainScopeProviderKt;
import com.lorletix.remotedesktop.utils.preferences.GeneratedProvidesSharedPreferencesKt;
import com.lorletix.remotedesktop.utils.rdss.GeneratedProvidesRDSSAPIKt;
import com.lorletix.remotedesktop.utils.wifi.GeneratedWifiModule_b744675f;

/**
 * The class has no fields and all its methods are static, so each lookup depends only on the
 * arguments given to get. get is the only public entry point, and get0 stays private behind the
 * bit check that get performs.
 */
@AutoGeneratedSwitchSubClass
public final class UL$factorymap0 {

    /**
     * The private constructor means no instance can be made from outside, which fits a class used
     * only through its static get.
     */
    private UL$factorymap0() {
    }

    /**
     * Returns Object, so a caller must cast the result to the type it asked for. injector and self
     * are not read here. They are only passed on to get0 and from there to the factory methods
     * that accept three arguments.
     */
    @AutoGeneratedSwitchSubClassMasterMethod
    public static Object get(int bindingId, InjectorLike injector, Object self) {
        /*
        Check that the static bindingId conforms to the format of a Static DI binding id
        */
        int unknownBitsFromBindingId = 15 << 7;
        // 15 << 7 is 1920, or 0x780, which covers bits 7 through 10. An id of 13 gives 13 & 0x780
        // = 0 and passes, while 200 (0xC8) gives 200 & 0x780 = 128 and is rejected. Bits 11 and
        // above lie outside this mask and are not tested, and get0 drops them as well, so 2048 +
        // 13 = 2061 passes and reaches the same case as 13.
        boolean isStaticDiBinding = (bindingId&unknownBitsFromBindingId) == 0;
        // An id reaches the switch only after passing the mask test. There is one sub-method,
        // get0, so every accepted id goes to the same place.
        if (isStaticDiBinding) {
            // The full bindingId is forwarded rather than a reduced index, because get0 does its
            // own masking and also passes the unmasked id on to the three-argument factories.
            return get0(bindingId, injector, self);
        }
        // Reached whenever any of bits 7 to 10 is set. get0 throws the same exception type with
        // the same message when no case matches, so the exception alone does not show which of the
        // two checks failed.
        throw new IllegalArgumentException("Invalid Static DI binding id");
    }

    /**
     * Holds the whole switch for this map. It relies on get having already rejected ids with bits
     * 7 to 10 set. When no case matches it throws rather than returning null, so a caller never
     * receives null from this method for an unknown index.
     */
    @AutoGeneratedSwitchSubMethod
    private static Object get0(int bindingId, InjectorLike injector, Object self) {
        // 0x7f is 127, a mask over the low seven bits, so the index computed below always falls in
        // 0 to 127, whatever the higher bits of bindingId hold.
        int binding_mask = 0x7f;
        // The same 0x7f value under a second name; it keeps seven bits.
        int low_8_bits = binding_mask;
        // Shifting by zero leaves the value unchanged, so the index is simply bindingId & 0x7f.
        // For example, 108 & 0x7f = 108 selects the last case, while 120 & 0x7f = 120 matches no
        // case and falls through to the throw after the switch.
        int localBindingId = (bindingId & low_8_bits) >> 0;
        // Every case returns directly, so no case falls through into the next. Indices 109 to 127
        // have no case.
        switch (localBindingId) {
            case 0: {
                // Factory methods whose names end in a $ suffix, like this one, take no arguments,
                // so nothing from this call's bindingId, injector or self reaches them. Indices
                // 18, 94, 98 and 100 also call argument-less methods of BundledAndroidModule.
                return BundledAndroidModule._UL__ULSEP_com_facebook_inject_InjectorLike_ULSEP_FACTORY_METHOD$674c4b2c();
            }
            case 1: {
                // Three-argument factories get the bindingId exactly as passed to get, not the
                // masked index, along with injector and self unchanged.
                // GeneratedInputforwardingModule_29f1228c also serves indices 42, 50, 53, 77, 85
                // and 107.
                return GeneratedInputforwardingModule_29f1228c._UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_InputForwardingInteractor_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 2: {
                // OsSdkModule entries, here and at indices 11, 26, 36, 57, 91 and 96, are all
                // called without arguments.
                return OsSdkModule._UL__ULSEP_com_lorletix_os_PreferencesManager_ULSEP_FACTORY_METHOD$fec04f2();
            }
            case 3: {
                // GeneratedUtilsModule_6da06fce supplies indices 3, 32, 78 and 81, each through a
                // different three-argument method.
                return GeneratedUtilsModule_6da06fce._UL__ULSEP_com_lorletix_mrds_utils_PreferencesUtil_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 4: {
                // Several imported modules share a base name and differ only by their hex suffix.
                // There are three GeneratedServiceModule classes and three
                // GeneratedRepositoryModule classes, and two each of the Device, Connection,
                // Account and Gk modules. The suffix alone decides which package's factory a case
                // calls, so an edit must keep the exact suffix.
                return GeneratedServiceModule_52285f5a._UL__ULSEP_com_lorletix_remotedesktop_msft_consent_service_ConsentNativeService_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 5: {
                // Indices 5, 6 and 7 come from GeneratedTimeModule, as do 38, 45, 58, 84 and 87.
                // Each calls a different argument-less method of that module.
                return GeneratedTimeModule._UL__ULSEP_com_facebook_common_time_AwakeTimeSinceBootClock_ULSEP_FACTORY_METHOD$5fb8b09f();
            }
            case 6: {
                return GeneratedTimeModule._UL__ULSEP_com_facebook_common_time_Clock_ULSEP_FACTORY_METHOD$509717b();
            }
            case 7: {
                return GeneratedTimeModule._UL__ULSEP_com_facebook_common_time_MonotonicClock_ULSEP_com_facebook_common_time_ElapsedAwakeTimeSinceBoot_ULSEP_FACTORY_METHOD$4fe90d9f();
            }
            case 8: {
                return GeneratedRemotedesktopModule_49fa2b5a._UL__ULSEP_com_lorletix_remotedesktop_RdpaBuildConfigImpl_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 9: {
                // This GeneratedDeviceModule carries the e1964261 suffix. Index 22 and index 60
                // use the 4c91ad14 module of the same base name, which is a different class.
                return GeneratedDeviceModule_e1964261._UL__ULSEP_com_lorletix_remotedesktop_moriarty_service_device_DeviceService_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 10: {
                // GeneratedProvidesRDSSAPIKt serves this index and also indices 55 and 108, which
                // both call its RDSSConfig method.
                return GeneratedProvidesRDSSAPIKt._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 11: {
                return OsSdkModule._UL__ULSEP_com_lorletix_os_NightShiftController_ULSEP_FACTORY_METHOD$6ff5721();
            }
            case 12: {
                return GeneratedAvailabilityMonitorProviderKt._UL__ULSEP_com_lorletix_mrds_msft_discovery_AvailabilityMonitorProvider_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 13: {
                // GeneratedConnectionModule_2bda77a2 here is a different class from
                // GeneratedConnectionModule_f1035b17 at index 82, even though the two share a base
                // name.
                return GeneratedConnectionModule_2bda77a2._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 14: {
                return GeneratedServiceModule_1e32441a._UL__ULSEP_com_lorletix_mrds_msft_qrcodescanner_service_QRCodeScannerNativeServiceProvider_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 15: {
                return GeneratedHeartbeatModule_71734b90._UL__ULSEP_com_lorletix_remotedesktop_disco_heartbeat_DiscoHeartbeatManager_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 16: {
                return GeneratedConnectlauncherModule_d45e712b._UL__ULSEP_com_lorletix_mrds_connectlauncher_Launcher_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 17: {
                return GeneratedEntryModule_8a2b637d._UL__ULSEP_com_lorletix_remotedesktop_entry_RemoteDesktopEntry_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 18: {
                return BundledAndroidModule._UL__ULSEP_com_facebook_inject_ULLogger_ULSEP_FACTORY_METHOD$f7bd150();
            }
            case 19: {
                return GeneratedCompletingsetupModule_607f6502._UL__ULSEP_com_lorletix_remotedesktop_data_repo_completingsetup_CompletingSetupRepository_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 20: {
                return GeneratedGkModule_ef819ea2._UL__ULSEP_com_lorletix_mrds_gk_Gatekeepers_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 21: {
                // The user-scope entries at indices 21, 43, 83 and 103 all take no arguments.
                // Indices 21 and 43 use GeneratedFoaUserScopeModule, and index 83 uses
                // UserScopeModule.
                return GeneratedFoaUserScopeModule._UL__ULSEP_com_facebook_auth_userscope_intf_UserScopeAwareInjectorFactory_ULSEP_FACTORY_METHOD$3acc5a9f();
            }
            case 22: {
                return GeneratedDeviceModule_4c91ad14._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_device_DeviceInteractor_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 23: {
                return GeneratedAudioModule_e3e27b12._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_audio_AudioFocusManager_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 24: {
                return GeneratedStreamresolutionModule_e360f92f._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_streamresolution_StreamResolutionInteractor_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 25: {
                // GeneratedProvidesOkHttpClientKt backs two indices: this one and index 30, each
                // through its own three-argument method.
                return GeneratedProvidesOkHttpClientKt._UL__ULSEP_com_lorletix_remotedesktop_graphql_GraphQLExecutor_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 26: {
                return OsSdkModule._UL__ULSEP_java_lang_Integer_ULSEP_com_lorletix_ossdk_inject_OsSdkVersion_ULSEP_FACTORY_METHOD$32f38b92();
            }
            case 27: {
                return GeneratedLoggerModule_4afeb3c1._UL__ULSEP_com_lorletix_auth_libraries_accountauth_logger_AccountAuthQuickPerformanceLogger_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 28: {
                return GeneratedMultiwindowModule_46a8e8ae._UL__ULSEP_com_lorletix_remotedesktop_multiwindow_MultiWindowManager_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 29: {
                return GeneratedUsersettingsModule_d2db7872._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 30: {
                return GeneratedProvidesOkHttpClientKt._UL__ULSEP_okhttp3_OkHttpClient_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 31: {
                return GeneratedWifiModule_b744675f._UL__ULSEP_com_lorletix_remotedesktop_utils_wifi_LowLatencyHolder_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 32: {
                return GeneratedUtilsModule_6da06fce._UL__ULSEP_com_lorletix_mrds_utils_TimeUtils_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 33: {
                // GeneratedRepositoryModule_413291e6 supplies indices 33, 47, 65, 76 and 93. The
                // other two GeneratedRepositoryModule imports are reached at indices 37 and 73.
                return GeneratedRepositoryModule_413291e6._UL__ULSEP_com_lorletix_mrds_repository_PreferencesRepository_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 34: {
                return GeneratedProvidesLayerManagerKt._UL__ULSEP_com_lorletix_remotedesktop_externalsdk_layer_LayerManagerInterface_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 35: {
                return GeneratedProvidesSharedPreferencesKt._UL__ULSEP_android_content_SharedPreferences_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 36: {
                return OsSdkModule._UL__ULSEP_com_lorletix_os_Controllers_ULSEP_FACTORY_METHOD$13c73098();
            }
            case 37: {
                return GeneratedRepositoryModule_5f24cda2._UL__ULSEP_com_lorletix_remotedesktop_msft_repository_PairingRepository_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 38: {
                return GeneratedTimeModule._UL__ULSEP_com_facebook_common_time_MonotonicClock_ULSEP_com_facebook_common_time_ElapsedRealtimeSinceBoot_ULSEP_FACTORY_METHOD$4fe90d9f();
            }
            case 39: {
                return GeneratedAvailabilityMonitorProviderKt._UL__ULSEP_com_lorletix_mrds_msft_discovery_DiscoveryManager_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 40: {
                return GeneratedShellenvModule_f106da4e._UL__ULSEP_com_lorletix_remotedesktop_shellenv_VolumetricWindowManagerClient_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 41: {
                return GeneratedServereventModule_5cf153f7._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_serverevent_ServerEventInteractor_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 42: {
                return GeneratedInputforwardingModule_29f1228c._UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_InputUsageTelemetryTracker_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 43: {
                return GeneratedFoaUserScopeModule._UL__ULSEP_com_facebook_auth_userscope_foa_FoaUserScopeHelper_ULSEP_FACTORY_METHOD$2f5aeb8e();
            }
            case 44: {
                return GeneratedHdmiModule_bb28066c._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_hdmi_HDMIInteractor_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 45: {
                return GeneratedTimeModule._UL__ULSEP_com_facebook_common_time_SystemClock_ULSEP_FACTORY_METHOD$527b846c();
            }
            case 46: {
                return GeneratedDevicelifecycleModule_0e39ea67._UL__ULSEP_com_lorletix_remotedesktop_data_repo_devicelifecycle_DeviceLifecycleRepository_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 47: {
                return GeneratedRepositoryModule_413291e6._UL__ULSEP_com_lorletix_mrds_repository_WinAppStatusRepository_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 48: {
                return GeneratedUsereducationModule_35879b57._UL__ULSEP_com_lorletix_remotedesktop_usereducation_UserEducationManager_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 49: {
                return GeneratedUsereducationModule_35879b57._UL__ULSEP_com_lorletix_remotedesktop_usereducation_WorldUtil_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 50: {
                return GeneratedInputforwardingModule_29f1228c._UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_DragInteractor_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 51: {
                return GeneratedBadnetworkModule_9a241c6c._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_badnetwork_BadNetworkInteractor_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 52: {
                // An argument-less factory. Index 105 makes exactly the same call, so the two
                // indices cannot give different inputs to it.
                return GeneratedDiModule_11def7d9._UL__ULSEP_com_lorletix_common_devicelifecycle_di_DeviceLifecycleManagerDI_ULSEP_FACTORY_METHOD$16dcc7e5();
            }
            case 53: {
                return GeneratedInputforwardingModule_29f1228c._UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_InputForwardingController_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 54: {
                return GeneratedImplModule_cc8a560e._UL__ULSEP_com_lorletix_remotedesktop_utils_errorhandler_impl_ErrorHandler_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 55: {
                return GeneratedProvidesRDSSAPIKt._UL__ULSEP_com_lorletix_remotedesktop_utils_rdss_RDSSConfig_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 56: {
                // The only case that builds its object here instead of calling a factory method.
                // Each request for index 56 therefore creates a new BindingIdHolder with its
                // no-argument constructor.
                return new BindingIdHolder();
            }
            case 57: {
                return OsSdkModule._UL__ULSEP_com_lorletix_os_VrAccountManager_ULSEP_FACTORY_METHOD$6e617fcb();
            }
            case 58: {
                return GeneratedTimeModule._UL__ULSEP_com_facebook_common_time_MonotonicClock_ULSEP_FACTORY_METHOD$4fe90d9f();
            }
            case 59: {
                return GeneratedDisplayModule_2fee62f4._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_display_DisplayInteractor_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 60: {
                return GeneratedDeviceModule_4c91ad14._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_device_MRLinkDeviceDiscovery_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 61: {
                return GeneratedAccountAuthProviderModuleKt._UL__ULSEP_com_lorletix_auth_libraries_accountauth_AccountAuthProvider_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 62: {
                return GeneratedAudioModule_e3e27b12._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_audio_AudioInteractor_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 63: {
                return GeneratedGkModule_82842d05._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 64: {
                return GeneratedFeatureavailabilityModule_21d8859c._UL__ULSEP_com_lorletix_remotedesktop_data_repo_featureavailability_FeatureAvailabilityRepository_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 65: {
                return GeneratedRepositoryModule_413291e6._UL__ULSEP_com_lorletix_mrds_repository_InteractionRepository_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 66: {
                return GeneratedAccountModule_75f4cc05._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_account_AccountInteractor_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 67: {
                return GeneratedAuthModule_baf2aa78._UL__ULSEP_com_lorletix_remotedesktop_auth_AccessTokenProvider_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 68: {
                return GeneratedInteractorModule_4ef25a91._UL__ULSEP_com_lorletix_remotedesktop_disco_plugnplay_interactor_PlugnPlayInteractor_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 69: {
                return GeneratedDpinModule_07eb70ed._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_dpin_DPINInteractor_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 70: {
                return GeneratedServiceModule_bc5d51fe._UL__ULSEP_com_lorletix_remotedesktop_moriarty_service_RemoteDesktopService_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 71: {
                return GeneratedMainScopeProviderKt._UL__ULSEP_kotlinx_coroutines_CoroutineScope_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 72: {
                return GeneratedDialogsModule_44fc2b65._UL__ULSEP_com_lorletix_remotedesktop_compose_viewmodels_dialogs_DialogContext_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 73: {
                return GeneratedRepositoryModule_e13a1a31._UL__ULSEP_com_lorletix_remotedesktop_msft_consent_repository_ConsentRepository_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 74: {
                return GeneratedEmailModule_233b5d08._UL__ULSEP_com_lorletix_remotedesktop_data_repo_email_DownloadEmailRepository_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 75: {
                // Unlike the other cases, this static factory belongs to the UniqueIdGenerator
                // class itself rather than to a module class. Like the other $-suffixed methods,
                // it takes no arguments.
                return UniqueIdGenerator._UL__ULSEP_com_facebook_common_identifiers_UniqueIdGenerator_ULSEP_FACTORY_METHOD$29452c63();
            }
            case 76: {
                return GeneratedRepositoryModule_413291e6._UL__ULSEP_com_lorletix_mrds_repository_SuppressionRepository_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 77: {
                return GeneratedInputforwardingModule_29f1228c._UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_TrackpadInteractor_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 78: {
                return GeneratedUtilsModule_6da06fce._UL__ULSEP_com_lorletix_mrds_utils_ScopeManager_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 79: {
                return GeneratedErrorModule_99cf96ba._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_error_ErrorInteractor_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 80: {
                return GeneratedSessionrestoreModule_f1a29117._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_sessionrestore_SessionRestoreInteractor_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 81: {
                return GeneratedUtilsModule_6da06fce._UL__ULSEP_com_lorletix_mrds_utils_DeviceConfigUtil_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 82: {
                return GeneratedConnectionModule_f1035b17._UL__ULSEP_com_lorletix_remotedesktop_moriarty_service_connection_ConnectionService_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 83: {
                return UserScopeModule._UL__ULSEP_com_facebook_auth_userscope_UserScope_ULSEP_FACTORY_METHOD$29768445();
            }
            case 84: {
                return GeneratedTimeModule._UL__ULSEP_com_facebook_common_time_MonotonicNanoClock_ULSEP_FACTORY_METHOD$1adf8b8d();
            }
            case 85: {
                return GeneratedInputforwardingModule_29f1228c._UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_InputJitterReductionInteractor_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 86: {
                return GeneratedFeaturemanagerModule_b86d7903._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_featuremanager_SessionRestoreManager_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 87: {
                return GeneratedTimeModule._UL__ULSEP_com_facebook_common_time_RealtimeSinceBootClock_ULSEP_FACTORY_METHOD$59095fd6();
            }
            case 88: {
                return GeneratedUsersettingsModule_d2db7872._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorageFactory_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 89: {
                return GeneratedNetworkModule_e3bbf45f._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_network_NetworkInteractor_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 90: {
                return GeneratedCoroutinesModule_d22538b5._UL__ULSEP_com_lorletix_remotedesktop_data_coroutines_CoroutineDispatchers_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 91: {
                return OsSdkModule._UL__ULSEP_com_lorletix_os_SettingsManager_ULSEP_FACTORY_METHOD$718ea0bb();
            }
            case 92: {
                // Index 106 calls this same three-argument factory. Because the full id is
                // forwarded, the factory receives 92 here and 106 there.
                return GeneratedSettingsbarModule_23287a00._UL__ULSEP_com_lorletix_remotedesktop_compose_components_settingsbar_SettingsBarManager_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 93: {
                return GeneratedRepositoryModule_413291e6._UL__ULSEP_com_lorletix_mrds_repository_ObjectDetectionRepository_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 94: {
                // Another argument-less BundledAndroidModule method. Like those at indices 0, 18,
                // 98 and 100, it cannot see which id or injector asked for it.
                return BundledAndroidModule._UL__ULSEP_android_content_Context_ULSEP_com_facebook_inject_UnsafeContextInjection_ULSEP_FACTORY_METHOD$1fe7f0dd();
            }
            case 95: {
                return GeneratedCoresdkModule_5cce4534._UL__ULSEP_com_lorletix_remotedesktop_externalsdk_coresdk_CoreSDK_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 96: {
                return OsSdkModule._UL__ULSEP_com_lorletix_os_DeviceAuth_ULSEP_FACTORY_METHOD$38d7f177();
            }
            case 97: {
                return GeneratedPermissionsModule_f03d11b3._UL__ULSEP_com_lorletix_remotedesktop_msft_permissions_WindowsAppPermissionsInteractor_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 98: {
                return BundledAndroidModule._UL__ULSEP_com_facebook_inject_ULExperiments_ULSEP_FACTORY_METHOD$591b1800();
            }
            case 99: {
                return GeneratedAccountModule_4bd339ce._UL__ULSEP_com_lorletix_remotedesktop_data_repo_account_AccountRepository_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 100: {
                return BundledAndroidModule._UL__ULSEP_com_facebook_inject_FbInjector_ULSEP_FACTORY_METHOD$64636c59();
            }
            case 101: {
                // Calls the same factory as index 17. Because the full bindingId is forwarded,
                // that factory receives 101 here and 17 there, and this id is the only argument
                // that differs between the two indices.
                return GeneratedEntryModule_8a2b637d._UL__ULSEP_com_lorletix_remotedesktop_entry_RemoteDesktopEntry_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 102: {
                // Same call as index 8. The factory receives 102 instead of 8 as its bindingId,
                // while injector and self pass through exactly as they would for index 8.
                return GeneratedRemotedesktopModule_49fa2b5a._UL__ULSEP_com_lorletix_remotedesktop_RdpaBuildConfigImpl_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 103: {
                // Same argument-less call as index 43. Nothing from this call reaches the factory,
                // so indices 43 and 103 are handled identically here.
                return GeneratedFoaUserScopeModule._UL__ULSEP_com_facebook_auth_userscope_foa_FoaUserScopeHelper_ULSEP_FACTORY_METHOD$2f5aeb8e();
            }
            case 104: {
                // Same three-argument call as index 27. Only the forwarded bindingId, 104 here
                // instead of 27, tells the two apart.
                return GeneratedLoggerModule_4afeb3c1._UL__ULSEP_com_lorletix_auth_libraries_accountauth_logger_AccountAuthQuickPerformanceLogger_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 105: {
                // Same argument-less call as index 52, so the two indices cannot be told apart by
                // this factory.
                return GeneratedDiModule_11def7d9._UL__ULSEP_com_lorletix_common_devicelifecycle_di_DeviceLifecycleManagerDI_ULSEP_FACTORY_METHOD$16dcc7e5();
            }
            case 106: {
                // Same three-argument call as index 92. The factory receives 106 as its bindingId
                // here.
                return GeneratedSettingsbarModule_23287a00._UL__ULSEP_com_lorletix_remotedesktop_compose_components_settingsbar_SettingsBarManager_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 107: {
                // Same call as index 53. Index 107 forwards 107 as the id, and this is the seventh
                // index that reaches GeneratedInputforwardingModule_29f1228c.
                return GeneratedInputforwardingModule_29f1228c._UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_InputForwardingController_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
            case 108: {
                // Same call as index 55. This is the highest index with a case, so any masked
                // index above 108 reaches the throw below.
                return GeneratedProvidesRDSSAPIKt._UL__ULSEP_com_lorletix_remotedesktop_utils_rdss_RDSSConfig_ULSEP_FACTORY_METHOD(bindingId, injector, self);
            }
        }
        // Reached for masked indices 109 to 127, which pass the check in get but have no case. For
        // example, bindingId 127 gives 127 & 0x780 = 0, passes get, and ends here.
        throw new IllegalArgumentException("Invalid Static DI binding id");
    }
}
