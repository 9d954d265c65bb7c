/*
 * Holds int identifiers for custom view attributes; the styleable index tables refer to these same
 * values.
 */
package com.garderel.hello;

public final class R$attr {
  public static int drawableStartCompat = 0x7f040197;

  public static int drawableStartPadding = 0x7f040198;

  public static int is_checked = 0x7f040255;

  /**
   * This value and is_checked are two separate attributes with different identifiers, and each
   * styleable table lists only one of them, so they cannot stand in for each other.
   */
  public static int isChecked = 0x7f04024f;

  public static int src = 0x7f040411;

  public static int srcChecked = 0x7f040412;

  public static int text = 0x7f040461;

  public static int textColor = 0x7f04048d;

  public static int textColorChecked = 0x7f04048f;

  public static int textSize = 0x7f0404a0;

  public static int zoom_factor = 0x7f040522;

  private R$attr() {}
}
