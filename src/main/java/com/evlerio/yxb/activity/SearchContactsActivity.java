/*
 * Shows a searchable list of contacts and filters it in memory. On start it loads contacts through
 * the presenter's SQLite query. When that yields nothing, it asks the presenter for the address
 * book, and the result comes back through updateUiContactsList. A search, started from the
 * keyboard's search action or the search text, narrows contactsList without changing it. The
 * filtered list and the query go to the adapter for highlighting, and the item click listener is
 * rebound to that list so positions match the visible rows. Tapping a row opens ContactsActivity
 * with the chosen Contacts as the "CONTACTS" extra.
 */
package com.evlerio.yxb.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.adapter.ContactsAdapter;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.iView.IViewAddressBook;
import com.evlerio.yxb.presenter.AddressBookPresenter;
import com.evlerio.yxb.util.CharacterParser;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class SearchContactsActivity extends MVPBaseActivity<IViewAddressBook, AddressBookPresenter> implements IViewAddressBook {

	@BindView(id = R.id.imv_back, click = true)
	private ImageView imvBack;
	@BindView(id = R.id.et_search)
	private ClearEditText etSearch;
	@BindView(id = R.id.tv_search, click = true)
	private TextView tvSearch;
	@BindView(id = R.id.lv_contacts)
	private ListView lvContacts;
	@BindView(id = R.id.tv_contacts_empty)
	private TextView tvContactsEmpty;
	private ContactsAdapter adapter;
	/**
	 * The full, unfiltered set of contacts. The adapter is constructed with this same list object,
	 * and updateUiContactsList clears and refills it in place before calling notifyDataSetChanged.
	 */
	private List<Contacts> contactsList;
	private CharacterParser characterParser;
	private Activity mActivity;

	@Override
	protected AddressBookPresenter createdPresenter() {
		mPresenter = new AddressBookPresenter(this);
		return mPresenter;
	}

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.aty_search_contacts);
		// Kept so the anonymous editor-action listener can pass the activity to closeSoftKeyboard.
		mActivity = this;
	}

	@Override
	public void initData() {
		super.initData();
		mAlertDialogHelper = new AlertDialogHelper(SearchContactsActivity.this);
		contactsList = new ArrayList<Contacts>();
		characterParser = CharacterParser.getInstance();
		// This result replaces the list allocated above. A null result becomes an empty list, and
		// when it is empty the address book is requested instead.
		contactsList = mPresenter.getContactsFormSQLite();
		if (contactsList == null) {
			contactsList = new ArrayList<Contacts>();
		}
		if (contactsList != null && contactsList.size() > 0) {
			if (adapter == null) {
				adapter = new ContactsAdapter(SearchContactsActivity.this, contactsList);
				lvContacts.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else {
			mPresenter.getAddressBook(null);
		}
		// Binds clicks to the full list. The listener holds this list reference, so a later
		// in-place refill by updateUiContactsList is still seen through it.
		setLvItemClickListener(contactsList);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
				case EditorInfo.IME_ACTION_SEARCH:
					UiUtil.closeSoftKeyboard(mActivity);
					filterData(etSearch.getText().toString());
					break;
				}
				// Returning true consumes every editor action, not only the search action.
				return true;
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tv_search:
			UiUtil.closeSoftKeyboard(SearchContactsActivity.this);
			filterData(etSearch.getText().toString());
			break;
		case R.id.imv_back:
			hideSoftInputFromWindow();
			finish();
			break;
		}
	}

	/**
	 * Each call replaces the listener. The click position is used as an index into dataList, so
	 * dataList must be the list the adapter is currently showing.
	 */
	private void setLvItemClickListener(final List<Contacts> dataList) {
		lvContacts.setOnItemClickListener(new OnItemNoDoubleClickListener() {
			@Override
			public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
				Contacts contacts = dataList.get(position);
				Intent intent = new Intent();
				intent.setClass(SearchContactsActivity.this, ContactsActivity.class);
				intent.putExtra("CONTACTS", contacts);
				startActivity(intent);
			}
		});
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		List<Contacts> filterDateList = new ArrayList<Contacts>();
		List<String> highLightList = null;
		String name;
		String orgName;
		if (TextUtils.isEmpty(filterStr)) {
			// An empty query shows the full list again, and highLightList stays null so no
			// highlight is requested.
			filterDateList = contactsList;
		} else {
			filterDateList.clear();
			for (Contacts contacts : contactsList) {
				name = contacts.getUsersName();
				orgName = contacts.getOrgName();
				// A contact matches when the query occurs anywhere in the name or org name, when
				// getSelling of either starts with it, or when getFirstLetter of either equals it
				// exactly. String.indexOf is case-sensitive, so "li" matches the name "Zhang Li"
				// only through one of the CharacterParser clauses, if at all.
				if (name.indexOf(filterStr) != -1 || orgName.indexOf(filterStr) != -1 || characterParser.getSelling(name).startsWith(filterStr) || characterParser.getSelling(orgName).startsWith(filterStr)
						|| CharacterParser.getFirstLetter(name).equals(filterStr) || CharacterParser.getFirstLetter(orgName).equals(filterStr)) {
					filterDateList.add(contacts);
				}
			}
			highLightList = new ArrayList<String>();
			highLightList.add(filterStr);
		}
		// With no matches the list is hidden and the empty text is shown, so the click listener is
		// left as it was.
		if (filterDateList.size() == 0) {
			// 无搜索结果
			lvContacts.setVisibility(View.GONE);
			tvContactsEmpty.setVisibility(View.VISIBLE);
		} else {
			lvContacts.setVisibility(View.VISIBLE);
			tvContactsEmpty.setVisibility(View.GONE);
			setLvItemClickListener(filterDateList);
		}
		// the adapter only exists once contacts have been loaded
		if (adapter != null) {
			adapter.updateListView(filterDateList, highLightList);
		}
	}

	@Override
	public void notifyDataSetRefresh() {

	}

	@Override
	public void updateUiContactsList(List<Contacts> contactses) {
		// Runs once the address book arrives after the getAddressBook call in initData. A null or
		// empty result shows only the empty text.
		if (contactses != null && contactses.size() > 0) {
			lvContacts.setVisibility(View.VISIBLE);
			tvContactsEmpty.setVisibility(View.GONE);
			if (contactsList == null) {
				contactsList = new ArrayList<>();
			}
			contactsList.clear();
			contactsList.addAll(contactses);
			if (adapter == null) {
				adapter = new ContactsAdapter(SearchContactsActivity.this, contactsList);
				lvContacts.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else {
			lvContacts.setVisibility(View.GONE);
			tvContactsEmpty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void createConfirmDialog(String title, String content, String positive, String tag) {
		mAlertDialogHelper.buildConfirmDialog(title, content, positive, tag);
	}
}
