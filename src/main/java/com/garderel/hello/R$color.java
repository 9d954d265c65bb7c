/*
 * Maps each color name to a fixed int identifier that code passes to the platform's resource
 * lookups to get the actual color. The fields are static but not final, so they are not
 * compile-time constants: they cannot be used as switch case labels, each use reads the field when
 * the code runs, and an assignment anywhere would change what every later reader gets. The values
 * share the 0x7f06 high half and rise in the ASCII order of the names.
 */
package com.garderel.hello;

public final class R$color {
  /**
   * Because order follows ASCII, black_background comes right after black4 ('4' sorts before '_'),
   * and text_grey10 and text_grey11 fall between text_grey and text_grey2.
   */
  public static int black = 0x7f060029;

  public static int black2 = 0x7f06002a;

  public static int black3 = 0x7f06002b;

  public static int black4 = 0x7f06002c;

  public static int black_background = 0x7f06002d;

  public static int black_background2 = 0x7f06002e;

  public static int black_background4 = 0x7f06002f;

  public static int black_background5 = 0x7f060030;

  public static int black_radio_group = 0x7f060031;

  public static int blue = 0x7f060032;

  public static int brown = 0x7f060039;

  public static int colorControl = 0x7f060042;

  public static int colorPrimary = 0x7f060043;

  public static int colorPrimaryDark = 0x7f060044;

  public static int grey = 0x7f06007b;

  public static int grey2 = 0x7f06007c;

  public static int grey3 = 0x7f06007d;

  public static int hint_grey = 0x7f060080;

  public static int indicator_grey = 0x7f060081;

  public static int lavender = 0x7f060082;

  public static int light_black_background = 0x7f060083;

  public static int light_blue = 0x7f060084;

  public static int light_red = 0x7f060085;

  public static int light_red2 = 0x7f060086;

  public static int line_color = 0x7f060087;

  /**
   * This identifier differs from the view id also named mask, so the two cannot be swapped between
   * a color lookup and a view lookup.
   */
  public static int mask = 0x7f06023b;

  public static int mask2 = 0x7f06023c;

  public static int orange = 0x7f06031c;

  public static int purple = 0x7f060326;

  public static int purple2 = 0x7f060327;

  public static int purple3 = 0x7f060328;

  public static int purple4 = 0x7f060329;

  public static int purple5 = 0x7f06032a;

  public static int purple_200 = 0x7f06032b;

  public static int purple_500 = 0x7f06032c;

  public static int purple_700 = 0x7f06032d;

  public static int red = 0x7f06032e;

  public static int red2 = 0x7f06032f;

  public static int red3 = 0x7f060330;

  public static int seek_grey = 0x7f060337;

  public static int selector_edit = 0x7f060338;

  /**
   * The drawable named selector_home has a different value, so a color identifier with this name
   * cannot be passed where a drawable identifier is needed.
   */
  public static int selector_home = 0x7f060339;

  public static int selector_materials = 0x7f06033a;

  public static int teal_200 = 0x7f060341;

  public static int teal_700 = 0x7f060342;

  public static int text_background = 0x7f060343;

  public static int text_big_black = 0x7f060344;

  public static int text_black = 0x7f060345;

  public static int text_black2 = 0x7f060346;

  public static int text_black3 = 0x7f060347;

  public static int text_black4 = 0x7f060348;

  public static int text_firing = 0x7f060349;

  public static int text_grey = 0x7f06034a;

  public static int text_grey10 = 0x7f06034b;

  public static int text_grey11 = 0x7f06034c;

  public static int text_grey2 = 0x7f06034d;

  public static int text_grey3 = 0x7f06034e;

  public static int text_grey4 = 0x7f06034f;

  public static int text_grey5 = 0x7f060350;

  public static int text_grey6 = 0x7f060351;

  public static int text_grey7 = 0x7f060352;

  public static int text_grey8 = 0x7f060353;

  public static int text_grey9 = 0x7f060354;

  public static int text_orange = 0x7f060355;

  public static int text_white = 0x7f060356;

  public static int transparent = 0x7f060359;

  public static int white = 0x7f06035c;

  public static int yellow = 0x7f06035d;

  public static int yellow2 = 0x7f06035e;

  /**
   * Private so the class is never instantiated; it exists only to hold the static identifiers.
   */
  private R$color() {}
}
