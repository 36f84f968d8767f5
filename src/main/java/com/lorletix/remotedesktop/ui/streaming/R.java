package com.lorletix.remotedesktop.ui.streaming;

public class R {
  public static class drawable {
    public static final int __readme__ = 2131230726;

    public static final int icon_laptop_warning_24dp = 2131230850;
  }

  public static class string {
    public static final int bad_network_quality_hdmi_body = 2131623978;

    public static final int bad_network_quality_hdmi_title = 2131623979;

    public static final int bad_network_quality_header = 2131623980;

    public static final int bad_network_quality_prompt = 2131623981;

    public static final int bad_network_quality_title = 2131623982;

    public static final int in_app_controls_education_button_text = 2131624151;

    public static final int in_app_controls_education_primary_text = 2131624152;

    public static final int in_app_controls_education_secondary_text = 2131624153;

    public static final int in_app_controls_gaze_education_subtitle = 2131624154;

    public static final int in_app_controls_gaze_education_title = 2131624155;

    public static final int in_app_controls_gaze_education_title_new_app_name = 2131624156;

    public static final int preferences = 2131624218;

    public static final int reconnecting_title = 2131624240;

    public static final int reconnection_prompt = 2131624241;

    public static final int remote_input_education_button_text = 2131624333;

    public static final int remote_input_education_content_description = 2131624334;

    public static final int remote_input_education_primary_text = 2131624335;

    public static final int remote_input_education_secondary_text = 2131624336;

    public static final int remote_input_gaze_education_primary_text = 2131624337;

    public static final int remote_input_gaze_education_secondary_text = 2131624338;

    public static final int session_restored_body = 2131624353;

    public static final int session_restored_title = 2131624354;

    public static final int session_saved_body = 2131624355;

    public static final int session_saved_title = 2131624356;

    public static final int ue_gtk_content_description = 2131624428;

    public static final int ue_gtk_primary_button = 2131624429;

    public static final int ue_gtk_primary_text = 2131624430;

    public static final int ue_gtk_secondary_button = 2131624431;

    public static final int ue_gtk_secondary_text = 2131624432;

    public static final int ue_ri_slow_connection_warning = 2131624433;
  }
}
