/*
 * Maps string names to fixed int identifiers that are resolved to text at run time. Only the
 * identifier lives here, never the text, and the values rise in the ASCII order of the names.
 */
package com.garderel.hello;

public final class R$string {
  /**
   * HD and SD take the lowest values because uppercase letters sort before every lowercase name in
   * ASCII.
   */
  public static int HD = 0x7f110000;

  public static int SD = 0x7f110001;

  public static int account_password_login = 0x7f11001d;

  public static int agree_with = 0x7f11001e;

  public static int agreement = 0x7f11001f;

  public static int app_name = 0x7f110021;

  public static int back = 0x7f110038;

  public static int back_animation = 0x7f110039;

  public static int collection_animation = 0x7f110052;

  public static int forgot_password = 0x7f1100b3;

  public static int layer = 0x7f1100b9;

  public static int live_content = 0x7f1100ba;

  public static int live_time = 0x7f1100bb;

  public static int login = 0x7f1100be;

  public static int my_materials = 0x7f110124;

  public static int my_template = 0x7f110125;

  public static int other_login_methods = 0x7f11012a;

  public static int player_animation = 0x7f110130;

  public static int please_enter_password = 0x7f110131;

  public static int please_enter_phonetic = 0x7f110132;

  public static int progress_animation = 0x7f110133;

  public static int scene = 0x7f110136;

  public static int super_clear = 0x7f110142;

  public static int transition_animation = 0x7f110155;

  public static int use_animation = 0x7f110156;

  public static int user_agreement = 0x7f110157;

  public static int viewPager_animation = 0x7f110158;

  private R$string() {}
}
