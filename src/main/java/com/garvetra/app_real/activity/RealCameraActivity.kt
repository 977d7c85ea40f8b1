/*
 * Shows a CameraX preview that can switch between the front and back lens, takes a photo or picks
 * one from the gallery, and passes the resulting file path to one of several next screens chosen
 * by the enterType extra. onInit reads the extras, sets up the title bar and buttons, and starts
 * the camera only once camera and storage permissions are held; otherwise it asks for them or
 * finishes. A capture is saved to a file and turned upright from its EXIF rotation. processImage
 * then decodes and saves it again if it came from the front lens or is oversized, and the final
 * path goes to navigateByEnterType. The lens flag is read by every bind, and the provider and
 * ImageCapture are set on the first bind and checked before use.
 */
package com.garvetra.app_real.activity

import analytics.EventLogger
import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import app.common.BitmapScaler
import app.common.GalleryPicker
import app.common.ImageSaver
import app.common.PrefsStore
import app.common.ToastUtil
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.Utils
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.garvetra.app_real.databinding.ActivityRealCameraBinding
import com.garvetra.common.R
import com.garvetra.common.ui.base.BaseActivity
import com.tencent.bugly.crashreport.CrashReport
import dialog.PermissionDialog
import dialog.PermissionReasonDialog
import app.common.ScreenRatioHelper
import com.garvetra.weiguang.main.activity.PhotoGeneratingActivity
import com.garvetra.weiguang.main.model.TempleModel
import com.permissionx.guolindev.PermissionX
import model.AdCode
import store.AdTracker
import java.io.File
import java.util.ArrayList

/**
 * Camera screen opened through start(); which screen comes after a capture depends only on
 * enterType.
 */
class RealCameraActivity : BaseActivity() {

/**
 * The first access inflates the layout and sets it as the content view, so the first binding
 * access in onInit is what puts the layout on screen.
 */
private val binding by lazy { ActivityRealCameraBinding.inflate(layoutInflater).also { setContentView(it.root) } }
private lateinit var cameraProvider: ProcessCameraProvider
private lateinit var imageCapture: ImageCapture
/**
 * Starts on the front lens. It is read by every bind and by processImage, so a toggle also changes
 * how the next capture is decoded.
 */
private var isFrontCamera = true
/**
 * 1 to 5 pick the next screen and analytics event. Any other value leaves the capture with nowhere
 * to go, and no screen opens.
 */
private var enterType =1
/**
 * When the screen is opened through start(), this holds an empty string rather than null. It is
 * compared against the current template and used for analytics.
 */
private var templateUrl:String?=""

/**
 * The provider arrives asynchronously. Its listener runs on the main executor, so cameraProvider
 * is set and the use cases are bound on the main thread.
 */
private fun startCamera() {
    val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
    cameraProviderFuture.addListener({
        cameraProvider = cameraProviderFuture.get()
        bindCameraUseCases()
    }, ContextCompat.getMainExecutor(this))
}

/**
 * Called for the first bind and for every lens toggle, so it must rebuild all use cases from the
 * current isFrontCamera.
 */
private fun bindCameraUseCases() {
    // Clears the previous lens's use cases; binding a second selector on top of them would
    // otherwise conflict.
    cameraProvider.unbindAll()

    // The same ratio is used for the preview and the capture, so both target one framing.
    val screenAspectRatio = ScreenRatioHelper.instance.aspectRatio(this)

    // The display is null until the view is attached, so the rotation falls back to ROTATION_0.
    val rotation = binding.previewView.display?.rotation
        ?: android.view.Surface.ROTATION_0

    val preview = Preview.Builder()
        .setTargetAspectRatio(screenAspectRatio)
        .setTargetRotation(rotation)
        .build()

    // A new ImageCapture is built on every bind, so takePhoto always uses the one bound to the
    // current lens. takePhoto does nothing until the first bind has set it.
    imageCapture = ImageCapture.Builder()
        .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
        .setTargetAspectRatio(screenAspectRatio)
        .setTargetRotation(rotation)
        .build()

    val cameraSelector = CameraSelector.Builder()
        .requireLensFacing(if (isFrontCamera) CameraSelector.LENS_FACING_FRONT else CameraSelector.LENS_FACING_BACK)
        .build()

    preview.setSurfaceProvider(binding.previewView.surfaceProvider)

    // Tied to this activity's lifecycle: the camera stops and resumes with the activity without
    // explicit release calls.
    cameraProvider.bindToLifecycle(
        this,
        cameraSelector,
        preview,
        imageCapture
    )
}

    private fun takePhoto() {
        // Until the provider future completes, nothing is bound and there is no capture to take.
        if (!::imageCapture.isInitialized) return
        val outputFilePath = ImageSaver.instance.getSaveFilePath()
        val outputFileOptions = ImageCapture.OutputFileOptions.Builder(File(outputFilePath))
            .build()

        // The saved callback runs on the main executor, so rotation, decoding and scaling in the
        // follow-up methods all run on the main thread.
        imageCapture.takePicture(
            outputFileOptions,
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    rotateAndProcessImage(outputFilePath)
                }
                override fun onError(exception: ImageCaptureException) {
                    ToastUtil.show(exception.message ?: "拍照失败")
                    CrashReport.postCatchedException(exception)
                }
            })
    }

/**
 * All three of CAMERA, READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE must be held. If any is
 * missing, the explanation dialog appears first, and cancelling it closes the screen.
 */
private fun checkPermissions() {
    if (PermissionX.isGranted(this, Manifest.permission.CAMERA) && PermissionX.isGranted(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) && PermissionX.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)
    ) {
        startCamera()
    } else {
        val permissionToastStr=getString(R.string.permission_store_camera)
        val dialog = PermissionDialog(permissionToastStr,object : PermissionDialog.Callback {
            override fun onConfirm() {
                requestPermissions()
            }

            override fun cancel() {
                finish()
            }
        })
        dialog.show(supportFragmentManager, "PermissionDialog")
    }
}

    /**
     * Returns the path to use next. That is the input path unchanged for a back-lens image that is
     * not oversized, a newly saved path after decoding and possibly scaling, or "" after a failure
     * that has already been toasted.
     */
    private fun processImage(currentImagePath: String):String {
        val isImgOverSize=BitmapScaler.instance.isOversized(currentImagePath)
        var compressPath =currentImagePath
        // Front-lens images are decoded through decodeRotatedBitmap with true and then scaled only
        // if oversized. Back-lens images reach here only when oversized and are decoded already
        // scaled.
        if (isFrontCamera||isImgOverSize) {
            val bitmap=if (isFrontCamera) {
                val decodeBitmap = ImageSaver.instance.decodeRotatedBitmap(this, currentImagePath, true)
                if (isImgOverSize){
                    decodeBitmap?.let { BitmapScaler.instance.scaleBitmap(it, null, null) }
                }else decodeBitmap
            } else {
              BitmapScaler.instance.decodeScaledFile(currentImagePath, null, null)
            }
            if (bitmap == null) {
               ToastUtil.show("图片生成出错")
                compressPath=""
            }
            // compressPath is replaced by whichever save callback fires: the saved file's path on
            // success, or "" after toasting the error message.
            bitmap?.let {
                ImageSaver.instance.saveBitmapToFile(
                    it,
                    { compressPath = it },
                    {
                        ToastUtil.show(it)
                        compressPath=""
                    }
                )
            }
        }
        return compressPath
    }

    /**
     * Called once per saved capture with the file CameraX wrote.
     */
    private fun rotateAndProcessImage(currentImagePath: String) {
        var compressPath =""
        // The EXIF rotation in degrees. For example, 90 decodes the file, rotates the pixels by
        // 90, saves a new upright copy, and processes that copy instead of the original.
        val degree = ImageUtils.getRotateDegree(currentImagePath)
        if (degree > 0) {
            val originalBitmap = BitmapFactory.decodeFile(currentImagePath)
            val rotatedBitmap = ImageUtils.rotate(originalBitmap, degree, 0f, 0f)
            // processImage runs only from the success callback, so a failed save leaves
            // compressPath empty and navigation is skipped.
            ImageSaver.instance.saveBitmapToFile(
                rotatedBitmap,
                { compressPath = processImage(it) }, // only process this image if it is needed
                { ToastUtil.show(it) }
            )
        } else {
            compressPath = processImage(currentImagePath)
        }
        // compressPath is still "" here if saving the rotated bitmap or processing failed; the
        // failure has been toasted and the user stays on the camera.
        if (compressPath.isNotEmpty()) navigateByEnterType(compressPath)
    }

    /**
     * Each button is disabled for 1000 ms after a tap so that rapid taps start only one capture,
     * toggle or picker. Re-enabling is timed, not tied to the action finishing.
     */
    private fun setupClickListeners() {
        binding.ivCameraBtn.setOnClickListener {
            binding.ivCameraBtn.isClickable = false
            takePhoto()
            binding.ivCameraBtn.postDelayed({ binding.ivCameraBtn.isClickable = true }, 1000)
        }
        binding.ivReversalBtn.setOnClickListener {
            binding.ivReversalBtn.isClickable = false
            toggleCamera()
            binding.ivReversalBtn.postDelayed({ binding.ivReversalBtn.isClickable = true }, 1000)
        }
        binding.ivPhoto.setOnClickListener {
            binding.ivPhoto.isClickable = false
            openGallery()
            binding.ivPhoto.postDelayed({ binding.ivPhoto.isClickable = true }, 1000)
        }
    }

    /**
     * Gallery picks skip rotateAndProcessImage and processImage; the picker's compressed path, if
     * it made one, or else the real path goes straight to navigation.
     */
    private fun openGallery() {
        GalleryPicker.selectImage(this, object : OnResultCallbackListener<LocalMedia> {
            override fun onCancel() {
            }

            override fun onResult(result: ArrayList<LocalMedia>?) {
                var compressPath: String
                // Only the first selected item is used.
                result?.get(0)?.let {
                    compressPath = if (it.isCompressed) {
                        it.compressPath
                    } else {
                        it.realPath
                    }
                    navigateByEnterType(compressPath)
                }
            }
        })
    }

/**
 * Asks for the same three permissions that checkPermissions tests.
 */
private fun requestPermissions() {
    val permissions = arrayListOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
    )

    PermissionX
        .init(this)
        .permissions(permissions)
        .onExplainRequestReason { scope, deniedList ->
            val str=getString(R.string.permission_store_camera_self)
            // Lists the still-denied permissions next to the explanation text before asking again.
            val message = PermissionReasonDialog(str,deniedList)

            scope.showRequestReasonDialog(message)
        }
        .request { allGranted, _, _ ->

            if (allGranted) {
                startCamera()
            } else {
                finish()
            }
        }
}

    private fun navigateByEnterType(compressPath: String) {
        when (enterType) {
            1 -> {//时光相机
                RealTimeAgeActivity.start(compressPath,enterType)
            }
            2 -> {//AI换脸
                RealAiFaceActivity.start(compressPath,enterType)
            }
            3 -> {//替换背景
                // Sets the ad code before starting PhotoGeneratingActivity; case 4 does the same
                // with its own code.
                AdTracker.code = AdCode.REPLACE_BG_CODE.code
                // Replaces the tracked template with a new TempleModel (id 0) carrying this
                // screen's templateUrl, but only when the current one's httpUrl differs, so an
                // existing matching model is kept.
                if (AdTracker.currentModel().httpUrl != templateUrl) AdTracker.setCurrentTemple(TempleModel(0, "", httpUrl = templateUrl.orEmpty()))
                PhotoGeneratingActivity.start(compressPath,enterType)
            }
            4 -> {//漫画
                AdTracker.code = AdCode.OIL_PAINTING_CODE.code
                PhotoGeneratingActivity.start(compressPath,enterType)
            }
            5 -> {//替换发型
                RealDesignHairActivity.start(compressPath,enterType)
            }
        }
    }

    override fun onPreInit() {
    }

    /**
     * Extras are read before checkPermissions, because a granted camera can bind at once and later
     * captures need enterType.
     */
    override fun onInit() {
        enterType = intent.getIntExtra("enterType",1)
        templateUrl = intent.getStringExtra("templateUrl")

        binding.titleBar.setBackModel(1)
        binding.titleBar.setStatusBarHeight(true)
        binding.titleBar.setOnBackClick(this) {
            // For enterType 1 the first time out, marks the user as no longer new and clears
            // not_show_interstitial_flag; either way the screen closes and the back event is
            // reported handled.
            if (enterType == 1 && !PrefsStore.getInstance().getBoolean("is_not_new_people")) {
                PrefsStore.getInstance().putBoolean("is_not_new_people", true)
                PrefsStore.getInstance().putBoolean("not_show_interstitial_flag", false)
                finish()
            }
            else finish()
            true
        }
        checkPermissions()
        setupClickListeners()
    }

    private fun toggleCamera() {
        isFrontCamera = !isFrontCamera
        // Before the provider is ready the flag alone changes; the first bind then uses it.
        if (::cameraProvider.isInitialized) bindCameraUseCases()
    }

    /**
     * Repeats the first-exit preference update from the title bar's back handler for the system
     * back action.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (enterType == 1 && !PrefsStore.getInstance().getBoolean("is_not_new_people")) {
            PrefsStore.getInstance().putBoolean("is_not_new_people", true)
            PrefsStore.getInstance().putBoolean("not_show_interstitial_flag", false)
            finish()
        }
    }

    /**
     * Logs a page event on every resume. For enterType 1 the event name depends on whether
     * is_not_new_people has been set yet.
     */
    override fun onResume() {
        super.onResume()
        when (enterType) {
            1 -> {
                if (!PrefsStore.getInstance().getBoolean("is_not_new_people")) EventLogger.logNewUserSubscribe("新人订阅页")
                else EventLogger.logTimeCameraShoot("时光相机拍摄页")
            }
            2 -> {
                EventLogger.logAiFaceShoot("AI换脸拍摄页")
            }

            3 -> {
                // Sends only the last path segment of templateUrl. For example, "a/b/c.png" gives
                // "c.png", and a value without "/" is sent whole because lastIndexOf returns -1.
                EventLogger.logBackgroundShoot("替换背景拍摄页",templateUrl?.let { it.substring(it.lastIndexOf("/") + 1) })
            }

            4 -> {
                EventLogger.logCartoonFaceShoot("漫画脸拍摄页")
            }

            5 -> {
                EventLogger.logHairstyleShoot("替换发型拍摄页")
            }
        }
    }

    companion object {
    /**
     * Starts the screen from the application context, so callers need no activity.
     */
    fun start(enterType:Int, templateUrl:String?=null) {
        val intent = Intent(Utils.getApp(), RealCameraActivity::class.java).also {
            it.putExtra("enterType", enterType)
            // Null is stored as an empty string, so onInit never reads back null from a start()
            // launch.
            it.putExtra("templateUrl", templateUrl ?: "")
        }
       ActivityUtils.startActivity(intent)
    }
}
}
