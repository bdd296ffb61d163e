/*
 * Lists the groups the Hyphenate SDK returns for the current user, and opens ChatActivity in group
 * mode for the tapped one. The list is rebuilt in every onResume rather than once, so changes made
 * in the chat screen show on return. When there are no groups, the list is swapped for the
 * empty-state text.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.adapter.ChatGroupAdapter;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import org.kymjs.kjframe.ui.BindView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群聊：列出当前用户所在的群（每次回到此页重新读取），点击进入群聊天页。
 * 列表第一行是 ChatGroupAdapter 的搜索栏，所以第 p 行是第 p-1 个群。
 */
public class ChatGroupsActivity extends BaseActivity {

    @BindView(id = R.id.imv_back, click = true)
    private ImageView imvBack;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.lv_groups)
    private ListView lvGroups;
    @BindView(id = R.id.tv_groups_empty)
    private TextView tvGroupsEmpty;

    private List<EMGroup> groupList = new ArrayList<EMGroup>();
    private ChatGroupAdapter adapter;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_chat_groups);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(R.string.text_chat_group);
        adapter = new ChatGroupAdapter(this, R.layout.item_chat_group, groupList);
        lvGroups.setAdapter(adapter);
        lvGroups.setOnItemClickListener(new OnItemNoDoubleClickListener() {
            @Override
            public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the search bar and opens nothing; row 3, for example, opens the group
                // at adapter index 2.
                if (position == 0) {
                    return;
                }
                EMGroup group = adapter.getItem(position - 1);
                Intent intent = new Intent(ChatGroupsActivity.this, ChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("chatType", ChatActivity.CHAT_TYPE_GROUP);
                // ChatActivity reads the group id from the "userId" extra; no name is passed,
                // since that screen takes its title from the group itself.
                bundle.putString("userId", group.getGroupId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 改名、退出或解散群后回到此页时，列表随之更新
        List<EMGroup> groups = EMClient.getInstance().groupManager().getAllGroups();
        // Clearing before adding keeps repeated resumes from stacking duplicate rows.
        adapter.clear();
        adapter.addAll(groups);
        lvGroups.setVisibility(groups.isEmpty() ? View.GONE : View.VISIBLE);
        tvGroupsEmpty.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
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
