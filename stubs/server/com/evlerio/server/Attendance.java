package com.evlerio.server;

import com.evlerio.server.BackEnd.Api;
import com.evlerio.server.BackEnd.Call;
import com.evlerio.server.BackEnd.Failure;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The back-end stand-in's attendance: signing in and out (records of kind "signin": userId, type
 * "0" in / "1" out, date, signTime, address, img, status), today's records and a month's days. The
 * status compares the time with the working hours and the place with the office, both from the
 * seed's "attendance": "0" normal, "1" time, "2" place, "3" both abnormal.
 */
class Attendance {

    static void register(final BackEnd backEnd) {
        backEnd.api("m/sale/signin/sign", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                return sign(backEnd, call, "0", "今天已经签到过了");
            }
        });
        backEnd.api("m/sale/signin/signOut", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                return sign(backEnd, call, "1", "今天已经签退过了");
            }
        });
        // the records of a day ("yyyy-MM-dd", today when none is given)
        backEnd.api("m/sale/signin/getList", new Api() {
            @Override
            public Object answer(Call call) {
                String day = call.text("signTime").isEmpty() ? day(new Date()) : call.text("signTime");
                JsonArray list = new JsonArray();
                for (JsonObject record : backEnd.list("signin")) {
                    if (mine(call, record) && record.get("date").getAsString().startsWith(day)) {
                        list.add(record);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("signRecordList", list);
                return data;
            }
        });
        // every day of the month of attendanceDate; status "1": only the abnormal days up to today
        backEnd.api("m/sale/signin/myAttendance", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                Calendar month = Calendar.getInstance();
                try {
                    month.setTime(new SimpleDateFormat("yyyy-MM", Locale.US).parse(call.text("attendanceDate")));
                } catch (java.text.ParseException e) {
                    throw new Failure(BackEnd.FAILURE, "查询时间有误");
                }
                String today = day(new Date());
                JsonArray days = new JsonArray();
                for (int d = 1; d <= month.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
                    month.set(Calendar.DAY_OF_MONTH, d);
                    String date = day(month.getTime());
                    JsonObject signList = new JsonObject();
                    boolean abnormal = false;
                    for (String type : new String[]{"0", "1"}) {
                        String prefix = "0".equals(type) ? "signIn" : "signOut";
                        JsonObject record = null;
                        for (JsonObject r : backEnd.list("signin")) {
                            if (mine(call, r) && r.get("date").getAsString().equals(date) && r.get("type").getAsString().equals(type)) {
                                record = r;
                            }
                        }
                        if (record != null) {
                            signList.add(prefix + "Time", record.get("signTime"));
                            signList.add(prefix + "Status", record.get("status"));
                            signList.add(prefix + "Address", record.get("address"));
                            abnormal |= !"0".equals(record.get("status").getAsString());
                        } else {
                            abnormal |= date.compareTo(today) < 0;
                        }
                    }
                    if (!"1".equals(call.text("status")) || abnormal) {
                        JsonObject day = new JsonObject();
                        day.addProperty("date", String.valueOf(d));
                        day.add("signList", signList);
                        days.add(day);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("myAttendanceList", days);
                return data;
            }
        });
    }

    /** Keeps the user's sign-in ("0") or sign-out ("1") of today; each once a day. */
    private static Object sign(BackEnd backEnd, Call call, String type, String again) throws Failure {
        Date now = new Date();
        for (JsonObject record : backEnd.list("signin")) {
            if (mine(call, record) && record.get("date").getAsString().equals(day(now)) && record.get("type").getAsString().equals(type)) {
                throw new Failure(BackEnd.FAILURE, again);
            }
        }
        JsonObject hours = backEnd.seed.getAsJsonObject("attendance");
        String time = new SimpleDateFormat("HH:mm:ss", Locale.US).format(now);
        // late after the start of work ("09:00:01" comes after "09:00"), early before its end
        boolean timeWrong = "0".equals(type) ? time.compareTo(hours.get("workStart").getAsString()) > 0
                : time.compareTo(hours.get("workEnd").getAsString()) < 0;
        boolean placeWrong = distance(hours, call.text("latitude"), call.text("longitude")) > hours.get("radius").getAsDouble();
        JsonObject record = new JsonObject();
        record.addProperty("userId", call.user.get("id").getAsString());
        record.addProperty("type", type);
        record.addProperty("date", day(now));
        record.addProperty("signTime", time.substring(0, 5));
        record.addProperty("address", call.text("address"));
        record.addProperty("img", call.text("img"));
        record.addProperty("status", String.valueOf((timeWrong ? 1 : 0) + (placeWrong ? 2 : 0)));
        backEnd.add("signin", record);
        return "";
    }

    /** Metres from the office to the point (a sphere is near enough). */
    private static double distance(JsonObject office, String latitude, String longitude) {
        double lat1 = Math.toRadians(office.get("latitude").getAsDouble());
        double lat2 = Math.toRadians(Double.parseDouble(latitude));
        double dLng = Math.toRadians(Double.parseDouble(longitude) - office.get("longitude").getAsDouble());
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static boolean mine(Call call, JsonObject record) {
        return record.get("userId").getAsString().equals(call.user.get("id").getAsString());
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
