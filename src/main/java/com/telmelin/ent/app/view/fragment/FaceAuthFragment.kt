/*
 * Runs a recorded liveness check: the user reads aloud a random number shown on screen while the
 * front camera records, and the clip is then uploaded either to register or to renew a
 * certificate. The state field drives the flow: INIT until camera and audio permissions are
 * granted and the camera fragment is added, Start when the prepare layout shows, Process while the
 * countdown colours the text and the camera records, and Finish after a result. Server replies
 * arrive as LiveData on the activity-shared IdentityAuthViewModel. Both finishFaceAuth overloads
 * act only in Process, so a second or late result is dropped.
 */
package com.telmelin.ent.app.view.fragment

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.camera.core.ImageProxy
import com.daldemex.ent.app.core.model.Entrance
import com.daldemex.ent.app.core.model.LiveAuthRequest
import com.daldemex.ent.app.core.model.RegisterResult
import com.jeremyliao.liveeventbus.LiveEventBus
import com.telmelin.ent.app.R
import com.telmelin.ent.app.component.service.AuthService
import com.telmelin.ent.app.component.worker.stopAuthWorker
import com.telmelin.ent.app.config.TAKE_VIDEO_PERMISSIONS
import com.telmelin.ent.app.config.RECORD_AUDIO_PERMISSIONS
import com.telmelin.ent.app.config.fileProviderAuthority
import com.telmelin.ent.app.databinding.FragmentFaceAuthBinding
import com.telmelin.ent.app.ext.fixInputMethodManagerLeak
import com.telmelin.ent.app.ext.hideKeyBoard
import com.telmelin.ent.app.model.AppLiveEvent
import com.telmelin.ent.app.videocamera.CameraDirection
import com.telmelin.ent.app.videocamera.CameraFragment
import com.telmelin.ent.app.videocamera.CameraFragmentListener
import com.telmelin.ent.app.videocamera.CameraOpResult
import com.telmelin.ent.app.view.activity.CreateCertActivity
import com.telmelin.ent.app.viewmodel.IdentityAuthViewModel
import com.telmelin.ent.base.ext.setSafeClickListener
import com.telmelin.ent.base.ext.toBytes
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.base.mvvm.MVVMConfig
import com.telmelin.ent.base.mvvm.MVVMFragment
import com.telmelin.ent.base.util.confirmOrCancel
import com.telmelin.ent.base.util.requirePermission
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import timber.log.Timber

/**
 * 联网核查/人脸识别页面
 *
 */
class FaceAuthFragment :
    MVVMFragment<IdentityAuthViewModel, FragmentFaceAuthBinding>(),
    CameraFragmentListener {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Every assignment re-runs switchLayoutByState, so setting state is what switches the visible
     * layout and it touches views.
     */
    @Volatile
    private var state: ViewState = ViewState.INIT
        set(value) {
            field = value
            switchLayoutByState()
        }
    /**
     * These three hold the server's random number, the same text with a space before, between and
     * after each character, and the copy that the countdown colours.
     */
    var readContent: String = ""
    var readContentWithSpan: String = ""
    var spannableReadContent = SpannableString("")
    /**
     * Starts at duration and drops by 2 per tick, one character plus its following space.
     */
    private var countNum: Int = 0
    var duration: Int = 0
    var readIndex: Int = 0
    /**
     * Each run colours characters 0 until readIndex and reposts itself one second later while
     * countNum is positive. For randomNo "1234" the text is " 1 2 3 4 " (length 9). Ticks at 0 to
     * 4 s give readIndex 0, 2, 4, 6 and 8. At the sixth tick, at 5 s, countNum is -1, readIndex 10
     * is clamped to 8, and recording stops instead of reposting.
     */
    private val countDown = object : Runnable {
        override fun run() {
            readIndex = duration - countNum
            Timber.i("readIndex: $readIndex")
            // Clamps to the last index so setSpan never gets an end past the text once countNum
            // has gone negative.
            if (readIndex >= spannableReadContent.length) {
                readIndex = spannableReadContent.length - 1
            }
            spannableReadContent.setSpan(
                ForegroundColorSpan(
                    requireContext().resources.getColor(R.color.colorPrimary)
                ),
                0,
                readIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            viewDataBinding.tvRead.text = spannableReadContent
            if (countNum > 0) {
                handler.postDelayed(this, 1000)
            } else {
                countNum = duration
                // Ends the clip after the whole text has been coloured.
                cameraFm.stopRecording()
            }
            countNum -= 2
        }
    }

    companion object {
        const val FRAGMENT_TAG = "fm_face_auth"
        private const val FM_TAG_CAMERA = "fm_camera"
        private const val READ_CONTENT_SPAN = 1
    }

    /**
     * Reuses a camera fragment already registered under the tag, for example after recreation;
     * otherwise creates a front-camera one.
     */
    private val cameraFm: CameraFragment by lazy {
        (childFragmentManager.findFragmentByTag(FM_TAG_CAMERA)
            ?: CameraFragment.newInstance(
                requireContext().fileProviderAuthority,
                CameraDirection.Front
            )) as CameraFragment
    }

    override fun createMVVMConfig(): MVVMConfig<IdentityAuthViewModel, FragmentFaceAuthBinding> {
        // The activity is the owner, so this fragment shares one view model, including entrance
        // and identity info, with the host activity.
        val baseViewModel = getSharedViewModel<IdentityAuthViewModel>(owner = {
            ViewModelOwner.from(requireActivity(), requireActivity())
        })
        return MVVMConfig(R.layout.fragment_face_auth, 8, baseViewModel)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A failed request only shows a toast, so state stays Start and the user can press start
        // again.
        baseViewModel.liveAuthReqLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is LiveDataValue.Failure -> {
                    toastError(it.errorMsg)
                }
                is LiveDataValue.Success -> {
                    startFaceAuthActual(it.data)
                }
            }
        }
        // Success leads to the create-cert jump; failure shows the reason on the finish layout.
        baseViewModel.registerResultLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is LiveDataValue.Success -> {
                    finishFaceAuth(it.data)
                }
                is LiveDataValue.Failure -> {
                    finishFaceAuth(it.errorMsg)
                }
            }
        }
        baseViewModel.renewUserCertResultLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is LiveDataValue.Failure -> {
                    finishFaceAuth(it.errorMsg)
                }
                is LiveDataValue.Success -> {
                    // A successful renewal posts the event and closes the host activity without
                    // ever moving to Finish.
                    LiveEventBus.get(AppLiveEvent.CertRenewForInvalid::class.java)
                        .post(AppLiveEvent.CertRenewForInvalid)
                    requireActivity().finish()
                }
            }
        }
        // Posted to the container view, so setup runs after this callback returns rather than
        // inside it.
        viewDataBinding.containerFragment.post {
            setup()
        }
    }

    override fun onResume() {
        super.onResume()
        // Until setup leaves INIT the camera fragment has not been added, so preview is restarted
        // only after that.
        if (state != ViewState.INIT) cameraFm.startPreview(true)
        requireContext().fixInputMethodManagerLeak(requireContext())
        requireContext().hideKeyBoard(viewDataBinding.cl)
    }

    override fun onStop() {
        // Leaving the screen mid-recording aborts the attempt and ends in Finish with the
        // interrupted message.
        if (state == ViewState.Process) {
            cameraFm.stopRecording()
            finishFaceAuth(getString(R.string.face_auth_interrupted_due_to_user_action))
        }
        super.onStop()
    }

    override fun analyseImage(proxy: ImageProxy) {
    }

    override fun onOperationResult(result: CameraOpResult) {
        when (result) {
            is CameraOpResult.Success ->
                updatePersonInfo(result.uri, result.filePath)
            is CameraOpResult.Failure -> {
                // Hops to the UI thread because finishFaceAuth changes state and views.
                requireActivity().runOnUiThread {
                    finishFaceAuth(result.msg)
                }
            }
        }
    }

    private fun stopAnimator() {
        handler.removeCallbacks(countDown)
    }

    /**
     * 根据入口提交联网核查
     */
    private fun updatePersonInfo(uri: Uri, filePath: String) {
        // START_NEW_CERT submits a registration; every other entrance submits a certificate
        // renewal.
        if (baseViewModel.mEntrance == Entrance.START_NEW_CERT) {
            faceAuthLogin(uri, filePath)
        } else {
            faceAuthDelay(uri, filePath)
        }
    }

    private fun setup() {
        // Guards against running twice; state stays INIT until both permission checks pass.
        if (state != ViewState.INIT) return
        baseViewModel.launch(careState = false) {
            // Either missing permission leads to the retry-or-leave dialog and skips adding the
            // camera.
            if (!requireContext().requirePermission(*TAKE_VIDEO_PERMISSIONS.toTypedArray())) {
                alert4Setup()
                return@launch
            }
            if (!requireContext().requirePermission(*RECORD_AUDIO_PERMISSIONS.toTypedArray())) {
                alert4Setup()
                return@launch
            }
            cameraFm.setCameraListener(this@FaceAuthFragment)
            addFragment(FM_TAG_CAMERA, R.id.container_fragment, cameraFm)
            //1.2s 后切换为初始就绪状态
            viewDataBinding.containerFragment.postDelayed({
                state = ViewState.Start
            }, 1200)
            //绑定退出按钮点击事件
            viewDataBinding.ivClose.setSafeClickListener(gap = 800) {
                // Closing is refused during Process, so a recording cannot be abandoned by this
                // button.
                if (state != ViewState.Process) popBackStack()
                else toastError(R.string.face_auth_can_not_exit_in_process)
            }
            //绑定人脸识别按钮点击事件
            viewDataBinding.btnStart.setSafeClickListener(gap = 800) {
                startFaceAuth()
            }
            //绑定重试按钮点击事件
            viewDataBinding.btnRestart.setSafeClickListener(gap = 800) {
                // Only returns to Start; the text, countdown and recording are set up again by the
                // next start.
                state = ViewState.Start
            }
        }
    }

    private fun alert4Setup() {
        baseViewModel.launch(careState = false) {
            if (requireContext().confirmOrCancel(
                    getString(R.string.common_error),
                    getString(R.string.face_auth_error_tip_setup)
                )
            ) {
                // Retrying re-checks both permissions, since state is still INIT.
                setup()
            } else {
                popBackStack()
            }
        }
    }

    /**
     * 请求用户点击开始联网核查
     */
    private fun startFaceAuth() {
        if (state != ViewState.Start) return
        // Only asks the view model; recording starts when liveAuthReqLiveData delivers the
        // request.
        baseViewModel.genLiveAuthRequest()
    }

    private fun startFaceAuthActual(liveAuthReq: LiveAuthRequest) {
        // Checked again because state can change between the click and the reply.
        if (state != ViewState.Start) return
        readContent = liveAuthReq.randomNo
        // For "1234" and a span of 1 this gives " 1 2 3 4 ", because split("") yields an empty
        // string at each end.
        readContentWithSpan = readContent.split("").joinToString(" ".repeat(READ_CONTENT_SPAN))
        spannableReadContent = SpannableString(readContentWithSpan)
        viewDataBinding.tvRead.text = readContentWithSpan
        duration = readContentWithSpan.length
        countNum = duration
        // Delay 0 colours nothing at first and starts the countdown on the next message-loop pass.
        handler.postDelayed(countDown, 0)
        // State becomes Process before recording starts, so a camera result or onStop arriving
        // later passes the Process checks.
        state = ViewState.Process
        cameraFm.startRecording()
    }

    private fun finishFaceAuth(errorMsg: String) {
        // After Finish, further error or success results are ignored.
        if (state != ViewState.Process) return
        stopAnimator()
        viewDataBinding.tvErrorTip.text = getString(R.string.face_auth_error_tip)
        viewDataBinding.tvErrorReason.visibility = View.VISIBLE
        viewDataBinding.tvErrorReason.text =
            String.format(getString(R.string.face_auth_error_reason), errorMsg)
        state = ViewState.Finish
    }

    private fun finishFaceAuth(registerResult: RegisterResult) {
        if (state != ViewState.Process) return
        stopAnimator()
        viewDataBinding.tvErrorTip.text = getString(R.string.face_auth_success_tip)
        viewDataBinding.tvErrorReason.visibility = View.GONE
        //切换页面状态
        state = ViewState.Finish
        //600ms 后进行界面跳转
        viewDataBinding.containerFragment.postDelayed({
            jump2CreateCert(registerResult)
        }, 600)
    }

    /**
     * Each state shows at most one of the three layouts; INIT hides all of them.
     */
    private fun switchLayoutByState() {
        when (state) {
            ViewState.INIT -> {
                viewDataBinding.layoutPrepare.visibility = View.GONE
                viewDataBinding.layoutProcess.visibility = View.GONE
                viewDataBinding.layoutFinish.visibility = View.GONE
            }
            ViewState.Start -> {
                viewDataBinding.layoutPrepare.visibility = View.VISIBLE
                viewDataBinding.layoutProcess.visibility = View.GONE
                viewDataBinding.layoutFinish.visibility = View.GONE
            }
            ViewState.Process -> {
                viewDataBinding.layoutPrepare.visibility = View.GONE
                viewDataBinding.layoutProcess.visibility = View.VISIBLE
                viewDataBinding.layoutFinish.visibility = View.GONE
            }
            ViewState.Finish -> {
                viewDataBinding.layoutPrepare.visibility = View.GONE
                viewDataBinding.layoutProcess.visibility = View.GONE
                viewDataBinding.layoutFinish.visibility = View.VISIBLE
            }
        }
    }

    private fun faceAuthLogin(uri: Uri, filePath: String) {
        if (state != ViewState.Process) return
        baseViewModel.launch {
            //停止人脸识别进度条动画
            stopAnimator()
            // Reads the recorded clip off the main thread; a null result means it could not be
            // read.
            val imageBytes = withContext(Dispatchers.IO) {
                uri.toBytes(requireContext())
            }
            //人脸录制临时小视频
            if (imageBytes != null) {
                //向服务器提交联网核查请求
                withContext(Dispatchers.IO) {
                    // After submitting, the temporary clip is deleted; any exception from the
                    // delete is ignored.
                    baseViewModel.registerByLiveAuth(imageBytes)
                    try {
                        if (uri.path != null) {
                            File(filePath).delete()
                        }
                    } catch (e: Throwable) {
                    }
                }
            } else {
                // An unreadable clip ends the attempt with the read-failure message.
                finishFaceAuth(getString(R.string.face_auth_read_face_video_fail))
            }
        }
    }

    private fun faceAuthDelay(uri: Uri, filePath: String) {
        if (state != ViewState.Process) return
        baseViewModel.launch {
            //停止人脸识别进度条动画
            stopAnimator()
            val imageBytes = withContext(Dispatchers.IO) {
                uri.toBytes(requireContext())
            }
            //人脸录制临时小视频
            if (imageBytes != null) {
                // The auth worker and AuthService are stopped before the renewal request is sent.
                stopAuthWorker(requireContext())
                AuthService.stop(requireContext())
                //向服务器提交联网核查请求
                withContext(Dispatchers.IO) {
                    baseViewModel.renewCertByLiveAuth(imageBytes)
                    try {
                        if (uri.path != null) {
                            File(filePath).delete()
                        }
                    } catch (e: Throwable) {
                    }
                }
            } else {
                finishFaceAuth(getString(R.string.face_auth_read_face_video_fail))
            }
        }
    }

    private fun jump2CreateCert(registerResult: RegisterResult) {
        // Combines the account and token from registration with the name and ID number held in the
        // shared view model.
        CreateCertActivity.start(
            requireActivity(),
            registerResult.account,
            registerResult.token,
            baseViewModel.identityInfo.name,
            baseViewModel.identityInfo.idCardNo
        )
    }
}
