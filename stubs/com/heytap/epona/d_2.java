// Stand-in for the older Epona IPC SDK's interceptor com.heytap.epona.d_2 and its chain a_2
// (a = request, b = callback, c = proceed, d = async).
package com.heytap.epona;

public interface d_2 {

    void a(a_2 chain);

    interface a_2 {
        Request a();

        com.heytap.epona.a_2 b();

        void c();

        boolean d();
    }
}
