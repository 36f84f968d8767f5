package com.lorletix.remotedesktop.compose.screens.offline;

public class R {
  public static class drawable {
    public static final int wifi_empty_state = 2131231804;
  }

  public static class string {
    public static final int connect_wifi_button = 2131624043;

    public static final int offline_hint = 2131624201;

    public static final int offline_message = 2131624202;
  }
}
