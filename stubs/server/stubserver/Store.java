// Stand-in backend's data: every table in memory, seeded at each start relative to today's date.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class Store {
    static final String PHONE = "13800138000", PASSWORD = "123456", SEP = "#%#@#%#";
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One record: its JSON names are the names the app's models read. */
    static class Row extends LinkedHashMap<String, Object> {
        Row set(Object... kv) {
            for (int i = 0; i < kv.length; i += 2) put((String) kv[i], kv[i + 1]);
            return this;
        }

        String s(String k) {
            Object v = get(k);
            return v == null ? "" : String.valueOf(v);
        }

        int i(String k) {
            Object v = get(k);
            if (v instanceof Number) return ((Number) v).intValue();
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        Row pick(String... keys) {
            Row r = new Row();
            for (String k : keys) r.put(k, get(k));
            return r;
        }
    }

    static Row row(Object... kv) {
        return new Row().set(kv);
    }

    final String host;
    final Row staff;
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> texts = new HashMap<>();
    final List<Row> consumers = new ArrayList<>(), projects = new ArrayList<>(), appointments = new ArrayList<>(),
            consults = new ArrayList<>(), visits = new ArrayList<>(), visitLogs = new ArrayList<>(),
            reminds = new ArrayList<>(), shifts = new ArrayList<>(), fees = new ArrayList<>(), chats = new ArrayList<>(),
            notices = new ArrayList<>(), details = new ArrayList<>(), doctors = new ArrayList<>(),
            doctorAppoints = new ArrayList<>(), calendars = new ArrayList<>(), voices = new ArrayList<>(),
            products = new ArrayList<>(), feedbackTypes = new ArrayList<>(), feedbacks = new ArrayList<>();
    private int seq = 10000;

    int nextId() {
        return ++seq;
    }

    Row userOf(String token) {
        return token != null && tokens.containsKey(token) ? staff : null;
    }

    String login(String phone, String password) {
        if (!staff.s("phone").equals(phone) || !PASSWORD.equals(password)) return null;
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, staff.i("id"));
        return token;
    }

    String url(String file) {
        return "http://" + host + "/files/" + file;
    }

    // ---- dates

    static String now() {
        return LocalDateTime.now().format(DT);
    }

    static String at(int days, int h, int m) {
        return LocalDate.now().plusDays(days).atTime(h, m).format(DT);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String week(LocalDate d) {
        return "星期" + "一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1);
    }

    /** yyyy-MM-dd[ HH:mm[:ss]] or any separators between the numbers; null when unreadable. */
    static LocalDateTime parse(String s) {
        Matcher m = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})(?:\\D+(\\d{1,2})\\D+(\\d{1,2})(?:\\D+(\\d{1,2}))?)?").matcher(s == null ? "" : s);
        if (!m.find()) return null;
        try {
            return LocalDateTime.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                    m.group(4) == null ? 0 : Integer.parseInt(m.group(4)), m.group(5) == null ? 0 : Integer.parseInt(m.group(5)),
                    m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- lookups

    static Row byId(List<Row> l, String key, int id) {
        for (Row r : l) if (r.i(key) == id) return r;
        return null;
    }

    static Row need(List<Row> l, String key, int id, String what) {
        Row r = byId(l, key, id);
        if (r == null) throw ClinicServer.fail(what + "不存在");
        return r;
    }

    static boolean match(String q, Row r, String... keys) {
        if (q == null || q.trim().isEmpty()) return true;
        for (String k : keys) if (r.s(k).contains(q.trim())) return true;
        return false;
    }

    static List<Row> select(List<Row> l, Predicate<Row> p, Comparator<Row> order) {
        List<Row> out = l.stream().filter(p).collect(Collectors.toList());
        if (order != null) out.sort(order);
        return out;
    }

    /** Newest first by the given time field, then by id. */
    static Comparator<Row> newest(String timeKey) {
        return Comparator.comparing((Row r) -> r.s(timeKey)).thenComparing(r -> r.i("id")).reversed();
    }

    Row consumerByPhone(String phone) {
        for (Row c : consumers) if (c.s("phone").equals(phone)) return c;
        return null;
    }

    Row addConsumer(int id, String name, String phone, int gender, String birthdate, String channel, String vipNo) {
        Row c = row("id", id, "name", name, "phone", phone, "gender", gender, "birthdate", birthdate, "age", "",
                "avatar", "", "channel", channel, "vipType", vipNo.isEmpty() ? "0" : "1", "vipNo", vipNo, "remark", "",
                "institutionId", 1, "createTime", now());
        for (String k : new String[]{"idCode", "wx", "qq", "xingzuo", "address", "nation", "job", "salary", "marry", "birth",
                "hobby", "allergy", "label", "recommend", "parkRequire", "hairType", "faceType", "skinType", "topic", "moreBody"})
            c.put(k, "");
        if (!birthdate.isEmpty()) c.put("age", "" + Period.between(LocalDate.parse(birthdate), LocalDate.now()).getYears());
        consumers.add(c);
        return c;
    }

    /** The consumer sent (type 2), or the one a new customer's phone names, made when missing (type 1). */
    Row consumerFor(int type, String idText, String name, String phone, int gender, String channel) {
        if (type == 1) {
            if (name.trim().isEmpty() || phone.trim().isEmpty()) throw ClinicServer.fail("请填写客户姓名和手机号");
            Row c = consumerByPhone(phone.trim());
            return c != null ? c : addConsumer(nextId(), name.trim(), phone.trim(), gender, "", channel, "");
        }
        int id;
        try {
            id = Integer.parseInt(idText.trim());
        } catch (NumberFormatException e) {
            throw ClinicServer.fail("请选择客户");
        }
        return need(consumers, "id", id, "客户");
    }

    static Row consumerVo(Row c) {
        return row("baseId", c.get("id"), "customerId", c.get("id"), "id", c.get("id"), "name", c.get("name"),
                "customerName", c.get("name"), "nickname", c.get("name"), "age", c.get("age"), "birthdate", c.get("birthdate"),
                "phone", c.get("phone"), "avatar", c.get("avatar"), "vipNo", c.get("vipNo"), "vipType", c.get("vipType"),
                "channel", c.get("channel"));
    }

    String projectJson(int... ids) {
        List<Row> l = new ArrayList<>();
        for (int id : ids) l.add(row("projectId", id, "projectNumber", 1, "projectName", byId(projects, "id", id).get("name")));
        return ClinicServer.GSON.toJson(l);
    }

    Row addAppointment(int id, Row c, int type, String from, String to, int status, String remark, String created, String projectJson) {
        StringBuilder ids = new StringBuilder();
        try {
            for (Object o : ClinicServer.GSON.fromJson(projectJson, List.class)) {
                Object pid = o instanceof Map ? ((Map<?, ?>) o).get("projectId") : null;
                if (pid instanceof Number) ids.append(ids.length() > 0 ? "," : "").append(((Number) pid).intValue());
            }
        } catch (RuntimeException e) {
            throw ClinicServer.fail("项目格式错误");
        }
        Row a = row("id", id, "customerId", c.get("id"), "customerName", c.get("name"), "phone", c.get("phone"),
                "employeeId", staff.get("id"), "age", c.get("age"), "gender", "" + c.get("gender"), "channel", c.get("channel"),
                "serviceNo", "YY" + id, "appointmentFrom", from, "appointmentTo", to, "projectId", ids.toString(),
                "projectJson", projectJson, "remark", remark, "status", status, "type", type, "terminal", "2",
                "createTime", created, "isDelete", 0, "institutionId", 1, "totalPrice", "0.00", "objectId", "" + id);
        appointments.add(a);
        return a;
    }

    Row addConsult(int id, Row c, int type, int projectId, int isSuccess, String reason, String channel, String time) {
        Row p = byId(projects, "id", projectId);
        String name = p == null ? "" : p.s("name");
        return add(consults, row("id", id, "name", c.get("name"), "gender", "" + c.get("gender"), "phone", c.get("phone"),
                "createTime", time, "consultTime", time, "reason", reason, "projectName", name, "projectId", projectId,
                "channel", channel, "projectChannel", "B端咨询", "terminal", 2, "isSuccess", isSuccess,
                "content", name + "：" + (isSuccess == 1 ? "咨询成功" : "未成交，" + reason), "type", type,
                "objectId", c.get("id"), "institutionId", 1, "userId", c.get("id")));
    }

    static Row add(List<Row> l, Row r) {
        l.add(r);
        return r;
    }

    Row addChat(int id, Row c, boolean fromStaff, int type, String text, String time, int isRead) {
        Row from = fromStaff ? staff : c, to = fromStaff ? c : staff;
        return add(chats, row("id", id, "immediateLogId", id, "consumerId", c.get("id"), "fromUserId", from.get("id"),
                "toUserId", to.get("id"), "time", time, "content", type == 2 ? "" : text, "image", type == 2 ? text : "",
                "messageType", type, "isSelf", fromStaff ? 0 : 1, "isRead", isRead, "isDelete", 0,
                "fromName", from.get("name"), "toName", to.get("name"), "fromAvatar", from.get("avatar"), "toAvatar", to.get("avatar")));
    }

    // ---- seed

    Store(String host) {
        this.host = host;
        files.put("staff.png", png(0xE91E63));
        files.put("face.png", png(0x9C27B0));
        files.put("report1.png", png(0x03A9F4));
        files.put("report2.png", png(0x4CAF50));
        files.put("notice.png", png(0xFF9800));
        files.put("doctor.png", png(0x607D8B));
        files.put("voice1.wav", wav(3));
        staff = row("id", 1001, "name", "李静", "nickname", "李静", "phone", PHONE, "tel", PHONE, "avatar", url("staff.png"),
                "serviceFee", "0.00", "isOpenPush", "1", "send_status", 1, "dev_token", "", "dev_id", "",
                "institutionId", 1, "institutionName", "安悦医疗美容门诊部", "position", "美容顾问");

        String[] pn = {"面部清洁", "水光补水", "光子嫩肤", "热玛吉", "肩颈按摩", "美甲护理"};
        for (int i = 0; i < pn.length; i++) projects.add(row("id", i + 1, "name", pn[i]));

        // id, name, phone tail, gender, days to next birthday, years, channel, vip number
        Object[][] cs = {
                {101, "王芳", 2, 0, 28, "线下自然流量", "VIP0001"}, {102, "陈静", 2, 1, 32, "线上推广流量", ""},
                {103, "张伟", 1, 45, 36, "线上推广流量", ""}, {104, "李娜", 2, 80, 24, "会员转介绍", "VIP0002"},
                {105, "刘洋", 1, 120, 40, "线下自然流量", ""}, {106, "杨雪", 2, 150, 28, "线上推广流量", "VIP0003"},
                {107, "黄丽", 2, 200, 32, "会员转介绍", ""}, {108, "安琪", 2, 250, 20, "线上推广流量", ""}};
        String[] jobs = {"教师", "设计师", "工程师", "会计", "销售经理", "护士", "自由职业", "学生"};
        String[] signs = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座"};
        for (int i = 0; i < cs.length; i++) {
            Object[] o = cs[i];
            int id = (Integer) o[0];
            LocalDate birth = LocalDate.now().plusDays((Integer) o[3]).minusYears((Integer) o[4]);
            Row c = addConsumer(id, (String) o[1], "139000001" + (id % 100 < 10 ? "0" : "") + id % 100, (Integer) o[2],
                    birth.toString(), (String) o[5], (String) o[6]);
            c.set("avatar", url("face.png"), "idCode", "440305" + birth.toString().replace("-", "") + "1" + id,
                    "wx", "wx" + c.get("phone"), "qq", "10000" + id, "xingzuo", signs[i], "address", "广东省,深圳市,南山区",
                    "nation", "汉族", "job", jobs[i], "salary", "5000-10000", "marry", i % 2 == 0 ? "已婚" : "未婚",
                    "birth", i % 2 == 0 ? "已育" : "未育", "hobby", "瑜伽,旅行", "allergy", i == 3 ? "酒精过敏" : "无",
                    "label", "注重效果", "recommend", i == 3 ? "王芳" : "", "parkRequire", i % 3 == 0 ? "需要车位" : "无",
                    "hairType", "中性发质", "faceType", "鹅蛋脸", "skinType", i % 2 == 0 ? "混合性皮肤" : "干性皮肤",
                    "topic", "补水,美白,抗衰", "weight", 50.0 + i * 2, "height", 160.0 + i,
                    "moreBody", "<p>" + o[1] + "：皮肤偏干，建议每周补水两次，注意防晒。</p>", "createTime", at(-30 + i, 10, 0));
        }
        Row wang = byId(consumers, "id", 101), chen = byId(consumers, "id", 102), zhang = byId(consumers, "id", 103),
                li = byId(consumers, "id", 104), liu = byId(consumers, "id", 105), yang = byId(consumers, "id", 106),
                huang = byId(consumers, "id", 107), an = byId(consumers, "id", 108);

        addAppointment(201, wang, 2, at(0, 10, 0), at(0, 11, 0), 1, "客户要求安排靠窗位置", at(-1, 16, 0), projectJson(2));
        addAppointment(202, zhang, 2, at(0, 14, 0), at(0, 15, 30), 2, "", at(-3, 11, 0), projectJson(1, 5));
        addAppointment(203, li, 2, at(0, 16, 30), at(0, 17, 30), 3, "临时有事取消", at(-2, 9, 30), projectJson(3));
        addAppointment(204, an, 1, at(0, 19, 0), at(0, 20, 0), 1, "首次到店", at(0, 8, 30), projectJson(4));
        addAppointment(205, chen, 2, at(1, 9, 30), at(1, 10, 30), 1, "", at(-1, 10, 0), projectJson(2));
        addAppointment(206, liu, 2, at(-1, 15, 0), at(-1, 16, 0), 2, "", at(-4, 14, 0), projectJson(5));
        addAppointment(207, huang, 2, at(3, 13, 0), at(3, 14, 30), 1, "", at(-1, 17, 0), projectJson(6));
        addAppointment(208, yang, 2, at(8, 11, 0), at(8, 12, 0), 1, "", at(-1, 17, 30), projectJson(3));

        addConsult(301, wang, 2, 2, 1, "", "线下自然流量", at(0, 9, 15));
        addConsult(302, an, 1, 4, 0, "价格偏高，需要考虑", "线上推广流量", at(0, 11, 40));
        addConsult(303, zhang, 2, 1, 1, "", "线上推广流量", at(-1, 16, 20));
        addConsult(304, liu, 2, 5, 0, "时间不方便", "线下自然流量", at(-2, 10, 5));
        addConsult(305, yang, 2, 3, 1, "", "线上推广流量", at(-5, 14, 0));

        visit(401, liu, "206", at(0, 9, 0), 5);
        visit(402, huang, "", at(-1, 10, 0), 6);
        visit(405, wang, "201", at(-2, 11, 0), 2);
        Row v = visit(403, zhang, "202", at(-3, 12, 0), 1, 5);
        report(501, v, at(-2, 11, 0), "术后第一天轻微泛红，已告知冷敷。", "", "");
        report(502, v, at(-1, 15, 30), "客户反馈皮肤状态良好，无不适。", "下次推荐水光补水", url("report1.png") + SEP + url("report2.png"));
        report(503, visit(404, li, "", at(-6, 12, 0), 3), at(0, 10, 20), "光子嫩肤后第三天，肤色均匀，客户满意。", "", "");

        Object[][] rs = {{601, "给王芳确认明天的预约时间", 0, 0}, {602, "整理本周客户回访记录", 0, 0},
                {603, "补充李娜的过敏信息", 1, -1}, {604, "准备周末活动物料", 1, -2}, {605, "联系陈静准备生日礼品", 0, 1}};
        for (Object[] o : rs)
            reminds.add(row("id", o[0], "content", o[1], "isFinish", o[2], "remindTime", at((Integer) o[3], 9, 0),
                    "createTime", at((Integer) o[3] - 1, 18, 0), "isRead", o[2], "institutionId", 1, "toUserId", 1001,
                    "adminId", "1", "isDelete", 0, "channel", "系统"));

        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        for (int d = 0; d < 14; d++) {
            LocalDate day = monday.plusDays(d);
            if (day.getDayOfWeek() == DayOfWeek.SUNDAY || d == 12) continue;
            boolean late = day.getDayOfWeek() == DayOfWeek.WEDNESDAY;
            shifts.add(row("id", 701 + d, "institutionId", 1, "isDelete", 0, "week", week(day), "employeeIds", "1001",
                    "employeeNames", "李静", "startTime", day.atTime(late ? 13 : 9, 0).format(DT),
                    "endTime", day.atTime(late ? 21 : 18, 0).format(DT), "arrangeDate", day.toString(),
                    "createTime", at(-7, 9, 0)));
        }

        Object[][] fs = {{751, "500.00", -12}, {752, "99.00", -6}, {753, "150.00", -3}, {754, "320.00", -1}, {755, "168.00", 0}, {756, "280.00", 0}};
        for (Object[] o : fs) fees.add(row("id", o[0], "fee", o[1], "createTime", at((Integer) o[2], (Integer) o[0] % 2 == 0 ? 14 : 10, 30)));

        LocalDateTime t = LocalDateTime.now();
        addChat(804, li, true, 1, "李女士您好，光子嫩肤后注意防晒哦。", at(-1, 10, 0), 1);
        addChat(805, li, false, 2, url("report1.png"), at(-1, 10, 5), 1);
        addChat(806, li, false, 1, "收到，谢谢提醒", at(-1, 10, 6), 1);
        addChat(807, wang, false, 1, "你好，明天上午还能预约水光补水吗？", t.minusMinutes(50).format(DT), 1);
        addChat(808, wang, true, 1, "可以的，上午10点有空位，帮您约上。", t.minusMinutes(45).format(DT), 1);
        addChat(809, wang, false, 1, "好的，谢谢！", t.minusMinutes(40).format(DT), 0);

        Object[][] ns = {{851, "新版预约功能上线", "预约中心支持按周查看和取消预约。", -10}, {852, "五一活动安排", "活动期间光子嫩肤八折。", -3},
                {853, "系统升级通知", "今晚22:00-23:00系统维护，期间暂停服务。", 0}};
        for (Object[] o : ns)
            notices.add(row("messageId", o[0], "creatorId", 1, "title", o[1], "content", o[2], "toType", 1,
                    "createTime", at((Integer) o[3], 8, 0), "icon", url("notice.png"), "sendTime", at((Integer) o[3], 8, 0),
                    "isSuccess", 1, "isSend", 1));

        Object[][] ds = {{11, "孙立", "主任医师", "皮肤科", 1, "痤疮、色斑"}, {12, "吴敏", "副主任医师", "整形外科", 2, "面部年轻化"},
                {13, "郑洁", "主治医师", "激光美容科", 3, "激光祛斑"}};
        for (Object[] o : ds)
            doctors.add(row("doctorId", o[0], "doctorName", o[1], "level", o[2], "departName", o[3], "departmentId", o[4],
                    "phone", "137000000" + o[0], "avatar", url("doctor.png"), "institutionId", 1,
                    "instName", "安悦医疗美容门诊部", "goodArea", o[5], "doctorDescription", "从业十余年，擅长" + o[5] + "。"));
        Row[] who = {wang, zhang, yang};
        for (int i = 0; i < 3; i++) {
            Row d = doctors.get(i);
            doctorAppoints.add(row("id", 1201 + i, "nickname", who[i].get("name"), "doctorId", d.get("doctorId"),
                    "name", d.get("doctorName"), "departName", d.get("departName"), "institutionName", d.get("instName"),
                    "patientId", 3001 + i, "duration", 30, "appointmentDate", at(i, 10 + i * 2, 0).substring(0, 16),
                    "appointmentType", 1, "customerId", who[i].get("id"), "customerName", who[i].get("name"),
                    "customerPhone", who[i].get("phone")));
        }

        voice(951, wang, 11, "3000", at(-1, 11, 0), url("voice1.wav"), url("report1.png"));
        voice(952, zhang, 12, "3000", at(-3, 15, 0), url("voice1.wav"), url("report2.png"));
        detail(901, 11, wang, 951, at(-1, 11, 30), "面部泛红、干燥两周。", "停用刺激性护肤品，加强保湿。", "医用修复面膜，每日一次", 0);
        detail(902, 12, zhang, 952, at(-3, 15, 30), "想改善法令纹。", "建议先做皮肤评估，再考虑填充。", "无", 1);

        cal(1101, "提醒王芳术后按时涂抹修复霜", at(0, 15, 0), 0);
        cal(1102, "提醒张伟复诊", at(0, 20, 0), 1);
        cal(1103, "提醒陈静生日护理套餐", at(1, 10, 0), 0);
        cal(1104, "提醒杨雪补水疗程第二次", at(5, 14, 0), 0);

        Object[][] ps = {{1301, "如何新建预约", "<h3>新建预约</h3><p>首页点击“预约中心”，再点右上角“新建”，选择客户、项目和时间后提交。</p>"},
                {1302, "如何记录客户咨询", "<h3>记录咨询</h3><p>首页点击“咨询管理”，点“添加”，填写客户、渠道、项目和结果。</p>"},
                {1303, "回访报告怎么写", "<h3>回访报告</h3><p>在“回访管理”的待回访列表点“添加报告”，填写内容并可附最多9张照片。</p>"}};
        for (Object[] o : ps) products.add(row("baseInfoId", o[0], "content", o[1], "body", o[2]));
        String[] fb = {"功能建议", "操作问题", "其他"};
        for (int i = 0; i < fb.length; i++) feedbackTypes.add(row("feedBackDictionaryId", 1401 + i, "name", fb[i]));

        texts.put("1", "安悦美业管家用户协议：使用本应用即表示您同意遵守门店的服务规范，并对客户信息保密。");
        texts.put("2", "安悦美业管家隐私政策：客户资料仅用于门店服务，不会向第三方提供。");
        texts.put("3", "安悦美业管家是安悦医疗美容门诊部员工使用的工作应用，用于管理咨询、预约、回访与客户档案。客服电话：400-800-1234。");
        texts.put("base", "安悦医疗美容门诊部，地址：深圳市南山区科技园路1号。");
    }

    private Row visit(int id, Row c, String appointmentId, String created, int... projectIds) {
        StringBuilder ids = new StringBuilder(), names = new StringBuilder();
        for (int p : projectIds) {
            ids.append(ids.length() > 0 ? "," : "").append(p);
            names.append(names.length() > 0 ? "," : "").append(byId(projects, "id", p).s("name"));
        }
        return add(visits, row("id", id, "visitId", id, "institutionId", 1, "userId", 1001, "customerId", c.get("id"),
                "gender", c.get("gender"), "age", c.get("age"), "phone", c.get("phone"), "customerName", c.get("name"),
                "vipType", c.get("vipType"), "projectIds", ids.toString(), "projectNames", names.toString(),
                "projectJson", projectJson(projectIds), "content", "", "image", "", "remark", "", "comment", "",
                "employeeId", "1001", "visitTime", "", "createTime", created, "appointmentId", appointmentId,
                "deleteTime", "", "isDelete", 0, "isVisit", 0));
    }

    /** A return-visit report: the visit becomes done and holds the latest report. */
    Row report(int id, Row v, String time, String content, String remark, String image) {
        v.set("isVisit", 1, "visitTime", time, "content", content, "remark", remark, "image", image);
        return add(visitLogs, row("id", id, "visitId", v.get("id"), "objectId", v.get("customerId"), "visitTime", time,
                "content", content, "image", image, "terminal", 2, "remark", remark, "comment", "", "institutionComment", "",
                "createTime", time, "isDelete", 0, "deleteTime", ""));
    }

    private void voice(int id, Row c, int doctorId, String duration, String time, String audio, String image) {
        List<Row> list = new ArrayList<>();
        list.add(row("voiceMessageId", id, "type", 1, "filename", "photo.png", "url", image, "duration", 0, "createTime", time));
        voices.add(row("voiceMessageId", id, "uploadId", id, "customerName", c.get("name"), "phone", c.get("phone"),
                "createTime", time, "duration", duration, "audio", audio, "fileName", "voice1.wav", "hash", "",
                "remark", "", "signVoice", "[]", "doctorId", doctorId, "customerId", c.get("id"), "appointment_id", -1,
                "deviceId", "", "word", "", "list", list));
    }

    private void detail(int id, int doctorId, Row c, int voiceId, String time, String description, String advice,
                        String medicine, int isRead) {
        details.add(row("voiceDetailId", id, "doctorId", doctorId, "salerId", 1001, "customerId", c.get("id"),
                "customerName", c.get("name"), "customerAvator", c.get("avatar"), "customerPhone", c.get("phone"),
                "avatar", url("doctor.png"), "voiceMessageId", voiceId, "audioCreateTime", time, "description", description,
                "doctorAdvice", advice, "medicine", medicine, "isRead", isRead,
                "checkInfo", ClinicServer.GSON.toJson(row("content", "皮肤镜检查：角质层偏薄。", "img", url("report1.png") + SEP + url("report2.png")))));
    }

    Row cal(int id, String content, String remindTime, int sent) {
        LocalDate d = LocalDate.parse(remindTime.substring(0, 10));
        return add(calendars, row("calendarId", id, "content", content, "remindTime", remindTime, "scheduleDate", d.toString(),
                "week", week(d), "isSend", sent, "isFinsh", sent, "name", staff.get("name"), "sentTo", ""));
    }

    // ---- seeded files

    private static byte[] png(int rgb) {
        try {
            int w = 96, h = 96;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    int c = Math.abs(x - 48) + Math.abs(y - 48) < 24 ? 0xFFFFFF : rgb;
                    raw.write(c >> 16);
                    raw.write(c >> 8 & 255);
                    raw.write(c & 255);
                }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                d.write(raw.toByteArray());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** Silent 8 kHz 16-bit mono WAV of the given seconds. */
    private static byte[] wav(int seconds) {
        int n = 16000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        return b.array();
    }
}
