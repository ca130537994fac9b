/*
 * Gson reads the body's JSON array into markers and the call resumes with them. A JSON null
 * element stays null in the list, which is why the type is Marker?.
 */
package com.callavia.android.mainactivity.repository

import com.android.volley.Response
import com.callavia.android.feed.model.Marker
import com.google.gson.Gson
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class GetRecentMarkersResponseListener(private val continuation: Continuation<List<Marker?>>) : Response.Listener<String> {
    override fun onResponse(response: String) {
        continuation.resume(Gson().fromJson(response, Array<Marker?>::class.java).toList())
    }
}
