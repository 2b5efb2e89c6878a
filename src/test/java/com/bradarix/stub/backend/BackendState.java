package com.bradarix.stub.backend;

import com.google.gson.JsonObject;

import java.util.List;

/** What the stand-in backend keeps, for the tests to check (its state is package-private). */
public final class BackendState {
    private BackendState() {
    }

    /** The submitted feedback, oldest first: UID, Suggestion, Contact, Pictures, Time. */
    public static List<JsonObject> suggestions(BackendServer server) {
        synchronized (server.store()) {
            return server.store().suggestions;
        }
    }
}
