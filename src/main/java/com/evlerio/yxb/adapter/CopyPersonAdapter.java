/*
 * Backs a list of selected contacts that ends with an "add" placeholder entry. The caller's list
 * is held by reference and changed in place. validAndAddItems appends new contacts after filtering
 * out ids already present, and moves the placeholder back to the end. The remove icon in getView
 * deletes its row directly from that same list. Rows whose head image is "localImg" are drawn as
 * the add cell with no remove icon; all others show an avatar, name and remove icon.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.util.ImageUtil;
import com.evlerio.yxb.util.Log;

import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

public class CopyPersonAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared with whoever passed it in, so additions and removals made here are visible to that
     * list's owner.
     */
    protected List<Contacts> itemList;

    // Placeholder entry shown as the "add" button, marked by the "localImg" head image
    private Contacts addItem;

    /**
     * The placeholder is built once and reused, so every call to validAndAddItems appends this
     * same instance.
     */
    public CopyPersonAdapter(Context context, List<Contacts> itemList) {
        this.context = context;
        this.itemList = itemList;
        addItem = new Contacts();
        addItem.setId("add");
        addItem.setHeadImg("localImg");
    }

    /**
     * Changes the argument list as well: duplicates are removed from it, and the placeholder is
     * appended to it before it is copied in. Example: current [A, add], incoming [A, B] leaves
     * incoming [B]; the placeholder is stripped, then [B, add] is appended, giving [A, B, add]. If
     * every incoming id is already present, nothing changes and no refresh happens. An incoming
     * contact whose id is "add" is also dropped while the placeholder is present.
     */
    public void validAndAddItems(List<Contacts> itemList) {

        // Drop incoming contacts that are already in the list
        for (Contacts c : this.itemList) {
            for (int i = itemList.size() - 1; i >= 0; i--) {
                if (itemList.get(i).getId().equals(c.getId())) {
                    itemList.remove(i);
                }
            }
        }

        if (!itemList.isEmpty()) {

            // Remove the current "add" placeholder; it is appended again after the new contacts
            for (int i = this.itemList.size() - 1; i >= 0; i--) {
                if (this.itemList.get(i).getHeadImg() != null && this.itemList.get(i).getHeadImg().equals("localImg")) {
                    this.itemList.remove(i);
                }
            }

            itemList.add(addItem);
            this.itemList.addAll(itemList);
            this.notifyDataSetChanged();
        }

    }

    public List<Contacts> getItemList() {
        return itemList;
    }

    public void setItemList(List<Contacts> itemList) {
        this.itemList = itemList;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList == null ? null : itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id is not stable across removals.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_contacts_result, null);
            viewHolder.headImg = (ImageView) convertView.findViewById(R.id.imv_contacts_logo);
            viewHolder.removeImg = (ImageView) convertView.findViewById(R.id.imv_remove);
            viewHolder.usersName = (TextView) convertView.findViewById(R.id.tv_contacts_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The placeholder is recognised only by its head image marker, not by its id.
        if (!StringUtils.isEmpty(itemList.get(position).getHeadImg()) && itemList.get(position).getHeadImg().equals("localImg")) {
            viewHolder.headImg.setImageResource(R.mipmap.ic_add_copy);
            viewHolder.usersName.setText(itemList.get(position).getUsersName());
            viewHolder.removeImg.setVisibility(View.INVISIBLE);
        } else {
            Log.e(itemList.get(position).getHeadImg());
            if (StringUtils.isEmpty(itemList.get(position).getHeadImg())) {
                // An empty head image falls back to the default portrait; otherwise ImageUtil
                // loads the stored string.
                viewHolder.headImg.setImageResource(R.mipmap.img_def_head_portrait);
            } else {
                ImageUtil.displayImage(itemList.get(position).getHeadImg(), viewHolder.headImg);
            }
            viewHolder.usersName.setText(itemList.get(position).getUsersName());
            viewHolder.removeImg.setVisibility(View.VISIBLE);
            // The position is stored on the view and read at click time, so the listener removes
            // the position from the most recent bind rather than a captured value.
            viewHolder.removeImg.setTag(position);
            viewHolder.removeImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    itemList.remove(((Integer) v.getTag()).intValue());
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        ImageView headImg;
        TextView usersName;
        ImageView removeImg;
    }


}
