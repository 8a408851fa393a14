/*
 * Shows a PDF document in the barteksc PDFView, taking its source from intent extras. onCreate
 * reads the extras first, then either asks the view model to download from the url extra and
 * renders the stream it posts to fileData, or decodes the url extra itself as Base64 and renders
 * the bytes. Both paths go through showPdf, which applies one fixed set of viewer options before
 * loading.
 */
package com.telmelin.ent.app.view.activity

import android.os.Bundle
import android.util.Base64
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.telmelin.ent.app.R
import com.telmelin.ent.app.databinding.ActivityPdfBinding
import com.telmelin.ent.app.viewmodel.PDFShowViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.base.mvvm.MVVMActivity
import com.telmelin.ent.base.mvvm.MVVMConfig
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File
import java.io.FileOutputStream

class PDFActivity : MVVMActivity<PDFShowViewModel, ActivityPdfBinding>(){
    private var url: String? = ""
    private var isNeedDownLoad: Boolean = false
    private var pdfImgView: PDFView? = null
    private var loadType: String? = ""
    private var TAG = "PDFActivity"

    companion object{
        /**
         * 从网络路径加载
         */
        const val URL = "url"

        /**
         * 从文件路径加载
         */
        const val FILE = "file"

        /**
         * 从base64加载
         */
        const val BASE = "base64"
    }
    override fun createMVVMConfig(): MVVMConfig<PDFShowViewModel, ActivityPdfBinding> {
        val viewModel : PDFShowViewModel = getViewModel()
        // Binds the Koin-provided view model to the activity_pdf layout.
        return MVVMConfig(R.layout.activity_pdf, 8, viewModel)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the checks below, which read the fields it fills.
        getIntentData()
        // The download check and the Base64 check are independent, so both run when isNeedDownLoad
        // is true and loadType is base64; downLoad only fetches when loadType is url.
        if(isNeedDownLoad){
            downLoad()
        }
        if (loadType == BASE){
            // For base64 the url extra holds the encoded document itself, not a location.
            val base = Base64.decode(url,Base64.DEFAULT)
            showPdf(viewDataBinding.pdfImgId?.fromBytes(base))
        }
        viewDataBinding.toolBar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun downLoad() {
        // A null url skips the fetch, but the observer below is still registered.
        url?.let {
            if(loadType == URL){
                baseViewModel.downLoadFile(it)
            }
        }
        // Delivery is tied to this activity's lifecycle; values other than Success or Failure are
        // ignored.
        baseViewModel.fileData.observe(this) {
            when (it) {
                is LiveDataValue.Success -> {
                    showPdf(viewDataBinding.pdfImgId?.fromStream(it.data))
                }

                is LiveDataValue.Failure -> {
                    toastError(it.errorMsg)
                }
            }
        }

    }

    private fun getIntentData() {
        // Every load type reads its source from the "url" key, while loadType comes from the
        // literal "loadType" key and is compared against the URL, FILE and BASE values.
        url = intent.getStringExtra(URL)
        isNeedDownLoad = intent.getBooleanExtra("isNeedDownLoad",false)
        loadType = intent.getStringExtra("loadType")
    }

    private fun showPdf(configurator: PDFView.Configurator?) {
        showPdfSet(configurator)
    }

    /**
     * Each call is null-safe, so a missing pdfImgId binding makes this a no-op.
     */
    private fun showPdfSet(configurator: PDFView.Configurator?) {
        configurator?.enableSwipe(true) // 允许pdf按需滑动
                ?.swipeHorizontal(false) // 设置pdf文件是否水平翻页
                ?.defaultPage(0) // 设置默认显示第一页
                ?.enableAnnotationRendering(true) // 显示pdf文档的注释呈现
                ?.onLoad(object : OnLoadCompleteListener {
                    override fun loadComplete(nbPages: Int) {}
                })
                ?.spacing(10) // 不同页面之间的间距
                ?.autoSpacing(false) // 添加动态间距来适应屏幕上的每个页面
                ?.pageSnap(true) // 将页面捕捉到屏幕边界，自动对齐页面
                ?.pageFling(true) // 翻页 快速物理响应
                ?.nightMode(false) // 通过夜间模式
                ?.scrollHandle(DefaultScrollHandle(this)) // 使用突出显示和详细的场景栏
                ?.scrollHandle(null)
                ?.enableAntialiasing(false) // 提高低端设备上pdf内容的渲染质量
                ?.load()
    }


    /**
     * Writes the decoded bytes to filePath/fileName and overwrites any existing file. It returns
     * null if decoding or writing throws.
     */
    fun base64ToPdf(base64String: String?, filePath: String, fileName: String?): String? {
        var file: File? = null
        try {
            val bytes = Base64.decode(base64String,Base64.DEFAULT)
            val dir = File(filePath)
            // mkdirs also creates missing parents; a directory that cannot be made shows up as an
            // exception from FileOutputStream, caught below.
            if (!dir.exists()) dir.mkdirs()
            file = File(filePath, fileName)
            FileOutputStream(file).use { fos -> fos.write(bytes) }
        } catch (e: Exception) {
            e.printStackTrace()
            // Clearing file makes the method return null even though the File object was already
            // created.
            file = null
        }
        return file?.absolutePath
    }
}
