/*
 * Registers, refreshes and reads a device's push-notification token and topic subscriptions
 * against a single notification endpoint. It also fetches the current token from Firebase
 * Messaging. Each server call builds a GET URI on the same base, where the action parameter
 * selects the operation and the profile value is attached. The call then suspends until the
 * continuation given to the request and its listener is resumed. The class does not chain
 * getFirebaseToken into the other methods; callers obtain a token and pass it in themselves.
 */
package com.callavia.android.mainactivity.repository

import android.net.Uri
import com.android.volley.RequestQueue
import com.google.firebase.messaging.FirebaseMessaging
import com.callavia.android.appsetup.model.NotificationTopic
import com.callavia.android.utilities.network.VolleyGetRequest
import javax.inject.Inject
import kotlin.coroutines.suspendCoroutine

class NotificationRepositoryImpl @Inject constructor(private val requestQueue: RequestQueue) : NotificationRepository {

    private val baseUrl = "https://news.example/tncms/webservice/v1/app/notification/"

    /**
     * action=register sends the token with the profile, and the Boolean result is whatever value
     * resumes the continuation.
     */
    override suspend fun registerFirebaseToken(token: String?) = suspendCoroutine<Boolean> { continuation ->
        val responseListener = RegisterFirebaseTokenResponseListener(continuation)
        val uri = Uri.parse(baseUrl).buildUpon()
            .appendQueryParameter("action", "register")
            .appendQueryParameter("token", token)
            .appendQueryParameter("profile", APP_PROFILE)
            .build()
        val request = VolleyGetRequest(uri, continuation, responseListener)
        requestQueue.add(request)
    }

    /**
     * Unlike the other token parameters, both tokens here are non-null. They travel together under
     * action=token_refresh so the server can link the old token to the new one.
     */
    override suspend fun updateFirebaseToken(oldToken: String, newToken: String) = suspendCoroutine<Boolean> { continuation ->
        val responseListener = UpdateFirebaseTokenResponseListener(continuation)
        val uri = Uri.parse(baseUrl).buildUpon()
            .appendQueryParameter("action", "token_refresh")
            .appendQueryParameter("old_token", oldToken)
            .appendQueryParameter("new_token", newToken)
            .appendQueryParameter("profile", APP_PROFILE)
            .build()
        val request = VolleyGetRequest(uri, continuation, responseListener)
        requestQueue.add(request)
    }

    /**
     * The current time in milliseconds is appended as timestamp, so no two calls produce the same
     * URL. This keeps a URL-keyed response cache from returning an earlier topic list.
     */
    override suspend fun getSubscribedTopics(token: String?) = suspendCoroutine<List<NotificationTopic>> { continuation ->
        val responseListener = GetSubscribedTopicsResponseListener(continuation)
        val uri = Uri.parse(baseUrl).buildUpon()
            .appendQueryParameter("action", "topics")
            .appendQueryParameter("token", token)
            .appendQueryParameter("timestamp", System.currentTimeMillis().toString())
            .appendQueryParameter("profile", APP_PROFILE)
            .build()
        val request = VolleyGetRequest(uri, continuation, responseListener)
        requestQueue.add(request)
    }

    /**
     * Only the action value distinguishes subscribe from unsubscribe; in both, topicId is sent as
     * the topic parameter.
     */
    override suspend fun subscribe(token: String?, topicId: String) = suspendCoroutine<Boolean> { continuation ->
        val responseListener = SubscribeResponseListener(continuation)
        val uri = Uri.parse(baseUrl).buildUpon()
            .appendQueryParameter("action", "subscribe")
            .appendQueryParameter("token", token)
            .appendQueryParameter("topic", topicId)
            .appendQueryParameter("profile", APP_PROFILE)
            .build()
        val request = VolleyGetRequest(uri, continuation, responseListener)
        requestQueue.add(request)
    }

    override suspend fun unsubscribe(token: String?, topicId: String) = suspendCoroutine<Boolean> { continuation ->
        val responseListener = UnsubscribeResponseListener(continuation)
        val uri = Uri.parse(baseUrl).buildUpon()
            .appendQueryParameter("action", "unsubscribe")
            .appendQueryParameter("token", token)
            .appendQueryParameter("topic", topicId)
            .appendQueryParameter("profile", APP_PROFILE)
            .build()
        val request = VolleyGetRequest(uri, continuation, responseListener)
        requestQueue.add(request)
    }

    /**
     * Reads the token Task from Firebase Messaging and suspends until that task completes. The
     * complete listener receives the continuation and supplies the String? result, so this method
     * does not call the notification endpoint or send the profile.
     */
    override suspend fun getFirebaseToken(): String? {
        return suspendCoroutine { continuation ->
            FirebaseMessaging.getInstance().token.addOnCompleteListener(FirebaseTokenCompleteListener(continuation))
        }
    }

    /**
     * APP_PROFILE is shared by the five URI builders above, and each of them appends it as the
     * profile parameter.
     */
    companion object {
        // Notification service profile identifier sent with every request
        private const val APP_PROFILE = "YOUR_NOTIFICATION_PROFILE_ID"
    }
}
