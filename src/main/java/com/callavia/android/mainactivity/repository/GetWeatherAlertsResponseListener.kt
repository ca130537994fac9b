/*
 * Decodes the body's JSON array into WeatherAlert objects with Gson. The suspended request resumes
 * with them as a list, which is empty for [].
 */
package com.callavia.android.mainactivity.repository

import com.android.volley.Response
import com.callavia.android.mainactivity.model.WeatherAlert
import com.google.gson.Gson
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class GetWeatherAlertsResponseListener(private val continuation: Continuation<List<WeatherAlert>>) : Response.Listener<String> {
    override fun onResponse(response: String) {
        continuation.resume(Gson().fromJson(response, Array<WeatherAlert>::class.java).toList())
    }
}
