/*
 * Lists a book's chapters from the Intent extras and, on a tap, downloads that chapter to a cache
 * file on external storage before opening MeBookReadActivity at it. Each download runs on a new
 * thread. The outcome goes to readHandle with what set to 1 for success or 0 for failure and arg1
 * holding the tapped index. readHandle then starts the reader or shows an error toast on the main
 * thread.
 */
package com.zaltano.chcredit.activity.Me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.bean.BookInforDto;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.ViewUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 目录：书的章节列表，点一章先把它下载到阅读缓存（<书名>mulu.txt），再从这一章打开阅读
 */
public class MeBookDirectActivity extends BaseActivity {
	private List<BookInforDto> listBookInforDto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_book_direct);
		init();
	}

	@SuppressWarnings("unchecked")
	public void init() {
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Requires the "ListBookInforDto" extra; without extras getExtras returns null and this
		// line throws.
		listBookInforDto = (List<BookInforDto>) getIntent().getExtras().getSerializable("ListBookInforDto");
		List<String> titles = new ArrayList<String>();
		for (BookInforDto chapter : listBookInforDto) {
			// Each row is the chapter number, two spaces, then the title, e.g. "3" and "Intro"
			// give "3  Intro".
			titles.add(chapter.getBookchapterno() + "  " + chapter.getBookchaptertitly());
		}
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				if (!ViewUtils.isFastClick()) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message message = readHandle.obtainMessage();
							// The tapped index goes back in arg1, so the handler opens the chapter
							// that was downloaded rather than reading any later selection.
							message.what = download(listBookInforDto.get(position).getBookchaptercontenturl()) ? 1 : 0;
							message.arg1 = position;
							readHandle.sendMessage(message);
						}
					}).start();
				}
			}
		});
	}

	/** 章节正文写入阅读缓存；失败时返回 false */
	private boolean download(String url) {
		InputStream in = null;
		OutputStream out = null;
		try {
			// The path depends only on bookName, so every chapter of the current book shares one
			// file and each download replaces the previous one.
			File file = new File(Environment.getExternalStorageDirectory() + "/zaltano/", MyApplication.getInstance().bookName + "mulu.txt");
			file.getParentFile().mkdirs();
			in = new URL(url).openStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
			for (int len = in.read(buffer); len != -1; len = in.read(buffer)) {
				out.write(buffer, 0, len);
			}
			// Closed here so that an error on close is caught and reported as a failure; closing
			// again in finally has no effect on an already closed stream.
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// out is set only once the file is open for writing, so a partly written file is
			// deleted, while a failure before that leaves the existing cache untouched.
			if (out != null) {
				new File(Environment.getExternalStorageDirectory() + "/zaltano/", MyApplication.getInstance().bookName + "mulu.txt").delete();
			}
			return false;
		} finally {
			closeQuietly(out);
			closeQuietly(in);
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the main thread: it shows a toast on failure, or opens the reader for the chapter at
	 * index arg1.
	 */
	private Handler readHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Toast.makeText(MeBookDirectActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(MeBookDirectActivity.this, MeBookReadActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("type", "MeBookDirectActivity");
			// direct carries the chapter number and num its list index, and type names this screen
			// as the opener.
			bundle.putString("direct", listBookInforDto.get(msg.arg1).getBookchapterno());
			bundle.putInt("num", msg.arg1);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
}
