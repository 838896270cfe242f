/*
 * Scans QR codes from the camera preview. The preview surface's callback opens the camera and
 * routes every frame to onPreviewFrame, which hands it to decodeFrame. At most one frame is
 * decoded at a time, on a new thread. The text, or null when no code is found, returns to the
 * handler on the main thread, which clears the busy flag. Text carrying an orderNo value opens
 * QueryOrderSureActivity with that text and closes this screen; other text is reported once, and
 * scanning goes on.
 */
package com.zaltano.chcredit.zxing.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.activity.Query.QueryOrderSureActivity;
import com.zaltano.chcredit.utils.UrlUtil;

/**
 * 描述：扫一扫。识别相机预览帧中的二维码，扫到售货机订单码后打开订单确认界面
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    private boolean decoding;//正在识别一帧
    /**
     * The last non-order text seen, so the same code raises a toast only once while it stays in
     * view.
     */
    private String lastText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        findViewById(R.id.commonListBak).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        SurfaceView preview_view = (SurfaceView) findViewById(R.id.preview_view);
        preview_view.getHolder().addCallback(this);
    }

    /**
     * 打开相机，预览帧交给 onPreviewFrame
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // With no camera, the preview stays blank and no frames arrive.
        if (Camera.getNumberOfCameras() == 0) {
            return;
        }
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Toast.makeText(this, "无法打开相机，请检查相机权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // Clearing the callback before release keeps frames from reaching a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview dimensions are read for each frame, because the decoder needs them to find
        // the luminance plane.
        Camera.Size size = camera.getParameters().getPreviewSize();
        decodeFrame(data, size.width, size.height);
    }

    /**
     * 识别一帧预览画面（NV21：前 width*height 字节是亮度），在子线程中识别，结果交给 handler；
     * 上一帧还没识别完时跳过这一帧
     */
    public void decodeFrame(final byte[] data, final int width, final int height) {
        if (decoding) {
            return;
        }
        decoding = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                message.obj = decode(data, width, height);
                handler.sendMessage(message);
            }
        }).start();
    }

    private static String decode(byte[] data, int width, int height) {
        // Uses the whole frame as the crop, without mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            // A frame with no code yields null, which the handler drops.
            return null;
        }
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views and start screens.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cleared first, even when nothing was found, so that the next frame gets decoded.
            decoding = false;
            String codedContent = (String) msg.obj;
            // A result that arrives after the screen has begun closing is ignored.
            if (codedContent == null || isFinishing()) {
                return;
            }
            if (UrlUtil.getValueByName(codedContent, "orderNo").isEmpty()) {
                //不是订单码：同一个码只提示一次，继续扫描
                if (!codedContent.equals(lastText)) {
                    Toast.makeText(CaptureActivity.this, "不是售货机订单二维码", Toast.LENGTH_SHORT).show();
                }
                // Recorded even when no toast was shown, so a repeated foreign code stays silent
                // until a different one is read.
                lastText = codedContent;
                return;
            }
            Intent intent = new Intent(CaptureActivity.this, QueryOrderSureActivity.class);
            intent.putExtra("codedContent", codedContent);
            startActivity(intent);
            // Once finish is called, isFinishing turns any later result into a no-op.
            finish();
        }
    };
}
