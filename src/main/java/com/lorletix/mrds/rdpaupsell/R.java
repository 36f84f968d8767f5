package com.lorletix.mrds.rdpaupsell;

public class R {
  public static class string {
    public static final int rdpa_upsell_body = 2131624234;
    public static final int rdpa_upsell_body_virtual_display = 2131624235;
    public static final int rdpa_upsell_cancel_btn = 2131624236;
    public static final int rdpa_upsell_install_btn = 2131624237;
    public static final int rdpa_upsell_title = 2131624238;
    public static final int rdpa_upsell_title_virtual_display = 2131624239;
  }
  public static class drawable {
    public static final int rdpa_upsell_header = 2131231778;
  }
}
