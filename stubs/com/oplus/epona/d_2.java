// Stand-in for the OEM Epona IPC SDK's obfuscated entry point com.oplus.epona.d_2 (o = newCall).
package com.oplus.epona;

public class d_2 {

    public static Call o(Request request) {
        return Epona.newCall(request);
    }
}
