/*
 * Declares bit-mask state operations: add flags, test flags, replace all.
 */
package com.coloros.clear.aidl.client;

public interface IClearState {
    boolean addState(int state);

    boolean hasState(int state);

    void setState(int state);
}
