package com.lorletix.mrds.msft.connectactivity;

public class R {
  public static class string {
    public static final int windows_connect_btn = 2131624491;
    public static final int windows_connect_subtitle = 2131624493;
    public static final int windows_connect_title = 2131624494;
    public static final int windows_pair_btn = 2131624496;
    public static final int windows_pair_subtitle = 2131624497;
  }
  public static class drawable {
    public static final int windows_cloud_logo = 2131231806;
  }
}
