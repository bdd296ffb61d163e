/*
 * Binds contacts for picking and records picks in selectedList, matching rows to picks by contact
 * id. The list is stored by reference from the constructor, so the caller sees each change.
 * SelectContactConfig's static selectType chooses between several picks and one. Its dataSource
 * chooses whether the second line shows the company or the highlighted org name with an avatar.
 * Rows that open a sort-letter section show that letter as a header, and updateListView swaps in
 * new rows and search terms.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.util.ImageUtil;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.view.HighLightText;
import com.evlerio.yxb.view.SelectOperationListener;

import java.util.ArrayList;
import java.util.List;

public class SelectContactAdapter extends YxbBaseAdapter<Contacts> {
    /**
     * A null selection list is replaced by a new empty one, so later add, remove and lookup calls
     * need no null checks.
     */
    public SelectContactAdapter(Context context, List<Contacts> selectedList, SelectOperationListener l) {
        super(context);
        if (selectedList != null) {
            this.selectedList = selectedList;
        } else {
            this.selectedList = new ArrayList<>();
        }
        this.selectOperationListener = l;
    }

    private List<Contacts> selectedList;
    private SelectOperationListener selectOperationListener;
    /**
     * Search terms used for highlighting; null or empty turns highlighting off.
     */
    private List<String> filterStr;
    /**
     * Replaces the row list by reference along with the terms and redraws; the current selection
     * is kept.
     */
    public void updateListView(List<Contacts> recordList, List<String> filterStr) {
        itemList = recordList;
        this.filterStr = filterStr;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_select_contacts, null);
            vh.imvContactsLogo = (ImageView) convertView.findViewById(R.id.imv_contacts_logo);
            vh.tvContactsName = (TextView) convertView.findViewById(R.id.tv_contacts_name);
            vh.tvDepartment = (TextView) convertView.findViewById(R.id.tv_department);
            vh.tvPhoneNumber = (TextView) convertView.findViewById(R.id.tv_phone_number);
            vh.tvCatalog = (TextView) convertView.findViewById(R.id.tv_catalog);

            vh.cbClickSelect = (CheckBox) convertView.findViewById(R.id.cb_click_select);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // The position travels in the tag because the listener reads it when the box changes, not
        // when the row is bound.
        vh.cbClickSelect.setTag(position);
        vh.cbClickSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int selectPosition = (int) buttonView.getTag();

                // 2: multiple selection
                if (SelectContactConfig.SelectType.MULTI_SELECTS == SelectContactConfig.selectType) {
                    // Adds the contact only when its id is not yet picked, so the list never holds
                    // the same id twice, and then tells the listener "from_select".
                    if (isChecked) {
                        int position = checkSelectState(itemList.get(selectPosition).getId());
                        if (position == -1) {
                            selectedList.add(itemList.get(selectPosition));
                            if (selectOperationListener != null) {
                                selectOperationListener.selectOperationCallBack("from_select");
                            }
                        }
                    } else {
                        // Removes by the index checkSelectState found, and reports only when a
                        // removal actually happened.
                        int position = checkSelectState(itemList.get(selectPosition).getId());
                        if (position > -1) {
                            selectedList.remove(position);
                            if (selectOperationListener != null) {
                                selectOperationListener.selectOperationCallBack("from_select");
                            }
                        }
                    }
                } else {
                    // Single-pick mode empties the list before adding, so at most one contact
                    // stays picked; the redraw unchecks the row picked before.
                    if (isChecked) {
                        selectedList.clear();

                        selectedList.add(itemList.get(selectPosition));
                        notifyDataSetChanged();
                    } else {
                        // Here removal goes through the item object rather than the found index,
                        // and no callback is sent in this mode, only a redraw.
                        int position = checkSelectState(itemList.get(selectPosition).getId());
                        if (position > -1) {
                            selectedList.remove(itemList.get(selectPosition));
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        // The box state comes from selectedList on every bind. Because the listener is already
        // attached, a change made here runs it, and in multi-pick mode the id lookups find the
        // state already matching, so nothing is added or removed again.
        if (checkSelectState(itemList.get(position).getId()) > -1) {
            vh.cbClickSelect.setChecked(true);
        } else {
            vh.cbClickSelect.setChecked(false);
        }

        vh.tvCatalog.setText(itemList.get(position).getUsersName());
        int section = getSectionForPosition(position);
        // A row shows the header only when it is the first row of its section and its sort letters
        // are not the text_select_me string. With sort letters "A", "A", "B", rows 0 and 2 show
        // headers.
        if (position == getPositionForSection(section) && !itemList.get(position).getSortLetters().equals(context.getString(R.string.text_select_me))) {
            vh.tvCatalog.setVisibility(View.VISIBLE);
            vh.tvCatalog.setText(itemList.get(position).getSortLetters());
        } else {
            vh.tvCatalog.setVisibility(View.GONE);
        }

        // 1: customer contacts, which show the company instead of the department
        if (SelectContactConfig.DataSource.PHONE_CONTACTS == SelectContactConfig.dataSource) {
            // A null company clears the department line so a recycled row does not show the old
            // value.
            if (itemList.get(position).getCompany() != null) {
                vh.tvDepartment.setText(itemList.get(position).getCompany());
            } else {
                vh.tvDepartment.setText("");
            }
        } else {
            // For other sources the org name gets the filter terms highlighted in HighLightText's
            // BLUE_TEXT style.
            if (filterStr != null && !filterStr.isEmpty()) {
                if (itemList.get(position).getOrgName() != null) {
                    vh.tvDepartment.setText(HighLightText.setText(itemList.get(position).getOrgName(), filterStr, HighLightText.HtmlStyle.BLUE_TEXT));
                } else {
                    vh.tvDepartment.setText("");
                }
            } else {
                if (itemList.get(position).getOrgName() != null) {
                    vh.tvDepartment.setText(itemList.get(position).getOrgName());
                } else {
                    vh.tvDepartment.setText("");
                }
            }

            // The avatar is loaded only in this branch; the phone-contacts branch does not touch
            // the image view.
            ImageUtil.displayImage(itemList.get(position).getHeadImg(), vh.imvContactsLogo);
        }

        // A null name or mobile clears the text the recycled row held.
        if (filterStr != null && !filterStr.isEmpty()) {
            if (itemList.get(position).getUsersName() != null) {
                vh.tvContactsName.setText(HighLightText.setText(itemList.get(position).getUsersName(), filterStr, HighLightText.HtmlStyle.BLUE_TEXT));
            } else {
                vh.tvContactsName.setText("");
            }
        } else {
            if (itemList.get(position).getUsersName() != null) {
                vh.tvContactsName.setText(itemList.get(position).getUsersName());
            } else {
                vh.tvContactsName.setText("");
            }
        }

        if (itemList.get(position).getMobile() != null) {
            vh.tvPhoneNumber.setText(itemList.get(position).getMobile());
        } else {
            vh.tvPhoneNumber.setText("");
        }

        return convertView;
    }

    /**
     * Linear search by id that returns the index of the first picked contact with that id, or -1.
     * Entries or ids that are null are skipped, and a null id never matches.
     */
    private int checkSelectState(String id) {
        int resultPosition = -1;
        if (selectedList != null && selectedList.size() >= 1) {
            for (int i = 0; i < selectedList.size(); i++) {
                if (selectedList.get(i) != null && selectedList.get(i).getId() != null) {
                    if (selectedList.get(i).getId().equals(id)) {
                        resultPosition = i;
                        break;
                    }
                }
            }
        }
        return resultPosition;
    }

    /**
     * The section is the char code of the first sort letter, taken as it stands; "Bob" gives 66.
     * The sort letters must be non-empty.
     */
    public int getSectionForPosition(int position) {
        return itemList.get(position).getSortLetters().charAt(0);
    }

    /**
     * Returns the first row whose upper-cased first sort letter equals section, for example 66
     * matches "b..." or "B...", or -1 when no row matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i< getCount(); i++) {
            String sortStr = itemList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Takes the first character after trimming and upper-cases it. "  bob" gives "B" and "3x"
     * gives "#". A blank string makes substring throw.
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    /**
     * 自定义类
     */
    private class ViewHolder{
        ImageView imvContactsLogo;
        TextView tvContactsName, tvDepartment, tvPhoneNumber, tvCatalog;
        CheckBox cbClickSelect;
    }
}
