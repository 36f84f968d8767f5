package com.lorletix.remotedesktop.rdlauncher;

public class R {
  public static class drawable {
    public static final int connect_msft_guidingtoast = 2131230825;
  }

  public static class string {
    public static final int connect_button__dismiss_toast_description = 2131624032;

    public static final int connect_button__dismiss_toast_title = 2131624033;

    public static final int connect_button_dismiss_toast_keep_button = 2131624034;

    public static final int connect_button_dismiss_toast_manage_preferences_button = 2131624035;

    public static final int connect_button_toast_connect_button = 2131624036;

    public static final int connect_button_toast_description = 2131624037;

    public static final int connect_button_toast_pair_button = 2131624038;

    public static final int connect_button_toast_title = 2131624039;

    public static final int pair_button_toast_description = 2131624206;

    public static final int windows_connect_button_toast_title = 2131624492;
  }
}
