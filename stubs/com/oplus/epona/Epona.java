// Stand-in for the OEM Epona IPC SDK's entry point com.oplus.epona.Epona: makes a call of a request.
package com.oplus.epona;

public class Epona {

    public static Call newCall(Request request) {
        return new Call(request);
    }
}
