/*
 * One static context slot guarded by the class lock: configuring fills it only while it is empty
 * and close empties it, so the first context passed after each close is the one kept.
 */
package com.valrobex.authenticator;

import android.content.Context;

/**
 * Holds the application context for the authenticator classes. Configured once at start-up and
 * released by {@link #close()}.
 */
public final class DependencyInjector {

    private static Context sContext;

    private DependencyInjector() {
    }

    /**
     * Keeps the given context unless one is already configured.
     */
    public static synchronized void configureForProductionIfNotConfigured(Context context) {
        if (sContext == null) {
            sContext = context;
        }
    }

    /**
     * Releases the configured context; a later configure call starts afresh.
     */
    public static synchronized void close() {
        sContext = null;
    }
}
