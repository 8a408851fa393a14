/*
 * Asks the user for an automatic-authorization time window with two time pickers shown one after
 * the other, each opening at the time currently stored in the config. Cancelling either picker, or
 * picking an end that is not later than the start on the same day, ends the flow with no update.
 * Only a valid pair is copied into a new AutoAuthConfig and sent to the fragment's view model.
 */
package com.telmelin.ent.app.view.fragment

import com.daldemex.ent.app.core.model.AutoAuthConfig
import com.telmelin.ent.app.R
import com.telmelin.ent.app.logic.showTimePickerDialog
import com.telmelin.ent.app.widget.TimePickerDialogAction

/**
 * 依次弹出开始时间、结束时间选择框，
 * 校验结束时间晚于开始时间后，通过 ViewModel 更新自动授权配置。
 *
 * @param authConfig 当前自动授权配置
 * @param fragment 持有 Fragment 用于弹窗
 */
class AuthTimeRangeUpdater(
    private val authConfig: AutoAuthConfig,
    private val fragment: MineFragment
) {

    /**
     * 弹出两次时间选择后提交新配置。
     */
    suspend fun updateTimeRange() {
        // Expects "HH:mm" text: "09:30" gives the picker a start of hour 9 and minute 30.
        val (startInitHour, startInitMin) = authConfig.startTime.split(":").let { it[0] to it[1] }

        val startResult = showTimePickerDialog(
            fragment.childFragmentManager,
            fragment.getString(R.string.mine_start_time_title),
            startInitHour.toInt(),
            startInitMin.toInt()
        )

        if (startResult is TimePickerDialogAction.Cancel) {
            return
        }

        // Any action other than Cancel is read as Confirm here; a different action type would make
        // this cast throw ClassCastException.
        startResult as TimePickerDialogAction.Confirm
        val startHour = startResult.hour
        val startMin = startResult.minute

        val (endInitHour, endInitMin) = authConfig.endTime.split(":").let { it[0] to it[1] }

        val endResult = showTimePickerDialog(
            fragment.childFragmentManager,
            fragment.getString(R.string.mine_end_time_title),
            endInitHour.toInt(),
            endInitMin.toInt()
        )

        if (endResult is TimePickerDialogAction.Cancel) {
            return
        }

        endResult as TimePickerDialogAction.Confirm
        val endHour = endResult.hour
        val endMin = endResult.minute

        // Equal times and ranges that cross midnight are rejected: with a start of 09:30, an end
        // of 09:30 or 08:45 fails, while 10:00 passes.
        if ((endHour == startHour && endMin <= startMin) || endHour < startHour) {
            fragment.toastError(R.string.mine_time_picker_error_time_tip)
            return
        }

        // Only the two status fields and the two picked times are set on the new config sent
        // below.
        val param = AutoAuthConfig()
        param.serverStatus = authConfig.serverStatus
        param.status = authConfig.status
        param.startTime = startResult.formatTime()
        param.endTime = endResult.formatTime()

        fragment.baseViewModel.updateAutoAuthConfig(param)
    }
}
