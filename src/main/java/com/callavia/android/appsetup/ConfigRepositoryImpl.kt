/*
 * Builds GET URLs for the profile, section configuration, main configuration, section feed and
 * live schedule endpoints, and turns each Volley request into a suspending call. Every method
 * follows one pattern inside suspendCoroutine: create a Response.Listener that resumes the
 * coroutine with the raw body or a Gson-parsed object, build a Uri, then pass the Uri, the
 * continuation and the listener to VolleyGetRequest and add it to the injected RequestQueue. The
 * queue and the base webservice URL are the only shared state, and the methods need no call order.
 */
package com.callavia.android.appsetup

import android.net.Uri
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.callavia.android.appsetup.model.Config
import com.callavia.android.appsetup.model.LiveSchedule
import com.callavia.android.utilities.network.VolleyGetRequest
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Loads the app profile, section configuration and feeds through Volley.
 */
class ConfigRepositoryImpl @Inject constructor(
    private val requestQueue: RequestQueue
) : ConfigRepository {
    /**
     * Shared prefix for the profile and section configuration endpoints; getMainConfig,
     * getLiveVideoSchedule and getSectionFeed build their URLs without it.
     */
    private val baseUrl = "https://news-site.example/tncms/webservice/v1"
    override suspend fun getProfile(versionSelected: Int): String {
        // The continuation goes to VolleyGetRequest as well as to the listener, and the listener
        // resumes it with the unparsed response body.
        return suspendCoroutine {
            val listener = object : Response.Listener<String> {
                override fun onResponse(response: String) {
                    it.resume(response)
                }
            };

            val uriBuilder : Uri.Builder = Uri.parse("${baseUrl}/app/config/")
                .buildUpon()

            uriBuilder.appendQueryParameter("id",
                "YOUR_PROFILE_ID"
            )
            uriBuilder.appendQueryParameter("platform", "android")

            // A version of 0 sends no version parameter, so the server picks the version; any
            // other value, e.g. 3, adds version=3 to the query.
            if (versionSelected != 0) {
                uriBuilder.appendQueryParameter("version", versionSelected.toString())
            }

            val uri = uriBuilder.build()

            val request = VolleyGetRequest(uri, it, listener)
            requestQueue.add(request)
        }
    }

    override suspend fun getMainConfig(suffix: String): String {
        return suspendCoroutine {
            val listener = object : Response.Listener<String> {
                override fun onResponse(response: String) {
                    it.resume(response)
                }
            };
             val base = StringBuilder();

            // Relative suffixes are resolved against the site root
            if (!suffix.contains("http"))
            {
                base.append("https://news-site.example/")
            }
            base.append(suffix)
            base.append("/index.json");
            val uri = Uri.parse(base.toString()).buildUpon().build();
            val request = VolleyGetRequest(uri, it, listener);
            requestQueue.add(request);
        }
    }

    override suspend fun getLiveVideoSchedule(url: String): List<LiveSchedule> {
        return suspendCoroutine {
            val listener = object : Response.Listener<String> {
                override fun onResponse(response: String) {
                    // A TypeToken is needed because List<LiveSchedule> loses its element type at
                    // runtime, so a plain List class would not give LiveSchedule items.
                    val type = object : TypeToken<List<LiveSchedule>>() {}.type
                    it.resume(Gson().fromJson<List<LiveSchedule>>(response, type))
                }
            };
            val uri = Uri.parse(url).buildUpon().build();
            val request = VolleyGetRequest(uri, it, listener);
            requestQueue.add(request);
        }
    }

    override suspend fun getSectionFeed(url: String): String {
        return suspendCoroutine {
            val listener = object : Response.Listener<String> {
                override fun onResponse(response: String) {
                    it.resume(response)
                }
            };
            val uri = Uri.parse(url).buildUpon().build();
            val request = VolleyGetRequest(uri, it, listener);
            requestQueue.add(request);
        }
    }

    override suspend fun getSectionConfig(id: String): Config {
        return suspendCoroutine {
            val listener = object : Response.Listener<String> {
                override fun onResponse(response: String) {
                    // Each response is parsed into Config with a new Gson instance, as in the
                    // other parsing listeners.
                    it.resume(Gson().fromJson(response, Config::class.java))
                }
            };

            val uri = Uri.parse("${baseUrl}/app/section/")
                .buildUpon()
                .appendQueryParameter("profile_id",
                    "YOUR_PROFILE_ID")
                .appendQueryParameter("platform", "android")
                .appendQueryParameter("id", id)
                .build()

            val request = VolleyGetRequest(uri, it, listener)
            requestQueue.add(request)
        }
    }
}
