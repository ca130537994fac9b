/*
 * Fetches hourly forecasts, daily forecasts and active alerts for a zip code from the weather
 * endpoints. Each method builds a GET URI, gives the continuation to a type-specific response
 * listener and to the request, and enqueues it on the shared RequestQueue. The caller stays
 * suspended until the continuation is resumed with a list.
 */
package com.callavia.android.mainactivity.repository

import android.net.Uri
import com.android.volley.RequestQueue
import com.callavia.android.mainactivity.model.DailyWeather
import com.callavia.android.mainactivity.model.HourlyWeather
import com.callavia.android.mainactivity.model.WeatherAlert
import com.callavia.android.utilities.network.VolleyGetRequest
import javax.inject.Inject
import kotlin.coroutines.suspendCoroutine

class WeatherRepositoryImpl @Inject constructor(private val requestQueue: RequestQueue) : WeatherRepository {

    private val baseUrl = "https://news.example/tncms/webservice/v1"

    override suspend fun getHourlyWeather(zipcode: String): List<HourlyWeather> {
        return suspendCoroutine { continuation ->
            val responseListener = GetHourlyWeatherResponseListener(continuation)
            // For zipcode "12345" this builds
            // .../weather/forecast/?type=hourly&period=48&zipcode=12345, which requests 48 hourly
            // periods and names no vendor.
            val uri = Uri.parse("$baseUrl/weather/forecast/").buildUpon()
                .appendQueryParameter("type", "hourly")
                .appendQueryParameter("period", "48")
                .appendQueryParameter("zipcode", zipcode)
                .build()
            val request = VolleyGetRequest(uri, continuation, responseListener)
            requestQueue.add(request)
        }
    }

    override suspend fun getDailyWeather(zipcode: String): List<DailyWeather> {
        return suspendCoroutine { continuation ->
            val responseListener = GetDailyWeatherResponseListener(continuation)
            // The daily forecast uses the same path as the hourly one but adds vendor=noaa and
            // asks for 7 periods instead of 48.
            val uri = Uri.parse("$baseUrl/weather/forecast/").buildUpon()
                .appendQueryParameter("vendor", "noaa")
                .appendQueryParameter("type", "daily")
                .appendQueryParameter("period", "7")
                .appendQueryParameter("zipcode", zipcode)
                .build()
            val request = VolleyGetRequest(uri, continuation, responseListener)
            requestQueue.add(request)
        }
    }

    override suspend fun getWeatherAlerts(zipcode: String): List<WeatherAlert> {
        return suspendCoroutine { continuation ->
            val responseListener = GetWeatherAlertsResponseListener(continuation)
            // Alerts use their own path and take only the zipcode, with no type, period or vendor.
            val uri = Uri.parse("$baseUrl/weather/alerts/").buildUpon()
                .appendQueryParameter("zipcode", zipcode)
                .build()
            val request = VolleyGetRequest(uri, continuation, responseListener)
            requestQueue.add(request)
        }
    }
}
