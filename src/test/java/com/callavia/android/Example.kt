/*
 * Runs every repository call once against the stub service and prints each result with its job
 * name. It asserts nothing, so it only fails when a call throws or times out.
 */
package com.callavia.android

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The README's example: each job once, against the stub service, printing what came back. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        // Fetched first because its feed URL is passed to the section-feed call below.
        val section = call { configRepository.getSectionConfig("news") }
        // The !! fails the run at once if the token task failed and null came back.
        val token = call { notificationRepository.getFirebaseToken() }!!
        // Every call runs in turn while the pairs are built, before any printing, and mapOf keeps
        // this order. The refresh moves the token to "$token-2", and the topics job then
        // subscribes and reads under that new token. Marker and topic state stays in the stub
        // service, so it is shared with other tests in the same JVM.
        mapOf(
            "app profile" to call { configRepository.getProfile(0) },
            "main config" to call { configRepository.getMainConfig("news") },
            "section config" to section,
            "section feed" to call { configRepository.getSectionFeed(section.feed) },
            "live video schedule" to call { configRepository.getLiveVideoSchedule("https://news-site.example/live/schedule.json") },
            "article" to call { articleDetailRepository.getArticle("a1") },
            "related content" to call { articleDetailRepository.getRelatedContent("local", null, 0) },
            "video resume markers" to call { mainRepository.setVideoMarker("v1", 90, "reader"); mainRepository.getRecentMarkers("reader") },
            "public address" to call { mainRepository.getPublicIp() },
            "profile versions" to call { mainRepository.getAppManProfiles("YOUR_PROFILE_ID") },
            "push token" to token,
            "registered" to call { notificationRepository.registerFirebaseToken(token) },
            "refreshed" to call { notificationRepository.updateFirebaseToken(token, "$token-2") },
            "notification topics" to call { notificationRepository.subscribe("$token-2", "weather"); notificationRepository.getSubscribedTopics("$token-2") },
            "hourly weather" to call { weatherRepository.getHourlyWeather("12345") },
            "daily weather" to call { weatherRepository.getDailyWeather("12345") },
            "weather alerts" to call { weatherRepository.getWeatherAlerts("12345") }
        ).forEach { (job, result) -> println("$job: $result".trim()) }
    }
}
