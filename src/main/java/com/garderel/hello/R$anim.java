/*
 * Holds int identifiers for four animation resources as static fields of a class that cannot be
 * instantiated.
 */
package com.garderel.hello;

public final class R$anim {
  public static int scale_bottom_in = 0x7f01002d;

  public static int scale_bottom_out = 0x7f01002e;

  public static int scale_in = 0x7f01002f;

  public static int scale_out = 0x7f010030;

  private R$anim() {}
}
