package com.valrobex.authenticator;

/**
 * Checked exception, so callers must handle or declare OTP failures.
 */
public final class OtpException extends Exception {
    /**
     * Constructs an instance with the given {@code message}.
     */
    public OtpException(String message) {
        super(message);
    }

    /**
     * Constructs an instance with the given {@code message} and {@code cause}.
     */
    public OtpException(String message, Throwable cause) {
        // Keeps the underlying failure as the cause.
        super(message, cause);
    }

}
