/*
 * Shows a QR code bitmap that the view model produces at a fixed size and keeps current. onCreate
 * attaches the observer for updataQRCodeData first and only then asks for the code. Each Success
 * replaces the image, and a Failure only toasts. onDestroy cancels the view model's time object
 * before the activity goes away.
 */
package com.telmelin.ent.app.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.telmelin.ent.app.R
import com.telmelin.ent.app.databinding.ActivityShowAuthQrCodeBinding
import com.telmelin.ent.app.viewmodel.AuthShowQRCodeViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.base.mvvm.MVVMActivity
import com.telmelin.ent.base.mvvm.MVVMConfig
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The QR code that the person to be authorised shows the grantor; it is renewed when it expires.
 */
class AuthShowQRCodeActivity : MVVMActivity<AuthShowQRCodeViewModel, ActivityShowAuthQrCodeBinding>() {

    companion object {
        /**
         * Passed as the size argument of getQrCodeData; the view model renders the bitmap at this
         * size.
         */
        private const val QR_CODE_SIZE = 600

        fun start(context: Context) = context.startActivity(Intent(context, AuthShowQRCodeActivity::class.java))
    }

    override fun createMVVMConfig(): MVVMConfig<AuthShowQRCodeViewModel, ActivityShowAuthQrCodeBinding> =
        MVVMConfig(R.layout.activity_show_auth_qr_code, 8, getViewModel<AuthShowQRCodeViewModel>())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewDataBinding.toolBar.setNavigationOnClickListener { finish() }
        // Each emission is handled, so a renewed code replaces the old image in place; a Failure
        // leaves the last image on screen and only shows a toast.
        baseViewModel.updataQRCodeData.observe(this) {
            when (it) {
                is LiveDataValue.Success -> viewDataBinding.ivQrCode.setImageBitmap(it.data)
                is LiveDataValue.Failure -> toastError(it.errorMsg)
            }
        }
        // Called after the observer is attached. After a rotation the view model survives, and the
        // new onCreate asks for a code again.
        baseViewModel.getQrCodeData(QR_CODE_SIZE)
    }

    override fun onDestroy() {
        // Cancelled on every destroy, including a configuration change. The request in the next
        // onCreate is what renews the code after that.
        baseViewModel.time.cancel()
        super.onDestroy()
    }
}
