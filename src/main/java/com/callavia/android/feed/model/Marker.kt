package com.callavia.android.feed.model

/** Where playback of a video stopped, in seconds. */
data class Marker(val assetId: String, val seconds: Long)
