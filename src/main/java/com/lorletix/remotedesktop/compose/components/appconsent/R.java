package com.lorletix.remotedesktop.compose.components.appconsent;

public class R {
    public static class string {
        public static final int app_consent_privacy_policy;
        public static final int app_consent_terms_of_service;

        static {
            app_consent_privacy_policy = 2131623968;
            app_consent_terms_of_service = 2131623969;
        }
    }
}
