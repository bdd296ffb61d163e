package com.evlerio.server;

import static com.evlerio.server.BackEnd.text;

import com.evlerio.server.BackEnd.Api;
import com.evlerio.server.BackEnd.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The back-end stand-in's colleagues: the address book (the users of the signed-in user's
 * enterprise) and the chat groups that the app reports.
 */
class Colleagues {

    static void register(final BackEnd backEnd) {
        // type "0": the whole enterprise; "1": as the user's rights go, here the user's own department
        backEnd.api("m/org/getAddressBook", new Api() {
            @Override
            public Object answer(Call call) {
                JsonArray usersList = new JsonArray();
                for (JsonObject user : backEnd.list("user")) {
                    if (user.get("enterpriseId").equals(call.user.get("enterpriseId"))
                            && (!"1".equals(call.text("type")) || user.get("orgId").getAsString().equals(call.text("orgId")))) {
                        usersList.add(contact(user));
                    }
                }
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("usersList", usersList);
                return data;
            }
        });
        backEnd.api("m/chat/group/addGroup", new Api() {
            @Override
            public Object answer(Call call) {
                JsonObject group = new JsonObject();
                group.addProperty("groupName", call.text("groupName"));
                group.addProperty("owner", call.text("owner"));
                group.addProperty("maxUsers", call.text("maxUsers"));
                JsonElement userNames = call.body.get("userNames");
                group.add("userNames", userNames != null && userNames.isJsonArray() ? userNames : new JsonArray());
                backEnd.add("chatGroup", group);
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("groupId", group.get("id").getAsString());
                return data;
            }
        });
    }

    /** A user as the app's Contacts reads it; the texts that the screens compare or search are never null. */
    private static JsonObject contact(JsonObject user) {
        JsonObject contact = new JsonObject();
        contact.addProperty("id", user.get("id").getAsString());
        contact.addProperty("usersName", text(user, "realName"));
        contact.addProperty("headImg", text(user, "headImg"));
        contact.addProperty("mobile", text(user, "mobile"));
        contact.addProperty("orgId", text(user, "orgId"));
        contact.addProperty("orgName", text(user, "orgName"));
        contact.addProperty("positionName", text(user, "positionName"));
        contact.addProperty("easemobUser", text(user, "easemobUser"));
        return contact;
    }

}
