/*
 * Singleton event handler that passes each received Event to a static accessor on
 * AnalyticsConnectorImpl.
 */
package com.google.firebase.analytics.connector;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

public final class zzb implements EventHandler {
    public static final zzb zza = new zzb();

    private zzb() {
    }

    @Override
    public final void handle(Event event) {
        AnalyticsConnectorImpl.access$3900(event);
    }
}
