/*
 * Builds one Volley RequestQueue over HurlStack when the app starts and gives it to each
 * repository implementation, which the rest of the app reaches through the lateinit fields. Every
 * request URL first passes through a rewriter that can send it to another server.
 */
package com.callavia.android

import android.app.Application
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.Volley
import com.callavia.android.appsetup.ConfigRepository
import com.callavia.android.appsetup.ConfigRepositoryImpl
import com.callavia.android.articledetail.ArticleDetailRepository
import com.callavia.android.articledetail.ArticleDetailRepositoryImpl
import com.callavia.android.mainactivity.repository.MainRepository
import com.callavia.android.mainactivity.repository.MainRepositoryImpl
import com.callavia.android.mainactivity.repository.NotificationRepository
import com.callavia.android.mainactivity.repository.NotificationRepositoryImpl
import com.callavia.android.mainactivity.repository.WeatherRepository
import com.callavia.android.mainactivity.repository.WeatherRepositoryImpl

/** The start: the one RequestQueue and the five repositories on it. Requests go to callavia.server when it is set. */
class NewsApplication : Application() {
    /**
     * Assigned only in onCreate, so reading any of these fields before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var configRepository: ConfigRepository
    lateinit var articleDetailRepository: ArticleDetailRepository
    lateinit var mainRepository: MainRepository
    lateinit var notificationRepository: NotificationRepository
    lateinit var weatherRepository: WeatherRepository

    override fun onCreate() {
        super.onCreate()
        // The property is read on every request, not once, so setting it after start-up still
        // redirects later requests. When it is set, its value replaces the URL's scheme and host,
        // and the path and query stay as they were. When it is unset, the URL goes out unchanged.
        val rewriter = HurlStack.UrlRewriter { url ->
            System.getProperty("callavia.server")?.let { url.replaceFirst(SCHEME_AND_HOST, it) } ?: url
        }
        val requestQueue = Volley.newRequestQueue(this, HurlStack(rewriter))
        configRepository = ConfigRepositoryImpl(requestQueue)
        articleDetailRepository = ArticleDetailRepositoryImpl(requestQueue)
        mainRepository = MainRepositoryImpl(requestQueue)
        notificationRepository = NotificationRepositoryImpl(requestQueue)
        weatherRepository = WeatherRepositoryImpl(requestQueue)
    }

    companion object {
        private val SCHEME_AND_HOST = Regex("^\\w+://[^/]+")
    }
}
