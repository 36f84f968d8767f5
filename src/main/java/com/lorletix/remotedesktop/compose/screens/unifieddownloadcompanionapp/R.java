package com.lorletix.remotedesktop.compose.screens.unifieddownloadcompanionapp;

public class R {
  public static class string {
    public static final int email_sent_paragraph_1 = 2131624070;

    public static final int email_sent_paragraph_2 = 2131624071;

    public static final int email_sent_title = 2131624072;

    public static final int unified_download_companion_app_button_back = 2131624434;

    public static final int unified_download_companion_app_button_cancel = 2131624435;

    public static final int unified_download_companion_app_button_i_have_app = 2131624436;

    public static final int unified_download_companion_app_button_resend_app_link = 2131624437;

    public static final int unified_download_companion_app_button_send_app_link = 2131624438;

    public static final int unified_download_companion_app_mr_link_name = 2131624439;

    public static final int unified_download_mqrd_app_paragraph_1 = 2131624440;

    public static final int unified_download_mqrd_app_paragraph_2 = 2131624441;

    public static final int unified_download_mqrd_app_title = 2131624442;

    public static final int unified_download_mrlink_app_paragraph_1 = 2131624443;

    public static final int unified_download_mrlink_app_paragraph_2 = 2131624444;

    public static final int unified_download_mrlink_app_title = 2131624445;
  }

  public static class drawable {
    public static final int unified_download_mqrd = 2131231796;

    public static final int unified_download_mrlink = 2131231797;
  }
}
