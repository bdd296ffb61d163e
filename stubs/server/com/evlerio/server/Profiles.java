package com.evlerio.server;

import com.evlerio.server.BackEnd.Api;
import com.evlerio.server.BackEnd.Call;
import com.evlerio.server.BackEnd.Failure;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The back-end stand-in's profiles: the enterprise's positions (from the seed), editing one's own
 * account (name, position, photo, email), and changing one's mobile number after the password is
 * checked and with an SMS code for the new number (sent with public/getPhoneVerification, type "0",
 * which refuses a number that is already registered).
 */
class Profiles {

    static void register(final BackEnd backEnd) {
        for (JsonElement name : backEnd.seed.getAsJsonArray("positions")) {
            JsonObject position = new JsonObject();
            position.addProperty("name", name.getAsString());
            backEnd.add("position", position);
        }
        final String imageServer = "http://" + setting("img_ip") + "/";
        backEnd.api("m/sys/position/getList", new Api() {
            @Override
            public Object answer(Call call) {
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("list", backEnd.list("position"));
                return data;
            }
        });
        backEnd.api("m/sys/editAccountInfo", new Api() {
            @Override
            public Object answer(Call call) {
                JsonObject user = call.user;
                user.addProperty("realName", call.text("realName"));
                if (!call.text("email").isEmpty()) {
                    user.addProperty("email", call.text("email"));
                }
                if (!call.text("positionId").isEmpty()) {
                    user.addProperty("positionName", backEnd.find("position", call.text("positionId")).get("name").getAsString());
                }
                // the photo comes as the list of keys that public/uploadImg answered
                if (!call.text("headImg").isEmpty()) {
                    String key = JsonParser.parseString(call.text("headImg")).getAsJsonArray().get(0).getAsString();
                    user.addProperty("headImg", imageServer + key);
                }
                return "";
            }
        });
        backEnd.api("m/sys/verifyAccount", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                if (!call.user.get("mobile").getAsString().equals(call.text("mobile"))
                        || !call.user.get("password").getAsString().equals(call.text("password"))) {
                    throw new Failure(BackEnd.FAILURE, "密码错误");
                }
                return "";
            }
        });
        backEnd.api("m/sys/changePhoneNumber", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                String mobile = call.text("mobile");
                String code = backEnd.smsCode("0", mobile);
                if (code == null || !code.equals(call.text("code"))) {
                    throw new Failure(BackEnd.FAILURE, "验证码错误");
                }
                if (backEnd.findBy("user", "mobile", mobile) != null) {
                    throw new Failure(BackEnd.FAILURE, "该手机号已注册");
                }
                call.user.addProperty("mobile", mobile);
                // the app then asks for a new login with the new number
                backEnd.signOut(call.user.get("id").getAsString());
                return "";
            }
        });
    }

    /** A setting of the app's config.properties, which the stand-in shares. */
    private static String setting(String name) {
        Properties settings = new Properties();
        try {
            InputStream in = Profiles.class.getResourceAsStream("/config.properties");
            settings.load(in);
            in.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return settings.getProperty(name);
    }
}
