/*
 * Shows one book's details and opens its reader. On creation it builds a request URL from the
 * "bookid" extra, fetches the response on a worker thread, and hands it to the main-thread handler
 * `handle`. That handler parses the JSON into the two lists held by bookDto and fills the header
 * views. Tapping the cover or the read area opens MeBookReadActivity straight away if a cached
 * text file exists. Otherwise it downloads the first chapter's content URL to that file, and
 * readHandle opens the reader once the download finishes. The directory area passes the chapter
 * list to MeBookDirectActivity.
 */
package com.zaltano.chcredit.activity.Me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.bean.BookDto;
import com.zaltano.chcredit.bean.BookInforDto;
import com.zaltano.chcredit.bean.MeNewBookDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.ViewUtils;
import com.zaltano.chcredit.utils.YDUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeBookInformation extends BaseActivity {
	private ImageView loho;
	private TextView tv_me_title,tv_me_auther,tv_me_con;
	private LinearLayout me_book_read,ll_me_direct; 
	/**
	 * Request URL, set only when the launching intent carries extras.
	 */
	private String Path;
	private BookDto bookDto;
	private List<BookInforDto> listBookInforDto;
	private List<MeNewBookDto> listMeNewBookDto;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_book_information);
		
		init();
	}

	public void init(){
		// Both lists are created and attached before any request or click, so getJSON can add to
		// them and the click handlers can call isEmpty() on them without a null check.
		bookDto=BookDto.obtain();
		listBookInforDto=new ArrayList<BookInforDto>();
		listMeNewBookDto=new ArrayList<MeNewBookDto>();
		bookDto.setListBookInforDto(listBookInforDto);
		bookDto.setListMeNewBookDto(listMeNewBookDto);
		Bundle bundle=getIntent().getExtras();
		if (bundle!=null) {
			
			Path="http://203.0.113.10:8080/BookReadPublished/bookInfo/getBookInfoCommentList?pageFlg=2&bookId="+bundle.getString("bookid");
		}
		tv_me_title=(TextView) findViewById(R.id.tv_me_title);
		tv_me_auther=(TextView) findViewById(R.id.tv_me_auther);
		tv_me_con=(TextView) findViewById(R.id.tv_me_con);
		loho=(ImageView) findViewById(R.id.loho);
		me_book_read=(LinearLayout) findViewById(R.id.me_book_read);
		ll_me_direct=(LinearLayout) findViewById(R.id.ll_me_direct);
		ll_me_direct.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Acts only when ViewUtils.isFastClick() returns false.
				if(!ViewUtils.isFastClick()){
					Intent intent=new Intent(MeBookInformation.this, MeBookDirectActivity.class);
					Bundle bundle=new Bundle();
					// The list attached in init is an ArrayList, which is Serializable, so the
					// cast lets the whole chapter list travel in the bundle.
					bundle.putSerializable("ListBookInforDto", (Serializable) bookDto.getListBookInforDto());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		me_book_read.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!ViewUtils.isFastClick()){
					String path = Environment.getExternalStorageDirectory() + "/zaltano/";
					File f = new File(path);
					if (!f.exists()) {
						// mkdir creates only the last path segment, so this relies on the external
						// storage root already existing.
						f.mkdir();
					}
					// Whether this file exists decides between opening the reader directly and
					// downloading first. For example, bookName "abc" gives
					// "<external>/zaltano/abcmulu.txt".
					String myBookName=path+MyApplication.getInstance().bookName+"mulu.txt";
					File f1 = new File(myBookName);
					if (f1.exists()) {
						Intent intent = new Intent(MeBookInformation.this, MeBookReadActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("type", "MeBookInformation");
						intent.putExtras(bundle);
						startActivity(intent);
					}else if (bookDto.getListBookInforDto().isEmpty()) {
						Toast.makeText(MeBookInformation.this, "网络异常", Toast.LENGTH_SHORT).show();
					}else {
						// The download does network I/O, which Android rejects on the main thread,
						// so it runs on a new thread and reports back through readHandle.
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								download(bookDto.getListBookInforDto().get(0).getBookchaptercontenturl());
							}
						}).start();
					}
				}
			}
		});
		// The cover image behaves exactly like the read area: it opens the cached file, shows a
		// toast, or starts a download.
		loho.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!ViewUtils.isFastClick()){
					String path = Environment.getExternalStorageDirectory() + "/zaltano/";
					File f = new File(path);
					if (!f.exists()) {
						f.mkdir();
					}

					String myBookName=path+MyApplication.getInstance().bookName+"mulu.txt";
					File f1 = new File(myBookName);
					if (f1.exists()) {
						Intent intent = new Intent(MeBookInformation.this, MeBookReadActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("type", "MeBookInformation");
						intent.putExtras(bundle);
						startActivity(intent);
					}else if (bookDto.getListBookInforDto().isEmpty()) {
						Toast.makeText(MeBookInformation.this, "网络异常", Toast.LENGTH_SHORT).show();
					}else {
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								download(bookDto.getListBookInforDto().get(0).getBookchaptercontenturl());
							}
						}).start();
					}
				}
			}
		});
		// The request is sent last, after every view it will fill has been looked up.
		HttpMyBookInformation(Path);
	}
	/**
	 * Streams downloadUrl into "<external>/zaltano/<bookName>mulu.txt", the same file whose
	 * existence the click handlers check. On success it signals readHandle, and on failure it only
	 * logs.
	 */
	private void download(String downloadUrl) {
		InputStream is = null;
		OutputStream os = null;
		String myBookName = null;
		try {
			URL url = new URL(downloadUrl);
			URLConnection conn = url.openConnection();
			is = conn.getInputStream();
			conn.getContentLength();
			String path = Environment.getExternalStorageDirectory() + "/zaltano/";
			File f = new File(path);
			if (!f.exists()) {
				f.mkdir();
			}
			//			 切记，此处就是创建文件的地方，但是这个文件夹必须要有，所以才在上面判断路径的就是不存在，则创建该路径 
			myBookName=path+MyApplication.getInstance().bookName+"mulu.txt";
			File f1 = new File(myBookName);
			if (f1.exists()) {
				// Any earlier copy is removed before the new content is written.
				f1.delete();
			}
			byte[] bs = new byte[1024];
			int x = 0;
			os = new FileOutputStream(myBookName);
			// read() returns up to 1024 bytes, or -1 at end of stream. Writing only x bytes keeps
			// a short final chunk from adding leftover bytes from the previous read.
			while ((x = is.read(bs)) != -1) {
				os.write(bs, 0, x);
			}
			os.close();
			// Clearing os marks the file as fully written and closed, so neither the catch block
			// nor finally touches it again.
			os = null;
			is.close();
			// Sent only after the file is complete, so the reader never opens a partial file.
			Message message=readHandle.obtainMessage();
			readHandle.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			// A non-null os means the file was opened but not finished. It is deleted so the next
			// click does not treat the partial file as a cached book.
			if (os != null) {
				new File(myBookName).delete();
			}
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Runs on the main thread, where it was created with the activity. It opens the reader at the
	 * first chapter, passing that chapter's number as "direct", num 0 and type
	 * "MeBookInformation1"; the cached path sends only type "MeBookInformation".
	 */
	private Handler readHandle=new Handler(){
		public void handleMessage(Message msg) {
			Intent intent = new Intent(MeBookInformation.this, MeBookReadActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("type", "MeBookInformation1");
			bundle.putString("direct", bookDto.getListBookInforDto().get(0).getBookchapterno());
			bundle.putInt("num", 0);
			intent.putExtras(bundle);
			startActivity(intent);
		};
	}; 
	/**
	 * Created on the main thread, so the views can be updated here. An empty or null response only
	 * shows a toast. Otherwise the header is filled from the first bookInfoList entry, or a toast
	 * is shown if that array was empty.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			String response = (String) msg.obj;
			System.out.println("----------response----------"+response);
			if (response != null && !response.equals("")) {
				getJSON(response);
				
				// The chapter list is published app-wide before the header check, so it is stored
				// even when bookInfoList turned out empty.
				MyApplication.getInstance().listBookInforDto=bookDto.getListBookInforDto();
				if (bookDto.getListMeNewBookDto().isEmpty()) {
					Toast.makeText(MeBookInformation.this, "网络异常", Toast.LENGTH_SHORT).show();
					return;
				}
				YDUtil.setImage(loho, bookDto.getListMeNewBookDto().get(0).getBookimageurl());
				tv_me_title.setText(bookDto.getListMeNewBookDto().get(0).getBookname());
				tv_me_auther.setText(bookDto.getListMeNewBookDto().get(0).getBookauthor());
				// The four leading spaces indent the preface's first line.
				tv_me_con.setText("    "+bookDto.getListMeNewBookDto().get(0).getBookpreface());
				System.out.println("--------size-----"+bookDto.getListBookInforDto().size());
				System.out.println("--------size-----"+bookDto.getListMeNewBookDto().size());
			} else {
				Toast.makeText(MeBookInformation.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		};
	};
	/**
	 * Sends the request on a new thread and forwards whatever sendPublicFirst returns, null
	 * included, to `handle` as msg.obj.
	 */
	public void HttpMyBookInformation(final String path) {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String response = CiInfoHttpConnect.sendPublicFirst(MeBookInformation.this,path);
				Message message = handle.obtainMessage();
				message.obj = response;
				handle.sendMessage(message);
			}
		}).start();
		
	}
	/**
	 * Appends to bookDto's lists rather than replacing them: first each chapter from
	 * "bookChaperList", then each entry from "bookInfoList". A missing key makes getString throw
	 * JSONException, which is caught here. Parsing then stops, entries already added are kept, and
	 * if the chapter array fails, bookInfoList is never read.
	 */
	public void getJSON(String response){
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			JSONArray jsonArray=jsonObject.getJSONArray("bookChaperList");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject book=jsonArray.getJSONObject(i);
				// Each object read from the JSON fills one fresh BookInforDto, built field by
				// field from keys of the same name.
				BookInforDto bookinforDto=BookInforDto.obtain();
				
				bookinforDto.setBookchaptercontenturl(book.getString("bookchaptercontenturl"));
				bookinforDto.setBookchapterid(book.getString("bookchapterid"));
				bookinforDto.setBookchapterimageurl(book.getString("bookchapterimageurl"));
				bookinforDto.setBookchapterlock(book.getString("bookchapterlock"));
				bookinforDto.setBookchapterno(book.getString("bookchapterno"));
				bookinforDto.setBookchaptertitly(book.getString("bookchaptertitly"));
				bookinforDto.setBookid(book.getString("bookid"));
				bookDto.getListBookInforDto().add(bookinforDto);
			}
			JSONArray jsonArray1=jsonObject.getJSONArray("bookInfoList");
			for (int j = 0; j < jsonArray1.length(); j++) {
				JSONObject books=jsonArray1.getJSONObject(j);
				// Only the first MeNewBookDto added here is shown by `handle`; any later entries
				// are stored but not displayed.
				MeNewBookDto newBookDto=MeNewBookDto.obtain();
				newBookDto.setBookauthor(books.getString("bookauthor"));
				newBookDto.setBookid(books.getString("bookid"));
				newBookDto.setBookimageurl(books.getString("bookimageurl"));
				newBookDto.setBookname(books.getString("bookname"));
				newBookDto.setBookpreface(books.getString("bookpreface"));
				
				bookDto.getListMeNewBookDto().add(newBookDto);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
