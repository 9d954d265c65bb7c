/*
 * Groups attribute identifiers into one int array per custom view, and adds int constants that
 * give each attribute's position in its view's array. A view passes the array when it reads its
 * styled attributes, then reads each result at the matching constant index. Every array is in
 * ascending order, which obtainStyledAttributes expects, and each index constant must match its
 * entry's position.
 */
package com.garderel.hello;

public final class R$styleable {
  /**
   * The two entries equal the is_checked and srcChecked values in the attribute class, so index 0
   * reads is_checked and index 1 reads srcChecked.
   */
  public static int[] CheckedImageView = {
    0x7f040255, 0x7f040412
  };

  public static int CheckedImageView_is_checked = 0;

  public static int CheckedImageView_srcChecked = 1;

  /**
   * ExportProgressView and HighCenterImageView both use the single src attribute, so each reads it
   * at index 0.
   */
  public static int[] ExportProgressView = {
    0x7f040411
  };

  public static int ExportProgressView_src = 0;

  public static int[] HighCenterImageView = {
    0x7f040411
  };

  public static int HighCenterImageView_src = 0;

  /**
   * This table uses isChecked (0x7f04024f), not is_checked, so a layout must set the attribute
   * with the matching name for this view to see it.
   */
  public static int[] SwitchImageView = {
    0x7f04024f, 0x7f040412
  };

  public static int SwitchImageView_isChecked = 0;

  public static int SwitchImageView_srcChecked = 1;

  /**
   * Index constants follow the array order; for example, TextPictureButton_textColor = 3 picks
   * 0x7f04048d, which is the textColor attribute value.
   */
  public static int[] TextPictureButton = {
    0x7f040197, 0x7f040198, 0x7f040461, 0x7f04048d, 0x7f0404a0
  };

  public static int TextPictureButton_drawableStartCompat = 0;

  public static int TextPictureButton_drawableStartPadding = 1;

  public static int TextPictureButton_text = 2;

  public static int TextPictureButton_textColor = 3;

  public static int TextPictureButton_textSize = 4;

  /**
   * Eight ascending attribute identifiers, reached through the indices 0 to 7 defined below.
   */
  public static int[] TopImageTextView = {
    0x7f040255, 0x7f040411, 0x7f040412, 0x7f040461, 0x7f04048d, 0x7f04048f,
    0x7f0404a0, 0x7f040522
  };

  public static int TopImageTextView_is_checked = 0;

  public static int TopImageTextView_src = 1;

  public static int TopImageTextView_srcChecked = 2;

  public static int TopImageTextView_text = 3;

  public static int TopImageTextView_textColor = 4;

  public static int TopImageTextView_textColorChecked = 5;

  public static int TopImageTextView_textSize = 6;

  /**
   * Index 7 is the last slot and holds 0x7f040522, the zoom_factor attribute value; a new entry
   * that sorted before it would shift this index and every later one.
   */
  public static int TopImageTextView_zoom_factor = 7;

  private R$styleable() {}
}
