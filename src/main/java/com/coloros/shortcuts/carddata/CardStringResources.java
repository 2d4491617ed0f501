/*
 * Holds five string resource ids as mutable static int fields, each read by field name.
 */
package com.coloros.shortcuts.carddata;

public final class CardStringResources {
  public static int choice_service = 0x7f1200f1;

  public static int clock_series = 0x7f1200fd;

  public static int fail_add_to_launcher = 0x7f1201b0;

  public static int photo_series = 0x7f120362;

  public static int text_series = 0x7f1205d5;
}
