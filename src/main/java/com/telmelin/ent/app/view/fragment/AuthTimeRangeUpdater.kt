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
        val (initHour, initMin) = authConfig.startTime.split(":").let {
            val hour = it[0]
            val minute = it[1]
            hour to minute
        }

        val result1 = showTimePickerDialog(
            fragment.childFragmentManager,
            fragment.getString(R.string.mine_start_time_title),
            initHour.toInt(),
            initMin.toInt()
        )

        if (result1 is TimePickerDialogAction.Cancel) {
            return
        }

        result1 as TimePickerDialogAction.Confirm
        val startHour = result1.hour
        val startMin = result1.minute

        val (initHour1, initMin1) = authConfig.endTime.split(":").let {
            val hour = it[0]
            val minute = it[1]
            hour to minute
        }

        val result = showTimePickerDialog(
            fragment.childFragmentManager,
            fragment.getString(R.string.mine_end_time_title),
            initHour1.toInt(),
            initMin1.toInt()
        )

        if (result is TimePickerDialogAction.Cancel) {
            return
        }

        result as TimePickerDialogAction.Confirm
        val endHour = result.hour
        val endMin = result.minute

        if ((endHour == startHour && endMin <= startMin) || endHour < startHour) {
            fragment.toastError(R.string.mine_time_picker_error_time_tip)
            return
        }

        val param = AutoAuthConfig()
        param.serverStatus = authConfig.serverStatus
        param.status = authConfig.status
        param.startTime = result1.formatTime()
        param.endTime = result.formatTime()

        fragment.baseViewModel.updateAutoAuthConfig(param)
    }
}
