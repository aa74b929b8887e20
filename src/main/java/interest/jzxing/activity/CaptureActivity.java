package interest.jzxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import interest.fanli.R;

/**
 * QR scanner: shows the back camera's preview and decodes each frame with zxing. On success it
 * returns RESULT_OK with result_type = 1 and result_string; back cancels as usual.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    /**
     * The preview surface while it exists; the camera is reopened on it in onResume.
     */
    private SurfaceHolder surfaceHolder;
    private int previewWidth, previewHeight;
    private boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // The scan frame is two thirds of the screen width.
        View frame = findViewById(R.id.scan_frame);
        frame.getLayoutParams().width = ZXingLibrary.screenWidth * 2 / 3;
        frame.getLayoutParams().height = ZXingLibrary.screenWidth * 2 / 3;
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (surfaceHolder != null) {
            openCamera(surfaceHolder);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    /**
     * Without a camera (or if it cannot be opened) the screen stays open with no preview.
     */
    private void openCamera(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        onFrame(data, previewWidth, previewHeight);
    }

    /**
     * Decodes one preview frame (NV21); the first code found ends the scan.
     */
    public void onFrame(byte[] yuv, int width, int height) {
        if (finished) {
            return;
        }
        String text = CodeUtils.decode(yuv, width, height);
        if (text != null) {
            finished = true;
            Intent intent = new Intent();
            intent.putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
            intent.putExtra(CodeUtils.RESULT_STRING, text);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
