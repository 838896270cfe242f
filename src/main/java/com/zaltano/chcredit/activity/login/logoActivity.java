/*
 * Shows three guide pages, inflated from the prologue layouts, in a ViewPager. Tapping the image
 * on the third page opens LoginActivity and finishes this screen. The adapter gives the pager the
 * views kept in listView, so page i is always the same View object.
 */
package com.zaltano.chcredit.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *辅导页面 logo
 */
public class logoActivity extends BaseActivity  implements ViewPager.OnPageChangeListener {
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private  ImageView ll_logo_welcome;
    private ViewPager viewPager;
    private List<View> listView;
    private View view1;
    private View view2;
    private View view3;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logo);
        init();

    }




    public void init(){

        getLayoutInflater();
        view1 = View.inflate(this, R.layout.prologue, null);
        getLayoutInflater();
        view2 = View.inflate(this, R.layout.prologue2, null);
        getLayoutInflater();
        view3 = View.inflate(this,R.layout.prologue3, null);


        // The welcome image belongs to the third page's inflated layout, so it is looked up in
        // view3 rather than in the activity layout.
        ll_logo_welcome= (ImageView) view3.findViewById(R.id.ll_logo_welcome);
        ll_logo_welcome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(logoActivity.this,LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        listView = new ArrayList<>();
        listView.add(view1);
        listView.add(view2);
        listView.add(view3);
        viewPager= (ViewPager) findViewById(R.id.viewPager);

        // All three listener callbacks are empty, so page changes cause no action.
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(new MyAdapter());



    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    //编写内部类
    class MyAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            // listView is filled once in init, so the page count is fixed at three.
            return listView.size();
        }

        /**
         * Removes the page's view when the pager drops it. Because instantiateItem adds that same
         * View back later, it must be detached first, as a View can have only one parent.
         */
        @Override
        public void destroyItem(View container, int i, Object object) {
            ((ViewPager)container).removeView(listView.get(i));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // An identity check is enough because instantiateItem returns the page view itself as
            // its key.
            return arg0 == arg1;
        }

        /**
         * Adds page i's stored view to the pager and returns it as the key; the child index 0 does
         * not set the page's position.
         */
        @Override
        public Object instantiateItem(View container, int i) {
            ((ViewPager)container).addView(listView.get(i),0);
            return listView.get(i);


        }



    }

}
