// Stand-in for Firebase's ServerValue: an increment that the database applies atomically, counting
// a missing or non-numeric value as 0.
package com.google.firebase.database;

public class ServerValue {
    final long delta;

    private ServerValue(long delta) {
        this.delta = delta;
    }

    public static Object increment(long delta) {
        return new ServerValue(delta);
    }
}
