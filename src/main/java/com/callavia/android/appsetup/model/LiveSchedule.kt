/*
 * One live video slot: its title and its start time, kept as text.
 */
package com.callavia.android.appsetup.model

data class LiveSchedule(val title: String, val start: String)
