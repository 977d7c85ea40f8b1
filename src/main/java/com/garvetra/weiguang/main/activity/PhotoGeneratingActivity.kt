/*
 * Shows a waiting screen with an animated loader and a progress bar while a picked image is
 * prepared and then processed remotely. A background thread prepares filePath for any nonzero
 * enterType by rotating, decoding or scaling the image and saving a new file, then reports an ad
 * event through the reward ad loader. When that ad rewards or closes, requestProcessing picks a
 * view-model request by typeCode. The view model's LiveData results reach handleResult, which
 * stops the timer, stores the result and routes to a result screen. Meanwhile a five-second timer
 * nudges the shared progress value upward.
 */
package com.garvetra.weiguang.main.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import androidx.activity.viewModels
import ad.RewardAdLoader
import analytics.EventLogger
import app.common.BitmapScaler
import app.common.ImageLoader
import app.common.ImageSaver
import app.common.PrefsStore
import app.common.ToastUtil
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.load
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.Utils
import com.garvetra.common.ui.base.BaseActivity
import com.garvetra.weiguang.R
import com.garvetra.weiguang.databinding.LayoutGeneratePictureWaitingBinding
import model.AdCode
import fenvomex.PhotoGeneratingViewModel
import store.AdTracker

/**
 * 图片生成等待页：激励视频回调后提交图片处理请求，并显示生成进度
 */
class PhotoGeneratingActivity : BaseActivity() {

    /**
     * Inflating and calling setContentView happen on first access, so the first use of binding is
     * what attaches the layout.
     */
    private val binding: LayoutGeneratePictureWaitingBinding by lazy {
        LayoutGeneratePictureWaitingBinding.inflate(layoutInflater).apply { setContentView(root) }
    }

    private val viewModel: PhotoGeneratingViewModel by viewModels()

    /**
     * Rewritten by the worker thread in beforeLoad with the prepared copy's path; later requests
     * and the oil-painting result use that value, and empty means preparation failed.
     */
    private var filePath: String = ""
    private var isResult: Boolean = false
    private var isBackLens: Boolean = false
    private var typeName: String = ""
    /**
     * Replaced in initFromIntent from AdTracker; it selects the analytics event, the processing
     * request and the result route.
     */
    private var typeCode: Int = AdCode.REPAIR_CODE.code
    /**
     * 0 uses filePath as given, 3 also saves the prepared copy to the gallery, and any other value
     * only prepares it.
     */
    private var enterType: Int = 0

    private lateinit var countDownTimer: CountDownTimer

    private var progress: Int = 0

    /**
     * Stays null until initAd runs; while null, reportAdEvent does nothing.
     */
    private var adHelper: RewardAdLoader? = null

    override fun beforeLoad() {

        // A type code with no branch here logs no event.
        when (typeCode) {
            AdCode.REPLACE_BG_CODE.code -> {
                EventLogger.logReplaceBg("替换背景照片生成页", AdTracker.currentModel().name)
            }

            AdCode.REPAIR_CODE.code -> {
                EventLogger.logRepair("照片修复照片生成页")
            }

            AdCode.OIL_PAINTING_CODE.code -> {
                EventLogger.logOilPainting("油画照片生成页")
            }

            AdCode.SHARPENING_CODE.code -> {
                EventLogger.logSharpen("照片去雾照片生成页")
            }
        }

        // Bitmap decoding and file saving run on this thread rather than the main thread, and it
        // writes filePath.
        Thread {
            if (enterType == 0) {
                reportAdEvent("YOUR_GDT_POS_ID", "假页面通用激励视频")
            } else {
                filePath = prepareImage(filePath)
                // An empty result means rotation, decoding or saving failed, so the page closes
                // without reporting the ad event.
                if (filePath.isEmpty()) {
                    finish()
                } else {
                    if (enterType == 3) {
                        ImageSaver.instance.saveToGallery(this@PhotoGeneratingActivity, filePath, {})
                    }
                    reportAdEvent("YOUR_GDT_POS_ID", "假页面通用激励视频")
                }
            }

        }.start()
    }

    override fun initFromIntent() {
        typeCode = AdTracker.currentTypeCode()
        filePath = intent.getStringExtra("filePath") ?: ""
        isResult = intent.getBooleanExtra("isResult", false)
        isBackLens = intent.getBooleanExtra("isBackLens", false)
        enterType = intent.getIntExtra("enterType", 0)
        // Defaults to "cartoon"; only the oil-painting request uses it.
        typeName = intent.getStringExtra("typeName") ?: "cartoon"

        // 加载动图需要 GIF 解码器
        val loadingView = binding.ivLoading
        val gifLoader = coil.ImageLoader.Builder(loadingView.context)
            .components {
                // ImageDecoderDecoder needs the platform ImageDecoder from API 28; older devices
                // fall back to GifDecoder so the GIF still animates.
                add(if (Build.VERSION.SDK_INT >= 28) ImageDecoderDecoder.Factory() else GifDecoder.Factory())
            }
            .build()
        loadingView.load(R.drawable.bg_change_loading, gifLoader)
        initAd()
        startCountDown()
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        adHelper?.release()
    }

    private fun initAd() {
        adHelper =
            RewardAdLoader(this, true, object : RewardAdLoader.AdListener {
                override fun onAdShow() {

                }

                // Processing starts only from an ad callback, either on reward or on close.
                override fun onAdReward() {
                    requestProcessing()
                }

                override fun onAdClose() {
                    requestProcessing()
                }
            })
    }

    private fun observeViewModel() {
        // Any message counts as a failure: it is shown, the timer stops and the page closes.
        viewModel.messageLiveData.observe(this) {
            ToastUtil.show(it)
            cancelTimer()
            finish()
        }
        viewModel.bitmapLiveData.observe(this) {
            // Encoded at quality 100; if encoding yields null, the empty string makes handleResult
            // treat it as a failure.
            handleResult(ImageLoader.encodeToPath(it, 100) ?: "")
        }

        viewModel.xiuFuLiveData.observe(this) {
            handleResult(it.image)
        }

        viewModel.youHuaLiveData.observe(this) {
            handleResult(it.image)
        }

        viewModel.quWuLiveData.observe(this) {
            handleResult(it.image)
        }
    }

    /**
     * Progress jumps to 100 even on failure, because updateProgress treats 100 as an absolute
     * value.
     */
    private fun handleResult(result: String) {
        cancelTimer()
        updateProgress(100)
        if (result.isEmpty()) {
            ToastUtil.show("图片生成失败")
            finish()
            return
        }
        // The result is stored before the delayed navigation, so the screen opened next can read
        // it.
        AdTracker.saveResult(result)
        // The page stays on screen showing 100% for 200 ms before routing.
        Handler().postDelayed({
            when (typeCode) {
                AdCode.REPAIR_CODE.code, AdCode.REPLACE_BG_CODE.code,AdCode.SHARPENING_CODE.code -> {
                    SimpleResultActivity.start()
                }
                AdCode.OIL_PAINTING_CODE.code -> {
                    // Passes the prepared input path, not the result string, which was already
                    // stored in AdTracker.
                    finishWithPath(filePath)
                }
            }

            // Every branch ends here, so an unmatched type code just closes the page.
            finish()
        }, 200)

    }

    /**
     * Reads the image's rotation degree; when it is positive, the image is rotated, saved to a new
     * file and then run through processImage.
     */
    private fun prepareImage(path: String): String {
        // 1. 获取当前图片的角度
        val angle = ImageUtils.getRotateDegree(path)

        // 2. 需要旋转时，先旋转并保存，再处理保存后的图片
        if (angle > 0) {
            // 读取图片
            val bitmap = BitmapFactory.decodeFile(path)

            // 旋转图片
            val rotatedBitmap = ImageUtils.rotate(bitmap, angle, 0f, 0f)

            // 3. 保存旋转后的图片，得到新路径
            var newPath = ""
            ImageSaver.instance.saveBitmapToFile(rotatedBitmap, {
                // 成功回调：拿到新路径
                newPath = it

                // 4. 对新路径的图片继续处理
                newPath = processImage(newPath)
            }, {
                // 失败回调
                ToastUtil.show(it)
            })
            // Holds whatever the save callbacks assigned, or stays empty if the failure callback
            // ran.
            return newPath
        } else {
            // 不需要旋转，直接处理
            return processImage(path)
        }
    }

    /**
     * Returns path unchanged unless the image came from the back lens or is oversized. Back lens
     * and oversized: decode rotated, then scale. Back lens only: decode rotated. Oversized only:
     * decode scaled. A null bitmap or a failed save yields "".
     */
    private fun processImage(path: String): String {
        var newPath = path
        val isOversized = BitmapScaler.instance.isOversized(path)

        // 只有后置摄像头拍摄或图片过大时，才需要重新生成图片
        if (isBackLens || isOversized) {
            val bitmap = if (isBackLens) {
                val rotatedBitmap = ImageSaver.instance.decodeRotatedBitmap(this, path, isBackLens)
                if (isOversized) {
                    // A null rotated bitmap leaves bitmap null, which the check below reports.
                    rotatedBitmap?.let { BitmapScaler.instance.scaleBitmap(it, null, null) }
                } else {
                    rotatedBitmap
                }
            } else {
                BitmapScaler.instance.decodeScaledFile(path, null, null)
            }

            if (bitmap == null) {
                ToastUtil.show("图片生成出错")
                newPath = ""
            }

            bitmap?.let {
                ImageSaver.instance.saveBitmapToFile(it, { savedPath ->
                    newPath = savedPath
                }, { error ->
                    ToastUtil.show(error)
                    newPath = ""
                })
            }
        }
        return newPath
    }

    private fun reportAdEvent(gdtPosId: String, posName: String) {
        // The stored device identifier is sent along with the position id, the position name and
        // the constant 1.
        val oaId = PrefsStore.getInstance().getString("oaIdOrImei")
        adHelper?.sendAdEvent(oaId, gdtPosId, posName, 1)
    }

    private fun requestProcessing() {
        when (typeCode) {
            AdCode.REPLACE_BG_CODE.code -> {
                // Background replacement also sends the URL of the model currently held in
                // AdTracker.
                viewModel.getChangeBgData(filePath, AdTracker.currentModel().httpUrl)
            }
            AdCode.REPAIR_CODE.code -> {
                viewModel.getXiuFuData(filePath)
            }
            AdCode.OIL_PAINTING_CODE.code -> viewModel.getYouHuaData(filePath, typeName)
            AdCode.SHARPENING_CODE.code -> viewModel.getQuWuData(filePath)
        }
    }

    private fun startCountDown() {
        // Lasts 5000 ms with a tick every 50 ms, about 100 ticks of +1, so progress nears 100 on
        // its own. onFinish adds 0, which only redraws.
        countDownTimer = object : CountDownTimer(5000, 50) {
            override fun onTick(millisUntilFinished: Long) {
                updateProgress(1)
            }

            override fun onFinish() {
                updateProgress(0)
            }
        }
        countDownTimer.start()
    }

    /**
     * Values below 100 are added and 100 or more sets progress to 100. For example, 37 plus 1
     * gives 38, while calling it with 100 gives 100.
     */
    private fun updateProgress(increment: Int) {
        progress = if (increment >= 100) {
            100
        } else {
            progress + increment
        }
        binding.tvProgress.text = resources.getString(R.string.generating) + "$progress%"
        binding.progressBar.progress = progress
    }

    private fun cancelTimer() {
        // countDownTimer is lateinit and set in startCountDown, so calling this before
        // initFromIntent would throw.
        countDownTimer.cancel()
    }

    /**
     * With isResult the path goes back to the caller as RESULT_OK under "filePath"; otherwise it
     * opens the painting result screen.
     */
    private fun finishWithPath(path: String) {
        if (isResult) {
            val data = Intent().apply {
                putExtra("filePath", path)
            }
            setResult(Activity.RESULT_OK, data)
        } else {
            PaintingResultActivity.launch(path)
        }
        finish()
    }

    companion object Launcher {
        /**
         * No enterType is put, so it reads as 0 and the image is not prepared; isBackLens reads as
         * false.
         */
        fun startForResult(activity: Activity, filePath: String, typeName: String, isResult: Boolean, requestCode: Int) {
            val intent = Intent(Utils.getApp(), PhotoGeneratingActivity::class.java)
                .putExtra("filePath", filePath)
                .putExtra("isResult", isResult)
                .putExtra("typeName", typeName)

            ActivityUtils.startActivityForResult(activity, intent, requestCode)
        }

        /**
         * A null isBackLens is sent as false.
         */
        fun start(filePath: String, enterType: Int, isBackLens: Boolean? = null) {
            val intent = Intent(Utils.getApp(), PhotoGeneratingActivity::class.java)
                .putExtra("filePath", filePath)
                .putExtra("enterType", enterType)
                .putExtra("isBackLens", isBackLens ?: false)
            ActivityUtils.startActivity(intent)
        }
    }

}
