/*
 * Supplies the default one-time-password source by wrapping the given account store and clock in a
 * DefaultOtpSource.
 */
package com.valrobex.authenticator;

/**
 * Default implementation of optional features.
 *
 */
public final class DefaultOptionalFeatures implements OptionalFeatures {

    @Override
    public final OtpSource createOtpSource(
            AccountDb accountDb, TotpClock totpClock) {
        return new DefaultOtpSource(accountDb, totpClock);
    }
}
