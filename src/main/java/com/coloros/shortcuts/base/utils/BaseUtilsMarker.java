/*
 * Empty final class with no members, so it holds no state or behavior.
 */
package com.coloros.shortcuts.base.utils;

public final class BaseUtilsMarker {
}
