package com.callavia.android.appsetup.model

/** A push topic of the notification profile; subscribed tells whether the token follows it. */
data class NotificationTopic(val id: String, val title: String, val subscribed: Boolean)
