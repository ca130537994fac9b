/*
 * A related-content result: the list of matching articles.
 */
package com.callavia.android.search.model

import com.callavia.android.articledetail.model.Article

data class Search(val assets: List<Article>)
