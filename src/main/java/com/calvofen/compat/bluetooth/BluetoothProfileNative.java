/*
 * Exposes one public mutable static int, PAN, initialised to 5.
 */
package com.calvofen.compat.bluetooth;

public class BluetoothProfileNative {
    public static int PAN = 5;
}
