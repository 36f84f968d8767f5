package com.lorletix.remotedesktop.compose.screens.completingsetup;

public class R {
  public static class string {
    public static final int completing_setup_cancel_button = 2131624009;
    public static final int completing_setup_scan_qr_code_step = 2131624021;
    public static final int completing_setup_scan_qr_code_step_body = 2131624022;
    public static final int completing_setup_title = 2131624025;
    public static final int qr_code_both_devices_same_network = 2131624220;
    public static final int qr_code_both_devices_same_network_with_known_network_name = 2131624221;
    public static final int qr_code_guidance_icon_content_description = 2131624223;
    public static final int qr_code_immersive_apps_will_close = 2131624224;
    public static final int qr_code_networks_block_connections = 2131624225;
    public static final int qr_code_pc_turned_on_unlocked = 2131624227;
  }
}
