package com.lorletix.remotedesktop.data.repo.usersettings;

public class R {
    public static class raw {
        public static final int preferences_system_setting_schema = 2131558401;
    }
}
