/*
 * Unchecked exception with the four usual RuntimeException constructors. Each one passes its
 * message and cause straight to the superclass.
 */
package com.oplus.pantanal.seedling.process;

public final class SeedlingTooLargeDataException extends RuntimeException {
    public SeedlingTooLargeDataException() {
    }

    public SeedlingTooLargeDataException(String message) {
        super(message);
    }

    public SeedlingTooLargeDataException(String message, Throwable cause) {
        super(message, cause);
    }

    public SeedlingTooLargeDataException(Throwable cause) {
        super(cause);
    }
}
