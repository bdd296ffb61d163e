package com.evlerio.server;

import com.evlerio.server.BackEnd.Api;
import com.evlerio.server.BackEnd.Call;
import com.evlerio.server.BackEnd.Failure;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The back-end stand-in's accounts: the enterprises and users of the seed, registering with an SMS
 * code (the code is kept here, not sent), logging in and out, the user's own data, the base data
 * and the push binding.
 */
class Accounts {

    /** Verification codes by "type:mobile"; SMS is not rebuilt. */
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Random random = new Random();
    private final BackEnd backEnd;

    private Accounts(BackEnd backEnd) {
        this.backEnd = backEnd;
    }

    static Accounts register(final BackEnd backEnd) {
        final Accounts accounts = new Accounts(backEnd);
        for (JsonElement user : backEnd.seed.getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject().deepCopy();
            accounts.addUser(u, u.get("enterpriseName").getAsString(), u.get("orgName").getAsString());
        }
        backEnd.api("public/getPhoneVerification", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                String mobile = call.text("mobile");
                boolean known = backEnd.findBy("user", "mobile", mobile) != null;
                // type "0": registering a new number; "1": resetting the password of a known one
                if ("0".equals(call.text("type")) && known) {
                    throw new Failure(BackEnd.FAILURE, "该手机号已注册");
                }
                if ("1".equals(call.text("type")) && !known) {
                    throw new Failure(BackEnd.FAILURE, "该手机号未注册");
                }
                String code = String.valueOf(100000 + accounts.random.nextInt(900000));
                accounts.codes.put(call.text("type") + ":" + mobile, code);
                // Nothing is sent to the phone here. The six-digit code only reaches this
                // process's standard output, and callers in this package can read it back through
                // code(type, mobile).
                System.out.println("[server] SMS to " + mobile + ": " + code);
                return "";
            }
        });
        backEnd.api("public/mRegister", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                accounts.checkCode(call);
                if (backEnd.findBy("user", "mobile", call.text("mobile")) != null) {
                    throw new Failure(BackEnd.FAILURE, "该手机号已注册");
                }
                JsonObject user = new JsonObject();
                user.addProperty("mobile", call.text("mobile"));
                user.addProperty("password", call.text("password"));
                user.addProperty("realName", call.text("mobile"));
                user.addProperty("positionName", backEnd.seed.get("registrantPosition").getAsString());
                accounts.addUser(user, call.text("name"), backEnd.seed.get("registrantOrg").getAsString());
                return "";
            }
        });
        backEnd.api("public/modifyPwd", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                accounts.checkCode(call);
                backEnd.findBy("user", "mobile", call.text("mobile")).addProperty("password", call.text("password"));
                return "";
            }
        });
        backEnd.api("public/mlogin", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject user = backEnd.findBy("user", "mobile", call.text("mobile"));
                if (user == null || !user.get("password").getAsString().equals(call.text("password"))) {
                    throw new Failure(BackEnd.FAILURE, "账号或密码错误");
                }
                return accounts.signIn(user);
            }
        });
        backEnd.api("public/experience/mlogin", new Api() {
            @Override
            public Object answer(Call call) {
                return accounts.signIn(backEnd.findBy("user", "mobile", backEnd.seed.get("trialMobile").getAsString()));
            }
        });
        backEnd.api("public/mlogout", new Api() {
            @Override
            public Object answer(Call call) {
                backEnd.signOut(call.text("userId"));
                return "";
            }
        });
        backEnd.api("m/sys/getUserInfo", new Api() {
            @Override
            public Object answer(Call call) {
                return account(call.user);
            }
        });
        backEnd.api("m/sys/baseData/getList", new Api() {
            @Override
            public Object answer(Call call) {
                JsonObject data = backEnd.seed.getAsJsonObject("baseData").deepCopy();
                data.addProperty("honorUrl", backEnd.address() + "honor");
                return data;
            }
        });
        backEnd.api("m/sys/bindCloudSuccess", new Api() {
            @Override
            public Object answer(Call call) {
                call.user.addProperty("appId", call.text("appId"));
                call.user.addProperty("channelId", call.text("channelId"));
                return "";
            }
        });
        return accounts;
    }

    /** Stores a user of an enterprise and department, making both when they are new. */
    private void addUser(JsonObject user, String enterpriseName, String orgName) {
        JsonObject enterprise = backEnd.findBy("enterprise", "name", enterpriseName);
        if (enterprise == null) {
            enterprise = new JsonObject();
            enterprise.addProperty("name", enterpriseName);
            backEnd.add("enterprise", enterprise);
        }
        String enterpriseId = enterprise.get("id").getAsString();
        JsonObject org = null;
        for (JsonObject o : backEnd.list("org")) {
            if (o.get("enterpriseId").getAsString().equals(enterpriseId) && o.get("name").getAsString().equals(orgName)) {
                org = o;
            }
        }
        if (org == null) {
            org = new JsonObject();
            org.addProperty("enterpriseId", enterpriseId);
            org.addProperty("name", orgName);
            backEnd.add("org", org);
        }
        user.addProperty("enterpriseId", enterpriseId);
        user.addProperty("enterpriseName", enterpriseName);
        user.addProperty("orgId", org.get("id").getAsString());
        user.addProperty("orgName", orgName);
        backEnd.add("user", user);
        user.addProperty("easemobUser", "em" + user.get("id").getAsString());
    }

    private void checkCode(Call call) throws Failure {
        String code = codes.get(call.text("type") + ":" + call.text("mobile"));
        if (code == null || !code.equals(call.text("code"))) {
            throw new Failure(BackEnd.FAILURE, "验证码错误");
        }
        codes.remove(call.text("type") + ":" + call.text("mobile"));
    }

    /** The code last sent to a number, for a type ("0" register, "1" reset password). */
    String code(String type, String mobile) {
        return codes.get(type + ":" + mobile);
    }

    private JsonObject signIn(JsonObject user) {
        JsonObject account = account(user);
        account.addProperty("accessToken", backEnd.signIn(user));
        return account;
    }

    /** A user as the app's AccountInfo reads it. */
    static JsonObject account(JsonObject user) {
        JsonObject account = user.deepCopy();
        account.remove("password");
        return account;
    }
}
