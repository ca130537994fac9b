/*
 * Ignores the body: any successful response just resumes the waiting call, so only an error
 * carries information.
 */
package com.callavia.android.mainactivity.repository

import com.android.volley.Response
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class SetVideoMarkerResponseListener(private val continuation: Continuation<Unit>) : Response.Listener<String> {
    override fun onResponse(response: String) {
        continuation.resume(Unit)
    }
}
