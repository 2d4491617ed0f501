// Stand-in for the older Epona IPC SDK's callback com.heytap.epona.a_2: receives a call's response.
package com.heytap.epona;

public interface a_2 {

    void onReceive(Response response);
}
