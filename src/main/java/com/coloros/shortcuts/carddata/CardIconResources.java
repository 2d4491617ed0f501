/*
 * Holds one drawable resource id as a mutable static int field.
 */
package com.coloros.shortcuts.carddata;

public final class CardIconResources {
  public static int my_aggregation = 0x7f080523;
}
