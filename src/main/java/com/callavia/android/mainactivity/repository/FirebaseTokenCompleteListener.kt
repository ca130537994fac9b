/*
 * Turns a Play services Task callback into the result of a suspended call. Because isSuccessful is
 * false for both a failed and a cancelled task, neither case reaches the caller as an exception.
 */
package com.callavia.android.mainactivity.repository

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Resumes with the push token, or with null when the token task failed. */
class FirebaseTokenCompleteListener(private val continuation: Continuation<String?>) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        continuation.resume(if (task.isSuccessful) task.result else null)
    }
}
