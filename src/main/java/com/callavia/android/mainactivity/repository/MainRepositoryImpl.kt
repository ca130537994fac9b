/*
 * Turns calls for video markers, the device's public IP and profile versions into Volley requests,
 * each wrapped in suspendCoroutine so the caller suspends until the continuation is resumed. Every
 * method hands that continuation to both a method-specific response listener and the request
 * object. It then enqueues the request on the injected RequestQueue. No state is kept between
 * calls apart from the queue and the base URL.
 */
package com.callavia.android.mainactivity.repository

import android.net.Uri
import com.android.volley.RequestQueue
import com.callavia.android.feed.model.Marker
import com.callavia.android.utilities.network.VolleyGetRequest
import com.callavia.android.utilities.network.VolleyPostRequest
import javax.inject.Inject
import kotlin.coroutines.suspendCoroutine

class MainRepositoryImpl @Inject constructor(private val requestQueue: RequestQueue) : MainRepository {

    private val baseUrl = "https://news.example/tncms/webservice/v1"

    /**
     * Sends a form POST in which the Long timestamp travels as a decimal string under "seconds",
     * so 95L goes out as "95". A suspendCoroutine continuation may be resumed only once, so a
     * second resume from the request or the listener would throw.
     */
    override suspend fun setVideoMarker(assetId: String, timestamp: Long, authToken: String) = suspendCoroutine<Unit> { continuation ->
        val responseListener = SetVideoMarkerResponseListener(continuation)
        val params = mapOf(
            "authtoken" to authToken,
            "asset_id" to assetId,
            "seconds" to timestamp.toString()
        )
        val request = VolleyPostRequest("$baseUrl/video/set_marker/", params, continuation, responseListener)
        requestQueue.add(request)
    }

    override suspend fun getPublicIp() = suspendCoroutine<String> { continuation ->
        val responseListener = GetPublicIpResponseListener(continuation)
        // buildUpon().build() adds nothing here, so the request goes to the bare host with no
        // query string.
        val uri = Uri.parse("https://api.ipify.org").buildUpon().build()
        val request = VolleyGetRequest(uri, continuation, responseListener)
        requestQueue.add(request)
    }

    override suspend fun getAppManProfiles(profile: String) = suspendCoroutine<List<Pair<Int, String>>> { continuation ->
        val responseListener = GetAppManProfilesResponseListener(continuation)
        // The profile string is sent as the id query parameter, percent-encoded by Uri.Builder.
        val uri = Uri.parse("$baseUrl/app/profile_versions/").buildUpon()
            .appendQueryParameter("id", profile)
            .build()
        val request = VolleyGetRequest(uri, continuation, responseListener)
        requestQueue.add(request)
    }

    /**
     * By its declared type, the resulting list may hold null entries.
     */
    override suspend fun getRecentMarkers(authToken: String?) = suspendCoroutine<List<Marker?>> { continuation ->
        val responseListener = GetRecentMarkersResponseListener(continuation)
        val uri = Uri.parse("$baseUrl/video/get_recent_markers/").buildUpon()
            .appendQueryParameter("authtoken", authToken)
            .build()
        val request = VolleyGetRequest(uri, continuation, responseListener)
        requestQueue.add(request)
    }
}
