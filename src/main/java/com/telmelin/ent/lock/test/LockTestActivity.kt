/*
 * A test screen for the lock module. It can show a plain dialog, run a biometric check with
 * encryption turned on, or open the verify screen for the lock type picked in a radio group.
 * Verify results come back through a launcher built when the activity is constructed, and each
 * result is shown as a toast.
 */
package com.telmelin.ent.lock.test

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.telmelin.ent.lock.EncryptionTools
import com.telmelin.ent.lock.LockProvider
import com.telmelin.ent.lock.LockType
import com.telmelin.ent.lock.R
import com.telmelin.ent.lock.ToastUtil
import com.telmelin.ent.lock.biometric.getBiometric
import com.telmelin.ent.lock.biometric.tryAuthenticate
import com.telmelin.ent.lock.databinding.ActivityLockTestBinding

class LockTestActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLockTestBinding
    /**
     * Built as a property initializer, so it exists before onCreate runs and before any button can
     * use it.
     */
    private val activityResultLauncher = LockProvider.getActivityResultLauncher(this,
        sucAction = {
            ToastUtil.info(this, "验证成功")
        },
        failAction = {
            ToastUtil.info(this, "验证失败")
        }
    )


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLockTestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolBar.title = "应用锁测试"
        binding.toolBar.setNavigationOnClickListener { finish() }
        binding.btnDialog.setOnClickListener {
            showDialogTest()
        }
        binding.btnFingerprint.setOnClickListener {
            testFinger()
        }
        binding.btnPwdSet.setOnClickListener {
            // If no radio button is checked, checkedRadioButtonId is -1, no branch matches, and an
            // empty string is passed as the type.
            val type=when(binding.rgLock.checkedRadioButtonId){
                R.id.rb_number->LockType.TYPE_NUMBER
                R.id.rb_gesture->LockType.TYPE_GESTURE
                R.id.rb_fingerPrint->LockType.TYPE_FINGERPRINT
                R.id.rb_clear->LockType.TYPE_CLEAR
                else->""
            }
            LockProvider.jump2VerifyActivity(this,type,activityResultLauncher)

        }
    }

    private fun showDialogTest() {
        // Because setCancelable(false) is set, back or an outside tap won't close the dialog; only
        // its two buttons, whose handlers are empty, dismiss it.
        AlertDialog.Builder(this)
            .setTitle("标题")
            .setMessage("测试消息")
            .setPositiveButton("确定按钮") { dialog, which ->
            }
            .setNegativeButton("取消按钮") { dialog, which ->

            }.setCancelable(false)
            .create().show()
    }


    override fun onDestroy() {
        super.onDestroy()
        // The destroyed activity is passed so LockProvider can act on it.
        LockProvider.destroy(this)
    }

    private fun testFinger() {
        // The encrypt flag is set before tryAuthenticate, so the success callback gets a cipher.
        getBiometric(this).apply {
            encrypt = true
            subTitle = "验证指纹以开启指纹登录"
        }.tryAuthenticate({cipher->
            cipher.doFinal("info".toByteArray())
            // Runs after doFinal over the bytes of "info" and shows the cipher's IV in hex.
            Toast.makeText(this, "验证成功${EncryptionTools.toHexString(cipher.iv)}", Toast.LENGTH_SHORT).show()
        },{code,msg->
            Toast.makeText(this,"验证失败：$code,${msg},", Toast.LENGTH_SHORT).show()
        })
    }


    companion object {
        /**
         * Opens this screen with no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, LockTestActivity::class.java)
            context.startActivity(intent)
        }
    }
}
