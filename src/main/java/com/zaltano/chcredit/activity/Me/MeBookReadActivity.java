/*
 * Shows a book chapter as swipeable pages in a ViewPager, cutting the chapter text into fixed-size
 * pieces sized from the screen and font. A load starts with superTime, which about a second later
 * triggers http through the main-thread handleTime. http reads the chapter file on a background
 * thread and hands the text to handler, which builds the page views. Dragging past the first or
 * last page downloads the previous or next chapter into that same file, after which readHandle
 * updates the chapter counters and starts another load. Selecting an inner page saves the chapter
 * and page to a file that init reads back to resume.
 */
package com.zaltano.chcredit.activity.Me;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.bean.Direcdto;
import com.zaltano.chcredit.utils.FilesaveUtil;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.ViewUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class MeBookReadActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
/**
 * nums is the current chapter's index in listBookInforDto and backnum the index of the earliest
 * chapter in the pager; historynum counts pager pages from earlier chapters, cont is the pager
 * index where the newest appended chapter starts, and readTime counts seconds on the current page.
 */
private int backnum,nums,cont,historynum,readTime;
/**
 * Lines per page and characters per line, measured once in init.
 */
private float  lineCount,linewords;
private ViewPager viewPager;
private View view1,view2;
/**
 * COUNT starts as characters per page but, while text is being cut, holds the start offset of the
 * next page; COUNT1 keeps the per-page size so readHandle can restore COUNT before each chapter.
 */
private int COUNT;
private int COUNT1;
/**
 * view backs the adapter and holds every page in the pager, across chapters; viewPage holds only
 * the pages of the chapter last cut and is cleared before each load, so its size gives the page
 * number in each footer.
 */
private List<View> view,viewPage;
private String text1,type,direct,pagenum;
private Direcdto direcdto;
private int width,height;
private MyAdapter myAdapter;
private String dic=Environment.getExternalStorageDirectory()+File.separator+"zaltano"+File.separator;
/**
 * "1" for the first load, "0" while going back a chapter, "2" while going forward; handler uses it
 * to choose which page to show after cutting.
 */
private String style="1";
	private int pos = 0;
	private int maxPos = 0; // 记录ViewPager的Item最大数量值，从0开始
	/**
	 * Latest ViewPager scroll state; onPageScrolled checks for 1, the dragging state.
	 */
	private int currentPageScrollStatus;
	private Handler handleTime = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				http();
			}
		}
	};
	Handler handlers = new Handler();
	/**
	 * Ticks once a second on handlers, adding to readTime and re-posting itself until the callback
	 * is removed in onBackPressed or onDestroy.
	 */
	Runnable runnable = new Runnable()
	{
		public void run()
		{
			//handler自带方法实现定时器
			readTime++;
			System.out.println("-------------readTime--------"+readTime);
			handlers.postDelayed(this, 1000);
		}
	};
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.me_book_read);
	
	init();
	
}
public void init(){
	direcdto=Direcdto.obtain();
	Bundle bundle=this.getIntent().getExtras();
	if(bundle!=null){
		direct=bundle.getString("direct");
		type=bundle.getString("type");
		// Opened from a chapter list, the chapter index arrives as num; the "MeBookInformation"
		// entry resumes from the saved position instead.
		if(!type.equals("MeBookInformation")){
			nums=bundle.getInt("num");
			backnum=nums;
		}
	}
	
	if(type.equals("MeBookInformation")){
		try {
			// Restores the chapter number, page and chapter index saved by onPageSelected; if
			// reading fails, the values from the extras remain.
			Direcdto dire = (Direcdto)FilesaveUtil.getFile(dic, MyApplication.getInstance().bookName+"direcdto");
			direct=dire.getDirect();
			pagenum=dire.getPagenum();
			nums=dire.getNum();
			backnum=nums;
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	WindowManager wm=this.getWindowManager();
	width=wm.getDefaultDisplay().getWidth();
	height=wm.getDefaultDisplay().getHeight();
	
	view2=LayoutInflater.from(this).inflate(R.layout.book_read_item,null);
	TextView tv=(TextView)view2.findViewById(R.id.text);
	// With a 1080x1920 screen, 45px text and 60px line height: linewords = 24, lineCount = 32 *
	// 3/4 = 24, so COUNT = 576 characters per page.
	int textweight=(int)tv.getTextSize();
	linewords=(float)width/textweight;
	// Integer division drops a partial last line before the 3/4 margin is applied.
	lineCount=height/tv.getLineHeight();
	lineCount=lineCount*3.0F/4.0F;
	COUNT=(int)(lineCount*linewords);
	COUNT1=COUNT;
	System.out.println("---------count---------"+COUNT);
	viewPager=(ViewPager)findViewById(R.id.viewPager);
	view=new ArrayList<View>();
	viewPage=new ArrayList<View>();
	myAdapter=new MyAdapter();
	viewPager.setAdapter(myAdapter);
	viewPager.setOnPageChangeListener(this);
	// superTime triggers the first load after a second; runnable.run() starts the reading timer
	// immediately.
	superTime();
	runnable.run();
}

public void superTime() {
	new Thread(new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				Message message = handleTime.obtainMessage();
				message.what = 1;
				handleTime.sendMessage(message);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}).start();
}
   
@Override
public void onPageScrollStateChanged(int arg0) {
	// 当滚动状态改变时调用
	currentPageScrollStatus = arg0;
}
@Override
public void onPageScrolled(int arg0, float arg1, int arg2) {
	// 当页面被滚动时调用
	if (pos == 0) {
		if (arg2 == 0 && currentPageScrollStatus == 1) {
			if (!ViewUtils.isFaFastClick()) {
				style = "0";
				// backnum - 1 is the chapter before the first one in the pager; at 0 there is
				// none. direct is set now so the new pages' footers carry the new chapter number.
				if (backnum > 0) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								System.out.println("-------------numsss-----------------"+nums);
								download(MyApplication.getInstance().listBookInforDto.get(backnum - 1).getBookchaptercontenturl());
							}
						}).start();
					direct = MyApplication.getInstance().listBookInforDto.get(backnum - 1)
							.getBookchapterno();
					pagenum = arg0 + "";
					Toast.makeText(this, "正在加载新的章节...", Toast.LENGTH_SHORT).show();
				}
			}
		}

	} else if (pos == maxPos) {
		if (arg2 == 0 && currentPageScrollStatus == 1) {
			if (!ViewUtils.isFaFastClick()) {
				System.out.println("-----wozoule1---");
				style = "2";
				// nums + 1 equal to the list size means the current chapter is the last, so only
				// the end toast shows.
				if (nums + 1 == MyApplication.getInstance().listBookInforDto.size()) {
					Toast.makeText(this, "完", Toast.LENGTH_SHORT).show();
				} else {
					new Thread(new Runnable() {
						@Override
						public void run() {
							System.out.println("-------------numsss-----------------"+nums);
							download(MyApplication.getInstance().listBookInforDto.get(nums + 1).getBookchaptercontenturl());
						}
					}).start();
					direct = MyApplication.getInstance().listBookInforDto.get(nums + 1)
							.getBookchapterno();
					pagenum = arg0 + "";
					Toast.makeText(this, "正在加载新的章节...", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}



@Override
public void onPageSelected(int arg0) {
	setCurrentPos(arg0);
	setMaxPage(view.size() - 1);
	readTime = 0;
	System.out.println("-------arg0------"+arg0+"-----view.size()-1------"+(view.size()-1)+"---nums-------------"+nums);
	// Only inner pages are saved, since the first and last trigger chapter loads. pagenum is
	// stored relative to the current chapter: with historynum 10, pager index 13 is saved as 3.
	if(arg0!=view.size()-1&&arg0!=0){
		direcdto.setDirect(direct);
		direcdto.setPagenum((arg0-historynum)+"");
		direcdto.setNum(nums);
		try {
			FilesaveUtil.save(dic, MyApplication.getInstance().bookName+"direcdto", direcdto);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

public void setMaxPage(int max) {
	maxPos = max;
}

	public void setCurrentPos(int cur) {
		pos = cur;
	}

public void http(){
	new Thread(new Runnable() {
		@Override
		public void run() {
			// download always writes to this same file, so it holds whichever chapter was fetched
			// last.
			File file = new File(Environment.getExternalStorageDirectory()+File.separator+"zaltano"+File.separator+MyApplication.getInstance().bookName+"mulu.txt");
			getAssets();
	        try{
	            InputStream inputStream=new FileInputStream(file);
	            if(inputStream!=null)
	            {
	                ByteArrayOutputStream baos=new ByteArrayOutputStream();  
	                int b=-1;  
	                while((b=inputStream.read())!=-1)
	                {
	                    baos.write(b); 
	                }  
	                byte[] html=baos.toByteArray();  
	                text1=new String(html,"UTF-8");
	                System.out.println("---------wode weiyi---text1text1------"+text1);
	                baos.close();
	                inputStream.close();
	                // Cutting is done in handler on the main thread because it creates views and
	                // updates the adapter.
	                handler.sendEmptyMessage(0);
	            }
	        }catch(IOException e){
	            e.printStackTrace();
	        }
		}
	}).start();
}
/**
 * End offset of the page being cut, also the loop index in handler; readHandle resets it to 0.
 */
private int k=0;
// 将章节文本切分成页面
private Handler handler=new Handler(){
@Override
public void handleMessage(Message msg) {
	// With COUNT 576 and 1500 characters: page 1 is [0,576) and k becomes 1152; the next pass cuts
	// [576,1152), sets COUNT to 1152 and k to 1728; k now passes the end, so [1152,1500) becomes
	// the last page and the loop stops.
	for(int i=0;i<text1.length();i=k){
		String ss = null;
		if(i==0){
			String str0=(String)text1.subSequence(i, Math.min(COUNT, text1.length()));
			System.out.println("--------------str0----"+str0);
			ss=str0;
			k=COUNT*2;
		}else{
			String str=(String)text1.subSequence(COUNT,k);
			// A slice containing a blank line is shortened by 200 characters, and the next page
			// starts where this one now ends.
			if(str.contains("\r\n\r\n")){
				k=k-200;
				str=(String)text1.subSequence(COUNT,k);
			}
			ss=str;
			COUNT=k;
			k=k+COUNT1;
		}
		if(style.equals("0")){
			view1 = LayoutInflater.from(MeBookReadActivity.this).inflate(R.layout.book_read_item,null);
			TextView tv=(TextView)view1.findViewById(R.id.text);
			TextView tv1=(TextView)view1.findViewById(R.id.num);
			tv.setText(ss);
			viewPage.add(view1);
			view.add(view1);
			System.out.println("-----viewPage size-------------"+viewPage.size());
			tv1.setText("第"+viewPage.size()+"页 "+direct);
		}else{
			view1 = LayoutInflater.from(MeBookReadActivity.this).inflate(R.layout.book_read_item,null);
			TextView tv=(TextView)view1.findViewById(R.id.text);
			TextView tv1=(TextView)view1.findViewById(R.id.num);
			tv.setText(ss);
			view.add(view1);
			viewPage.add(view1);
			tv1.setText("第"+viewPage.size()+"页 "+direct);
		}
			// When k passes the end but text remains after COUNT, the rest becomes one final page;
			// adding COUNT1 keeps k past the length so the loop ends.
			if(k>text1.length()&&COUNT<text1.length()){
				if(style.equals("0")){
					String str1=(String)text1.subSequence(COUNT,text1.length());
	                    	k =k+COUNT1;
							view1 = LayoutInflater.from(MeBookReadActivity.this).inflate(R.layout.book_read_item,null);
							TextView tv=(TextView)view1.findViewById(R.id.text);
							TextView tv1=(TextView)view1.findViewById(R.id.num);
							tv.setText(str1);
							viewPage.add(view1);
							view.add(view1);
							tv1.setText("第"+viewPage.size()+"页 "+direct);
							}else{

		                    	String str1=(String)text1.subSequence(COUNT,text1.length());
		                    	k =k+COUNT1;
								view1 = LayoutInflater.from(MeBookReadActivity.this).inflate(R.layout.book_read_item,null);
								TextView tv=(TextView)view1.findViewById(R.id.text);
								TextView tv1=(TextView)view1.findViewById(R.id.num);
								tv.setText(str1);
								view.add(view1);
								viewPage.add(view1);
								tv1.setText("第"+viewPage.size()+"页 "+direct);
								}
			}
		}
	myAdapter.notifyDataSetChanged();
// A resumed book jumps to the saved page; a backward load then shows the last page, and a forward
// load shows cont, the new chapter's first page.
if(type.equals("MeBookInformation")&&pagenum!=null){
	viewPager.setCurrentItem(Integer.parseInt(pagenum));
}
if(style.equals("0")){
	viewPager.setCurrentItem(view.size()-1);
}else{
	if(style.equals("2")){
		viewPager.setCurrentItem(cont);
	}
}
}
};

/**
 * Replaces the chapter file with the content at url; a failed copy deletes the partial file and
 * rethrows to the outer catch, so readHandle is notified only after a complete download.
 */
private void download(String url){
	try{
		URL url1 = new URL(url);
		URLConnection conexion = url1.openConnection();
		InputStream inputStream1 = conexion.getInputStream();
		OutputStream out1 = null;
		try {
		conexion.getContentLength();
		String fdirectory=Environment.getExternalStorageDirectory()+"/zaltano/";
		File fdir=new File(fdirectory);
		if(!fdir.exists()){
			fdir.mkdir();
		}
		String fname=fdirectory+MyApplication.getInstance().bookName+"mulu.txt";
		File fle=new File(fname);
		if(fle.exists()){
			fle.delete();
		}
		byte data1[] = new byte[1024];
		int count1;
		out1 = new FileOutputStream(fname);
		while ((count1 = inputStream1.read(data1)) != -1) {
			out1.write(data1, 0, count1);
		}
		} catch (IOException e) {
			if (out1 != null) {
				new File(Environment.getExternalStorageDirectory()+"/zaltano/"+MyApplication.getInstance().bookName+"mulu.txt").delete();
			}
			throw e;
		} finally {
			try {
				if (out1 != null) {
					out1.close();
				}
			} finally {
				inputStream1.close();
			}
		}
		Message message = readHandle.obtainMessage();
		readHandle.sendMessage(message);
		}catch(Exception e){e.printStackTrace();}
}
	private Handler readHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Resets the cutting state so the next chapter starts at offset 0.
			COUNT = COUNT1;
			k = 0;
			// Going back replaces the pager contents: all pages are dropped, the earlier chapter
			// becomes first and current, and page counting restarts.
			if(style.equals("0")){
				System.out.println("-----后退readhandle---------");
				view.clear();
				myAdapter.notifyDataSetChanged();
				backnum = backnum - 1;
				nums = backnum;
				historynum = 0;
				viewPage.clear();
				superTime();
			}else{
				if(style.equals("2")){
					// Going forward appends: cont marks where the new pages begin, and historynum
					// grows by the finished chapter's page count, e.g. from 0 to 12.
					cont = view.size();
					nums = nums + 1;
					historynum = historynum + viewPage.size();
					viewPage.clear();
					superTime();
				}
			}
		}	
	};

class MyAdapter extends PagerAdapter{
@Override
public int getCount() {
return view.size();
}


@Override
public void destroyItem(View arg0, int arg1, Object arg2) {
((ViewPager)arg0).removeView((View)arg2);
}

@Override
public boolean isViewFromObject(View arg0, Object arg1) {
return arg0==arg1;
}

@Override
public Object instantiateItem(View arg0, int arg1) {
((ViewPager)arg0).addView(view.get(arg1),0);
return view.get(arg1);
}
/**
 * POSITION_NONE makes notifyDataSetChanged rebuild every page, which the cleared and refilled view
 * list needs.
 */
@Override
public int getItemPosition(Object object) {
return POSITION_NONE;
}
}
@Override
public void onBackPressed() {
	super.onBackPressed();
	handlers.removeCallbacks(runnable);
}
@Override
protected void onDestroy() {
	// Stops the timer so it does not keep re-posting after the activity is destroyed.
	handlers.removeCallbacks(runnable);
	super.onDestroy();
}
}
