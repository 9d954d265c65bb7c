/*
 * Holds int identifiers for dimension resources whose real sizes are read at run time through a
 * resource lookup, not taken from these numbers. The values rise in the ASCII order of the names
 * rather than by the number in the name.
 */
package com.garderel.hello;

public final class R$dimen {
  public static int dp1 = 0x7f070091;

  /**
   * Name order puts dp100 between dp10 and dp13, so these values grow with the text of the name,
   * not with any size the name suggests.
   */
  public static int dp10 = 0x7f070092;

  public static int dp100 = 0x7f070093;

  public static int dp13 = 0x7f070094;

  public static int dp15 = 0x7f070095;

  public static int dp16 = 0x7f070096;

  public static int dp177 = 0x7f070097;

  public static int dp18 = 0x7f070098;

  public static int dp20 = 0x7f070099;

  public static int dp21 = 0x7f07009a;

  public static int dp24 = 0x7f07009b;

  public static int dp3 = 0x7f07009c;

  public static int dp34 = 0x7f07009d;

  public static int dp4 = 0x7f07009e;

  public static int dp40 = 0x7f07009f;

  public static int dp5 = 0x7f0700a0;

  public static int dp6 = 0x7f0700a1;

  public static int dp8 = 0x7f0700a2;

  /**
   * The sp entries jump well past the last dp value instead of following it, so no identifier here
   * can be worked out by adding an offset to its neighbour.
   */
  public static int sp12 = 0x7f070352;

  public static int sp14 = 0x7f070353;

  public static int sp16 = 0x7f070354;

  public static int sp24 = 0x7f070355;

  public static int sp28 = 0x7f070356;

  private R$dimen() {}
}
