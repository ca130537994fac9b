/*
 * One forecast day: its date and its high and low temperatures.
 */
package com.callavia.android.mainactivity.model

data class DailyWeather(val date: String, val high: Int, val low: Int)
