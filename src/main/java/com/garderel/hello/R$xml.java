/*
 * Holds int identifiers for four XML resource files, which are looked up by these values when they
 * are read.
 */
package com.garderel.hello;

public final class R$xml {
  public static int backup_rules = 0x7f140000;

  public static int data_extraction_rules = 0x7f140001;

  public static int file_paths = 0x7f140002;

  public static int network_config = 0x7f140003;

  private R$xml() {}
}
