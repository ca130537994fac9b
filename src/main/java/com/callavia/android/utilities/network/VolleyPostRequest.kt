/*
 * Sends a form POST through Volley. Any error fails the waiting coroutine instead of leaving it
 * suspended.
 */
package com.callavia.android.utilities.network

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

/** A POST of params as a form to url; errors resume the continuation as VolleyGetRequest's do. */
class VolleyPostRequest<T>(
    url: String,
    private val params: Map<String, String>,
    continuation: Continuation<T>,
    listener: Response.Listener<String>
) : StringRequest(Method.POST, url, listener, Response.ErrorListener { continuation.resumeWithException(it) }) {
    // Volley reads this when it builds the request body, encoding each pair as name=value and
    // joining the pairs with &.
    override fun getParams() = params
}
