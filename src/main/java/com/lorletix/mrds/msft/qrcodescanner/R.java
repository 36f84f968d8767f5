package com.lorletix.mrds.msft.qrcodescanner;

public class R {
  public static class string {
    public static final int cancel_button = 2131624003;
    public static final int move_headset_closer_guidance = 2131624170;
    public static final int mr_link_allow_connections_guidance = 2131624174;
    public static final int mr_link_download = 2131624176;
    public static final int mr_link_not_installed_guidance = 2131624177;
    public static final int pin_code_entry_toast_body = 2131624209;
    public static final int pin_code_entry_toast_title = 2131624210;
    public static final int pin_code_incorrect_toast_body = 2131624211;
    public static final int pin_code_incorrect_toast_title = 2131624214;
    public static final int qr_code_error_dialog_icon_description = 2131624222;
    public static final int qr_code_not_recognized_error = 2131624226;
    public static final int toast_body = 2131624413;
    public static final int toast_title = 2131624417;
    public static final int try_again_button = 2131624427;
  }
  public static class drawable {
    public static final int msft_logo = 2131230864;
    public static final int pin_entry_in_progress = 2131231770;
    public static final int pin_entry_invalid_pincode = 2131231771;
  }
}
