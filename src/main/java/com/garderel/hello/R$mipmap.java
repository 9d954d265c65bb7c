/*
 * Holds int identifiers for five mipmap image resources, read through the same resource lookups as
 * the drawables.
 */
package com.garderel.hello;

public final class R$mipmap {
  public static int ic_desktop_icon = 0x7f0f0000;

  public static int ic_desktop_icon_foreground = 0x7f0f0001;

  public static int ic_launcher = 0x7f0f0002;

  public static int ic_launcher_foreground = 0x7f0f0003;

  public static int ic_launcher_round = 0x7f0f0004;

  private R$mipmap() {}
}
