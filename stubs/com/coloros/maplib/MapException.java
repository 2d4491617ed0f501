// Stand-in for the map wrapper SDK's com.coloros.maplib.MapException: thrown when the map plugin
// cannot be loaded or called.
package com.coloros.maplib;

public class MapException extends RuntimeException {

    public MapException(String message) {
        super(message);
    }
}
