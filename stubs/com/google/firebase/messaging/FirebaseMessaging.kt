// Stand-in for Google's Firebase Cloud Messaging, which can't be had here: it only hands out a push
// token, made at random once, as a completed Task.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    val token: Task<String> = Tasks.forResult(UUID.randomUUID().toString())

    companion object {
        private val INSTANCE = FirebaseMessaging()

        // Firebase's throws with no FirebaseApp initialized; this doesn't.
        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
