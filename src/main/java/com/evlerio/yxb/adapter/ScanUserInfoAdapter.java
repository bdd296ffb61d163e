/*
 * Displays scanned card fields in a RecyclerView, pairing listTitle and listContent by index. The
 * row count follows the title list alone, so when the content list is shorter, the remaining rows
 * get empty content.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerio.yxb.R;

import java.util.List;

/**
 * 名片扫描结果的各项：标题(手机、工作邮箱…)与内容按下标一一对应
 */
public class ScanUserInfoAdapter extends RecyclerView.Adapter<ScanUserInfoAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private List<String> listTitle;
    private List<String> listContent;

    public ScanUserInfoAdapter(Context context, List<String> listTitle, List<String> listContent) {
        this.inflater = LayoutInflater.from(context);
        this.listTitle = listTitle;
        this.listContent = listContent;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the row receives layout params suited
        // to the RecyclerView.
        View view = inflater.inflate(R.layout.item_scan_user_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvTitle.setText(listTitle.get(position));
        // Guards the paired list: with 3 titles and 2 contents, position 2 shows an empty string
        // instead of reading past the end.
        holder.tvContent.setText(position < listContent.size() ? listContent.get(position) : "");
    }

    @Override
    public int getItemCount() {
        // The title list drives the count; a null title list means no rows.
        return listTitle == null ? 0 : listTitle.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvContent;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_info_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_info_content);
        }
    }
}
