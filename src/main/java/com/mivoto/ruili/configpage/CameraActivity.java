/*
 * Runs a full-screen camera screen that takes photos, either from its own shutter button or when
 * the paired wearable reports status code 122 through HardSdk. The camera opens only after the
 * CAMERA permission is granted, and it is tied to the SurfaceView's lifecycle: creation opens it
 * and sets up the preview, size changes resize the preview, and destruction releases it. A shot is
 * written to a JPEG on external storage on a worker thread. SnapHandler then shows a downscaled
 * thumbnail and restarts the preview on the main thread. The fields camera, cameraId, facing and
 * photoFile are shared by the click handlers, the surface callbacks and that worker thread.
 */
package com.mivoto.ruili.configpage;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.ProductNeed.Jinterface.IHardSdkCallback;
import com.mivoto.ruili.R;
import com.mivoto.ruili.utils.CameraUtils;
import com.mivoto.ruili.utils.Utils;
import com.mivoto.ruili.utils.WriteStreamAppend;
import com.mivoto.ruili.view.ResizeAbleSurfaceView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the SDK callback so the wearable can trigger a shot, and while this screen is in the
 * foreground it switches the device into camera mode.
 */
public class CameraActivity extends AppCompatActivity implements IHardSdkCallback {
    @BindView(R.id.photo)
    ImageView photo;
    @BindView(R.id.surfaceView)
    ResizeAbleSurfaceView surfaceView;
    @BindView(R.id.switchLight)
    ImageView switchLight;
    @BindView(R.id.rlBottom)
    RelativeLayout rlBottom;
    Camera camera;
    private MediaPlayer clickPlayer;
    /**
     * Index passed to Camera.open; it is chosen by scanning cameras for the wanted facing, and it
     * stays unchanged when no camera matches.
     */
    int cameraId = 0;
    int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Created during construction on the main thread, so its messages are handled on the UI
     * thread, where ImageView and camera preview calls belong.
     */
    SnapHandler snapHandler = new SnapHandler();
    boolean flashOn = false;
    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Reads the image twice: the first pass decodes only the bounds, and the second decodes pixels
     * at a reduced sample size aimed at about 240 pixels per side.
     */
    private Bitmap decodeScaledBitmap(Uri uri) throws FileNotFoundException {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;// 默认的是ARGB_8888，使用RGB_565会比较省内存
        // 设置图片可以被回收，创建Bitmap用于存储Pixel的内存空间在系统内存不足时可以被回收
        options.inPurgeable = true;
        options.inInputShareable = true;// inPurgeable为true情况下才生效，是否可以共享一个InputStream
        // Each pass opens its own stream because the bounds pass consumes the first one.
        InputStream boundsStream = getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(boundsStream, null, options);
        } finally {
            closeQuietly(boundsStream);
        }
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        Log.i("path", "" + imageHeight);
        // 计算图片缩放比例,目标尺寸为240
        float scaleWidth = imageWidth / 240f;
        float scaleHeight = imageHeight / 240f;
        // The sample size averages the width and height ratios and truncates, for example
        // 4000x3000 gives 16.67 and 12.5, averaging 14.58, so 14; BitmapFactory rounds a value
        // like this down to a power of two, here 8.
        int scale = (int) ((scaleWidth + scaleHeight) / 2f);
        // Images under about 240 pixels give a truncated scale of 0, and that is raised to 1,
        // meaning full size.
        if (scale <= 0) {
            scale = 1;
        }
        Log.i("path", "" + scale);
        // Decode bitmap with inSampleSize set
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        InputStream decodeStream = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(decodeStream, null, options);
        } finally {
            closeQuietly(decodeStream);
        }
    }

    private static void closeQuietly(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only installs the surface callbacks; the camera itself opens when the surface is created,
     * which may happen after this returns.
     */
    private void startCameraPreview() {
        surfaceView.getHolder().setKeepScreenOn(true);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(final SurfaceHolder holder) {
                // The Surface has been created, now tell the camera where to draw
                // the preview.
                //设置后置摄像头
                int cameraCount = 0;
                cameraCount = Camera.getNumberOfCameras();
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                // The loop keeps the last back-facing index; if the device has none, cameraId
                // keeps its current value.
                for (int i = 0; i < cameraCount; i++) {
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        cameraId = i;
                    }
                }
                try {
                    camera = Camera.open(cameraId);
                    // The flash starts off on every open, and flashOn is reset to match the torch
                    // icon logic.
                    turnOffFlash(camera);
                    flashOn = false;
                    // Parameters are set before the preview display is attached and started; any
                    // failure here, including a failed open, is only logged, and camera may remain
                    // null.
                    updatePreviewSize(0, 0);
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
                updatePreviewSize(width, height);

            }

            @Override
            public void surfaceDestroyed(final SurfaceHolder holder) {
                // Surface will be destroyed when we return, so stop the preview.
                if (camera != null) {
                    // The camera is released with the surface, so every later call checks camera
                    // for null or catches the exception.
                    camera.release();
                    camera = null;
                }
            }
        });
    }

    /**
     * Changes parameters only when the device reports flash modes, supports OFF, and the current
     * mode is not already OFF, so a camera without a flash is left untouched.
     */
    public static void turnOffFlash(Camera mCamera) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters == null) {
            return;
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        // Check if camera flash exists
        if (flashModes == null) {
            return;
        }
        String flashMode = parameters.getFlashMode();
        if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
            // Turn off the flash
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters);
            }
        }
    }

    /**
     * Same checks as turnOffFlash, but for torch mode, which keeps the light on continuously
     * instead of flashing once per shot.
     */
    public static void turnOnTorch(Camera mCamera) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters == null) {
            return;
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        // Check if camera flash exists
        if (flashModes == null) {
            return;
        }

        String flashMode = parameters.getFlashMode();
        if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
            // Turn on the flash
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(parameters);
            }
        }
    }

    @OnClick({R.id.snap, R.id.photo, R.id.switch_btn, R.id.cancel, R.id.switchLight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.photo:
                Intent intent = new Intent();
                intent.addCategory(Intent.CATEGORY_OPENABLE);// 过滤条件
                intent.setType("image/*");
                // 启动系统相册
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                // The picker uses request code 2, but this class has no onActivityResult, so the
                // chosen image is not used here.
                startActivityForResult(intent, 2);
                break;
            case R.id.snap:
                takePhoto();
                break;
            case R.id.switch_btn:
                switchCamera();
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.switchLight:
                // flashOn flips on every tap even when the camera has no torch, so it tracks the
                // icon state rather than the hardware state.
                if (!flashOn) {
                    turnOnTorch(camera);
                    switchLight.setImageResource(R.mipmap.shanguang);
                } else {
                    turnOffFlash(camera);
                    switchLight.setImageResource(R.mipmap.bushanguang);
                }
                flashOn = !flashOn;
                break;
        }
    }

    /**
     * Set on the worker thread that saves a shot and read by SnapHandler on the main thread to
     * load the thumbnail.
     */
    File photoFile;

    private void takePhoto() {
        if (camera == null) {
            return;
        }
        try {
            // Only the JPEG callback is passed; saving runs on a new thread so file input and
            // output stay off the main thread.
            camera.takePicture(null
                    , null,
                    (bytes, camera) -> new Thread(() -> {
                        playShutterSound();

                        // The folder is named after the app's display name and sits at the root of
                        // external storage; mkdirs creates any missing parent folders.
                        File file = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // Names have one-second resolution, so a matching existing file is
                        // overwritten.
                        String name = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance()) + ".jpg";
                        boolean saved = false;
                        try {
                            photoFile = new File(file, name);
                            if (!photoFile.exists()) {
                                try {
                                    photoFile.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The stream is closed in finally, so a failed write still releases
                            // the file handle before the outer catch logs the error.
                            FileOutputStream outputStream = new FileOutputStream(photoFile);
                            try {
                                outputStream.write(bytes);
                            } finally {
                                outputStream.close();
                            }
                            //媒体库更新
                            Uri uri = Uri.fromFile(photoFile);
                            // The scan broadcast makes the new file visible to gallery apps.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                            saved = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // When writing failed, only the preview is restarted and no thumbnail is
                        // shown.
                        snapHandler.sendEmptyMessage(saved ? 233 : 0);
                    }).start());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Message 233 means the file was saved, and it loads the thumbnail before restarting the
     * preview; any other code only restarts the preview.
     */
    class SnapHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 233) {
                    if (null != photoFile) {
                        photo.setImageBitmap(decodeScaledBitmap(Uri.fromFile(photoFile)));
                    }
                }

                // If the camera was released in the meantime, this call throws, and the catch
                // below logs the error.
                camera.setPreviewDisplay(surfaceView.getHolder());
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public void updatePreviewSize(int surfaceWidth, int surfaceHeight) {
        Display display = getWindowManager().getDefaultDisplay();

        int realWidth = 0;
        int realHeight = 0;
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics include system bars, so the sizes below refer to the whole physical screen.
        display.getRealMetrics(dm);
        realWidth = dm.widthPixels;
        realHeight = dm.heightPixels;

        if (Utils.lacksPermissions(getApplicationContext(), Manifest.permission.CAMERA)) {
            return;
        }
        try {
            Camera.Parameters param = camera.getParameters();
            float displayRatio = (float) realWidth / (float) realHeight;
            Log.d("CameraActivity", "width displayRatio " + realWidth + " heigth: " + realHeight + " curRatio: " + displayRatio);

            //设置照片尺寸为最佳尺寸
            Camera.Size bestPicSize = CameraUtils.findBestPictureResolution(camera, getApplicationContext());
            Log.d("CameraActivity", " 实际拍照尺寸 w: " + bestPicSize.width + " h: " + bestPicSize.height);
            param.setJpegQuality(100);
            param.setPictureSize(bestPicSize.width, bestPicSize.height);
            Camera.Size bestPreviewSize = CameraUtils.getBestPreviewSize(camera, realWidth, realHeight);

            float widthTemp;
            float heightTemp;

            //原始尺寸
            widthTemp = bestPreviewSize.width;
            heightTemp = bestPreviewSize.height;

            //若预览尺寸比屏幕尺寸小，则调整高宽以适配屏幕尺寸
            if (heightTemp < realWidth) {
                heightTemp = realWidth;
                widthTemp = widthTemp * heightTemp / bestPreviewSize.height;
            }

            //保持长宽比缩放Surface尺寸
            int width = (int) ((realWidth * widthTemp) / heightTemp);

            WriteStreamAppend.writeLog(" 预览最佳尺寸w：" + heightTemp + " h: " + widthTemp + " 屏幕尺寸width：" + realWidth + " height: " + realHeight + "　调整后高度：" + width);
            Log.d("CameraActivity", " 预览最佳尺寸w：" + heightTemp + " h: " + widthTemp + " 屏幕尺寸width：" + realWidth + " height: " + realHeight + "　调整后高度：" + width);
            // The height and width are swapped for the surface because the display is rotated 90
            // degrees, so a 1920x1080 preview becomes a 1080x1920 surface.
            surfaceView.setFixedSize2((int) heightTemp, (int) widthTemp);
            param.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
            // Leftover screen height goes to the bottom bar, for example 2340 - 1920 = 420 pixels,
            // but the bar is only grown, never shrunk.
            float diffHeight = realHeight - widthTemp;
            if (diffHeight > rlBottom.getHeight()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlBottom.getLayoutParams();
                layoutParams.height = (int) diffHeight;
                rlBottom.setLayoutParams(layoutParams);
            }

            // 设置自动连续对焦
            if (param.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            // setRotation affects only the saved JPEG's orientation; the front camera needs 270
            // because its image is mirrored.
            if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                param.setRotation(270);
            } else {
                param.setRotation(90);
            }
            // 设置显示的偏转角度，大部分机器是顺时针90度，某些机器需要按情况设置
            camera.setDisplayOrientation(90);

            // All of the parameter changes above take effect only here, and any failure in this
            // method is caught and logged.
            camera.setParameters(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放方法<br>
     */
    public void playShutterSound() {
        // The shutter sound plays on the worker thread that saves the shot, and only when the
        // notification volume is not zero.
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (am == null) {
            return;
        }
        int volume = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        if (0 != volume) {
            if (null == clickPlayer) {
                // The player is created once and reused for later shots; creation returns null
                // when the system sound cannot be loaded, and then nothing is played.
                clickPlayer = MediaPlayer.create(this, Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
            }
            if (null != clickPlayer) {
                clickPlayer.start();
            }
        }
    }

    /**
     * Switches between front and back cameras by reopening the camera on the current surface
     * without waiting for surface callbacks.
     */
    public void switchCamera() {
        if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // The last camera with the wanted facing wins; if none matches, cameraId is unchanged and
        // the same camera is reopened.
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                cameraId = i;
            }
        }

        // The old camera must be released before opening another, because opening a camera that is
        // still held fails.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        try {
            // If opening fails, the method returns with camera null, and a later switch or surface
            // creation can open it again.
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        updatePreviewSize(surfaceView.getWidth(), surfaceView.getHeight());
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置透明状态栏
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // The flag is added to the window attributes before the content is set, so the camera view
        // draws behind the status bar.
        attrs.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one result for each permission, and only the CAMERA grant starts the
        // preview; storage permission is needed before takePhoto can write its file.
        rxPermissions.requestEach(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(permission -> {
            if (!permission.granted) {
                Log.d("CameraActivity", " 相机 授权失败...");
            } else if (Manifest.permission.CAMERA.equals(permission.name)) {
                startCameraPreview();
            }
        });
        // Registered before the permission check so the wearable can still trigger takePhoto,
        // which returns early while no camera is open.
        HardSdk.getInstance().setHardSdkCallback(this);
        if (Utils.lacksPermissions(getApplicationContext(), Manifest.permission.CAMERA)) {
            return;
        }
        Log.d("CameraActivity", " 相机授权了...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera is released here in case the surface callbacks did not run, and clickPlayer
        // is released and cleared so its native resources are freed.
        if (null != camera) {
            camera.release();
        }
        if (null != clickPlayer) {
            clickPlayer.release();
            clickPlayer = null;
        }
        disposables.dispose();
        HardSdk.getInstance().removeHardSdkCallback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //        关闭拍照
        if (HardSdk.getInstance().isConnected()) {
            HardSdk.getInstance().setCameraMode(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (HardSdk.getInstance().isConnected()) {
            HardSdk.getInstance().setCameraMode(true);
        }
    }

    @Override
    public void onRealTimeValue(int i, float v, int i1, boolean b) {

    }

    @Override
    public void onStatusResult(int i, boolean b, Object o) {
        // Status code 122 from the SDK triggers the same capture path as the on-screen shutter
        // button.
        if (i == 122) {
            takePhoto();
        }
    }

    @Override
    public void onCommandResult(int i, int i1) {

    }

    @Override
    public void onDailyDataResult(int i, int i1, int i2, int[] ints, int[] ints1, int[] ints2) {

    }

}
