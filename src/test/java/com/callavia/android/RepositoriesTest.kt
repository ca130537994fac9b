/*
 * Checks each repository through the real Volley stack against the local stub service, one test
 * per behaviour. Expected values come from the files under stubs/content. The stub keeps markers,
 * tokens and subscriptions for the whole JVM, so tests use their own token names, such as reader-1
 * or device-1, to stay independent of each other and of Example.
 */
package com.callavia.android

import com.android.volley.VolleyError
import com.callavia.android.appsetup.model.Config
import com.callavia.android.feed.model.Marker
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {
    private val site = "https://news-site.example"

    /**
     * Returns only the asset ids in result order, so the assertions compare ordering as well as
     * membership.
     */
    private fun ids(keys: String, collection: String?, length: Int) =
        call { articleDetailRepository.getRelatedContent(keys, collection, length) }.assets.map { it.id }

    // ConfigRepository

    @Test
    fun profileIsTheNewestVersionOrTheOneAskedFor() {
        // Version 0 asks for the newest profile, here version 2, while 1 picks that exact version.
        assertEquals(2, JSONObject(call { configRepository.getProfile(0) }).getInt("version"))
        assertEquals(1, JSONObject(call { configRepository.getProfile(1) }).getInt("version"))
    }

    @Test
    fun mainConfigResolvesRelativeSuffixesAgainstTheSiteRoot() {
        val config = call { configRepository.getMainConfig("news") }
        assertTrue(config.contains("\"sports\""))
        // A bare suffix and the same path under the site root must give identical text.
        assertEquals(config, call { configRepository.getMainConfig("$site/news") })
    }

    @Test
    fun sectionConfigAndItsFeed() {
        val section = call { configRepository.getSectionConfig("news") }
        // The section's feed is an absolute URL that getSectionFeed takes as it is.
        assertEquals(Config("news", "News", "$site/news/feed.json"), section)
        assertTrue(call { configRepository.getSectionFeed(section.feed) }.contains("\"a1\""))
    }

    @Test
    fun liveVideoSchedule() {
        assertEquals("Evening news", call { configRepository.getLiveVideoSchedule("$site/live/schedule.json") }[0].title)
    }

    // ArticleDetailRepository

    @Test
    fun article() {
        assertEquals("River bridge reopens", call { articleDetailRepository.getArticle("a1") }.title)
    }

    /**
     * The stub answers 404 for an unknown id. The error listener resumes with the VolleyError, and
     * call rethrows it here.
     */
    @Test(expected = VolleyError::class)
    fun unknownArticleThrowsInsteadOfHanging() {
        call { articleDetailRepository.getArticle("missing") }
    }

    @Test
    fun relatedContentOfACollectionIsCappedByLength() {
        // Length 0 gives the whole "top" collection, while length 2 keeps its first two assets in
        // order.
        assertEquals(listOf("a1", "v1", "p1"), ids("", "top", 0))
        assertEquals(listOf("a1", "v1"), ids("", "top", 2))
    }

    @Test
    fun recommendationsCoverFourTypesNarrowedByKeys() {
        // Without a collection, the keys narrow the recommendations, and length 1 still yields
        // three ids, so length does not cap this path.
        assertEquals(listOf("a1", "v1", "c1"), ids("local", null, 1))
    }

    // MainRepository

    @Test
    fun videoMarkersComeBackNewestFirstForTheirToken() {
        // Two markers for one token. The later one must come back first.
        call { mainRepository.setVideoMarker("v1", 90, "reader-1") }
        call { mainRepository.setVideoMarker("v2", 30, "reader-1") }
        assertEquals(listOf(Marker("v2", 30), Marker("v1", 90)), call { mainRepository.getRecentMarkers("reader-1") })
        // A token that never set a marker gets an empty list, not an error.
        assertEquals(emptyList<Marker>(), call { mainRepository.getRecentMarkers("reader-2") })
    }

    @Test
    fun publicAddress() {
        // The stub service listens on loopback, so the address it reports is the caller's loopback
        // address.
        assertEquals("127.0.0.1", call { mainRepository.getPublicIp() })
    }

    @Test
    fun profileVersions() {
        assertEquals(listOf(1 to "Launch", 2 to "Sports added"), call { mainRepository.getAppManProfiles("YOUR_PROFILE_ID") })
    }

    // NotificationRepository

    private fun followed(token: String) =
        call { notificationRepository.getSubscribedTopics(token) }.filter { it.subscribed }.map { it.id }

    @Test
    fun pushTokenRegistersAndRefreshKeepsItsSubscriptions() {
        // The token comes from FirebaseMessaging through FirebaseTokenCompleteListener.
        val token = call { notificationRepository.getFirebaseToken() }!!
        assertTrue(call { notificationRepository.registerFirebaseToken(token) })
        call { notificationRepository.subscribe(token, "breaking") }
        // Refreshing moves the breaking subscription to the new token.
        assertTrue(call { notificationRepository.updateFirebaseToken(token, "$token-new") })
        assertEquals(listOf("breaking"), followed("$token-new"))
        // The old token is no longer known after the move, so a second refresh from it reports
        // false.
        assertFalse(call { notificationRepository.updateFirebaseToken(token, "$token-other") })
    }

    @Test
    fun topicsTellWhichTheTokenFollows() {
        // Registering first gives device-1 a subscription set, which subscribe then adds to.
        call { notificationRepository.registerFirebaseToken("device-1") }
        assertTrue(call { notificationRepository.subscribe("device-1", "weather") })
        assertEquals(listOf("weather"), followed("device-1"))
        assertTrue(call { notificationRepository.unsubscribe("device-1", "weather") })
        // After unsubscribing, no topic is marked subscribed, though the topics themselves are
        // still listed.
        assertEquals(emptyList<String>(), followed("device-1"))
    }

    // WeatherRepository

    @Test
    fun forecasts() {
        // Hourly entries keep the stub file's order for zipcode 12345.
        assertEquals(listOf("09:00", "10:00"), call { weatherRepository.getHourlyWeather("12345") }.map { it.time })
        assertEquals(15, call { weatherRepository.getDailyWeather("12345") }[0].high)
    }

    @Test
    fun weatherAlerts() {
        // single() also asserts that exactly one alert exists.
        assertEquals("Frost advisory", call { weatherRepository.getWeatherAlerts("12345") }.single().title)
    }
}
