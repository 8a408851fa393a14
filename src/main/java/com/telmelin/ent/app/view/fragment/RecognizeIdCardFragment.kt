/*
 * Runs the ID-card recognition step of identity authentication. Tapping the upload image opens a
 * photo dialog, and this fragment, as its listener, receives the Capture, Gallery or Cancel
 * choice. After a permission check, a camera capture or gallery pick yields a Uri, which
 * handlePhotoUri decodes, previews and passes to the shared view model's recognizeIdCard. The
 * result comes back through idCardLiveData: success asks the host activity to add the confirmation
 * fragment, and failure shows a toast.
 */
package com.telmelin.ent.app.view.fragment

import android.net.Uri
import android.os.Bundle
import android.view.View
import com.syvirex.dkdialog.custom.PhotoDialogAction
import com.syvirex.dkdialog.custom.PhotoDialogFragment
import com.syvirex.dkdialog.custom.PhotoDialogListener
import com.telmelin.ent.app.util.pickPhoto
import com.telmelin.ent.app.util.uriToBitmap
import com.daldemex.ent.app.core.model.Entrance
import com.telmelin.ent.app.R
import com.telmelin.ent.app.config.TAKE_PHOTO_PERMISSIONS
import com.telmelin.ent.app.config.fileProviderAuthority
import com.telmelin.ent.app.databinding.FragmentRecognizeIdCardBinding
import com.telmelin.ent.app.util.captureTakePhoto
import com.telmelin.ent.app.view.activity.IdentityAuthActivity
import com.telmelin.ent.app.viewmodel.IdentityAuthViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.base.mvvm.MVVMConfig
import com.telmelin.ent.base.mvvm.MVVMFragment
import com.telmelin.ent.base.util.requirePermission
import com.telmelin.ent.base.ext.EXTERNAL_PHOTO_REQUIRE_PERMISSIONS
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import timber.log.Timber

/**
 * 识别身份证
 */
class RecognizeIdCardFragment :
    MVVMFragment<IdentityAuthViewModel, FragmentRecognizeIdCardBinding>(), PhotoDialogListener
{

    companion object {
        const val FRAGMENT_TAG = "fm_recognize_id_card"
    }

    // The dialog is created on the first tap and the same instance is reused for every later tap.
    private val photoDialog by lazy { PhotoDialogFragment() }

    override fun createMVVMConfig(): MVVMConfig<IdentityAuthViewModel, FragmentRecognizeIdCardBinding> {
        // The view model is scoped to the host activity, so this fragment shares one
        // IdentityAuthViewModel, including mEntrance and idCardLiveData, with the activity and its
        // other fragments.
        return MVVMConfig(R.layout.fragment_recognize_id_card, 8, getSharedViewModel(owner = {
            ViewModelOwner.from(
                requireActivity(), requireActivity()
            )
        }))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The observer is bound to the view lifecycle. LiveDataValue states other than Success and
        // Failure are ignored, and a host that is not IdentityAuthActivity gets no navigation.
        baseViewModel.idCardLiveData.observe(viewLifecycleOwner, {
            when (it) {
                is LiveDataValue.Success -> {
                    (requireActivity() as? IdentityAuthActivity)?.addConfirmIdentityInfoFm()
                }
                is LiveDataValue.Failure -> toastError(it.errorMsg)
            }
        })

        // Only the DELAY_CERT entrance gets a back arrow, and it clears the shared mEntrance
        // before finishing the activity.
        if (baseViewModel.mEntrance == Entrance.DELAY_CERT) {
            viewDataBinding.toolBar.setNavigationIcon(R.drawable.icon_back)
            viewDataBinding.toolBar.setNavigationIconTint(
                resources.getColor(R.color.colorOnSurface))

            viewDataBinding.toolBar.setNavigationOnClickListener {
                baseViewModel.mEntrance = null
                requireActivity().finish()
            }
        }
        // Returning true marks every menu click as handled, including items other than
        // item_server.
        viewDataBinding.toolBar.setOnMenuItemClickListener {
            if (it.itemId == R.id.item_server) {
                (requireActivity() as? IdentityAuthActivity)?.jump2ServerList()
            }
            true
        }

        // Ignore clicks that follow the previous one within 800 ms
        var lastClick = 0L
        viewDataBinding.ivUpload.setOnClickListener {
            // lastClick is updated even when a click is ignored. Taps at t, t+500 and t+1000 each
            // follow the previous one by 500 ms, so only the first tap goes through.
            val interval = System.currentTimeMillis() - lastClick
            lastClick = System.currentTimeMillis()
            if (interval < 800L) {
                return@setOnClickListener
            }
            // The previous preview is hidden while a new photo is chosen.
            viewDataBinding.ivIdcard.visibility = View.GONE
            baseViewModel.launch(careState = false) {
                photoDialog.show(childFragmentManager)
                photoDialog.setPhotoDialogListener(this@RecognizeIdCardFragment)
            }
        }
    }

    override fun onBackPressed() {
        requireActivity().finish()
    }

    private fun handlePhotoUri(uri: Uri) {
        Timber.d("handlePhotoUri")
        baseViewModel.launch {
            // Decoding runs on the IO dispatcher, and the view updates that follow run back on the
            // launch context.
            val bitmap = withContext(Dispatchers.IO){
                uriToBitmap(requireContext(), uri)
            }
            // The source is deleted after decoding, since the bitmap is already in memory.
            // runCatching keeps a failed delete from stopping recognition.
            runCatching {
                requireContext().contentResolver.delete(uri, null, null)
            }
            viewDataBinding.ivIdcard.setImageBitmap(bitmap)
            viewDataBinding.ivIdcard.visibility = View.VISIBLE
            // The !! throws if uriToBitmap returned null.
            baseViewModel.recognizeIdCard(bitmap!!)
        }
    }

    override fun onPhotoAction(action: PhotoDialogAction, dialog: PhotoDialogFragment) {
        when(action){
            /*
            Capture的分支实现为相机拍照，Gallery实现为通过图库获取
             */
            PhotoDialogAction.Capture -> {

                baseViewModel.launch {
                    // If the permissions are not granted, the coroutine ends without any message.
                    if (!requireContext().requirePermission(*TAKE_PHOTO_PERMISSIONS.toTypedArray())){
                        return@launch
                    }
                    when (val result = captureTakePhoto(childFragmentManager, requireContext().fileProviderAuthority)) {
                        is OutPhotoOpResult.Success -> handlePhotoUri(result.uri)
                        OutPhotoOpResult.Failure -> toastError(R.string.tip_capture_fail)
                        // A cancelled capture leaves the screen as it is, with the preview still
                        // hidden.
                        OutPhotoOpResult.Cancel -> {}
                    }
                }

            }
            PhotoDialogAction.Gallery -> {
                baseViewModel.launch {
                    if (!requireContext().requirePermission(*EXTERNAL_PHOTO_REQUIRE_PERMISSIONS.toTypedArray())){
                        return@launch
                    }
                    when (val result = pickPhoto(childFragmentManager, requireContext().fileProviderAuthority)) {
                        is OutPhotoOpResult.Success -> handlePhotoUri(result.uri)
                        OutPhotoOpResult.Failure -> toastError(R.string.tip_gallery_fail)
                        OutPhotoOpResult.Cancel -> {}
                    }
                }

            }
            // Cancelling the dialog does nothing here.
            PhotoDialogAction.Cancel -> {
            }

        }
    }

}
