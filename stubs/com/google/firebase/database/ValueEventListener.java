// Stand-in for Firebase's ValueEventListener: told of the value at a reference and of each change.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);
}
