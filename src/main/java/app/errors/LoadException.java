/*
 * Application exception for load failures, with or without an underlying cause.
 */
package app.errors;

import exceptions.AppException;

public final class LoadException extends AppException {
    public LoadException(String message) {
        super(message);
    }

    public LoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
