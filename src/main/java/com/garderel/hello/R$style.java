/*
 * Holds int identifiers for style and theme resources, which are applied by passing the identifier
 * to theme and style setters. The values rise in the ASCII order of the names.
 */
package com.garderel.hello;

public final class R$style {
  public static int AppBaseTheme = 0x7f12000b;

  public static int AppLightTheme = 0x7f12000c;

  public static int CircleStyle = 0x7f12012b;

  public static int FiringTheme = 0x7f12014d;

  public static int MyEditTextStyle = 0x7f120165;

  public static int MyToolsAddAvatar = 0x7f120166;

  public static int RoundStyle = 0x7f120176;

  /**
   * RoundStyle10 and RoundStyle15 come before RoundStyle4 because the digits are compared as text.
   */
  public static int RoundStyle10 = 0x7f120177;

  public static int RoundStyle15 = 0x7f120178;

  public static int RoundStyle4 = 0x7f120179;

  public static int SheetStyle = 0x7f1201c9;

  public static int Theme_MyApplication = 0x7f1202b0;

  public static int ToastDialog = 0x7f120326;

  public static int TransparentActivity = 0x7f120327;

  public static int TransparentBottomSheetStyle = 0x7f120328;

  public static int WhiteAccentTheme = 0x7f120329;

  private R$style() {}
}
