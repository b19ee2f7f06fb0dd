// Stand-in backend: account, settings, home figures, fees, about/help, to-dos, birthdays and shifts.
package stubserver;

import stubserver.ClinicServer.Handler;
import stubserver.Store.Row;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.ClinicServer.fail;
import static stubserver.Store.row;

class AccountApi {
    static final String A = "/anyue/app/", B = "/jkgl/";

    static void register(ClinicServer s) {
        s.open(A + "login", r -> {
            String token = r.db.login(r.s("accountNum").trim(), r.s("password"));
            if (token == null) throw fail("账号或密码错误");
            r.msg = "登录成功";
            Row user = userInfo(r.db);
            return new Row().set("token", token, "tel", user.get("phone")).set("userInfoBean", user);
        });
        s.open(A + "user_logout", r -> {
            r.db.tokens.remove(r.s("token"));
            r.msg = "退出成功";
            return null;
        });
        s.on(A + "user_getUserInfo", r -> userInfo(r.db));
        s.on(B + "user_personInfo", r -> userInfo(r.db));
        Handler edit = r -> {
            if (!r.s("avatar").isEmpty()) r.user.put("avatar", r.s("avatar"));
            if (!r.s("nickname").isEmpty()) r.user.set("name", r.s("nickname"), "nickname", r.s("nickname"));
            r.msg = "修改成功";
            return null;
        };
        s.on(A + "user_editAvatar", edit);
        s.on(B + "user_editUserInfo", edit);
        s.on(B + "user_appB_uploadAvatar", edit);
        s.on(A + "user_updatePushSetting", r -> {
            String v = r.s("isOpenPush");
            if (!v.equals("0") && !v.equals("1")) throw fail("参数错误");
            r.user.put("isOpenPush", v);
            r.msg = "设置成功";
            return null;
        });
        s.on(B + "user_upUmeng", r -> {
            String token = r.has("dev_token") ? r.s("dev_token") : r.s("umeng_id");
            r.user.set("dev_token", token, "dev_id", r.s("dev_id"), "dev_type", r.has("dev_type") ? r.s("dev_type") : r.s("device_type"));
            if (r.has("send_status")) r.user.put("send_status", r.i("send_status", 1));
            return null;
        });
        Handler advice = r -> {
            if (r.s("content").trim().isEmpty()) throw fail("请输入反馈内容");
            r.db.feedbacks.add(row("id", r.db.nextId(), "content", r.s("content"), "feedBackDictionaryId", r.i("feedBackDictionaryId", 0),
                    "userId", r.user.get("id"), "createTime", Store.now()));
            r.msg = "提交成功，感谢您的反馈";
            return null;
        };
        s.on(A + "user_submitAdvice", advice);
        s.on(B + "user_appB_addUserFeedBack", advice);
        s.on(B + "appB_findFeedBackDictionary", r -> r.db.feedbackTypes);
        s.on(A + "getAboutInfo", r -> {
            String text = r.db.texts.get(r.s("type"));
            return row("content", text == null ? r.db.texts.get("3") : text);
        });
        s.on("/app_getBaseInfo", r -> row("substance", r.db.texts.get("base")));
        s.on(A + "user_findServiceFeeList", r -> r.page(Store.select(r.db.fees, x -> true, Store.newest("createTime"))));
        s.on(A + "user_getIndex", r -> index(r.db));

        s.on(A + "remindList", r -> r.page(Store.select(r.db.reminds, x -> true,
                Comparator.comparing((Row x) -> x.i("isFinish")).thenComparing(x -> x.s("remindTime")))));
        s.on(A + "editRemind", r -> {
            Store.need(r.db.reminds, "id", r.i("remindId", -1), "待办事项").set("isFinish", 1, "isRead", 1);
            r.msg = "已完成";
            return null;
        });
        s.on(A + "birthdayRemind", r -> {
            LocalDate day = LocalDate.now().plusDays(r.i("isToday", 1) == 2 ? 1 : 0);
            List<Row> out = new ArrayList<>();
            for (Row c : birthdays(r.db, day))
                out.add(row("baseId", c.get("id"), "cunstomerName", c.get("name"), "birthdate", c.get("birthdate"), "phone", c.get("phone")));
            return r.page(out);
        });
        s.on(A + "scheduleList", r -> {
            LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY).plusWeeks(r.i("isThisWeek", 1) == 2 ? 1 : 0);
            Row week = new Row();
            for (int d = 0; d < 7; d++) {
                LocalDate day = monday.plusDays(d);
                String name = day.getDayOfWeek().name();
                week.put(name.charAt(0) + name.substring(1).toLowerCase(),
                        Store.select(r.db.shifts, x -> x.s("arrangeDate").equals(day.toString()), Comparator.comparing((Row x) -> x.s("startTime"))));
            }
            return week;
        });

        s.on(B + "appB_findProductList", r -> {
            List<Row> out = new ArrayList<>();
            for (Row p : r.db.products) out.add(p.pick("baseInfoId", "content"));
            return out;
        });
        s.on(B + "appB_findProductInfo", r -> row("content", Store.need(r.db.products, "baseInfoId", r.i("baseInfoId", -1), "帮助内容").get("body")));
    }

    static Row userInfo(Store db) {
        double total = 0;
        for (Row f : db.fees) total += Double.parseDouble(f.s("fee"));
        Row u = new Row();
        u.putAll(db.staff);
        u.put("serviceFee", String.format("%.2f", total));
        return u;
    }

    static List<Row> birthdays(Store db, LocalDate day) {
        String md = day.toString().substring(4);
        return Store.select(db.consumers, c -> c.s("birthdate").length() == 10 && c.s("birthdate").substring(4).equals(md), null);
    }

    static Row index(Store db) {
        String today = Store.today();
        double charge = 0, income = 0;
        for (Row f : db.fees) {
            double fee = Double.parseDouble(f.s("fee"));
            income += fee;
            if (f.s("createTime").startsWith(today)) charge += fee;
        }
        int appointments = 0, orders = 0, visits = 0, consults = 0;
        for (Row a : db.appointments) {
            if (a.i("status") == 3) continue;
            if (a.s("appointmentFrom").startsWith(today)) appointments++;
            if (a.s("createTime").startsWith(today)) orders++;
        }
        for (Row v : db.visits) if (v.i("isVisit") == 1 && v.s("visitTime").startsWith(today)) visits++;
        for (Row c : db.consults) if (c.s("createTime").startsWith(today)) consults++;
        return row("todayServiceCharge", String.format("%.2f", charge), "todayCommission", String.format("%.2f", charge * 0.1),
                "income", String.format("%.2f", income), "newOrders", "" + orders, "todayConsultation", "" + consults,
                "todayAppointment", "" + appointments, "todayReturnVisit", "" + visits,
                "todayRemind", "" + birthdays(db, LocalDate.now()).size());
    }
}
