/*
 * Maps drawable names to fixed int identifiers that the rest of the app hands to image and
 * background lookups. The values share the 0x7f08 high half, rise in the ASCII order of the names,
 * and have gaps between some neighbours. Since the fields are not final, a read always gets
 * whatever value the field holds at that moment.
 */
package com.garderel.hello;

public final class R$drawable {
  public static int baseline_play_circle_100 = 0x7f08008a;

  public static int black_rectangle = 0x7f08008b;

  public static int blue_circle = 0x7f08008c;

  public static int bottom_bright_gray_r5 = 0x7f08008d;

  public static int bottom_grey_r5 = 0x7f08008e;

  public static int full_name_logo = 0x7f0800ed;

  public static int full_text_logo = 0x7f0800ee;

  public static int gradient_add_live = 0x7f0800ef;

  public static int gradient_yellow_rectangle_r16 = 0x7f0800f0;

  public static int gray_circle = 0x7f0800f1;

  public static int gray_round_rectangle = 0x7f0800f2;

  public static int gray_round_rectangle2 = 0x7f0800f3;

  public static int gray_round_rectangle3 = 0x7f0800f4;

  public static int gray_solid_circle = 0x7f0800f5;

  public static int grayscale_background = 0x7f0800f6;

  public static int grey_bottom_r12 = 0x7f0800f7;

  public static int grey_r5 = 0x7f0800f8;

  public static int grey_r6 = 0x7f0800f9;

  public static int grey_r8 = 0x7f0800fa;

  public static int grey_rectangle_r12 = 0x7f0800fb;

  public static int grey_rounded_r4 = 0x7f0800fc;

  public static int grey_rounded_r5 = 0x7f0800fd;

  public static int grey_top_r12 = 0x7f0800fe;

  public static int home_rectangle_r14 = 0x7f0800ff;

  public static int ic_about_log = 0x7f080100;

  public static int ic_add_button = 0x7f080101;

  public static int ic_add_live = 0x7f080102;

  public static int ic_add_live_bitmap = 0x7f080103;

  public static int ic_add_live_video = 0x7f080104;

  public static int ic_add_personnel_background = 0x7f080105;

  public static int ic_ai_watermark = 0x7f080106;

  public static int ic_amplify_svg = 0x7f080107;

  public static int ic_app_icon = 0x7f080108;

  /**
   * The previous value is 0x7f080108 and this one is 0x7f08010a, a step of two, so code must never
   * get an identifier by counting from a neighbouring field.
   */
  public static int ic_audio_chart = 0x7f08010a;

  public static int ic_automatic_reply = 0x7f08010b;

  /**
   * The view id ic_avatar has a different value; a drawable lookup and a view lookup each need
   * their own identifier even when the names match.
   */
  public static int ic_avatar = 0x7f08010c;

  public static int ic_back = 0x7f08010d;

  public static int ic_banner = 0x7f08010e;

  public static int ic_big_tutorial_play = 0x7f08010f;

  public static int ic_bili = 0x7f080110;

  public static int ic_blue_background = 0x7f080111;

  public static int ic_blue_pair = 0x7f080112;

  public static int ic_camera_switch = 0x7f080119;

  public static int ic_circle_friends = 0x7f08011a;

  public static int ic_close = 0x7f08011d;

  public static int ic_close_svg = 0x7f08011e;

  public static int ic_cloud_audio = 0x7f08011f;

  public static int ic_cloud_icon = 0x7f080120;

  public static int ic_cloud_space = 0x7f080121;

  public static int ic_cloud_space_check = 0x7f080122;

  public static int ic_cloud_space_no_selected = 0x7f080123;

  public static int ic_cloud_space_selected = 0x7f080124;

  public static int ic_code2 = 0x7f080125;

  public static int ic_collect_more = 0x7f080126;

  public static int ic_collected = 0x7f080127;

  public static int ic_collection = 0x7f080128;

  public static int ic_content_violation = 0x7f080129;

  public static int ic_content_violation2 = 0x7f08012a;

  public static int ic_customized = 0x7f08012b;

  public static int ic_default_tone = 0x7f08012c;

  public static int ic_edit_background = 0x7f08012d;

  public static int ic_edit_background_check = 0x7f08012e;

  public static int ic_edit_background_enabled = 0x7f08012f;

  public static int ic_error_avatar = 0x7f080130;

  public static int ic_exit = 0x7f080131;

  public static int ic_expand = 0x7f080132;

  public static int ic_firing_background = 0x7f080133;

  public static int ic_firing_logo = 0x7f080134;

  public static int ic_gray_background = 0x7f080135;

  public static int ic_gray_background2 = 0x7f080136;

  public static int ic_gray_drop_down = 0x7f080137;

  public static int ic_guides = 0x7f080138;

  public static int ic_guides_close = 0x7f080139;

  public static int ic_hide = 0x7f08013a;

  public static int ic_hide_password = 0x7f08013b;

  public static int ic_home = 0x7f08013c;

  public static int ic_home_background = 0x7f08013d;

  public static int ic_home_big_template = 0x7f08013e;

  public static int ic_home_check = 0x7f08013f;

  public static int ic_home_vip = 0x7f080140;

  public static int ic_install = 0x7f080141;

  public static int ic_language_timbre_checked_svg = 0x7f080143;

  public static int ic_language_timbre_enabled = 0x7f080144;

  public static int ic_language_timbre_svg = 0x7f080145;

  public static int ic_language_video = 0x7f080146;

  public static int ic_language_video_check = 0x7f080147;

  public static int ic_language_video_enabled = 0x7f080148;

  public static int ic_large_wx = 0x7f080149;

  public static int ic_latter_grey_svg = 0x7f08014a;

  public static int ic_layer_chart = 0x7f08014b;

  public static int ic_layer_closed = 0x7f08014c;

  public static int ic_layer_default = 0x7f08014d;

  public static int ic_link_sharing = 0x7f08014e;

  public static int ic_live_content_default = 0x7f08014f;

  public static int ic_live_tutorial = 0x7f080150;

  public static int ic_live_watermark = 0x7f080151;

  public static int ic_load_gif = 0x7f080152;

  public static int ic_local_code_arrow = 0x7f080153;

  public static int ic_local_image = 0x7f080154;

  public static int ic_lock = 0x7f080155;

  public static int ic_login_check = 0x7f080156;

  public static int ic_login_code_logo = 0x7f080157;

  public static int ic_login_logo = 0x7f080158;

  public static int ic_login_no_check = 0x7f080159;

  public static int ic_login_wx = 0x7f08015a;

  public static int ic_material_library = 0x7f08015e;

  public static int ic_material_library_check = 0x7f08015f;

  public static int ic_material_library_enabled = 0x7f080160;

  public static int ic_member_background = 0x7f080161;

  public static int ic_member_button = 0x7f080162;

  public static int ic_member_text = 0x7f080163;

  public static int ic_member_text_background = 0x7f080164;

  public static int ic_membership_advertising = 0x7f080165;

  public static int ic_menu_close = 0x7f080166;

  public static int ic_menu_copy = 0x7f080167;

  public static int ic_menu_rotate = 0x7f080168;

  public static int ic_mine_add = 0x7f080169;

  public static int ic_mine_background = 0x7f08016a;

  public static int ic_mine_background2 = 0x7f08016b;

  public static int ic_mine_member_background = 0x7f08016c;

  public static int ic_mine_purple_diamond = 0x7f08016d;

  public static int ic_mine_purple_grey = 0x7f08016e;

  public static int ic_mine_purple_professional = 0x7f08016f;

  public static int ic_mine_red_diamond2 = 0x7f080170;

  public static int ic_mine_red_grey = 0x7f080171;

  public static int ic_mine_red_professional = 0x7f080172;

  public static int ic_more_members = 0x7f080173;

  public static int ic_more_transparent = 0x7f080174;

  public static int ic_more_tutorials = 0x7f080175;

  public static int ic_my_background = 0x7f08017a;

  public static int ic_my_live = 0x7f08017b;

  public static int ic_my_live_check = 0x7f08017c;

  public static int ic_my_right_arrow = 0x7f08017d;

  public static int ic_my_template_default = 0x7f08017e;

  public static int ic_network_error = 0x7f08017f;

  public static int ic_network_failed = 0x7f080180;

  public static int ic_network_success = 0x7f080181;

  public static int ic_new_creation = 0x7f080182;

  public static int ic_no_data = 0x7f080183;

  public static int ic_no_expand = 0x7f080184;

  public static int ic_no_hide = 0x7f080185;

  public static int ic_no_live_watermark = 0x7f080186;

  public static int ic_no_lock = 0x7f080187;

  public static int ic_off_camera = 0x7f080188;

  public static int ic_off_microphone = 0x7f080189;

  public static int ic_open_camera = 0x7f08018a;

  public static int ic_open_microphone = 0x7f08018b;

  public static int ic_open_reply = 0x7f08018c;

  public static int ic_orange_background = 0x7f08018d;

  public static int ic_personal_center = 0x7f08018e;

  public static int ic_personal_center_check = 0x7f08018f;

  public static int ic_phone_frame = 0x7f080190;

  public static int ic_play_button = 0x7f080191;

  public static int ic_play_svg = 0x7f080192;

  public static int ic_previous_grey_svg = 0x7f080193;

  public static int ic_purple_arrow = 0x7f080194;

  public static int ic_purple_diamond = 0x7f080195;

  public static int ic_purple_diamond2 = 0x7f080196;

  public static int ic_purple_diamond_professional = 0x7f080197;

  public static int ic_quick_hand = 0x7f080198;

  public static int ic_recommended_scenarios = 0x7f080199;

  /**
   * ic_red_diamond, ic_red_diamond2 and ic_red_diamond_professional take three values in a row,
   * because '2' sorts before '_' in ASCII.
   */
  public static int ic_red_diamond = 0x7f08019a;

  public static int ic_red_diamond2 = 0x7f08019b;

  public static int ic_red_diamond_professional = 0x7f08019c;

  public static int ic_red_rook = 0x7f08019d;

  public static int ic_scene_default = 0x7f08019e;

  public static int ic_search = 0x7f08019f;

  public static int ic_show_password = 0x7f0801a1;

  public static int ic_small_bell = 0x7f0801a2;

  public static int ic_start_creating_background = 0x7f0801a3;

  public static int ic_start_live_svg = 0x7f0801a4;

  public static int ic_stickers = 0x7f0801a5;

  public static int ic_stickers_check = 0x7f0801a6;

  public static int ic_stickers_enabled = 0x7f0801a7;

  public static int ic_stop_svg = 0x7f0801a8;

  public static int ic_swap_down = 0x7f0801a9;

  public static int ic_swap_up = 0x7f0801aa;

  public static int ic_switch = 0x7f0801ab;

  public static int ic_team = 0x7f0801ac;

  public static int ic_team_avatar = 0x7f0801ad;

  public static int ic_template_collection = 0x7f0801ae;

  public static int ic_template_library = 0x7f0801af;

  public static int ic_template_library2 = 0x7f0801b0;

  public static int ic_template_library_check = 0x7f0801b1;

  public static int ic_template_library_check2 = 0x7f0801b2;

  public static int ic_template_library_enabled = 0x7f0801b3;

  public static int ic_template_vip = 0x7f0801b4;

  public static int ic_test2 = 0x7f0801b5;

  public static int ic_tiger_teeth = 0x7f0801b6;

  public static int ic_tone_gif = 0x7f0801b7;

  public static int ic_transparent = 0x7f0801b8;

  public static int ic_tutorial = 0x7f0801b9;

  public static int ic_tutorial_background = 0x7f0801ba;

  public static int ic_tutorial_circle = 0x7f0801bb;

  public static int ic_tutorial_link = 0x7f0801bc;

  public static int ic_tutorial_play = 0x7f0801bd;

  public static int ic_tutorial_wx = 0x7f0801be;

  public static int ic_using_tutorials = 0x7f0801bf;

  public static int ic_version_close = 0x7f0801c0;

  public static int ic_version_top_background = 0x7f0801c1;

  public static int ic_vibrato = 0x7f0801c2;

  public static int ic_video_background = 0x7f0801c3;

  public static int ic_video_background2 = 0x7f0801c4;

  public static int ic_video_number = 0x7f0801c5;

  public static int ic_vip = 0x7f0801c6;

  public static int ic_vip2 = 0x7f0801c7;

  public static int ic_vip_button = 0x7f0801c8;

  public static int ic_voice = 0x7f0801c9;

  public static int ic_voice_background = 0x7f0801ca;

  public static int ic_voice_close = 0x7f0801cb;

  public static int ic_watermark = 0x7f0801cc;

  public static int ic_watermark_close = 0x7f0801cd;

  public static int ic_white_back = 0x7f0801ce;

  public static int ic_white_more_tutorials = 0x7f0801cf;

  public static int ic_white_right_arrow = 0x7f0801d0;

  public static int ic_window_background = 0x7f0801d1;

  public static int ic_wx_sharing = 0x7f0801d2;

  public static int lavender_r8 = 0x7f0801e6;

  public static int layer_item_background = 0x7f0801e7;

  public static int layer_item_fill_select = 0x7f0801e8;

  public static int layer_item_select = 0x7f0801e9;

  public static int layer_item_select_r8 = 0x7f0801ea;

  public static int layer_item_white_select = 0x7f0801eb;

  public static int light_black_r10 = 0x7f0801ec;

  public static int light_black_rectangle = 0x7f0801ed;

  public static int light_white_rectangle_r12 = 0x7f0801ee;

  public static int login_selector = 0x7f0801ef;

  public static int progress_bar_alpha = 0x7f08023a;

  public static int purple_circular = 0x7f08023b;

  public static int purple_r5 = 0x7f08023c;

  public static int purple_rectangle_r8 = 0x7f08023d;

  public static int purple_round_rectangle = 0x7f08023e;

  public static int purple_rounded_r4 = 0x7f08023f;

  public static int red_circle = 0x7f080240;

  public static int red_rounded_r4 = 0x7f080241;

  public static int search_background_r16 = 0x7f080242;

  public static int seek_bar_alpha = 0x7f080243;

  public static int selector_bottom_resolution = 0x7f080244;

  public static int selector_cloud_space = 0x7f080245;

  public static int selector_cloud_space2 = 0x7f080246;

  public static int selector_edit_background = 0x7f080247;

  public static int selector_edit_template = 0x7f080248;

  public static int selector_expand = 0x7f080249;

  /**
   * This is separate from the color identifier with the same name, so an image setter should get
   * this field, not the color one.
   */
  public static int selector_home = 0x7f08024a;

  public static int selector_language_video = 0x7f08024b;

  public static int selector_live = 0x7f08024c;

  public static int selector_live_watermark = 0x7f08024d;

  public static int selector_material_library = 0x7f08024e;

  public static int selector_microphone = 0x7f08024f;

  public static int selector_personal_center = 0x7f080250;

  public static int selector_resolution = 0x7f080251;

  public static int selector_stickers = 0x7f080252;

  public static int selector_template_library = 0x7f080253;

  public static int selector_timbre = 0x7f080254;

  public static int selector_top_resolution = 0x7f080255;

  public static int top_bright_gray_r5 = 0x7f08025a;

  public static int top_grey_r5 = 0x7f08025b;

  public static int translucent_gray_r8 = 0x7f08025c;

  public static int transparent_gray2_bottom_r4 = 0x7f08025d;

  public static int transparent_gray3_bottom_r4 = 0x7f08025e;

  public static int transparent_gray_bottom_r4 = 0x7f08025f;

  public static int transparent_gray_r24 = 0x7f080260;

  public static int transparent_gray_r8 = 0x7f080261;

  public static int white_bottom_r10 = 0x7f080262;

  public static int white_rectangle_r10 = 0x7f080263;

  public static int white_rectangle_r11 = 0x7f080264;

  public static int white_rectangle_r12 = 0x7f080265;

  public static int white_rectangle_r16 = 0x7f080266;

  public static int white_rectangle_r20 = 0x7f080267;

  public static int white_rectangle_r8 = 0x7f080268;

  public static int white_round = 0x7f080269;

  public static int yellow_circle = 0x7f08026a;

  /**
   * Private, so the class can never be instantiated and works only as a holder of static
   * identifiers.
   */
  private R$drawable() {}
}
