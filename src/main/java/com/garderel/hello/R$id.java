/*
 * Holds the int identifiers that views are tagged with, so code can find a view in an inflated
 * hierarchy by id. The values share the 0x7f0a high half and rise in the ASCII order of the names,
 * so numbered names sort as text and uppercase letters sort before lowercase ones and before '_'.
 * Names that look alike still have separate values.
 */
package com.garderel.hello;

public final class R$id {
  public static int appCompatImageView = 0x7f0a0052;

  public static int appCompatImageView10 = 0x7f0a0053;

  public static int appCompatImageView11 = 0x7f0a0054;

  public static int appCompatImageView12 = 0x7f0a0055;

  public static int appCompatImageView3 = 0x7f0a0056;

  public static int appCompatImageView4 = 0x7f0a0057;

  public static int appCompatImageView5 = 0x7f0a0058;

  public static int appCompatImageView6 = 0x7f0a0059;

  public static int appCompatImageView7 = 0x7f0a005a;

  public static int appCompatImageView8 = 0x7f0a005b;

  public static int appCompatImageView9 = 0x7f0a005c;

  public static int background = 0x7f0a0078;

  public static int camera = 0x7f0a0087;

  public static int camera_layout = 0x7f0a0088;

  public static int carousel_pictures_view = 0x7f0a008c;

  public static int cb_agreement = 0x7f0a008e;

  public static int cb_background = 0x7f0a008f;

  public static int cb_camera = 0x7f0a0090;

  public static int cb_character = 0x7f0a0091;

  public static int cb_live_watermark = 0x7f0a0092;

  public static int cb_material_library = 0x7f0a0093;

  public static int cb_microphone = 0x7f0a0094;

  public static int cb_stickers = 0x7f0a0095;

  public static int cb_template_library = 0x7f0a0096;

  public static int cb_timbre = 0x7f0a0097;

  public static int cl_camera = 0x7f0a00a4;

  public static int cl_exit = 0x7f0a00a5;

  public static int clearEditText = 0x7f0a00a6;

  public static int constraintLayout = 0x7f0a00b4;

  public static int et_code = 0x7f0a00f5;

  public static int et_confirm_password = 0x7f0a00f6;

  public static int et_name = 0x7f0a00f7;

  public static int et_new_password = 0x7f0a00f8;

  public static int et_password = 0x7f0a00f9;

  public static int et_phonetic = 0x7f0a00fa;

  public static int exportProgressView = 0x7f0a012f;

  public static int fl_alpha = 0x7f0a0141;

  public static int fragmentContainerView = 0x7f0a0145;

  public static int fullPreviewView = 0x7f0a0148;

  public static int giv_gif = 0x7f0a014c;

  public static int guideline = 0x7f0a0154;

  public static int guideline1 = 0x7f0a0155;

  public static int guideline10 = 0x7f0a0156;

  public static int guideline11 = 0x7f0a0157;

  public static int guideline12 = 0x7f0a0158;

  public static int guideline13 = 0x7f0a0159;

  public static int guideline14 = 0x7f0a015a;

  public static int guideline15 = 0x7f0a015b;

  public static int guideline16 = 0x7f0a015c;

  public static int guideline17 = 0x7f0a015d;

  /**
   * Text ordering puts guideline18 right before guideline2, which is followed by guideline20;
   * guideline19 has no entry.
   */
  public static int guideline18 = 0x7f0a015e;

  public static int guideline2 = 0x7f0a015f;

  public static int guideline20 = 0x7f0a0160;

  public static int guideline21 = 0x7f0a0161;

  public static int guideline3 = 0x7f0a0162;

  public static int guideline4 = 0x7f0a0163;

  public static int guideline5 = 0x7f0a0164;

  public static int guideline6 = 0x7f0a0165;

  public static int guideline7 = 0x7f0a0166;

  public static int guideline8 = 0x7f0a0167;

  public static int guideline9 = 0x7f0a0168;

  /**
   * This value differs from the drawable named ic_avatar, so passing one where the other is needed
   * would point at a different resource.
   */
  public static int ic_avatar = 0x7f0a0172;

  public static int image = 0x7f0a0178;

  public static int imageView = 0x7f0a0179;

  public static int imageView1 = 0x7f0a017a;

  public static int include = 0x7f0a017c;

  public static int include_mine_function = 0x7f0a017d;

  public static int include_numeral = 0x7f0a017e;

  public static int include_voice = 0x7f0a017f;

  public static int indicator = 0x7f0a0182;

  public static int item_select = 0x7f0a0189;

  public static int iv2 = 0x7f0a018b;

  public static int ivPlay = 0x7f0a018c;

  public static int ivStart = 0x7f0a018d;

  public static int ivWeChat = 0x7f0a018e;

  public static int iv_add = 0x7f0a018f;

  public static int iv_advertisement = 0x7f0a0190;

  public static int iv_alpha = 0x7f0a0191;

  public static int iv_amplify = 0x7f0a0192;

  public static int iv_audio = 0x7f0a0193;

  public static int iv_back = 0x7f0a0194;

  public static int iv_bili = 0x7f0a0195;

  public static int iv_camera_switch = 0x7f0a0196;

  public static int iv_character = 0x7f0a0197;

  public static int iv_check = 0x7f0a0198;

  public static int iv_circle_friends = 0x7f0a0199;

  public static int iv_close = 0x7f0a019a;

  public static int iv_cloud_icon = 0x7f0a019b;

  public static int iv_code = 0x7f0a019c;

  public static int iv_collection = 0x7f0a019d;

  public static int iv_cover = 0x7f0a019e;

  public static int iv_customized = 0x7f0a019f;

  public static int iv_default = 0x7f0a01a0;

  public static int iv_exit = 0x7f0a01a1;

  public static int iv_hide = 0x7f0a01a2;

  public static int iv_icon = 0x7f0a01a3;

  public static int iv_image = 0x7f0a01a4;

  public static int iv_install = 0x7f0a01a5;

  public static int iv_link_sharing = 0x7f0a01a6;

  public static int iv_live_content_default = 0x7f0a01a7;

  public static int iv_lock = 0x7f0a01a8;

  public static int iv_more = 0x7f0a01a9;

  public static int iv_more_layers = 0x7f0a01aa;

  public static int iv_name_logo = 0x7f0a01ab;

  public static int iv_new_password = 0x7f0a01ac;

  public static int iv_next_step = 0x7f0a01ad;

  public static int iv_no_data = 0x7f0a01ae;

  public static int iv_notice = 0x7f0a01af;

  public static int iv_open_member = 0x7f0a01b0;

  public static int iv_password = 0x7f0a01b1;

  public static int iv_phone_frame = 0x7f0a01b2;

  public static int iv_play = 0x7f0a01b3;

  public static int iv_preview = 0x7f0a01b4;

  public static int iv_previous_step = 0x7f0a01b5;

  public static int iv_quick_hand = 0x7f0a01b6;

  public static int iv_recommended_scenarios = 0x7f0a01b7;

  public static int iv_red_rook = 0x7f0a01b8;

  public static int iv_reply = 0x7f0a01b9;

  public static int iv_selected = 0x7f0a01ba;

  public static int iv_source_material = 0x7f0a01bb;

  public static int iv_start_live = 0x7f0a01bc;

  public static int iv_swap_down = 0x7f0a01bd;

  public static int iv_swap_up = 0x7f0a01be;

  public static int iv_switch = 0x7f0a01bf;

  public static int iv_team_add = 0x7f0a01c0;

  public static int iv_template_collection = 0x7f0a01c1;

  public static int iv_template_library = 0x7f0a01c2;

  public static int iv_text_logo = 0x7f0a01c3;

  public static int iv_triangle_play = 0x7f0a01c4;

  public static int iv_tutorial = 0x7f0a01c5;

  public static int iv_tutorial_circle = 0x7f0a01c6;

  public static int iv_tutorial_link = 0x7f0a01c7;

  public static int iv_tutorial_wx = 0x7f0a01c8;

  public static int iv_user_avatar = 0x7f0a01c9;

  public static int iv_user_more = 0x7f0a01ca;

  public static int iv_vibrato = 0x7f0a01cb;

  public static int iv_video = 0x7f0a01cc;

  public static int iv_video_background = 0x7f0a01cd;

  public static int iv_video_image = 0x7f0a01ce;

  public static int iv_vip = 0x7f0a01cf;

  public static int iv_voice_image = 0x7f0a01d0;

  public static int iv_watermark = 0x7f0a01d1;

  public static int iv_wx_sharing = 0x7f0a01d2;

  public static int linearLayout = 0x7f0a01de;

  public static int linearLayout1 = 0x7f0a01df;

  public static int linearLayout2 = 0x7f0a01e0;

  public static int ll_video = 0x7f0a01e3;

  public static int ll_video_function = 0x7f0a01e4;

  public static int ll_voice = 0x7f0a01e5;

  public static int loginView = 0x7f0a01e7;

  /**
   * This differs from the color identifier named mask, so finding the view needs this field.
   */
  public static int mask = 0x7f0a01ea;

  public static int mbv_team = 0x7f0a0203;

  public static int open_tutorial = 0x7f0a024f;

  /**
   * playerView and player_view are two ids with different values, so a lookup with one will not
   * match a view tagged with the other.
   */
  public static int playerView = 0x7f0a0260;

  public static int player_view = 0x7f0a0261;

  public static int preview_view = 0x7f0a026b;

  public static int progressBar = 0x7f0a026d;

  public static int radioGroup = 0x7f0a0272;

  public static int rb1080 = 0x7f0a0274;

  public static int rb480 = 0x7f0a0275;

  public static int rb720 = 0x7f0a0276;

  public static int rb_cloud_space = 0x7f0a0277;

  public static int rb_home = 0x7f0a0278;

  public static int rb_live = 0x7f0a0279;

  public static int rb_local = 0x7f0a027a;

  public static int rb_personal_center = 0x7f0a027b;

  public static int rb_personal_space = 0x7f0a027c;

  public static int rb_team_sharing = 0x7f0a027d;

  public static int rb_template = 0x7f0a027e;

  public static int recyclerView = 0x7f0a0280;

  public static int relativeLayout = 0x7f0a0281;

  public static int relativeLayout2 = 0x7f0a0282;

  public static int relativeLayout3 = 0x7f0a0283;

  public static int rl_mine_member = 0x7f0a028a;

  public static int rv_data = 0x7f0a028e;

  public static int rv_popular = 0x7f0a028f;

  public static int rv_recently = 0x7f0a0290;

  public static int rv_team = 0x7f0a0291;

  public static int rv_type = 0x7f0a0292;

  public static int sb_alpha = 0x7f0a0296;

  public static int scroll_mine = 0x7f0a029d;

  public static int seekBar = 0x7f0a02a9;

  public static int shadowView = 0x7f0a02ad;

  public static int startCreatingView = 0x7f0a02cc;

  public static int swipeRefreshLayout = 0x7f0a02db;

  public static int swipeSelectView = 0x7f0a02dc;

  public static int tabLayout = 0x7f0a02dd;

  public static int textView = 0x7f0a02f3;

  /**
   * textView1 is followed by textView10 through textView19 before textView2, since the digits are
   * compared as text.
   */
  public static int textView1 = 0x7f0a02f4;

  public static int textView10 = 0x7f0a02f5;

  public static int textView11 = 0x7f0a02f6;

  public static int textView12 = 0x7f0a02f7;

  public static int textView13 = 0x7f0a02f8;

  public static int textView14 = 0x7f0a02f9;

  public static int textView15 = 0x7f0a02fa;

  public static int textView16 = 0x7f0a02fb;

  public static int textView17 = 0x7f0a02fc;

  public static int textView18 = 0x7f0a02fd;

  public static int textView19 = 0x7f0a02fe;

  public static int textView2 = 0x7f0a02ff;

  public static int textView20 = 0x7f0a0300;

  public static int textView21 = 0x7f0a0301;

  public static int textView22 = 0x7f0a0302;

  public static int textView23 = 0x7f0a0303;

  public static int textView24 = 0x7f0a0304;

  public static int textView25 = 0x7f0a0305;

  public static int textView26 = 0x7f0a0306;

  public static int textView3 = 0x7f0a0307;

  public static int textView4 = 0x7f0a0308;

  public static int textView5 = 0x7f0a0309;

  public static int textView6 = 0x7f0a030a;

  public static int textView7 = 0x7f0a030b;

  public static int textView8 = 0x7f0a030c;

  public static int textView9 = 0x7f0a030d;

  public static int til_Phonetic = 0x7f0a0318;

  public static int til_code = 0x7f0a0319;

  public static int til_confirm_password = 0x7f0a031a;

  public static int til_password = 0x7f0a031b;

  public static int ts_notification_content = 0x7f0a032f;

  /**
   * tvWeChat sorts before tv_Authority because 'W' comes before '_' in ASCII, and tv_Authority
   * sorts before tv_about because 'A' comes before 'a'.
   */
  public static int tvWeChat = 0x7f0a0330;

  public static int tv_Authority = 0x7f0a0331;

  public static int tv_about = 0x7f0a0332;

  public static int tv_account = 0x7f0a0333;

  public static int tv_add = 0x7f0a0334;

  public static int tv_agree = 0x7f0a0335;

  public static int tv_app_name = 0x7f0a0336;

  public static int tv_back = 0x7f0a0337;

  public static int tv_cancel = 0x7f0a0338;

  public static int tv_cancel_account = 0x7f0a0339;

  public static int tv_check = 0x7f0a033a;

  public static int tv_check_updates = 0x7f0a033b;

  public static int tv_clear_cache = 0x7f0a033c;

  public static int tv_close = 0x7f0a033d;

  public static int tv_code = 0x7f0a033e;

  public static int tv_code_name = 0x7f0a033f;

  public static int tv_complaint = 0x7f0a0340;

  public static int tv_confirm = 0x7f0a0341;

  public static int tv_content_violation = 0x7f0a0343;

  public static int tv_customer_service = 0x7f0a0344;

  public static int tv_default = 0x7f0a0345;

  public static int tv_delete = 0x7f0a0346;

  public static int tv_details = 0x7f0a0347;

  public static int tv_determine = 0x7f0a0348;

  public static int tv_duration = 0x7f0a0349;

  public static int tv_edit = 0x7f0a034a;

  public static int tv_execute = 0x7f0a034b;

  public static int tv_exit_team = 0x7f0a034c;

  public static int tv_export_video = 0x7f0a034d;

  public static int tv_forgot_password = 0x7f0a034e;

  public static int tv_layer = 0x7f0a034f;

  public static int tv_level = 0x7f0a0350;

  public static int tv_live_content = 0x7f0a0351;

  public static int tv_live_name = 0x7f0a0352;

  public static int tv_live_time = 0x7f0a0353;

  public static int tv_local = 0x7f0a0354;

  public static int tv_login = 0x7f0a0355;

  public static int tv_logout = 0x7f0a0356;

  public static int tv_msg = 0x7f0a0357;

  public static int tv_my_customer = 0x7f0a0358;

  public static int tv_my_materials = 0x7f0a0359;

  public static int tv_my_rights = 0x7f0a035a;

  public static int tv_my_team = 0x7f0a035b;

  public static int tv_my_template = 0x7f0a035c;

  public static int tv_name = 0x7f0a035d;

  public static int tv_nickname = 0x7f0a035e;

  public static int tv_no_upgrade = 0x7f0a035f;

  public static int tv_not_opened = 0x7f0a0360;

  public static int tv_notice = 0x7f0a0361;

  public static int tv_number = 0x7f0a0362;

  public static int tv_open = 0x7f0a0363;

  public static int tv_open_live = 0x7f0a0364;

  public static int tv_open_member = 0x7f0a0365;

  public static int tv_password = 0x7f0a0366;

  public static int tv_privacy_agreement = 0x7f0a0367;

  public static int tv_privacy_policy = 0x7f0a0368;

  public static int tv_problem_feedback = 0x7f0a0369;

  public static int tv_quantity = 0x7f0a036a;

  public static int tv_record = 0x7f0a036b;

  public static int tv_rename = 0x7f0a036c;

  public static int tv_resolution = 0x7f0a036d;

  public static int tv_save = 0x7f0a036e;

  public static int tv_scene = 0x7f0a036f;

  public static int tv_team_name = 0x7f0a0370;

  public static int tv_text = 0x7f0a0371;

  public static int tv_time = 0x7f0a0372;

  public static int tv_tips = 0x7f0a0373;

  public static int tv_title = 0x7f0a0374;

  public static int tv_transparent = 0x7f0a0375;

  public static int tv_tutorial = 0x7f0a0376;

  public static int tv_type = 0x7f0a0377;

  public static int tv_update = 0x7f0a0378;

  public static int tv_use = 0x7f0a0379;

  public static int tv_user1 = 0x7f0a037a;

  public static int tv_user2 = 0x7f0a037b;

  public static int tv_user3 = 0x7f0a037c;

  public static int tv_user_agreement = 0x7f0a037d;

  public static int tv_video = 0x7f0a037e;

  public static int tv_video_msg = 0x7f0a037f;

  public static int tv_video_time = 0x7f0a0380;

  public static int tv_violation_tips = 0x7f0a0381;

  public static int tv_voice = 0x7f0a0382;

  public static int tv_voice_msg = 0x7f0a0383;

  public static int video = 0x7f0a038b;

  public static int video_background = 0x7f0a038c;

  public static int view = 0x7f0a038e;

  public static int view10 = 0x7f0a038f;

  public static int view11 = 0x7f0a0390;

  public static int view12 = 0x7f0a0391;

  public static int view13 = 0x7f0a0392;

  public static int view14 = 0x7f0a0393;

  public static int view2 = 0x7f0a0394;

  public static int view3 = 0x7f0a0395;

  public static int view4 = 0x7f0a0396;

  public static int view6 = 0x7f0a0397;

  public static int view7 = 0x7f0a0398;

  public static int view8 = 0x7f0a0399;

  public static int view9 = 0x7f0a039a;

  public static int viewPager = 0x7f0a039b;

  public static int webView = 0x7f0a03a4;

  /**
   * Private, so the class is never instantiated.
   */
  private R$id() {}
}
