/*
 * Builds the bank home screen from the login extras and shows the holder's name and card number.
 * It fills a grid of items parsed from the bankrisklist XML resource and links three header views
 * to other screens. A broadcast receiver, registered in init and removed in onDestroy, updates the
 * card number while the screen is alive. Back needs two presses within two seconds: the second
 * finishes the screen and broadcasts "loginout". The card number read from the extras is also
 * copied into the MyApplication singleton so other screens can read it.
 */
package com.zaltano.chcredit.activity.Bank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.Manifest;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.activity.Query.QueryLevelActivity;
import com.zaltano.chcredit.adapter.QueryGirdAdapter;
import com.zaltano.chcredit.bean.LoginBasicInfoDto;
import com.zaltano.chcredit.bean.PrpMListItemDto;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.ViewUtils;
import com.zaltano.chcredit.view.NoScrollGridView;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class BankMainActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_bank_angle, iv_bank_prefre;
    private LinearLayout bind;
    private NoScrollGridView gridView;
    private TextView tv_bank_name, tv_bank_idnumber;
    /**
     * Only name and creditCardNumber are assigned in this class. idnumber is filled but never
     * displayed, and money is never set.
     */
    private String name, idnumber, money, creditCardNumber;
    private QueryGirdAdapter cfGirdAdapter;
    private ArrayList<PrpMListItemDto> listPrpMListItemDto;
    private LoginBasicInfoDto loginBasicInfoDto;
    /**
     * Time in milliseconds of the last Back press that showed the exit hint. Starting at 0 means
     * the first press always shows the hint, since the current time is far more than 2000 ms after
     * 0.
     */
    private long firstTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_main);
        init();
    }

    public void init() {
        // The receiver is registered before any view work, so a "bandcard" broadcast is handled
        // for the activity's whole life until onDestroy unregisters it.
        regisReceive();
        Bundle bundle = getIntent().getExtras();
        if (bundle !=null){
            // When extras are present, "basicInfoDto" is dereferenced straight away, so a bundle
            // that has extras must carry that key.
            loginBasicInfoDto = (LoginBasicInfoDto) bundle.getSerializable("basicInfoDto");
            creditCardNumber =bundle.getString("creditCardNumber");
            MyApplication.getInstance().creditCardNumber =creditCardNumber;
            name = loginBasicInfoDto.getName();
            idnumber = loginBasicInfoDto.getIdNumber();
        }

        iv_bank_angle = (ImageView) findViewById(R.id.iv_bank_angle);
        iv_bank_angle.setOnClickListener(this);
        bind = (LinearLayout) findViewById(R.id.bind);
        bind.setOnClickListener(this);
        iv_bank_prefre = (ImageView) findViewById(R.id.iv_bank_prefre);
        iv_bank_prefre.setOnClickListener(this);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_bank_idnumber = (TextView) findViewById(R.id.tv_bank_idnumber);
        tv_bank_name.setText(name);
        // The TextView named for the ID number actually shows the credit card number, and
        // SignRecive later overwrites it.
        tv_bank_idnumber.setText(creditCardNumber);
        gridView = (NoScrollGridView) findViewById(R.id.gridView);
        listPrpMListItemDto = new ArrayList<PrpMListItemDto>();
        // initRisks must fill the list before the adapter is built, because the adapter receives
        // this list instance.
        initRisks();
        cfGirdAdapter = new QueryGirdAdapter(this, listPrpMListItemDto);
        gridView.setAdapter(cfGirdAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first grid position reacts, and it shows a "not yet open" toast. The
                // isFastClick check suppresses repeated toasts from rapid taps. Every other
                // position does nothing.
                switch (position) {
                    case 0:
                        if (!ViewUtils.isFastClick()) {
                            Toast.makeText(BankMainActivity.this, "暂未开放", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Each branch returns early when ViewUtils.isFastClick reports a rapid repeat tap, so a
        // double tap does not open the target screen twice.
        switch (v.getId()) {
            case R.id.bind:
                if (ViewUtils.isFastClick()) return;
                Intent intent =new Intent(BankMainActivity.this, BankCardActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_bank_prefre:
                if (ViewUtils.isFastClick()) return;
                Intent bankprefre =new Intent(BankMainActivity.this, BankPrefreActivity.class);
                startActivity(bankprefre);
                break;
            case R.id.iv_bank_angle:
                if (ViewUtils.isFastClick()) return;
                Intent intent_level =new Intent(BankMainActivity.this, QueryLevelActivity.class);
                startActivity(intent_level);
                break;
        }
    }
    /**
     * Walks the parser's event stream once. A start tag at depth 2 (a child of the root element)
     * creates a fresh item from its name, value and image attributes, and the matching depth-2 end
     * tag appends it. Because the end tag always follows its own start tag, each appended item is
     * the one built from that element. On a parse or IO error the list keeps whatever items were
     * appended before the failure, and the parser is always closed in finally.
     */
    private void initRisks() {
        PrpMListItemDto item = PrpMListItemDto.obtain();
        XmlResourceParser parser = getResources().getXml(R.xml.bankrisklist);
        try {
            while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlResourceParser.START_TAG
                        && parser.getDepth() == 2) {
                    item = PrpMListItemDto.obtain();
                    item.setActionName(parser.getAttributeValue(null, "name"));
                    item.setValue(parser.getAttributeValue(null, "value"));
                    item.setImageId(parser.getAttributeValue(null, "image"));
                }
                if (parser.getEventType() == XmlResourceParser.END_TAG
                        && parser.getDepth() == 2) {
                    listPrpMListItemDto.add(item);
                }
                parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
    }
    SignRecive signReceive;
    public void regisReceive(){
        signReceive =new SignRecive();
        IntentFilter intent =new IntentFilter();
        intent.addAction("bandcard");
        // Passing Manifest.permission.BROADCAST means only senders holding that app permission can
        // deliver "bandcard" to this receiver.
        registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);

    }
    /**
     * Must be called only after regisReceive has registered signReceive, which onDestroy relies on
     * because init always registers first.
     */
    private void unRegistReceiver(){
        unregisterReceiver(signReceive);
    }
    class SignRecive  extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("bandcard")){
                // Reads the "card" extra. A non-empty value is passed through ViewUtils.getstart
                // before display, while a null or empty value is written to the view unchanged.
                String card =intent.getExtras().getString("card");
                if(card ==null || card.equals("")){
                    tv_bank_idnumber.setText(card);
                }else{
                    tv_bank_idnumber.setText(ViewUtils.getstart(card));

                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegistReceiver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Implements double-press-to-exit. For example, presses at 10000 ms and 11500 ms are 1500
        // ms apart, so the second finishes the screen and sends "loginout". Presses at 10000 ms
        // and 12500 ms are 2500 ms apart, so the second press only shows the hint again and resets
        // firstTime.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序",
                            Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    // Returning true consumes the first press, so the default Back handling does
                    // not close the screen.
                    return true;
                } else {
                    finish();
                    // After finish and the "loginout" broadcast, the code breaks out to
                    // super.onKeyDown, so the default Back handling also runs.
                    sendBroadcast(new Intent("loginout"));
                }
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
   

}
