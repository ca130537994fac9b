package com.callavia.android.articledetail.model

/** An editorial asset; type is article, video, audio or collection. */
data class Article(val id: String, val type: String, val title: String, val body: String)
