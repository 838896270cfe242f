/*
 * Lets the user pick a licence-plate region prefix from a grid of 31 fixed entries and returns
 * that choice. init builds the list in code, with each entry pairing a one-character abbreviation
 * and the region name. It hands the list to a grid adapter and waits for a tap. A tap sends back
 * the abbreviation in extra "num" with result code 100 and closes the screen, so the value reaches
 * a caller that started this screen for a result.
 */
package com.zaltano.chcredit.activity.Me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.adapter.MeCarNumCityGirdAdapter;
import com.zaltano.chcredit.bean.CarNumDto;
import com.zaltano.chcredit.view.NoScrollGridView;

import java.util.ArrayList;

public class MeNewCarNumActivity extends BaseActivity{
    private NoScrollGridView gridView;
    private MeCarNumCityGirdAdapter meCarNumCityGirdAdapter;
    /**
     * The order of entries here is the order of grid cells, and tap positions index into this
     * list.
     */
    private ArrayList<CarNumDto> items;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_carnum);
        init();
    }
    public void init(){
        LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
        commonListBak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backing out ends the screen without calling setResult, so the caller receives no
                // "num" extra.
                onBackPressed();
            }
        });

        items = new ArrayList<CarNumDto>();
        // obtain is the DTO's factory; all 31 objects are created here and filled below.
        CarNumDto car1 = CarNumDto.obtain();
        CarNumDto car2 = CarNumDto.obtain();
        CarNumDto car3 = CarNumDto.obtain();
        CarNumDto car4 = CarNumDto.obtain();
        CarNumDto car5 = CarNumDto.obtain();
        CarNumDto car6 = CarNumDto.obtain();
        CarNumDto car7 = CarNumDto.obtain();
        CarNumDto car8 = CarNumDto.obtain();
        CarNumDto car9 = CarNumDto.obtain();
        CarNumDto car10 = CarNumDto.obtain();
        CarNumDto car11 = CarNumDto.obtain();
        CarNumDto car12 = CarNumDto.obtain();
        CarNumDto car13 = CarNumDto.obtain();
        CarNumDto car14 = CarNumDto.obtain();
        CarNumDto car15 = CarNumDto.obtain();
        CarNumDto car16 = CarNumDto.obtain();
        CarNumDto car17 = CarNumDto.obtain();
        CarNumDto car18 = CarNumDto.obtain();
        CarNumDto car19 = CarNumDto.obtain();
        CarNumDto car20 = CarNumDto.obtain();
        CarNumDto car21 = CarNumDto.obtain();
        CarNumDto car22 = CarNumDto.obtain();
        CarNumDto car23 = CarNumDto.obtain();
        CarNumDto car24 = CarNumDto.obtain();
        CarNumDto car25 = CarNumDto.obtain();
        CarNumDto car26 = CarNumDto.obtain();
        CarNumDto car27 = CarNumDto.obtain();
        CarNumDto car28 = CarNumDto.obtain();
        CarNumDto car29 = CarNumDto.obtain();
        CarNumDto car30 = CarNumDto.obtain();
        CarNumDto car31 = CarNumDto.obtain();

        // setPro stores the abbreviation and setCarnum the full region name. Only getPro is read
        // back on a tap; the name is there for the adapter to use.
        car1.setPro("京");car1.setCarnum("北京");items.add(car1);
        car2.setPro("粤");car2.setCarnum("广东");items.add(car2);
        car3.setPro("桂");car3.setCarnum("广西");items.add(car3);
        car4.setPro("沪");car4.setCarnum("上海");items.add(car4);
        car5.setPro("鄂");car5.setCarnum("湖北");items.add(car5);
        car6.setPro("豫");car6.setCarnum("河南");items.add(car6);
        car7.setPro("冀");car7.setCarnum("河北");items.add(car7);
        car8.setPro("苏");car8.setCarnum("江苏");items.add(car8);
        car9.setPro("浙");car9.setCarnum("浙江");items.add(car9);
        car10.setPro("川");car10.setCarnum("四川");items.add(car10);
        car11.setPro("贵");car11.setCarnum("贵州");items.add(car11);
        car12.setPro("皖");car12.setCarnum("安徽");items.add(car12);
        car13.setPro("鲁");car13.setCarnum("山东");items.add(car13);
        car14.setPro("辽");car14.setCarnum("辽宁");items.add(car14);
        car15.setPro("吉");car15.setCarnum("吉林");items.add(car15);
        car16.setPro("闽");car16.setCarnum("福建");items.add(car16);
        car17.setPro("渝");car17.setCarnum("重庆");items.add(car17);
        car18.setPro("宁");car18.setCarnum("宁夏");items.add(car18);
        car19.setPro("青");car19.setCarnum("青海");items.add(car19);
        car20.setPro("云");car20.setCarnum("云南");items.add(car20);

        car21.setPro("琼");car21.setCarnum("海南");items.add(car21);
        car22.setPro("陕");car22.setCarnum("陕西");items.add(car22);
        car23.setPro("甘");car23.setCarnum("甘肃");items.add(car23);
        car24.setPro("黑");car24.setCarnum("黑龙江");items.add(car24);
        car25.setPro("新");car25.setCarnum("新疆");items.add(car25);
        car26.setPro("藏");car26.setCarnum("西藏");items.add(car26);
        car27.setPro("津");car27.setCarnum("天津");items.add(car27);
        car28.setPro("湘");car28.setCarnum("湖南");items.add(car28);
        car29.setPro("晋");car29.setCarnum("山西");items.add(car29);
        car30.setPro("蒙");car30.setCarnum("内蒙古");items.add(car30);
        car31.setPro("赣");car31.setCarnum("江西");items.add(car31);

        // The grid view is looked up only after items is complete, so the adapter is built with
        // all 31 entries at once.
        gridView = (NoScrollGridView) findViewById(R.id.gridView);
        meCarNumCityGirdAdapter = new MeCarNumCityGirdAdapter(this, items);
        gridView.setAdapter(meCarNumCityGirdAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MeNewCarNumActivity.this, MeNewCarActivity.class);
                Bundle bundle = new Bundle();
                // position maps straight into items. For example, tapping the fourth cell
                // (position 3) returns "沪".
                bundle.putString("num", items.get(position).getPro());
                intent.putExtras(bundle);
                // The result code is 100, not RESULT_OK, so a caller testing for RESULT_OK would
                // ignore this result. The class set on the intent plays no part in delivering a
                // result.
                setResult(100, intent);
                // Finishes right after setting the result, so the choice is delivered as this
                // screen closes.
                finish();
            }
        });

    }

}
