/*
 * Converts the trimmed body with toBoolean, which never throws, so unexpected text resumes the
 * call with false.
 */
package com.callavia.android.mainactivity.repository

import com.android.volley.Response
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class UpdateFirebaseTokenResponseListener(private val continuation: Continuation<Boolean>) : Response.Listener<String> {
    override fun onResponse(response: String) {
        continuation.resume(response.trim().toBoolean())
    }
}
