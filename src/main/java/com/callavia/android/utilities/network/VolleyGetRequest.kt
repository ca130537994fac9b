package com.callavia.android.utilities.network

import android.net.Uri
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

/**
 * A GET of the Uri whose body goes to the listener. An error resumes the continuation with the
 * VolleyError instead, so the suspended call throws rather than hangs.
 */
class VolleyGetRequest<T>(uri: Uri, continuation: Continuation<T>, listener: Response.Listener<String>) :
    StringRequest(Method.GET, uri.toString(), listener, Response.ErrorListener { continuation.resumeWithException(it) })
