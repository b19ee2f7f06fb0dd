// Stand-in backend: chat, notices, doctors' consultation notes, health reminders, voice records, doctors.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.Store.Row;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ClinicServer.fail;
import static stubserver.Store.need;
import static stubserver.Store.newest;
import static stubserver.Store.row;
import static stubserver.Store.select;

class MessageApi {
    static final String A = "/anyue/app/", B = "/jkgl/";

    static void register(ClinicServer s) {
        s.on(A + "messagesList", r -> {
            Map<Integer, Row> last = new LinkedHashMap<>();
            for (Row m : select(r.db.chats, x -> true, newest("time"))) last.putIfAbsent(m.i("consumerId"), m);
            List<Row> out = new ArrayList<>();
            for (Row m : last.values()) {
                Row c = Store.byId(r.db.consumers, "id", m.i("consumerId"));
                out.add(row("id", c.get("id"), "immediateSessionId", c.get("id"), "time", m.get("time"), "fromUserId", c.get("id"),
                        "phone", c.get("phone"), "name", c.get("name"), "fromUserName", c.get("name"), "avatar", c.get("avatar"),
                        "level", "1".equals(c.s("vipType")) ? "VIP" : "普通", "institutionName", r.db.staff.get("institutionName"),
                        "departmentName", ""));
            }
            return r.page(out);
        });
        s.on(A + "allConsumers", r -> {
            String q = r.has("condition") ? r.s("condition") : r.s("phone");
            List<Row> out = new ArrayList<>();
            for (Row c : select(r.db.consumers, c -> Store.match(q, c, "name", "phone"), Comparator.comparing((Row c) -> c.i("id")).reversed()))
                out.add(row("baseId", c.get("id"), "nickname", c.get("name"), "phone", c.get("phone"), "avatar", c.get("avatar")));
            return r.page(out);
        });
        s.on(A + "messageLog", r -> {
            int id = need(r.db.consumers, "id", r.i("toUserId", -1), "客户").i("id");
            List<Row> l = select(r.db.chats, m -> m.i("consumerId") == id, newest("time"));
            for (Row m : l) if (m.i("isSelf") == 1) m.put("isRead", 1);
            return r.page(l);
        });
        s.on(A + "sendMessage", r -> {
            Row c = need(r.db.consumers, "id", r.i("toUserId", -1), "客户");
            int type = r.i("type", 1);
            if (r.s("content").trim().isEmpty()) throw fail("消息内容不能为空");
            r.db.addChat(r.db.nextId(), c, true, type == 2 ? 2 : 1, r.s("content"), Store.now(), 1);
            r.msg = "发送成功";
            return null;
        });
        s.on(B + "user_appB_countMessage", r -> {
            int chats = select(r.db.chats, m -> m.i("isSelf") == 1 && m.i("isRead") == 0, null).size();
            int details = select(r.db.details, d -> d.i("isRead") == 0, null).size(), system = r.db.notices.size();
            return row("countImmediateLog", "" + chats, "countDetailCalender", "" + details, "countSystem", "" + system,
                    "totalCount", "" + (chats + details + system));
        });
        s.on(B + "user_appB_findSystemMessageList", r -> {
            List<Row> l = select(r.db.notices, x -> true, newest("createTime"));
            return row("totalCount", l.size(), "list", r.page(l));
        });
        s.on(B + "user_appB_findDetaiMessagelList", r -> {
            List<Row> l = new ArrayList<>();
            for (Row d : select(r.db.details, x -> true, newest("audioCreateTime")))
                l.add(d.pick("voiceDetailId", "doctorId", "salerId", "customerId", "customerName", "customerAvator", "customerPhone", "avatar"));
            return row("totalCount", l.size(), "list", r.page(l));
        });
        s.on(B + "user_appB_findUserVoiceDetailMap", r -> {
            Row d = need(r.db.details, "voiceDetailId", r.i("voiceDetailId", -1), "问诊记录");
            Row doc = Store.byId(r.db.doctors, "doctorId", d.i("doctorId"));
            d.put("isRead", 1);
            return row("userInfoMap", doc == null ? null : doc.pick("doctorName", "level", "instName", "goodArea", "doctorDescription")
                            .set("depaName", doc.get("departName")),
                    "detailMap", d.pick("customerName", "checkInfo", "doctorAdvice", "medicine", "description", "voiceMessageId", "audioCreateTime"));
        });

        s.on(B + "user_appB_findCalendarList", r -> {
            String from = ClientApi.time(r.s("startDate"), ""), to = ClientApi.time(r.s("endDate"), "9999");
            List<Row> out = new ArrayList<>();
            for (Row c : select(r.db.calendars, c -> c.s("remindTime").compareTo(from) >= 0 && c.s("remindTime").compareTo(to) <= 0,
                    Comparator.comparing((Row c) -> c.s("remindTime"))))
                out.add(c.pick("calendarId", "week", "isSend", "scheduleDate", "remindTime", "isFinsh", "content", "name"));
            return out;
        });
        s.on(B + "user_appB_addUserCalendar", r -> {
            if (r.s("content").trim().isEmpty()) throw fail("请输入提醒内容");
            LocalDateTime t = r.s("scheduleTime").trim().isEmpty() ? LocalDateTime.now() : Store.parse(r.s("scheduleTime"));
            if (t == null) throw fail("提醒时间格式错误");
            r.db.cal(r.db.nextId(), r.s("content"), t.format(Store.DT), 0);
            r.msg = "添加成功";
            return null;
        });
        s.on(B + "user_appB_findCalendarInfo", r -> need(r.db.calendars, "calendarId", r.i("calendarId", -1), "提醒")
                .pick("calendarId", "name", "scheduleDate", "remindTime", "isFinsh", "content", "isSend"));
        s.on(B + "appb_deleteUserCalendar", r -> {
            r.db.calendars.remove(need(r.db.calendars, "calendarId", r.i("calendarId", -1), "提醒"));
            r.msg = "删除成功";
            return null;
        });
        s.on(B + "appB_sendCalendarToCustomer", r -> {
            Row cal = need(r.db.calendars, "calendarId", r.i("calendarId", -1), "提醒");
            List<Row> to = new ArrayList<>();
            for (String id : r.s("customerId").split(","))
                if (!id.trim().isEmpty()) to.add(need(r.db.consumers, "id", Integer.parseInt(id.trim()), "客户"));
            if (to.isEmpty()) throw fail("请选择客户");
            for (Row c : to) r.db.addChat(r.db.nextId(), c, true, 1, cal.s("content"), Store.now(), 1);
            cal.set("isSend", 1, "isFinsh", 1, "sentTo", r.s("customerId"));
            r.msg = "发送成功";
            return null;
        });

        s.on(B + "appB_checkUserRecourdInfo", r -> {
            if (r.s("name").trim().isEmpty()) throw fail("请输入客户姓名");
            if (!r.s("phone").trim().matches("1\\d{10}")) throw fail("请输入正确的手机号");
            return null;
        });
        s.on(B + "user_appB_addVoiceRecord", r -> {
            JsonObject o = json(r.s("jsonString"));
            if (str(o, "url").isEmpty()) throw fail("录音文件缺失");
            int id = r.db.nextId();
            String time = Store.now();
            List<Row> list = new ArrayList<>();
            if (o.has("list") && o.get("list").isJsonArray())
                for (JsonElement e : o.getAsJsonArray("list")) {
                    JsonObject f = e.getAsJsonObject();
                    list.add(row("voiceMessageId", id, "type", (int) num(f, "type"), "filename", str(f, "fileName"),
                            "url", str(f, "url"), "duration", num(f, "duration"), "createTime", time));
                }
            r.db.voices.add(row("voiceMessageId", id, "uploadId", id, "customerName", str(o, "customerName"), "phone", str(o, "phone"),
                    "createTime", time, "duration", "" + num(o, "duration"), "audio", str(o, "url"), "fileName", str(o, "fileName"),
                    "hash", str(o, "hash"), "remark", str(o, "remark"), "signVoice", str(o, "signVoice"),
                    "doctorId", (int) num(o, "doctorId"), "customerId", (int) num(o, "customerId"),
                    "appointment_id", (int) num(o, "appointment_id"), "appointmentType", (int) num(o, "appointmentType"),
                    "patientId", (int) num(o, "patientId"), "deviceId", "", "word", "", "list", list));
            r.msg = "上传成功";
            return null;
        });
        s.on(B + "user_appB_findUserVoiceRecordList", r -> {
            List<Row> l = new ArrayList<>();
            for (Row v : select(r.db.voices, v -> Store.match(r.s("keyword"), v, "customerName", "phone"), newest("createTime")))
                l.add(v.pick("voiceMessageId", "uploadId", "duration", "createTime", "customerName", "phone"));
            return row("totalCount", l.size(), "list", r.page(l));
        });
        s.on(B + "appB_findVoiceMessageMap", r -> {
            Row v = need(r.db.voices, "voiceMessageId", r.i("voiceMessageId", -1), "录音");
            return v.pick("word", "deviceId", "voiceMessageId", "audio", "phone", "customerName", "fileName", "list")
                    .set("duration", Long.parseLong(v.s("duration")));
        });
        s.on(B + "addB_deleteUserVoiceRecord", r -> {
            List<String> ids = Arrays.asList(r.s("voiceMessageIds").replace(" ", "").split(","));
            r.db.voices.removeIf(v -> ids.contains(v.s("voiceMessageId")));
            r.msg = "删除成功";
            return null;
        });

        s.on(B + "appB_findDoctorByPhone", r -> r.page(select(r.db.doctors, d -> Store.match(r.s("keyword"), d, "doctorName", "phone"), null)));
        s.on(B + "app_doctorAppoinmentList", r -> r.page(select(r.db.doctorAppoints,
                d -> Store.match(r.s("name"), d, "nickname", "customerName", "name", "customerPhone"), null)));
    }

    /** The voice record's JSON text, or the same text in Base64. */
    static JsonObject json(String text) {
        for (String t : new String[]{text, null}) {
            try {
                if (t == null) t = new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8);
                JsonElement e = JsonParser.parseString(t);
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // tried as Base64 next
            }
        }
        throw fail("录音信息格式错误");
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String k) {
        try {
            return (long) Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
