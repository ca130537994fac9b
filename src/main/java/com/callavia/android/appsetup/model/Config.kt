package com.callavia.android.appsetup.model

/** A section's configuration: what it is called and where its feed is. */
data class Config(val id: String, val title: String, val feed: String)
