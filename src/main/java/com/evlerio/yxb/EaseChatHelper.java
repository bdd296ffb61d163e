/*
 * Sets up the EaseUI chat layer and supplies it with nicknames and avatars. init builds options
 * and initializes EaseUI, and only when that succeeds does it install a profile provider and a
 * message listener. The provider answers through getEaseUserInfo: the logged-in user gets a lazily
 * built entry, and everyone else comes from a contact map built once from the application's stored
 * contacts. Neither cache is refreshed by this class once filled.
 */
package com.evlerio.yxb;

import android.content.Context;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.evlerio.yxb.bean.Contacts;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * easeUI 初始化及用户信息提供
 */
public class EaseChatHelper {

    /**
     * Created on the first getInstance call; the synchronized accessor keeps it to one instance
     * across threads.
     */
    private static EaseChatHelper instance = null;

    /**
     * Filled by getCurrentEaseUserInfo and then kept, so a later avatar change in the account is
     * not picked up.
     */
    private EaseUser currentEaseUser;//设置当前用户头像和昵称

    /**
     * Stays null until first built after login; because it is public and static, assigning null
     * elsewhere makes the next getEaseUserMap call rebuild it from contacts.
     */
    public static Map<String, EaseUser> easeUserMap;

    public static synchronized EaseChatHelper getInstance(){
        if (instance == null){
            instance = new EaseChatHelper();
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        EMOptions options = new EMOptions();
		//设置是否自动接收加群邀请，如果设置了当收到群邀请会自动同意加入
		options.setAutoAcceptGroupInvitation(true);
        EaseUI.getInstance().init(context, options);
        //初始化EaseUI
        if(EaseUI.getInstance().init(context, options)){
            //设置用户头像
            setUserProfileProvider();
            //设置全局监听
            setGlobalListeners();
        }
       
    }

    /**
     * 是否登录成功过
     * @return
     */
    public boolean isLoggedEaseIn(){
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * 设置用户头像提供者
     */
    public void setUserProfileProvider() {

        // EaseUI asks this provider whenever it renders a user, so the first lookup after login
        // can trigger the contact-map build.
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {

            @Override
            public EaseUser getUser(String username) {
                return getEaseUserInfo(username);
            }
        });
    }

    /**
     * 设置全局监听
     */
    public void setGlobalListeners(){

        registerEventListener();
    }

    public void registerEventListener() {
        EMMessageListener messageListener = new EMMessageListener() {

            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    // A notification is raised for each message only when the app has no activity
                    // in front; otherwise this listener does nothing with it.
                    if(!EaseUI.getInstance().hasForegroundActivies()){
                        EaseUI.getInstance().getNotifier().onNewMsg(message);
                    }
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageReadAckReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDeliveryAckReceived(List<EMMessage> message) {
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }
        };

        // Each call attaches a new listener object to the chat manager.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * 获取指定环信用户的头像和昵称
     * @param username
     * @return
     */
    public EaseUser getEaseUserInfo(String username){
        EaseUser easeUser;
        //查询当前用户的头像和昵称
        if (username.equals(EMClient.getInstance().getCurrentUser())){
            easeUser =  getCurrentEaseUserInfo();
        }else {
            // Gives null for an id with no contact entry, and always null before login, because
            // the map is then empty.
            easeUser = getEaseUserMap().get(username);
        }
        return easeUser;
    }

    public synchronized EaseUser getCurrentEaseUserInfo(){
        if (currentEaseUser == null){
            String userName = EMClient.getInstance().getCurrentUser();
            currentEaseUser = new EaseUser(userName);
            // The nickname is fixed text, and the avatar is read from the stored account only when
            // this entry is first created.
            currentEaseUser.setNick("我");
            currentEaseUser.setAvatar(YxbApplication.getAccountInfo().getHeadImg());
        }
        return currentEaseUser;
    }

    /**
     * 当前客户端只缓存这一堆的User
     * @return
     */
    public Map<String, EaseUser> getEaseUserMap() {
        //第一次会调取 之后调取 缓存值
        if(isLoggedEaseIn() && easeUserMap == null) {
            easeUserMap = new Hashtable<String, EaseUser>();

            List<Contacts> contactsList = YxbApplication.getContactsList();
            if (contactsList != null && contactsList.size() > 0){
                for (int i = 0;i < contactsList.size();i++){
                    String easeUserId = contactsList.get(i).getEasemobUser();
                    // Contacts with a null or empty chat id are skipped, which also keeps null
                    // keys out of the Hashtable. If two contacts share an id, the later one wins:
                    // two entries for id x leave x with the second contact's name and avatar.
                    if (easeUserId != null && !easeUserId.equals("")) {
                        String name = contactsList.get(i).getUsersName();
                        String headImg = contactsList.get(i).getHeadImg();
                        EaseUser easeUser = new EaseUser(easeUserId);
                        easeUser.setNick(name);
                        easeUser.setAvatar(headImg);
                        easeUserMap.put(easeUserId, easeUser);
                    }
                }
            }
        }
        
        // If this runs before login, an empty map is returned without being cached, so it is
        // built from contacts once logged in.
        if (easeUserMap == null){
            return new Hashtable<>();
        }
        return easeUserMap;
    }
}
