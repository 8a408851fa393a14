/*
 * Lets a user create or replace a seal image, either by drawing on a board or by picking and
 * cropping a gallery picture, then sends it through SealEditorViewModel. A launch with a seal id
 * opens in update mode: the stored seal is fetched and shown in the preview layout, and saving
 * calls updateSealData. Without an id it opens in add mode on the drawing layout, and saving calls
 * uploadSealData. The canCommit flag is set by the touch counter and the gallery path and cleared
 * by view switching, and it gates both save buttons. On success the activity posts a LiveEventBus
 * event, sets RESULT_SEAL_ID as its result and finishes; after an upload, an AuthInfo extra also
 * opens AuthActivity.
 */
package com.telmelin.ent.app.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.daldemex.ent.app.core.ext.toBitmap
import com.daldemex.ent.app.core.ext.toBytes
import com.daldemex.ent.app.core.model.AuthInfo
import com.daldemex.ent.app.core.model.Seal
import com.jeremyliao.liveeventbus.LiveEventBus
import com.telmelin.ent.app.R
import com.telmelin.ent.app.databinding.ActivitySealEditorBinding
import com.telmelin.ent.app.model.AppLiveEvent
import com.telmelin.ent.app.viewmodel.SealEditorViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.base.mvvm.MVVMActivity
import com.telmelin.ent.base.mvvm.MVVMConfig
import com.telmelin.ent.base.util.UseCrop
import com.telmelin.ent.base.util.requirePermission
import com.telmelin.ent.base.widget.SeekBarDialogAction
import com.telmelin.ent.base.widget.showSeekBarDialog
import com.telmelin.ent.base.ext.EXTERNAL_PHOTO_REQUIRE_PERMISSIONS
import com.yalantis.ucrop.UCrop
import java.io.File
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SealEditorActivity : MVVMActivity<SealEditorViewModel, ActivitySealEditorBinding>() {
    /**
     * When non-null, this selects update mode and makes both commit paths call updateSealData
     * instead of uploadSealData.
     */
    private var sealId: String? = null
    private var authInfo: AuthInfo? = null
    /**
     * Bytes of the stored seal as last loaded. Both reset buttons rebuild the preview from them,
     * so in add mode, where nothing is loaded, they do nothing.
     */
    private var sealData: ByteArray? = null
    /**
     * The last cropped gallery image as PNG bytes; commitPreview sends only this.
     */
    private var galleryData: ByteArray? = null

    /**
     * Setting false also zeroes editCounter, so after a clear, a switch to edit or a fresh load, a
     * drawing needs MIN_EDIT_COUNT new move events before it counts.
     */
    private var canCommit = false
        set(value) {
            if (!value) {
                editCounter = 0
            }
            field = value
        }
    private var editCounter = 0

    /**
     * This is registered in a property initializer so it exists before the activity starts, as the
     * activity result API requires. A null Uri means the picker returned no image.
     */
    val pickMedia: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                startUCrop(uri)
            } else {
                toastError(R.string.tip_read_img_fail)
            }
        }

    /**
     * Only a real change runs switchView, so assigning the current state neither clears the board
     * nor resets canCommit.
     */
    private var viewState: ViewState = ViewState.Edit
        set(value) {
            if (value != field) {
                field = value
                switchView()
            }
        }

    private var editorMode: EditorMode = EditorMode.Add

    /**
     * Restored from the view model in onCreate and mapped to and from a percentage in
     * showPenSizeEditor.
     */
    private var penSizeValue: Int = 1

    override fun createMVVMConfig() = MVVMConfig<SealEditorViewModel, ActivitySealEditorBinding>(
        R.layout.activity_seal_editor,
        8,
        getViewModel<SealEditorViewModel>(),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without an account the activity closes before it reads extras or wires any observers.
        if (!baseViewModel.accountExists()) {
            toastError(R.string.error_tip_not_login)
            finish()
            return
        }

        sealId = intent.getStringExtra(PARAM_SEAL_ID)
        authInfo = intent.getParcelableExtra(PARAM_AUTH_INFO)
        // The presence of the extra fixes the mode once. Update mode also shows both reset buttons
        // and opens on the preview.
        editorMode = if (sealId != null) {
            viewDataBinding.ivEditReset.visibility = View.VISIBLE
            viewDataBinding.ivPreviewReset.visibility = View.VISIBLE
            viewState = ViewState.Preview
            EditorMode.Update
        } else {
            viewDataBinding.ivEditReset.visibility = View.GONE
            viewDataBinding.ivPreviewReset.visibility = View.GONE
            viewState = ViewState.Edit
            EditorMode.Add
        }

        penSizeValue = baseViewModel.getSealPenSize()
        viewDataBinding.drawingBoard.changePenSize(penSizeValue)

        // Upload results are observed only in add mode and update results only in update mode,
        // which matches how both commit methods choose between them by sealId.
        if (editorMode == EditorMode.Add) {
            baseViewModel.uploadResultLiveData.observe(this) { result ->
                when (result) {
                    is LiveDataValue.Success -> handleUploadSuccess(result.data)
                    is LiveDataValue.Failure -> toastError(result.errorMsg)
                }
            }
        }

        if (editorMode == EditorMode.Update) {
            // A loaded seal goes through handleSealData, which shows it but leaves canCommit
            // false, so the stored image cannot be resent unchanged.
            baseViewModel.sealLiveData.observe(this) { result ->
                when (result) {
                    is LiveDataValue.Success -> handleSealData(result.data.data)
                    is LiveDataValue.Failure -> toastError(result.errorMsg)
                }
            }
            baseViewModel.updateResultLiveData.observe(this) { result ->
                when (result) {
                    is LiveDataValue.Success -> handleUpdateSuccess(sealId!!)
                    is LiveDataValue.Failure -> toastError(result.errorMsg)
                }
            }
            // The non-null assertion holds because Update is chosen only when sealId is non-null.
            baseViewModel.getSeal(sealId!!)
        }

        viewDataBinding.run {
            ivClose.setSafeClickListener {
                finish()
            }
            ivEditPen.setSafeClickListener {
                showPenSizeEditor()
            }
            ivEditClear.setSafeClickListener {
                viewDataBinding.drawingBoard.clear()
                canCommit = false
            }
            // Undo and redo use a plain listener, so every tap is handled, unlike the throttled
            // buttons.
            ivEditUndo.setOnClickListener {
                with(viewDataBinding.drawingBoard) {
                    if (canUndo()) {
                        undo()
                    } else {
                        toastInfo(R.string.seal_editor_tip_can_not_undo)
                    }
                }
            }
            ivEditRedo.setOnClickListener {
                with(viewDataBinding.drawingBoard) {
                    if (canRedo()) {
                        redo()
                    } else {
                        toastInfo(R.string.seal_editor_tip_can_not_redo)
                    }
                }
            }
            ivEditReset.setSafeClickListener {
                sealData?.let { previewData -> handleSealData(previewData) }
            }
            ivEditGallery.setSafeClickListener {
                chooseSealFromGallery()
            }
            ivEditSave.setSafeClickListener {
                commitEdit()
            }
            ivPreview.setSafeClickListener {
                viewState = ViewState.Edit
            }
            ivPreviewReset.setSafeClickListener {
                sealData?.let { previewData -> handleSealData(previewData) }
            }
            ivPreviewGallery.setSafeClickListener {
                chooseSealFromGallery()
            }
            ivPreviewSave.setSafeClickListener {
                commitPreview()
            }

            // Enough move events on the board count as a drawing worth committing
            drawingBoard.setOnTouchListener { _, event ->
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_MOVE -> {
                        // Masking drops the pointer-index bits before the comparison. With
                        // MIN_EDIT_COUNT at 5, the fifth move event since the last reset turns
                        // canCommit on.
                        editCounter++
                        if (editCounter >= MIN_EDIT_COUNT)
                            canCommit = true
                    }
                }
                // Returning false leaves the event unconsumed, so the drawing board still receives
                // it and draws.
                false
            }
        }
    }

    private fun showPenSizeEditor() {
        baseViewModel.launch(careState = false) {
            // This maps the pen size to a percentage, e.g. size 4 gives (3 / 10 * 100) = 30.
            val progress = ((penSizeValue - 1).toFloat() / 10 * 100).toInt()

            val action = showSeekBarDialog(
                supportFragmentManager,
                progress
            )
            if (action is SeekBarDialogAction.Confirm) {
                // This is the inverse of the mapping above: a progress of 30 gives 10 * 0.3 + 1 =
                // 4, 0 gives 1 and 100 gives 11. The new size is stored and applied to the board
                // only on Confirm.
                penSizeValue = (10 * (action.process / 100f)).toInt() + 1
                baseViewModel.setSealPenSize(penSizeValue)
                viewDataBinding.drawingBoard.changePenSize(penSizeValue)
            }
        }
    }

    /**
     * The drawing is sent only after enough move events have set canCommit; sealId decides between
     * update and upload.
     */
    private fun commitEdit() {
        if (canCommit) {
            val editBitmap = viewDataBinding.drawingBoard.output()
            sealId?.let {
                baseViewModel.updateSealData(it, editBitmap)
            } ?: run {
                baseViewModel.uploadSealData(editBitmap)
            }
        } else {
            toastError(R.string.seal_editor_tip_invalid_edit)
        }
    }

    /**
     * This needs both a gallery image and canCommit. After handleSealData loads the stored seal,
     * canCommit is false, so this refuses until handleGalleryData supplies a new image.
     */
    private fun commitPreview() {
        val previewData = galleryData
        if (previewData != null && canCommit) {
            sealId?.let {
                baseViewModel.updateSealData(it, previewData)
            } ?: run {
                baseViewModel.uploadSealData(previewData)
            }
        } else {
            toastError(R.string.seal_editor_tip_invalid_preview)
        }
    }

    private fun switchView() {
        if (viewState == ViewState.Edit) {
            viewDataBinding.layoutEdit.visibility = View.VISIBLE
            viewDataBinding.layoutPreview.visibility = View.GONE
            // Each entry into edit mode wipes the board and canCommit, so every drawing starts
            // from scratch.
            canCommit = false
            viewDataBinding.drawingBoard.clear()
        } else {
            viewDataBinding.layoutEdit.visibility = View.GONE
            viewDataBinding.layoutPreview.visibility = View.VISIBLE
        }
    }

    private fun handleUploadSuccess(sealId: String) {
        toastInfo(R.string.seal_editor_upload_success)
        // The event carries the new id to LiveEventBus observers. setResult runs before finish so
        // a caller that used startActivityForResult receives RESULT_SEAL_ID.
        LiveEventBus.get(AppLiveEvent.SealAdded::class.java).post(AppLiveEvent.SealAdded(sealId))
        setResult(RESULT_OK, Intent().apply {
            putExtra(RESULT_SEAL_ID, sealId)
        })
        authInfo?.let {
            // authInfo exists only when the activity was started through the AuthInfo overload.
            // The auth screen then opens with the current account.
            AuthActivity.start(this, baseViewModel.getAccount(), it)
        }
        finish()
    }

    private fun handleUpdateSuccess(sealId: String) {
        toastInfo(R.string.seal_editor_update_success)
        LiveEventBus.get(AppLiveEvent.SealUpdated::class.java).post(AppLiveEvent.SealUpdated(sealId))
        setResult(RESULT_OK, Intent().apply {
            putExtra(RESULT_SEAL_ID, sealId)
        })
        finish()
    }

    private fun handleSealData(sealData: ByteArray) {
        this.sealData = sealData
        updatePreview(sealData)
        // Clearing canCommit after the preview is shown keeps commitPreview from resending the
        // loaded seal.
        canCommit = false
    }

    private fun handleGalleryData(galleryData: ByteArray) {
        this.galleryData = galleryData
        updatePreview(galleryData)
        // True marks the cropped image as ready for commitPreview without any drawing.
        canCommit = true
    }

    private fun updatePreview(previewData: ByteArray) {
        viewDataBinding.ivPreview.setImageBitmap(previewData.toBitmap())
        // This can switch from Edit to Preview, and that switch leaves canCommit untouched.
        viewState = ViewState.Preview
    }

    private fun chooseSealFromGallery() {
        baseViewModel.launch(careState = false) {
            val permissions = EXTERNAL_PHOTO_REQUIRE_PERMISSIONS
            // The image picker is launched only when requirePermission returns true; otherwise
            // nothing happens.
            if (this@SealEditorActivity.requirePermission(*permissions.toTypedArray())) {
                pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }
        }
    }

    private fun startUCrop(sourceUri: Uri) {
        // The crop writes to a timestamped file in cacheDir. It starts at 16:9, but free-style
        // cropping is enabled in the options, and the result is capped at 1080 by 1080.
        UseCrop.start(this, UseCrop.getIntent(this, UCrop.of(
            sourceUri,
            Uri.fromFile(File(cacheDir, "acme_${System.currentTimeMillis()}.jpg"))
        ).withAspectRatio(16f, 9f)
            .withMaxResultSize(1080, 1080)
            .withOptions(getUCropOptions()).getIntent(this)))
    }

    private fun getUCropOptions() = UCrop.Options().apply {
        setToolbarTitle(getString(R.string.crop_img))
        // This is the JPEG quality of the crop file; handleUCropResult decodes it and re-encodes
        // it as PNG.
        setCompressionQuality(90)
        setFreeStyleCropEnabled(true)
    }

    private fun handleUCropResult(result: Intent) {
        // The cropped file is decoded to a Bitmap, encoded as PNG bytes and passed to
        // handleGalleryData, which stores it, shows it and enables commit. A null output Uri skips
        // everything.
        UCrop.getOutput(result)?.let { uri ->
            contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }!!
                .toBytes(Bitmap.CompressFormat.PNG)
                .apply { galleryData = this }
                .let { handleGalleryData(it) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only crop results are handled. A cancelled crop shows nothing, and RESULT_OK with null
        // data does nothing.
        if (requestCode == UCrop.REQUEST_CROP) {
            when (resultCode) {
                RESULT_OK -> data?.let { handleUCropResult(it) }
                UCrop.RESULT_ERROR -> {
                    toastError(R.string.tip_crop_img_fail)
                }
            }
        }
    }

    companion object {
        private const val MIN_EDIT_COUNT = 5

        private const val PARAM_SEAL_ID = "param_seal_id"
        private const val PARAM_AUTH_INFO = "param_auth_info"

        const val RESULT_SEAL_ID = "result_seal_id"

        /**
         * This is the only overload that returns a result to the caller, under the caller's
         * request code with RESULT_SEAL_ID.
         */
        fun start(activity: Activity, reqCode: Int, sealId: String?) {
            activity.startActivityForResult(genIntentForStart(activity, sealId, null), reqCode)
        }

        fun start(context: Context, sealId: String?) {
            context.startActivity(genIntentForStart(context, sealId, null))
        }

        /**
         * This is the only entry that passes AuthInfo. It always opens add mode, since no seal id
         * is set.
         */
        fun start(context: Context, authInfo: AuthInfo) {
            context.startActivity(genIntentForStart(context, null, authInfo))
        }

        private fun genIntentForStart(
            context: Context,
            sealId: String?,
            authInfo: AuthInfo?
        ) = Intent(context, SealEditorActivity::class.java).apply {
            sealId?.let {
                putExtra(PARAM_SEAL_ID, sealId)
            }
            authInfo?.let {
                putExtra(PARAM_AUTH_INFO, it)
            }
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }
}

// Ignores a click that follows the previous one within [gap] milliseconds.
private inline fun View.setSafeClickListener(gap: Long = 800L, crossinline onClick: (View) -> Unit) {
    // lastClick is per listener and is updated even when a click is dropped. With clicks at 0, 500
    // and 1400 ms after a first accepted one, the one at 500 is dropped and the one at 1400 runs,
    // because it is 900 ms after 500.
    var lastClick = 0L
    setOnClickListener {
        val elapsed = System.currentTimeMillis() - lastClick
        lastClick = System.currentTimeMillis()
        if (elapsed < gap) {
            return@setOnClickListener
        }
        onClick(it)
    }
}
