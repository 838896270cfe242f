/*
 * Places a marker image along a tiered score scale and labels the current score and tier, all read
 * from MyApplication.getInstance().score. The dj drawable's width and the screen width give the
 * scale's left edge, (width-imagewidths)/2. The drawable is treated as four equal quarters
 * covering 0–80, 80–100, 100–110 and 110–150. The branch that matches sets both the marker's left
 * margin and the tier label state, which the two text views then show; tapping ll_know_up opens
 * QueryNumberActivity.
 */
package com.zaltano.chcredit.activity.Query;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.ViewUtils;

public class QueryKnowScoreActivity extends BaseActivity{
    private LinearLayout ll_know_up;
    private ImageView iv_query_post;
    private double imagewidths;
    private WindowManager wm;
    private double width;
    private String state;
    private TextView tv_know_dj,tv_know_score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_konwscore);
        init();
    }
    public void init(){
        LinearLayout commonListBak = (LinearLayout)findViewById(R.id.commonListBak);
        commonListBak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        wm=getWindowManager();
        iv_query_post = (ImageView)findViewById(R.id.iv_query_post);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // First pass fills only outWidth and outHeight, without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(this.getResources(), R.drawable.dj, opts);
        opts.inSampleSize = 1;
        opts.inJustDecodeBounds = false;
        // Second pass decodes at full size (inSampleSize 1); imagewidths is read from the options
        // after this decode.
        BitmapFactory.decodeResource(this.getResources(), R.drawable.dj, opts);
        imagewidths=opts.outWidth;
        int imageHeight = opts.outHeight;

        // Screen width in pixels; with imagewidths, the offset below assumes the drawable is
        // centred horizontally.
        width=wm.getDefaultDisplay().getWidth();
        System.out.println("------width-------"+width+"------"+imagewidths);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_query_post.getLayoutParams();
        // Scores from 0 to 80 inclusive span the first quarter. For example, with width 1080 and
        // imagewidths 800, first is 140 and every is 200/80 = 2.5. Score 40 then gives a margin of
        // 240, and score 80 gives 340, where the second quarter starts.
        if((MyApplication.getInstance().score >0 && MyApplication.getInstance().score <80) || MyApplication.getInstance().score==80
                || MyApplication.getInstance().score == 0) {
            state="失信";
            double first=(width-imagewidths)/2;//1/4处的第一个图标距离左侧的距离;
            double every=(imagewidths/4)/80;//1/4处每分占图片的距离;
            double ev=every*MyApplication.getInstance().score;

            lp.setMargins((int)(first+ev),0,0,0);
        }else if(MyApplication.getInstance().score >80 && MyApplication.getInstance().score < 100) {
            state="失信预警";
            double first=(width-imagewidths)/2;//1/4处的第一个图标距离左侧的距离;
            double firsts=imagewidths/4;//1/4处占图片的距离
            double every=firsts/20;//1/4处每分占图片的距离;
            int ev=(int)(every*(MyApplication.getInstance().score-80));
            lp.setMargins((int)(first+firsts+ev),0,0,0);

        }else if(MyApplication.getInstance().score == 100) {
            state="诚信";
            double first=(width-imagewidths)/2;//1/4处的第一个图标距离左侧的距离;
            double firsts=imagewidths/4;
            double every=firsts/30;//1/4处每分占图片的距离;

            lp.setMargins((int)(first+firsts+firsts-10),0,0,0);

        }else if(MyApplication.getInstance().score == 110) {
            state="星级诚信";
            double first=(width-imagewidths)/2;//1/4处的第一个图标距离左侧的距离;
            double firsts=imagewidths/4;
            double every=firsts/30;//1/4处每分占图片的距离;

            lp.setMargins((int)(first+firsts+firsts+firsts-10),0,0,0);

        }else if((MyApplication.getInstance().score >100 && MyApplication.getInstance().score < 110)) {
            state="诚信";
            double first=((width-imagewidths)/2);//1/4处的第一个图标距离左侧的距离;
            double firsts=imagewidths/4;//1/4处占图片的距离
            double every=firsts/10;//1/4处每分占图片的距离
            double bit=MyApplication.getInstance().score-100;
            int ev=(int)(every*bit);
            lp.setMargins((int)(first+firsts+firsts+ev),0,0,0);

        }else if((MyApplication.getInstance().score > 110 && MyApplication.getInstance().score < 150) || MyApplication.getInstance().score ==150) {
            state="星级诚信";
            double first=((width-imagewidths)/2);//1/4处的第一个图标距离左侧的距离;
            double firsts=imagewidths/4;//1/4处占图片的距离
            double every=firsts/40;//1/4处每分占图片的距离
            double bit=MyApplication.getInstance().score-110;
            int ev=(int)(every*bit);
            lp.setMargins((int)(first+firsts+firsts+firsts+ev),0,0,0);

        }
        // Scores matching no branch keep the layout's existing margins.
        iv_query_post.setLayoutParams(lp);
        tv_know_score = (TextView)findViewById(R.id.tv_know_score);
        LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) tv_know_score.getLayoutParams();
        // The score text starts at the scale's left edge; the tier text below gets the same value
        // as its right margin.
        lps.setMargins((int)((width-imagewidths)/2),0,0,0);
        tv_know_score.setLayoutParams(lps);
        tv_know_score.setText("当前诚信分数："+MyApplication.getInstance().score);
        tv_know_dj = (TextView)findViewById(R.id.tv_know_dj);
        LinearLayout.LayoutParams lpdj = (LinearLayout.LayoutParams) tv_know_dj.getLayoutParams();
        lpdj.setMargins(0,0,(int)((width-imagewidths)/2),0);
        tv_know_dj.setLayoutParams(lpdj);
        tv_know_dj.setText("当前诚信等级："+state);
        ll_know_up = (LinearLayout)findViewById(R.id.ll_know_up);
        ll_know_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Navigation is skipped when ViewUtils.isFastClick() returns true.
                if(!ViewUtils.isFastClick()){
                    Intent intent = new Intent(QueryKnowScoreActivity.this,QueryNumberActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
