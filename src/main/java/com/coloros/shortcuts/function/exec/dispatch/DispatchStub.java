/*
 * Final class with no declared members; it only names a type.
 */
package com.coloros.shortcuts.function.exec.dispatch;

public final class DispatchStub {
}
