/*
 * Fetches a single article, and related or recommended content, from the editorial webservice,
 * turning each Volley GET into a suspending call. Both methods create a listener that parses the
 * response body with Gson and resumes the coroutine. They then build the query on the shared base
 * URL and pass the Uri, the continuation and the listener to VolleyGetRequest on the injected
 * RequestQueue.
 */
package com.callavia.android.articledetail

import android.net.Uri
import android.util.Log
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.google.gson.Gson
import com.callavia.android.articledetail.model.Article
import com.callavia.android.search.model.Search
import com.callavia.android.utilities.network.VolleyGetRequest
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ArticleDetailRepositoryImpl @Inject constructor(
    private val requestQueue: RequestQueue
) : ArticleDetailRepository {
    private val baseUrl = "https://news-site.example/tncms/webservice/v1"

    override suspend fun getArticle(id: String): Article {
        return suspendCoroutine {
            val listener = object : Response.Listener<String> {
                override fun onResponse(response: String) {
                    it.resume(Gson().fromJson(response, Article::class.java))
                }
            };

            val uri = Uri.parse("${baseUrl}/editorial/get/")
                .buildUpon()
                .appendQueryParameter("id", id)
                .appendQueryParameter("app_content", "true")
                .appendQueryParameter("published_only", "true")
                .build()

            // Writes the full request URL to logcat under the tag url before the request is
            // queued.
            Log.d("url", uri.toString())
            val request = VolleyGetRequest(uri, it, listener)
            requestQueue.add(request)
        }
    }

    override suspend fun getRelatedContent(keys: String, collectionID: String?, length: Int): Search {
        return suspendCoroutine {
            val listener = object : Response.Listener<String> {
                override fun onResponse(response: String) {
                    it.resume(Gson().fromJson(response, Search::class.java))
                }
            };
            val uriBuilder : Uri.Builder = Uri.parse("${baseUrl}/editorial/search/")
                .buildUpon()

            // With a collection ID the search is limited to that collection, and l is sent only
            // for a positive length; without one it becomes a recommendation query over articles,
            // videos, audio and collections, and length is ignored.
            if (collectionID != null) {
                uriBuilder.appendQueryParameter("col", collectionID)
                if (length > 0) {
                    uriBuilder.appendQueryParameter("l", length.toString())
                }
            }
            else {
                uriBuilder.appendQueryParameter("recommend", "true")
                uriBuilder.appendQueryParameter("t", "article,video,audio,collection")
            }

            // An empty keys string sends no c[] filter, so keys "" with collectionID null leaves
            // only the recommend and t parameters.
            if (keys.isNotEmpty()) {
                uriBuilder.appendQueryParameter("c[]", keys)
            }

            val uri = uriBuilder.build();
            val request = VolleyGetRequest(uri, it, listener);
            requestQueue.add(request);
        }
    }


}
