package com.lorletix.remotedesktop.data.repo.featureavailability;

public class R {
    public static class string {
        public static final int remote_desktop_installation_failed_message;

        public static final int remote_desktop_installation_failed_title;

        public static final int remote_desktop_installation_finished_message;

        public static final int remote_desktop_installation_finished_title;

        public static final int remote_desktop_installation_message;

        public static final int remote_desktop_installation_title;

        // Assigned at class initialization so the ids are not inlined as compile-time constants
        static {
            remote_desktop_installation_failed_message = 2131624257;
            remote_desktop_installation_failed_title = 2131624258;
            remote_desktop_installation_finished_message = 2131624259;
            remote_desktop_installation_finished_title = 2131624260;
            remote_desktop_installation_message = 2131624261;
            remote_desktop_installation_title = 2131624262;
        }
    }
}
