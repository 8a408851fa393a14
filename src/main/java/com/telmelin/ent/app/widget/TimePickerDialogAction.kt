/*
 * Result of the time picker: either the confirmed hour and minute, or Cancel.
 */
package com.telmelin.ent.app.widget

sealed class TimePickerDialogAction {
    class Confirm(val hour: Int, val minute: Int) : TimePickerDialogAction() {

        /**
         * Pads each part with a leading zero to two digits, so hour 9 and minute 5 give 09:05.
         */
        fun formatTime(): String {
            val hourString = if (hour < 10) "0$hour" else "$hour"
            val minuteString = if (minute < 10) "0$minute" else "$minute"
            return "$hourString:$minuteString"
        }
    }

    object Cancel : TimePickerDialogAction()
}
