/*
 * Contract for saving a contact list, optionally reporting through a SendCallBack, and for reading
 * the saved list back.
 */
package com.evlerio.yxb.iModel;

import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.view.SendCallBack;

import java.util.ArrayList;

public interface IModelAddressBook {

	public void saveContactsData(ArrayList<Contacts> contactses);
	
	public void saveContactsData(ArrayList<Contacts> listContacts,SendCallBack sendCallBack);
	
	public ArrayList<Contacts> getContactsFormSQLite();
	
	

}
