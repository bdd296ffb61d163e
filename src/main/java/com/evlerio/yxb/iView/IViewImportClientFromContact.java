/*
 * One callback receiving the contact list as a plain Object, so implementers must check its type.
 */
package com.evlerio.yxb.iView;

public interface IViewImportClientFromContact {
    void updateContactListView(Object contactList);
}
