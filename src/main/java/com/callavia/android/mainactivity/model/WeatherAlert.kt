/*
 * One weather alert, with its title and its description.
 */
package com.callavia.android.mainactivity.model

data class WeatherAlert(val title: String, val description: String)
