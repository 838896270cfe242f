/*
 * Shows one message's title, date and alert text, taken from the QueryMessageDto that
 * QueryMessageActivity puts in the intent extras under "messagedto".
 */
package com.zaltano.chcredit.activity.Query;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.bean.QueryMessageDto;

public class QueryMessageDetilActivity extends BaseActivity {
    private TextView tv_query_message,tv_query_date,tv_query_title;
    private QueryMessageDto queryMessageDto;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_message_detil);
        init();
    }

    public void init() {
        LinearLayout commonListBak=findViewById(R.id.commonListBak);
        commonListBak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_query_message=findViewById(R.id.tv_query_message);
        tv_query_date=findViewById(R.id.tv_query_date);
        tv_query_title=findViewById(R.id.tv_query_title);
        Bundle bundle = getIntent().getExtras();
        // With no extras the three text views keep whatever the layout gives them.
        if (bundle != null) {
            queryMessageDto = (QueryMessageDto) bundle.getSerializable("messagedto");
            tv_query_message.setText(queryMessageDto.getAlert());
            tv_query_date.setText(queryMessageDto.getCreateDate());
            tv_query_title.setText(queryMessageDto.getTitle());
        }
    }
}
