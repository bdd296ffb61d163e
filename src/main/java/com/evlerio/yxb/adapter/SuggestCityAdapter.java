/*
 * Lists the CityInfo suggestions from the Baidu map search, one row per city with its name and a
 * formatted result-count line. The keyword is fixed at construction and no list is taken, so rows
 * appear only after setItems or addItems.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.CityInfo;
import com.evlerio.yxb.R;

/**
 * 地址模糊时列出包含关键词的城市：城市名，以及关键词在该城市约有多少个结果
 */
public class SuggestCityAdapter extends YxbBaseAdapter<CityInfo> {

    /**
     * 搜索时输入的关键词，显示在每一行的结果数前
     */
    private String keyword;

    public SuggestCityAdapter(Context context, String keyword) {
        super(context);
        // A null keyword becomes "", so the formatted line shows nothing there instead of the text
        // "null".
        this.keyword = keyword == null ? "" : keyword;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_suggest_city, null);
            viewHolder.tvCityName = (TextView) convertView.findViewById(R.id.tv_city_name);
            viewHolder.tvResultNum = (TextView) convertView.findViewById(R.id.tv_city_result_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CityInfo cityInfo = itemList.get(position);
        viewHolder.tvCityName.setText(cityInfo.city);
        // The string resource receives two format arguments in this order: the keyword, then
        // cityInfo.num.
        viewHolder.tvResultNum.setText(context.getString(R.string.text_suggest_city_result, keyword, cityInfo.num));
        return convertView;
    }

    private class ViewHolder {
        TextView tvCityName;
        TextView tvResultNum;
    }
}
