// Stand-in for Firebase Analytics: no Firebase project can be had here. The app-instance id is
// generated once for the installed app and kept in its preferences.
package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class FirebaseAnalytics {

    private final SharedPreferences preferences;

    private FirebaseAnalytics(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("firebase_analytics", Context.MODE_PRIVATE);
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics(context);
    }

    /**
     * Returns the id at once, where Firebase returns a Task that completes later.
     */
    public String getAppInstanceId() {
        String id = preferences.getString("app_instance_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("app_instance_id", id).apply();
        }
        return id;
    }
}
