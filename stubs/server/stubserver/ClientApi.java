// Stand-in backend: customers and their profiles, consultations, appointments, return visits, projects.
package stubserver;

import stubserver.Store.Row;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static stubserver.ClinicServer.fail;
import static stubserver.Store.need;
import static stubserver.Store.newest;
import static stubserver.Store.row;
import static stubserver.Store.select;

class ClientApi {
    static final String A = "/anyue/app/";
    /** Form field → stored field, for user_editConsumerInfo. */
    static final String[][] EDITABLE = {{"channel", "channel"}, {"remark", "remark"}, {"idCode", "idCode"}, {"wx", "wx"},
            {"qq", "qq"}, {"xingzuo", "xingzuo"}, {"address", "address"}, {"nation", "nation"}, {"job", "job"},
            {"salary", "salary"}, {"marry", "marry"}, {"birth", "birth"}, {"hobby", "hobby"}, {"hairType", "hairType"},
            {"faceType", "faceType"}, {"skin", "skinType"}, {"allergy", "allergy"}, {"label", "label"},
            {"recommender", "recommend"}, {"vipNo", "vipNo"}, {"parkRequire", "parkRequire"}};

    static void register(ClinicServer s) {
        s.on(A + "user_findConsumerList", r -> {
            List<Row> l = consumers(r.db, r.s("name"));
            return row("totalCount", l.size(), "list", r.page(l));
        });
        s.on(A + "oldConsumerList", r -> consumers(r.db, r.s("condition")));
        s.on(A + "user_findConsumerInfo", r -> {
            Row c = need(r.db.consumers, "id", r.i("consumerId", -1), "客户");
            return row("consumerBaseInfoVo", c.pick("avatar", "gender", "phone", "age", "birth", "hobby", "marry", "salary", "job",
                            "wx", "qq", "address", "idCode", "xingzuo", "nation", "remark", "channel", "vipType")
                            .set("customerId", c.s("id"), "nickname", c.get("name")),
                    "consumerInstitutionInfoVo", c.pick("vipNo", "allergy", "label", "recommend", "parkRequire", "institutionId", "remark"),
                    "consumerAccessInfoVo", c.pick("hairType", "skinType", "faceType"));
        });
        s.on(A + "user_editConsumerInfo", r -> {
            Row c = need(r.db.consumers, "id", r.i("baseId", -1), "客户");
            for (String[] k : EDITABLE) if (r.has(k[0])) c.put(k[1], r.s(k[0]));
            r.msg = "保存成功";
            return null;
        });
        s.on("/jkgl/user_appB_findCustomerInfo", r -> customerInfo(r.db, need(r.db.consumers, "id", r.i("customerId", -1), "客户")));

        s.on(A + "getConsultList", r -> {
            List<Row> l = select(r.db.consults, x -> Store.match(r.s("name"), x, "name", "phone"), newest("createTime"));
            return row("totalCount", l.size(), "list", r.page(l));
        });
        s.on(A + "user_findConsultRecordList", r -> r.page(select(r.db.consults, x -> x.i("userId") == r.i("consumerId", -1), newest("createTime"))));
        s.on(A + "addConsult", r -> {
            Row p = need(r.db.projects, "id", r.i("projectId", -1), "项目");
            int ok = r.i("isSuccess", -1);
            if (ok != 0 && ok != 1) throw fail("请选择咨询结果");
            if (ok == 0 && r.s("reason").trim().isEmpty()) throw fail("请填写抗性点");
            int type = r.i("type", 2);
            Row c = r.db.consumerFor(type, r.s("userId"), r.s("name"), r.s("phone"), r.i("gender", 1), r.s("channel"));
            r.db.addConsult(r.db.nextId(), c, type, p.i("id"), ok, r.s("reason"), r.s("channel"), Store.now());
            r.msg = "添加成功";
            return null;
        });

        s.on(A + "appointmentList", r -> {
            String from = time(r.s("starTime"), ""), to = time(r.s("endTime"), "9999");
            return select(r.db.appointments, a -> a.s("appointmentFrom").compareTo(from) >= 0 && a.s("appointmentFrom").compareTo(to) <= 0,
                    Comparator.comparing((Row a) -> a.s("appointmentFrom")).thenComparing(a -> a.i("id")));
        });
        s.on(A + "appointmentDetail", r -> need(r.db.appointments, "id", r.i("appointmentId", -1), "预约"));
        s.on(A + "delAppointment", r -> {
            Row a = need(r.db.appointments, "id", r.i("appointmentId", -1), "预约");
            if (a.i("status") == 3) throw fail("该预约已取消");
            a.set("status", 3, "condition", r.s("condition"), "deleteTime", Store.now());
            r.msg = "取消成功";
            return null;
        });
        s.on(A + "addAppointment", r -> {
            LocalDateTime from = Store.parse(r.s("starTime")), to = Store.parse(r.s("endTime"));
            if (from == null || to == null) throw fail("请选择预约时间");
            if (!to.isAfter(from)) throw fail("结束时间须晚于开始时间");
            if (from.toLocalDate().isBefore(LocalDate.now())) throw fail("预约日期不能早于今天");
            if (r.s("projectJson").trim().isEmpty()) throw fail("请选择预约项目");
            int type = r.i("type", 2);
            Row c = r.db.consumerFor(type, r.s("baseId"), r.s("name"), r.s("phone"), 0, "");
            r.db.addAppointment(r.db.nextId(), c, type, from.format(Store.DT), to.format(Store.DT), 1, r.s("remark"), Store.now(), r.s("projectJson"));
            r.msg = "预约成功";
            return null;
        });
        s.on(A + "user_findAppointmentRecordList", r -> {
            List<Row> l = select(r.db.appointments, a -> a.i("customerId") == r.i("consumerId", -1), newest("appointmentFrom"));
            List<Row> out = l.stream().map(a -> row("id", a.get("id"), "appointmentStartTime", a.get("appointmentFrom"),
                    "appointmentEndTime", a.get("appointmentTo"), "projectJson", a.get("projectJson"), "status", a.get("status"),
                    "remark", a.get("remark"))).collect(Collectors.toList());
            return row("totalCount", out.size(), "list", r.page(out));
        });
        s.on(A + "projectList", r -> r.page(r.db.projects));

        s.on(A + "returnVisitList", r -> {
            int done = r.i("isVisit", 0) == 1 ? 1 : 0;
            return r.page(select(r.db.visits, v -> v.i("isVisit") == done, newest(done == 1 ? "visitTime" : "createTime")));
        });
        s.on(A + "user_findReturnVisitList", r -> r.page(select(r.db.visits, v -> v.i("customerId") == r.i("consumerId", -1), newest("createTime"))));
        s.on(A + "editReturnVisit", r -> {
            Row v = need(r.db.visits, "id", r.i("visitId", -1), "回访");
            if (r.s("content").trim().isEmpty()) throw fail("请填写回访内容");
            r.db.report(r.db.nextId(), v, Store.now(), r.s("content"), r.s("remark"), r.s("image"));
            r.msg = "提交成功";
            return null;
        });
        s.on(A + "getVisitLog", r -> {
            List<Row> l = logs(r.db, r.i("id", -1));
            return row("totalCount", l.size(), "record", r.page(l));
        });
        s.on(A + "user_findReturnVisitLog", r -> r.page(logs(r.db, r.i("visitId", -1))));
        s.on(A + "getReturnVisit", r -> {
            Row log = need(r.db.visitLogs, "id", r.i("logId", -1), "回访报告");
            Row out = new Row();
            out.putAll(Store.byId(r.db.visits, "id", log.i("visitId")));
            return out.set("content", log.get("content"), "remark", log.get("remark"), "image", log.get("image"),
                    "visitTime", log.get("visitTime"), "logId", log.get("id"));
        });
    }

    static List<Row> consumers(Store db, String q) {
        return select(db.consumers, c -> Store.match(q, c, "name", "phone"), Comparator.comparing((Row c) -> c.i("id")).reversed())
                .stream().map(Store::consumerVo).collect(Collectors.toList());
    }

    static List<Row> logs(Store db, int visitId) {
        return select(db.visitLogs, l -> l.i("visitId") == visitId, newest("visitTime"));
    }

    /** A request time as yyyy-MM-dd HH:mm:ss, or def when missing or unreadable. */
    static String time(String s, String def) {
        LocalDateTime t = Store.parse(s);
        return t == null ? def : t.format(Store.DT);
    }

    static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : 0;
    }

    static Row customerInfo(Store db, Row c) {
        Set<String> projects = new LinkedHashSet<>();
        for (Row a : db.appointments)
            if (a.i("customerId") == c.i("id") && a.i("status") != 3)
                for (String id : a.s("projectId").split(","))
                    if (!id.isEmpty()) projects.add(Store.byId(db.projects, "id", Integer.parseInt(id)).s("name"));
        double w = num(c.get("weight")), h = num(c.get("height")), bmi = h > 0 ? Math.round(w / (h * h / 10000) * 10) / 10.0 : 0;
        List<Row> keywords = new ArrayList<>();
        for (String t : c.s("topic").split(",")) if (!t.isEmpty()) keywords.add(row("name", t, "num", 1, "type", 1));
        return row("baseUser", c.pick("avatar", "topic", "age", "gender", "weight", "height", "birthdate", "phone")
                        .set("nickname", c.get("name"), "special_stage", "", "project_visited_name", String.join(",", projects),
                                "institutions_visited_name", projects.isEmpty() ? "" : db.staff.s("institutionName")),
                "mapBmi", row("height", h, "weight", w, "bmi", bmi), "moreBody", c.get("moreBody"), "topic", c.get("topic"),
                "bimIntroduce", "BMI 18.5～24 为正常范围", "highRate", 0.0, "keywords", keywords);
    }
}
