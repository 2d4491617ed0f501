package com.coloros.shortcuts;

/**
 * Binding variable ids of the app module. Its layouts declare no variables of their own; _all
 * (any property) is the id that the bindings compare property changes against.
 */
public class BR {
  public static final int _all = 0;
}
