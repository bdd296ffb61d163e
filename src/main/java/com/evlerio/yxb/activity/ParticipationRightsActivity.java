/*
 * Shows, in a grid, the participant list passed in the launching intent under "partakeList", with
 * a title and a back button that closes the screen.
 */
package com.evlerio.yxb.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.adapter.PartakeUserAdapter;
import com.evlerio.yxb.bean.PartakeUserBean;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class ParticipationRightsActivity extends BaseActivity {
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(click = true, id = R.id.imv_back)
    private ImageView imvBack;
    @BindView(id = R.id.gv_partakes)
    private GridView gvPartakes;


    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_participation_rights);
    }

    @Override
    public void initData() {
        super.initData();
        // Read as a Parcelable list; the launcher must supply this extra, otherwise the value is
        // null and is handed to the adapter as it is.
        List<PartakeUserBean> partakeList=getIntent().getParcelableArrayListExtra("partakeList");
        PartakeUserAdapter adapter=new PartakeUserAdapter(this,partakeList);
        gvPartakes.setAdapter(adapter);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(R.string.text_participation_rights);
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.imv_back:
                finish();
                break;
        }
    }
}
