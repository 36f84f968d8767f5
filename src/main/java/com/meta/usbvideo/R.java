package com.meta.usbvideo;

/**
 * Entry point to access app resource IDs.
 *
 * <p>Resource are accessed by referencing their IDs in code, e.g.
 *
 * <pre>
 *   view.findViewById(R.id.the_view)
 * </pre>
 */
public class R {
  public static class color {
    public static final int lighter_text_on_dark = 0x7f06005e;

    public static final int onOverlaySurface = 0x7f06008a;

    public static final int overlaySurface = 0x7f06008d;
  }

  public static class dimen {
    public static final int status_line_horizontal_margin = 0x7f0700db;
  }

  public static class drawable {
    public static final int capture_card = 0x7f080062;

    public static final int check_box_circle_filled_24 = 0x7f080065;

    public static final int check_circle_filled_24 = 0x7f080066;

    public static final int ic_launcher = 0x7f08007d;

    public static final int ic_launcher_background = 0x7f08007e;

    public static final int ic_launcher_foreground = 0x7f08007f;

    public static final int icon_background = 0x7f080080;

    public static final int microphone_off_filled_24 = 0x7f08008d;

    public static final int microphone_on_filled_24 = 0x7f08008e;

    public static final int permission_item_row_bg = 0x7f080418;

    public static final int sharp_speed_48 = 0x7f080429;

    public static final int splash_screen = 0x7f08042a;

    public static final int status_bg = 0x7f08042b;

    public static final int usb_stick_filled_24 = 0x7f080439;

    public static final int video_camera_filled_24 = 0x7f08043a;
  }

  public static class id {
    public static final int app_description = 0x7f090052;
    public static final int app_requirements = 0x7f090053;

    // Permission rows
    public static final int camera_permission_row = 0x7f090073;
    public static final int camera_permissions_status = 0x7f090074;
    public static final int camera_start_icon = 0x7f090075;
    public static final int camera_subtitle = 0x7f090076;
    public static final int camera_title = 0x7f090077;

    public static final int console_root = 0x7f090091;

    // Video format selection view ids
    public static final int frame_fps_selector = 0x7f0900d1;
    public static final int frame_size_selector = 0x7f0900d2;
    public static final int h_guide = 0x7f0900dd;

    public static final int no_usb_device = 0x7f090123;
    public static final int record_audio_permission_row = 0x7f090185;
    public static final int record_audio_permissions_status = 0x7f090186;
    public static final int record_audio_start_icon = 0x7f090187;
    public static final int record_audio_subtitle = 0x7f090188;
    public static final int record_audio_title = 0x7f090189;
    public static final int root_view = 0x7f090192;
    public static final int setup_box = 0x7f0901aa;

    // Streaming screen view ids
    public static final int start_streaming_button = 0x7f0901cc;
    public static final int streaming_stats = 0x7f0901d2;
    public static final int usb_device_permission_status = 0x7f090211;
    public static final int usb_permission_row = 0x7f090212;
    public static final int usb_start_icon = 0x7f090213;
    public static final int usb_subtitle = 0x7f090214;
    public static final int usb_title = 0x7f090215;
    public static final int v_guide = 0x7f090217;
    public static final int video_container = 0x7f09021a;
    // Video format selection/configuration
    public static final int video_format_selector = 0x7f09021b;
    public static final int video_format_selector_message = 0x7f09021c;
    public static final int video_format_selector_title = 0x7f09021d;
    public static final int view_pager = 0x7f09021e;
  }

  public static class layout {
    public static final int activity_streamer = 0x7f0c001c;

    public static final int connect_capture_card = 0x7f0c001e;

    public static final int status_screen = 0x7f0c005e;

    public static final int streaming_screen = 0x7f0c005f;
  }

  public static class string {
    public static final int app_name = 0x7f0e0022;

    public static final int app_requirements = 0x7f0e0023;

    public static final int audio_format_pcm_16 = 0x7f0e0024;

    public static final int audio_format_pcm_8 = 0x7f0e0025;

    public static final int audio_format_pcm_float = 0x7f0e0026;

    public static final int audio_format_unknown = 0x7f0e0027;

    public static final int audio_streaming_failure = 0x7f0e0028;

    public static final int audio_streaming_short_summary_line = 0x7f0e0029;

    public static final int camera = 0x7f0e003e;

    public static final int camera_icon_content_description = 0x7f0e003f;

    public static final int camera_permission_denied = 0x7f0e0040;

    public static final int camera_permission_explanation = 0x7f0e0041;

    public static final int camera_permissions_status_content_description = 0x7f0e0042;

    public static final int capture_card_image_content_description = 0x7f0e0044;

    public static final int connect_device_title = 0x7f0e0068;

    public static final int device_attached_with_name_by_manufacturer = 0x7f0e007a;

    public static final int device_connected_with_details = 0x7f0e007b;

    public static final int device_connected_with_name_by_manufacturer = 0x7f0e007c;

    public static final int expect_degraded_performance = 0x7f0e00cd;

    public static final int no_audio_format = 0x7f0e00f4;

    public static final int no_audio_interface = 0x7f0e00f5;

    public static final int no_audio_sampling = 0x7f0e00f6;

    public static final int no_video_format = 0x7f0e00f8;

    public static final int no_video_interface = 0x7f0e00f9;

    public static final int record_audio = 0x7f0e0132;

    public static final int record_audio_explanation = 0x7f0e0133;

    public static final int record_audio_icon_content_description = 0x7f0e0134;

    public static final int record_audio_permission_denied = 0x7f0e0135;

    public static final int record_audio_permissions_status_content_description = 0x7f0e0136;

    public static final int select_video_format = 0x7f0e019e;

    public static final int setup_explanation = 0x7f0e01a5;

    public static final int start_streaming = 0x7f0e01ac;

    public static final int start_streaming_wait_state = 0x7f0e01ad;

    public static final int streaming_stats_toggle_tip = 0x7f0e01d1;

    public static final int success = 0x7f0e01d2;

    public static final int unmute_mic_tip = 0x7f0e01fe;

    public static final int usb = 0x7f0e01ff;

    public static final int usb_connect_failure = 0x7f0e0200;

    public static final int usb_device_permission_status_content_description = 0x7f0e0201;

    public static final int usb_icon_content_description = 0x7f0e0202;

    public static final int usb_speed_full_speed = 0x7f0e0203;

    public static final int usb_speed_high_speed = 0x7f0e0204;

    public static final int usb_speed_low_speed = 0x7f0e0205;

    public static final int usb_speed_super_speed = 0x7f0e0206;

    public static final int usb_video_streaming_started = 0x7f0e020a;

    public static final int uvc_camera_and_record_permission_requirement = 0x7f0e020b;

    public static final int uvc_device_detached = 0x7f0e020c;

    public static final int uvc_device_not_found = 0x7f0e020d;

    public static final int uvc_device_permission_denied = 0x7f0e020e;

    public static final int uvc_device_permission_granted = 0x7f0e020f;

    public static final int uvc_device_permission_requested = 0x7f0e0210;

    public static final int uvc_device_permission_required_for_name_by_manufacturer = 0x7f0e0211;

    public static final int uvc_streaming_stopped = 0x7f0e0212;

    public static final int uvc_streaming_stopping = 0x7f0e0213;

    public static final int video_format_configure_failure = 0x7f0e0216;

    public static final int video_format_unknown = 0x7f0e0217;

    public static final int video_fourcc_format_H264 = 0x7f0e0218;

    public static final int video_fourcc_format_MJPG = 0x7f0e0219;

    public static final int video_fourcc_format_NV12 = 0x7f0e021a;

    public static final int video_fourcc_format_UYVY = 0x7f0e021b;

    public static final int video_fourcc_format_YUYV = 0x7f0e021c;

    public static final int video_streaming_failed_start = 0x7f0e021d;

    public static final int video_streaming_failure = 0x7f0e021e;

    public static final int video_streaming_format_not_found = 0x7f0e021f;

    public static final int video_streaming_low_fps_warn = 0x7f0e0220;

    public static final int video_streaming_short_summary_line = 0x7f0e0221;
  }

  public static class style {
    public static final int Theme_UsbVideo = 0x7f0f015b;
    public static final int Theme_UsbVideo_Fullscreen = 0x7f0f015c;

    // Text appearance for status messages
    public static final int status_subtitle_error = 0x7f0f01c9;
    public static final int status_subtitle_text = 0x7f0f01ca;
    public static final int status_subtitle_warn = 0x7f0f01cb;
    public static final int status_title_text = 0x7f0f01cc;
  }

  public static class xml {
    public static final int uvc_device_filter = 0x7f110000;
  }
}
