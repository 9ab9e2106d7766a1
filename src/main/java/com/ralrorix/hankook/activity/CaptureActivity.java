/*
 * Scans QR codes from the live camera preview and sends the decoded text to the server as a decode
 * request. The camera is opened in onResume and released in onPause. Each preview frame goes to
 * onPreviewFrame, which skips frames while mDecoding is set. On the first frame that holds a code,
 * it redraws the code as a PNG and starts a DecodeTask with the text as its URL. onTaskFinished
 * opens DecodeInfoActivity on success and clears mDecoding in every case, so scanning resumes.
 */
package com.ralrorix.hankook.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralrorix.hankook.R;
import com.ralrorix.hankook.bean.DecodeInfo;
import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.task.BaseTask;
import com.ralrorix.hankook.task.DecodeTask;
import com.ralrorix.hankook.task.TaskID;
import com.ralrorix.hankook.utils.FileUtil;
import com.ralrorix.hankook.utils.JsonUtil;
import com.ralrorix.hankook.utils.LogUtil;
import com.ralrorix.hankook.utils.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 扫一扫：从相机预览帧中识别二维码，二维码内容是解读地址，解读结果在DecodeInfoActivity中显示
 */
public class CaptureActivity extends BaseActivity implements InitView, Camera.PreviewCallback,
		SurfaceHolder.Callback {

	private static final String TAG = CaptureActivity.class.getSimpleName();

	/**
	 * Width and height in pixels of the QR image redrawn by saveQrcode.
	 */
	private static final int QRCODE_SIZE = 300;

	private SurfaceView mPreviewView;
	private Camera mCamera;
	/**
	 * One reader serves every frame and is reset after each attempt.
	 */
	private QRCodeReader mReader = new QRCodeReader();

	/** 一个解读请求进行中时不再识别新的帧 */
	private boolean mDecoding;
	/** 识别出的二维码保存成的图片 */
	private String mQrcodePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_layout);

		getViews();
		setListeners();
		init();
	}

	@Override
	public void getViews() {
		mPreviewView = (SurfaceView) findViewById(R.id.preview_view);
	}

	@Override
	public void setListeners() {
		mPreviewView.getHolder().addCallback(this);
	}

	@Override
	public void init() {
		// The right title button leads to onClickRightButton, which opens the decode history.
		initTitlebar(getResources().getString(R.string.capture_title), 0, R.drawable.history_btn_selector);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open returns null when there is no back-facing camera and fails when another
			// app holds the camera; either way the exception is only logged.
			mCamera = Camera.open();
			// The callback is set before the preview starts, so the first frames already reach
			// onPreviewFrame.
			mCamera.setPreviewCallback(this);
			// On the first resume the surface may not exist yet; surfaceCreated sets the display
			// again once it does.
			mCamera.setPreviewDisplay(mPreviewView.getHolder());
			mCamera.startPreview();
		} catch (Exception e) {
			LogUtil.error(TAG, "open camera", e);
		}
	}

	@Override
	protected void onPause() {
		if (mCamera != null) {
			// The callback is removed before stopping so no frame arrives after release. mCamera
			// is set to null so that surfaceCreated and a later onPause skip it.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mCamera != null) {
			try {
				mCamera.setPreviewDisplay(holder);
			} catch (IOException e) {
				LogUtil.error(TAG, "setPreviewDisplay", e);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	protected void onClickRightButton() {
		startActivity(new Intent(this, DecodeHistoryActivity.class));
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Frames that arrive while a decode request is running are dropped, so one scan produces
		// one request.
		if (mDecoding || data == null) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The crop covers the whole frame (left 0, top 0, full width and height) with no
		// horizontal mirroring, and only the luminance bytes at the start of data are read.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		Result result;
		try {
			result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// 这一帧中没有二维码，继续识别下一帧
			return;
		} finally {
			// Runs whether decoding succeeded or threw, so the reader starts clean on the next
			// frame.
			mReader.reset();
		}
		String text = result.getText();
		LogUtil.log(TAG, "decode: " + text);
		// Set before the task starts, so frames already queued are ignored until onTaskFinished
		// clears it.
		mDecoding = true;
		mQrcodePath = saveQrcode(text);

		DecodeTask task = new DecodeTask();
		task.setUrl(text);
		executeTask(task, this);
	}

	/**
	 * 把识别出的内容重新生成二维码图片保存到SD卡，分享和历史记录都使用这张图片
	 */
	private String saveQrcode(String text) {
		// The file name is the MD5 of the text, so scanning the same content again overwrites the
		// same image.
		File file = new File(FileUtil.SdCard + "/hankook/qrcode/" + MD5Util.getMD5(text) + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream fos = null;
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QRCODE_SIZE, QRCODE_SIZE);
			// Pixels are stored row by row at index y * 300 + x, black where the matrix bit is set
			// and white elsewhere; for example, x 5, y 2 lands at index 605.
			int[] pixels = new int[QRCODE_SIZE * QRCODE_SIZE];
			for (int y = 0; y < QRCODE_SIZE; y++) {
				for (int x = 0; x < QRCODE_SIZE; x++) {
					pixels[y * QRCODE_SIZE + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(pixels, QRCODE_SIZE, QRCODE_SIZE, Bitmap.Config.ARGB_8888);
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (WriterException e) {
			LogUtil.error(TAG, "encode", e);
		} catch (IOException e) {
			LogUtil.error(TAG, "save", e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					LogUtil.error(TAG, e.toString());
				}
			}
		}
		// The path is returned even when encoding or saving failed, so the file may not exist.
		return file.getAbsolutePath();
	}

	/**
	 * 解读成功打开结果页；失败时ExecuteAsyncTask已提示，继续识别
	 */
	@Override
	public void onTaskFinished(Object object) {
		BaseTask task = (BaseTask) object;
		Response resp = task.getResponse();
		// Only a decode task answered with status OK opens the result page; any other outcome
		// falls through and just resumes scanning.
		if (task.getTaskId() == TaskID.DECODE_TASK && resp != null && resp.getStatusCode() == Response.OK) {
			LogUtil.log(TAG, resp.toString());
			// If the JSON does not map to a DecodeInfo, nothing opens. Otherwise the local image
			// path from saveQrcode is attached for the result page and the history.
			DecodeInfo info = JsonUtil.jsonToBean(resp.asJsonObject(), DecodeInfo.class);
			if (info != null) {
				info.setQrcodeUrl(mQrcodePath);
				Intent intent = new Intent(this, DecodeInfoActivity.class);
				intent.putExtra("info", info);
				startActivity(intent);
			}
		}
		mDecoding = false;
	}
}
