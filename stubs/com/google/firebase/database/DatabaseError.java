/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase). The in-memory
 * database raises no errors; the type is here for ValueEventListener.onCancelled.
 */
package com.google.firebase.database;

/**
 * No getMessage, getCode or toException, unlike Firebase.
 */
public class DatabaseError {
}
