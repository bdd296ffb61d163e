/* Replacement for EaseUI's EaseUserUtils: shows a chat user's nickname and avatar as the app's
   profile provider gives them (the avatar is loaded with universal-image-loader). */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EaseUserUtils {

    /** The provider's user for this name, or null when there is no provider or no such user. */
    public static EaseUser getUserInfo(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        return provider == null ? null : provider.getUser(username);
    }

    /** The nickname, or the user name when the user has none. */
    public static void setUserNick(String username, TextView textView) {
        if (textView == null) {
            return;
        }
        EaseUser user = getUserInfo(username);
        if (user != null && user.getNick() != null) {
            textView.setText(user.getNick());
        } else {
            textView.setText(username);
        }
    }

    /** Loads the avatar URL into the view; with no avatar the view is cleared. */
    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        EaseUser user = getUserInfo(username);
        String avatar = user == null ? null : user.getAvatar();
        if (avatar != null && avatar.length() > 0 && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(avatar, imageView);
        } else {
            imageView.setImageDrawable(null);
        }
    }
}
