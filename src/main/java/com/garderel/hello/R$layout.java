/*
 * Maps layout names to fixed int identifiers that are handed to inflation calls to build screens,
 * dialogs, list items and included blocks. The values share the 0x7f0d high half, rise in the
 * ASCII order of the names, and skip some values between neighbours.
 */
package com.garderel.hello;

public final class R$layout {
  public static int activity_about = 0x7f0d001c;

  public static int activity_add_personnel = 0x7f0d001d;

  public static int activity_create_live = 0x7f0d001e;

  public static int activity_customer_service = 0x7f0d001f;

  public static int activity_dou_yin_entry = 0x7f0d0020;

  public static int activity_edit_content = 0x7f0d0021;

  public static int activity_embedded_web = 0x7f0d0022;

  public static int activity_export_share = 0x7f0d0023;

  public static int activity_export_video = 0x7f0d0024;

  public static int activity_firing = 0x7f0d0025;

  public static int activity_full_preview = 0x7f0d0026;

  public static int activity_graphic_tutorial = 0x7f0d0027;

  public static int activity_h5 = 0x7f0d0028;

  public static int activity_install = 0x7f0d0029;

  /**
   * After activity_install (0x7f0d0029) the next value is 0x7f0d002c, so layout identifiers are
   * not contiguous and must be read from these fields, not worked out from a neighbour.
   */
  public static int activity_local_audio = 0x7f0d002c;

  public static int activity_local_images = 0x7f0d002d;

  public static int activity_local_login = 0x7f0d002e;

  public static int activity_local_video = 0x7f0d002f;

  public static int activity_login_main = 0x7f0d0030;

  public static int activity_main = 0x7f0d0031;

  public static int activity_materials = 0x7f0d0032;

  public static int activity_my_team = 0x7f0d0033;

  public static int activity_other_login = 0x7f0d0034;

  public static int activity_start_live = 0x7f0d0035;

  public static int activity_team = 0x7f0d0036;

  public static int activity_template_details = 0x7f0d0038;

  /**
   * This entry directly follows activity_template_details because the name only adds a trailing
   * digit; the two are separate layouts with their own identifiers.
   */
  public static int activity_template_details2 = 0x7f0d0039;

  public static int activity_template_library = 0x7f0d003a;

  public static int activity_tutorial = 0x7f0d003b;

  public static int activity_video_tutorial = 0x7f0d003c;

  public static int activity_web_page = 0x7f0d003d;

  public static int activity_wx_pay_entry = 0x7f0d003e;

  public static int camera_edit = 0x7f0d0043;

  public static int camera_top = 0x7f0d0044;

  public static int dialog_authority = 0x7f0d0055;

  public static int dialog_cancel_account = 0x7f0d0056;

  public static int dialog_clear_cache = 0x7f0d0057;

  public static int dialog_complaint = 0x7f0d0058;

  public static int dialog_delete = 0x7f0d0059;

  public static int dialog_deny_authorization = 0x7f0d005a;

  public static int dialog_load = 0x7f0d005b;

  public static int dialog_load_fragment = 0x7f0d005c;

  public static int dialog_logout = 0x7f0d005d;

  public static int dialog_my_template = 0x7f0d005e;

  public static int dialog_rename = 0x7f0d005f;

  public static int dialog_scene = 0x7f0d0060;

  public static int dialog_toast = 0x7f0d0061;

  public static int dialog_tutorial_sharing = 0x7f0d0062;

  public static int dialog_user_agreement = 0x7f0d0063;

  public static int dialog_version_detection = 0x7f0d0064;

  public static int dialog_we_chat_protocol = 0x7f0d0065;

  public static int fragment_account_binding = 0x7f0d0070;

  public static int fragment_background = 0x7f0d0071;

  public static int fragment_bind_mobile = 0x7f0d0072;

  public static int fragment_character = 0x7f0d0073;

  public static int fragment_cloud_audio = 0x7f0d0074;

  public static int fragment_cloud_images = 0x7f0d0075;

  public static int fragment_cloud_space = 0x7f0d0076;

  public static int fragment_cloud_video = 0x7f0d0077;

  public static int fragment_code_login = 0x7f0d0078;

  public static int fragment_forget_password = 0x7f0d0079;

  public static int fragment_home = 0x7f0d007a;

  public static int fragment_input_code = 0x7f0d007b;

  public static int fragment_layer = 0x7f0d007c;

  public static int fragment_live = 0x7f0d007d;

  public static int fragment_live_content = 0x7f0d007e;

  public static int fragment_local = 0x7f0d007f;

  public static int fragment_local_code = 0x7f0d0080;

  public static int fragment_local_images = 0x7f0d0081;

  public static int fragment_local_main_code = 0x7f0d0082;

  public static int fragment_local_password = 0x7f0d0083;

  public static int fragment_local_video = 0x7f0d0084;

  public static int fragment_material_library = 0x7f0d0085;

  public static int fragment_my_template = 0x7f0d0086;

  public static int fragment_network_data = 0x7f0d0087;

  public static int fragment_password_login = 0x7f0d0088;

  public static int fragment_personal_center = 0x7f0d0089;

  public static int fragment_retrieve_password = 0x7f0d008a;

  public static int fragment_scene = 0x7f0d008b;

  public static int fragment_stickers = 0x7f0d008c;

  public static int fragment_team_sharing = 0x7f0d008d;

  public static int fragment_template = 0x7f0d008e;

  public static int fragment_template_library = 0x7f0d008f;

  public static int fragment_voice = 0x7f0d0090;

  public static int include_member = 0x7f0d0093;

  public static int include_member_animation = 0x7f0d0094;

  public static int include_member_voice = 0x7f0d0095;

  public static int include_mine = 0x7f0d0096;

  public static int include_mine_function = 0x7f0d0097;

  public static int item_carousel = 0x7f0d0098;

  public static int item_character = 0x7f0d0099;

  public static int item_cloud_audio = 0x7f0d009a;

  public static int item_cloud_image = 0x7f0d009b;

  public static int item_cloud_video = 0x7f0d009c;

  public static int item_create_live = 0x7f0d009d;

  public static int item_h5_local_audio = 0x7f0d009e;

  public static int item_h5_local_images = 0x7f0d009f;

  public static int item_h5_local_video = 0x7f0d00a0;

  public static int item_layer = 0x7f0d00a1;

  public static int item_live_content = 0x7f0d00a2;

  public static int item_load = 0x7f0d00a3;

  public static int item_load_end = 0x7f0d00a4;

  public static int item_load_end_horizontal = 0x7f0d00a5;

  public static int item_load_failed = 0x7f0d00a6;

  public static int item_load_failed_horizontal = 0x7f0d00a7;

  public static int item_load_horizontal = 0x7f0d00a8;

  public static int item_local_images = 0x7f0d00a9;

  public static int item_local_video = 0x7f0d00aa;

  public static int item_material_library = 0x7f0d00ab;

  public static int item_mine_team = 0x7f0d00ac;

  public static int item_my_team = 0x7f0d00ad;

  public static int item_my_template = 0x7f0d00ae;

  public static int item_other_ways = 0x7f0d00af;

  public static int item_popular = 0x7f0d00b0;

  public static int item_recently = 0x7f0d00b1;

  public static int item_resolution = 0x7f0d00b2;

  public static int item_scene = 0x7f0d00b3;

  public static int item_tab = 0x7f0d00b4;

  public static int item_team = 0x7f0d00b5;

  public static int item_template_data = 0x7f0d00b6;

  public static int item_template_details = 0x7f0d00b7;

  public static int item_template_library = 0x7f0d00b8;

  public static int item_template_type = 0x7f0d00b9;

  public static int item_timbre_data = 0x7f0d00ba;

  public static int item_tutorial = 0x7f0d00bb;

  /**
   * Private, so the class is never instantiated.
   */
  private R$layout() {}
}
