/*
 * Parses the body with org.json and resumes the waiting coroutine with one pair per array element,
 * in array order. An empty array gives an empty list.
 */
package com.callavia.android.mainactivity.repository

import com.android.volley.Response
import org.json.JSONArray
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Reads [{"version": 2, "label": "..."}, ...] into (version, label) pairs. */
class GetAppManProfilesResponseListener(private val continuation: Continuation<List<Pair<Int, String>>>) : Response.Listener<String> {
    override fun onResponse(response: String) {
        val versions = JSONArray(response)
        continuation.resume((0 until versions.length()).map {
            versions.getJSONObject(it).run { getInt("version") to getString("label") }
        })
    }
}
