/*
 * Decodes the body's JSON array into HourlyWeather values through Gson, keeping their order, and
 * resumes the suspended call with that list.
 */
package com.callavia.android.mainactivity.repository

import com.android.volley.Response
import com.callavia.android.mainactivity.model.HourlyWeather
import com.google.gson.Gson
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class GetHourlyWeatherResponseListener(private val continuation: Continuation<List<HourlyWeather>>) : Response.Listener<String> {
    override fun onResponse(response: String) {
        continuation.resume(Gson().fromJson(response, Array<HourlyWeather>::class.java).toList())
    }
}
