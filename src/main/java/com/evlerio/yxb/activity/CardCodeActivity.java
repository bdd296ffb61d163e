/*
 * Fills the title bar and profile views from the signed-in account and draws a QR code whose text
 * is a vCard built from the same account fields.
 */
package com.evlerio.yxb.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.plugin.zxing.ZXingUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.util.ImageUtil;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * Shows the signed-in user's name, enterprise, avatar and the card as a QR code (a vCard, which
 * the scan screen reads).
 */
public class CardCodeActivity extends BaseActivity {

    @BindView(id = R.id.textView_back)
    private TextView tvBack;
    @BindView(id = R.id.tv_middle)
    private TextView tvMiddle;
    @BindView(id = R.id.rl_add)
    private RelativeLayout rlSave;
    @BindView(id = R.id.iv_code)
    private ImageView ivCode;
    @BindView(id = R.id.tv_name)
    private TextView tvName;
    @BindView(id = R.id.tv_company)
    private TextView tvCompany;
    @BindView(id = R.id.iv_head_img)
    private ImageView ivHead;
    @BindView(id = R.id.rl_back, click = true)
    private RelativeLayout rlBack;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_card_code);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // The back row is matched by reference, since it is the only click-registered view here.
        if (v == rlBack) {
            finish();
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvBack.setVisibility(View.INVISIBLE);
        tvMiddle.setText(getString(R.string.title_me_card_code));
        rlSave.setVisibility(View.GONE);
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        tvName.setText(accountInfo.getRealName());
        tvCompany.setText(accountInfo.getEnterpriseName());
        ImageUtil.displayImage(accountInfo.getHeadImg(), ivHead);
        // The QR size comes from the layout width, so the layout must give iv_code a fixed pixel
        // width; MATCH_PARENT or WRAP_CONTENT would give a negative size.
        ivCode.setImageBitmap(ZXingUtils.createQRCode(vCard(accountInfo), ivCode.getLayoutParams().width));
    }

    /** 名片: 姓名、公司、职位、手机、邮箱、公司主页，没有的项不写 */
    private static String vCard(AccountInfo info) {
        // Flat array of pairs: each even index holds a vCard property name and the next index
        // holds its value.
        String[] fields = {"FN", info.getRealName(), "ORG", info.getEnterpriseName(), "TITLE", info.getPositionName(),
                "TEL;TYPE=CELL", info.getMobile(), "EMAIL", info.getEmail(), "URL", info.getUrl()};
        StringBuilder card = new StringBuilder("BEGIN:VCARD\nVERSION:3.0\n");
        // Example: an account with only a name and a mobile yields BEGIN, VERSION, an FN line, a
        // TEL line and END.
        for (int i = 0; i < fields.length; i += 2) {
            if (!StringUtils.isEmpty(fields[i + 1])) {
                card.append(fields[i]).append(':').append(fields[i + 1]).append('\n');
            }
        }
        // END:VCARD is appended without a trailing newline, while every earlier line ends with
        // one.
        return card.append("END:VCARD").toString();
    }

    @Override
    public void initData() {
        super.initData();
    }
}
