package com.lorletix.remotedesktop.compose.screens.connections;

public class R {
  public static class drawable {
    public static final int usb_banner = 2131231800;
  }

  public static class string {
    public static final int add_computer_label = 2131623964;
    public static final int computers_label = 2131624031;
    public static final int connection_medium_icon_content_description = 2131624044;
    public static final int connection_medium_usb_label = 2131624046;
    public static final int device_icon_content_description = 2131624061;
    public static final int devices_label = 2131624062;
    public static final int forget_computer_icon_content_description = 2131624149;
    public static final int more_options_button_content_description = 2131624169;
    public static final int open_settings_button_label = 2131624203;
    public static final int platform_icon_content_description = 2131624215;
    public static final int profile_image_content_description = 2131624219;
    public static final int remove_default_computer_icon_content_description = 2131624339;
    public static final int save_default_computer_icon_content_description = 2131624347;
    public static final int session_restore_reset_session = 2131624352;
    public static final int transport_protocol_header = 2131624426;
    public static final int usb_streaming_banner_action = 2131624455;
    public static final int usb_streaming_banner_description = 2131624456;
    public static final int usb_streaming_banner_title = 2131624457;
  }
}
