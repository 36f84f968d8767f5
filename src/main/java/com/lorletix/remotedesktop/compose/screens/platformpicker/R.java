package com.lorletix.remotedesktop.compose.screens.platformpicker;

public class R {
  public static class drawable {
    public static final int platform_picker = 2131231772;

    public static final int platform_picker_redesigned = 2131231773;
  }

  public static class string {
    public static final int welcome_to_remote_desktop_paragraph_1 = 2131624487;

    public static final int welcome_to_remote_desktop_paragraph_2 = 2131624488;

    public static final int welcome_to_remote_desktop_title = 2131624489;

    public static final int welcome_to_virtual_display_title = 2131624490;
  }
}
