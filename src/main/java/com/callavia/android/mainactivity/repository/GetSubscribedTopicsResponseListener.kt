/*
 * Gson reads the body's array into NotificationTopic values, including each subscribed flag, and
 * resumes the waiting call with them as a list in the order received.
 */
package com.callavia.android.mainactivity.repository

import com.android.volley.Response
import com.callavia.android.appsetup.model.NotificationTopic
import com.google.gson.Gson
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class GetSubscribedTopicsResponseListener(private val continuation: Continuation<List<NotificationTopic>>) : Response.Listener<String> {
    override fun onResponse(response: String) {
        continuation.resume(Gson().fromJson(response, Array<NotificationTopic>::class.java).toList())
    }
}
