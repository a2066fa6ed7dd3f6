/*
 * Shows the camera preview on a surface and hands preview frames, one at a time, to a zxing reader
 * until one decodes, then returns its text to the caller. surfaceCreated and the permission
 * callback both call openCamera. Its guard skips the call while a camera is open or before a
 * surface exists. A setup failure closes the camera again, so the other call can still try. The
 * camera is released when the surface is destroyed.
 */
package com.cyvenor.sycloud.devicereport;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

import com.cyvenor.sycloud.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫一扫：相机预览帧交给 zxing 解码，成功后以 RESULT_OK 返回，Intent 的 "result" 为条码内容。
 * 没有相机（或未授权）时只显示标题栏，不解码。
 */
public class DeviceReportDetailScanView extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private Camera m_cCamera;
	private SurfaceHolder m_shHolder;
	private MultiFormatReader m_mfrReader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_devicereport_capture);
		findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, 0);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		openCamera();
	}

	private void openCamera() {
		// Skips when a camera is already open or no surface exists yet; surfaceCreated calls in
		// again later.
		if (m_cCamera != null || m_shHolder == null) {
			return;
		}
		try {
			m_cCamera = Camera.open();
			if (m_cCamera == null) { // 没有后置相机
				return;
			}
			Camera.Parameters parameters = m_cCamera.getParameters();
			if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				m_cCamera.setParameters(parameters);
			}
			m_cCamera.setDisplayOrientation(90);
			m_cCamera.setPreviewDisplay(m_shHolder);
			// A one-shot callback delivers a single frame, and onPreviewFrame re-arms it after
			// each failed decode, so frames never queue faster than they are decoded.
			m_cCamera.setOneShotPreviewCallback(this);
			m_cCamera.startPreview();
		} catch (Exception e) {
			Log.d("SYCloud", e.toString());
			// Any failure during setup releases whatever was opened, so the screen stays without a
			// preview.
			closeCamera();
		}
	}

	private void closeCamera() {
		if (m_cCamera != null) {
			m_cCamera.setPreviewCallback(null);
			m_cCamera.stopPreview();
			m_cCamera.release();
			m_cCamera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Uses the whole frame with no crop; the first width*height bytes of a YUV preview frame
		// are its luminance plane.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			Result result = m_mfrReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
			finish();
		} catch (ReaderException e) {
			camera.setOneShotPreviewCallback(this); // 未识别，取下一帧
		} finally {
			// Clears the reader's state whether or not this frame decoded.
			m_mfrReader.reset();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		m_shHolder = holder;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		m_shHolder = null;
		closeCamera();
	}
}
