// Stand-in for the Matrix shortcut-service client's callback under its obfuscated name
// com.oplus.matrix.service.a_2 (the same callback as CardServiceReqProxy).
package com.oplus.matrix.service;

public interface a_2 extends CardServiceReqProxy {
}
