// Stand-in for the news site's web service and the public-address service, which can't be reached
// here: answers from the content folder, keeping markers, push tokens and their topics in memory.
package com.callavia.stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.FileNotFoundException
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Serves every request on a loopback HttpServer and routes it by path: "/" echoes the caller's
 * address as plain text, paths outside the API prefix return files from the content folder, and
 * API paths answer from JSON files there. Query and body form parameters are merged, and a body
 * value wins over a query value with the same key. Markers and topic subscriptions are kept per
 * token, in memory, across requests. Setting a marker replaces any earlier one for that asset and
 * puts it first. A missing file or route gives 404, and any other exception gives 400 with its
 * text.
 */
class StubService(port: Int, private val content: File) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val markers = HashMap<String, MutableList<JsonObject>>()
    private val subscriptions = HashMap<String, MutableSet<String>>()
    val port: Int get() = server.address.port

    init {
        server.createContext("/") { exchange -> exchange.use { reply(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun reply(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val params = form(exchange.requestURI.rawQuery) + form(exchange.requestBody.reader().readText())
        val (status, body) = try {
            val result = answer(path, params, exchange.remoteAddress.address.hostAddress)
            200 to (result as? String ?: Gson().toJson(result))
        } catch (e: FileNotFoundException) {
            404 to "not found"
        } catch (e: Exception) {
            400 to e.toString()
        }
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", (if (path == "/") "text/plain" else "application/json") + "; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun answer(path: String, params: Map<String, String>, caller: String): Any {
        if (path == "/") return caller
        if (!path.startsWith(API)) return File(content, path).readText()
        val param = { name: String -> params.getValue(name) }
        return when (path.removePrefix(API)) {
            "app/config/" -> {
                val versions = list("profiles/${param("id")}.json")
                val version = params["version"]
                (if (version == null) versions.maxBy { it["version"].asInt } else versions.find { it["version"].asString == version })
                    ?.get("config") ?: throw FileNotFoundException(version)
            }
            "app/profile_versions/" -> list("profiles/${param("id")}.json").map { it.deepCopy().apply { remove("config") } }
            "app/section/" -> read("sections/${param("profile_id")}.json").asJsonObject[param("id")] ?: throw FileNotFoundException(param("id"))
            "editorial/get/" -> list("assets.json").find { it["id"].asString == param("id") } ?: throw FileNotFoundException(param("id"))
            "editorial/search/" -> {
                var assets = list("assets.json")
                params["col"]?.let { collection -> assets = assets.filter { it["collection"]?.asString == collection } }
                if (params["recommend"] == "true") param("t").split(",").let { types -> assets = assets.filter { it["type"].asString in types } }
                params["c[]"]?.let { key -> assets = assets.filter { it["keys"].asJsonArray.any { tag -> tag.asString == key } } }
                params["l"]?.let { assets = assets.take(it.toInt()) }
                mapOf("assets" to assets)
            }
            "video/set_marker/" -> {
                val tokenMarkers = markers.getOrPut(param("authtoken")) { mutableListOf() }
                tokenMarkers.removeIf { it["assetId"].asString == param("asset_id") }
                tokenMarkers.add(0, JsonObject().apply {
                    addProperty("assetId", param("asset_id"))
                    addProperty("seconds", param("seconds").toLong())
                })
                true
            }
            "video/get_recent_markers/" -> markers[param("authtoken")].orEmpty()
            "app/notification/" -> notification(list("topics/${param("profile")}.json"), param)
            "weather/forecast/" -> read("weather/${param("zipcode")}.json").asJsonObject[param("type")].asJsonArray.take(param("period").toInt())
            "weather/alerts/" -> read("weather/${param("zipcode")}.json").asJsonObject["alerts"]
            else -> throw FileNotFoundException(path)
        }
    }

    private fun notification(topics: List<JsonObject>, param: (String) -> String): Any = when (param("action")) {
        "register" -> subscriptions.getOrPut(param("token")) { mutableSetOf() }.let { true }
        "token_refresh" -> subscriptions.remove(param("old_token"))?.let { subscriptions[param("new_token")] = it } != null
        "topics" -> topics.map { topic ->
            topic.deepCopy().apply { addProperty("subscribed", subscriptions[param("token")]?.contains(topic["id"].asString) == true) }
        }
        "subscribe" -> topics.any { it["id"].asString == param("topic") } && subscriptions[param("token")]?.add(param("topic")) != null
        "unsubscribe" -> subscriptions[param("token")]?.remove(param("topic")) == true
        else -> throw IllegalArgumentException(param("action"))
    }

    private fun read(name: String): JsonElement = JsonParser.parseString(File(content, name).readText())

    private fun list(name: String) = read(name).asJsonArray.map { it.asJsonObject }

    private fun form(text: String?) = text.orEmpty().split('&').filter(String::isNotEmpty).associate { pair ->
        pair.split('=', limit = 2).map { URLDecoder.decode(it, "UTF-8") }.let { it[0] to it.getOrElse(1) { "" } }
    }

    companion object {
        private const val API = "/tncms/webservice/v1/"
    }
}
