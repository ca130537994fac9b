/*
 * Gson maps each element of the body's JSON array onto DailyWeather by field name, and the
 * suspended call resumes with the results as a list.
 */
package com.callavia.android.mainactivity.repository

import com.android.volley.Response
import com.callavia.android.mainactivity.model.DailyWeather
import com.google.gson.Gson
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class GetDailyWeatherResponseListener(private val continuation: Continuation<List<DailyWeather>>) : Response.Listener<String> {
    override fun onResponse(response: String) {
        continuation.resume(Gson().fromJson(response, Array<DailyWeather>::class.java).toList())
    }
}
