/*
 * Third add-card screen with only a header: it sets the title to 添加银行卡 and makes both the back
 * icon and the back text finish the activity. onCreate calls initViews, initListeners and initData
 * in the same order as the other add-card screens. All three have empty bodies, so the layout
 * hz_activity_addbank3 is shown with no further wiring.
 */
package com.allelin.hzbankpaysdk;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allelin.base.BaseActivity;
import com.allelin.base.MResource;

public class HZAddBank3Activity extends BaseActivity {

    private ImageView _head_back;
    private TextView head_title;
    private TextView head_title1;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(MResource.getIdByName(this.getApplication(), "layout", "hz_activity_addbank3"));
        initHead();
        initViews();
        initListeners();
        initData();
    }

    private void initHead() {
        _head_back = (ImageView) findViewById(MResource.getIdByName(this.getApplication(), "id", "head_back"));
        head_title = (TextView) findViewById(MResource.getIdByName(this.getApplication(), "id", "head_title"));
        // Bound to back_tv and used as a second back control.
        head_title1 = (TextView) findViewById(MResource.getIdByName(this.getApplication(), "id", "back_tv"));
        _head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                HZAddBank3Activity.this.finish();
            }
        });
        head_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                HZAddBank3Activity.this.finish();
            }
        });
        head_title.setText("添加银行卡");
    }

    private void initViews() {

    }

    private void initListeners() {

    }

    private void initData() {

    }
}
