/*
 * Shows the QR decode history stored in a text file on the SD card. init shows the wait dialog and
 * starts a thread that reads and parses the file. The thread reports back through mHandler with a
 * list, a read failure or a missing file. The handler runs on the main thread, updates the
 * adapter's list or shows a toast, and removes the dialog in every case. Tapping a row opens
 * DecodeInfoActivity with the entry and type "history".
 */
package com.ralrorix.hankook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralrorix.hankook.HankookApp;
import com.ralrorix.hankook.R;
import com.ralrorix.hankook.adapter.DecodeHistoryAdapter;
import com.ralrorix.hankook.bean.DecodeInfo;
import com.ralrorix.hankook.utils.FileUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 二维码解读历史记录
 */
public class DecodeHistoryActivity extends BaseActivity implements InitView,
		AdapterView.OnItemClickListener {

	private static final String TAG = DecodeHistoryActivity.class.getSimpleName();
	
	private ListView lstHistory;
	private DecodeHistoryAdapter mAdapter;
	private ArrayList<DecodeInfo> mDecodeInfoList;
	
	/**
	 * Message codes: 0 when the file exists but reads as empty, 1 with the parsed list in obj, -1
	 * when there is no file.
	 */
	private static final int HISTORY_FAIL = 0;
	private static final int HISTORY_SUCCESS = 1;
	private static final int HISTORY_NULL = -1;
	
	/**
	 * Created while the activity is constructed on the main thread, so messages sent from the
	 * reader thread are handled there, where touching the adapter is allowed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HISTORY_FAIL:
				HankookApp.showToast("获取历史记录失败");
				break;
			case HISTORY_SUCCESS:
				// Appends to the adapter's list; init starts only one load, so nothing is
				// duplicated.
				mDecodeInfoList.addAll((ArrayList<DecodeInfo>) msg.obj);
				mAdapter.notifyDataSetChanged();
				break;
			case HISTORY_NULL:
				HankookApp.showToast("暂无历史记录");
				break;
			}
			removeDialog(DIALOG_PLEASE_WAIT);
		}
	};
	
	/**
	 * Run on a separate thread from init so the file read stays off the main thread.
	 */
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			getHistoryList();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.decode_history_layout);
		
		getViews();
		setListeners();
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void getViews() {
		lstHistory = (ListView) findViewById(R.id.lstHistory);
	}

	@Override
	public void setListeners() {
		lstHistory.setOnItemClickListener(this);
	}

	@Override
	public void init() {
		showDialog(DIALOG_PLEASE_WAIT);
		initTitlebar(getResources().getString(R.string.decode_history_title));
		
		mDecodeInfoList = new ArrayList<DecodeInfo>();
		mAdapter = new DecodeHistoryAdapter(DecodeHistoryActivity.this, mDecodeInfoList);
		lstHistory.setAdapter(mAdapter);
		
		new Thread(runnable).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter shows mDecodeInfoList in order, so position picks the tapped entry.
		DecodeInfo info = mDecodeInfoList.get(position);
		Intent intent = new Intent(DecodeHistoryActivity.this, DecodeInfoActivity.class);
		intent.putExtra("type", "history");
		intent.putExtra("info", info);
		startActivity(intent);
	}
	
	private void getHistoryList() {
		String filePath = FileUtil.SdCard + "/" + "hankook_decode_history.txt";
		if(FileUtil.checkFileExist(filePath)) {
			String history = FileUtil.readFileSdcard(filePath);
			// A file that exists but reads as empty counts as HISTORY_FAIL, not HISTORY_NULL.
			if(!TextUtils.isEmpty(history)) {
				// 每行一条记录：id,text,imageUrl,qrcodeUrl
				String[] textList = history.split("\n");
				int length = textList.length;
				ArrayList<DecodeInfo> list = new ArrayList<DecodeInfo>();
				for(int i = 0 ; i < length; i++) {
					// The text may hold commas: it is all between the id and the last two fields. A
					// line with fewer fields, such as a blank one, is skipped.
					String[] temp = textList[i].split(",", -1);
					if(temp.length < 4) {
						continue;
					}
					DecodeInfo info = new DecodeInfo();
					info.setId(temp[0]);
					// For "7,a,b,img,qr" the split gives 5 fields: id "7", text "a,b" from fields
					// 1 to 2, image "img" and QR "qr".
					info.setText(TextUtils.join(",", Arrays.copyOfRange(temp, 1, temp.length - 2)));
					info.setImageUrl(temp[temp.length - 2]);
					info.setQrcodeUrl(temp[temp.length - 1]);
					// Collected here and added to the adapter's list on the main thread through
					// HISTORY_SUCCESS.
					list.add(info);
				}
				// Sent even if every line was skipped; an empty list counts as success and shows
				// no toast.
				mHandler.obtainMessage(HISTORY_SUCCESS, list).sendToTarget();
			}else {
				mHandler.sendEmptyMessage(HISTORY_FAIL);
			}
		}else {
			mHandler.sendEmptyMessage(HISTORY_NULL);
		}
	}
}
