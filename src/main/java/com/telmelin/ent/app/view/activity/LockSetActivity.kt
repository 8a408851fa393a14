/*
 * Lets the user pick the app lock type: none, number password, gesture or fingerprint. On create
 * it hides the fingerprint option when LockProvider reports no biometric support, then checks the
 * radio button for the stored type. A tap records the choice as pending and hands it to
 * LockProvider's verify flow through a launcher built when the activity is constructed. Success
 * commits the choice and broadcasts it; failure checks the previous type's button again.
 */
package com.telmelin.ent.app.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.telmelin.ent.app.R
import com.telmelin.ent.app.databinding.ActivityLockSetBinding
import com.telmelin.ent.app.model.AppLiveEvent
import com.telmelin.ent.app.viewmodel.LockViewModel
import com.telmelin.ent.base.mvvm.MVVMActivity
import com.telmelin.ent.base.mvvm.MVVMConfig
import com.telmelin.ent.lock.LockProvider
import com.telmelin.ent.lock.LockType
import org.koin.androidx.viewmodel.ext.android.getViewModel

class LockSetActivity : MVVMActivity<LockViewModel, ActivityLockSetBinding>() {
    /**
     * Last committed type; initView sets it before any listener is attached, so the callbacks
     * never read it uninitialised.
     */
    private lateinit var lockType: String

    override fun createMVVMConfig(): MVVMConfig<LockViewModel, ActivityLockSetBinding> {
        // 8: 布局中绑定变量的 BR id
        return MVVMConfig(R.layout.activity_lock_set, 8, getViewModel())
    }

    companion object {
        fun start(cxt: Context) {
            cxt.startActivity(Intent(cxt, LockSetActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }

    /**
     * Pending choice, held between the tap and the verify result.
     */
    private var selLockType = ""
    /**
     * Built in a field initializer, so it exists before any click. The first callback commits the
     * pending type and posts it.
     */
    private val activityResultLauncher = LockProvider.getActivityResultLauncher(this, {
        lockType = selLockType
        // 改变锁屏类型
        LiveEventBus.get(AppLiveEvent.LockTypeChange::class.java)
            .post(AppLiveEvent.LockTypeChange(lockType))
    }, {
        // A tapped RadioButton checks itself at once, so this undoes that visible change and
        // checks the committed type again.
        setChoiceType(lockType)
    })

    private fun initView() {
        // The radio button and its divider line are hidden together.
        val visibility = if (LockProvider.supportBiometric(this)) View.VISIBLE else View.GONE
        viewDataBinding?.rbFingerprint?.visibility = visibility
        viewDataBinding?.lineFingerPrint?.visibility = visibility
        lockType = LockProvider.getLockType(this)
        setChoiceType(lockType)
    }

    private fun setChoiceType(type: String) {
        // Any value other than the three matched types, TYPE_CLEAR included, checks rbNone.
        when (type) {
            LockType.TYPE_FINGERPRINT -> {
                viewDataBinding?.rbFingerprint?.isChecked = true
            }
            LockType.TYPE_GESTURE -> {
                viewDataBinding?.rbGesture?.isChecked = true
            }
            LockType.TYPE_NUMBER -> {
                viewDataBinding?.rbPwd?.isChecked = true
            }
            else -> {
                viewDataBinding?.rbNone?.isChecked = true
            }
        }
    }

    private fun initListener() {
        viewDataBinding?.toolBar?.setNavigationOnClickListener {
            finish()
        }
        viewDataBinding?.rbNone?.setOnClickListener {
            // "None" is sent to verification as TYPE_CLEAR.
            jump2VerifyActivity(LockType.TYPE_CLEAR)
        }
        viewDataBinding?.rbPwd?.setOnClickListener {
            jump2VerifyActivity(LockType.TYPE_NUMBER)
        }
        viewDataBinding?.rbGesture?.setOnClickListener {
            jump2VerifyActivity(LockType.TYPE_GESTURE)
        }
        viewDataBinding?.rbFingerprint?.setOnClickListener {
            jump2VerifyActivity(LockType.TYPE_FINGERPRINT)
        }
    }

    /**
     * 校验
     */
    private fun jump2VerifyActivity(selType: String) {
        // Stored before launching so the result callback commits the type that was tapped.
        selLockType = selType
        LockProvider.jump2VerifyActivity(this, selType, activityResultLauncher)
    }
}
