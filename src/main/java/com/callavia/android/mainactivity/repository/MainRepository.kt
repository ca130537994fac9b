/*
 * Suspending calls for video resume markers, the device's public address and profile versions. The
 * token for reading markers may be null.
 */
package com.callavia.android.mainactivity.repository

import com.callavia.android.feed.model.Marker

interface MainRepository {
    suspend fun setVideoMarker(assetId: String, timestamp: Long, authToken: String)
    suspend fun getPublicIp(): String
    suspend fun getAppManProfiles(profile: String): List<Pair<Int, String>>
    suspend fun getRecentMarkers(authToken: String?): List<Marker?>
}
