/*
 * Reads a formatted timestamp as UTC and rewrites it, in the same pattern, in the device's default
 * zone, and counts whole days between two local date-times.
 */
package com.daldemex.ent.app.core.ext

import org.joda.time.DateTimeZone
import org.joda.time.LocalDateTime
import org.joda.time.Period
import org.joda.time.PeriodType
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * Extensions for time
 */

/**
 * UTC时间转换为本地时间
 */
fun String.utc2SystemZone(formatter : DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")):String
= formatter.parseLocalDateTime(this).toDateTime(DateTimeZone.UTC).withZone(DateTimeZone.getDefault()).toString(formatter)

/**
 * Counts only whole days from this to other, and the result is negative when other is earlier.
 */
fun LocalDateTime.daysDiff(other: LocalDateTime): Period = Period(this, other, PeriodType.days())
