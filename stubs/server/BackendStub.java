// A stand-in for the school's server (the app's API under //myjw/api/, the version file
// //app/version.json and the news images on kwxy.norriro.edu.cn), not the real one.
// It keeps a small data set in memory and computes every answer from it and from earlier calls.
// The app reaches it as its HTTP proxy, so requests arrive in absolute form. Run it with
//   java stubs/server/BackendStub.java 8080
// First student: xh "2020001", password "123456".

package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class BackendStub {
    static final String TERM = "2024-2025学年第二学期";      // current term: deferral, evaluation, selection
    static final String[] DONE_TERMS = {"2023-2024学年第二学期", "2024-2025学年第一学期"};
    static final String XKPC = "2025002", XKPCMC = "2024-2025学年第二学期第一轮选课";
    static final String IMG_HOST = "kwxy.norriro.edu.cn";
    static final int NEWS_PAGE = 10;

    /** One student and everything the server keeps about them. */
    static final class Student {
        final String xh, name, sfzjh;
        String pwd;
        final Map<String, String> info = new LinkedHashMap<>();
        final Map<String, List<Map<String, String>>> chengji = new LinkedHashMap<>(), cet = new LinkedHashMap<>(),
                kaoshi = new LinkedHashMap<>(), gxk = new LinkedHashMap<>(), kebiao = new LinkedHashMap<>();
        final List<Map<String, String>> huankao = new ArrayList<>();   // {kcmc,tzdid[,sfr]}
        final Set<String> hkRegistered = new LinkedHashSet<>();          // tzdids with sfbm "1"
        final List<Map<String, String>> pj = new ArrayList<>();         // {xm,kcmc,issubmit,pgid,tzdid}
        final Map<String, Map<String, String>> pjAnswers = new HashMap<>(); // pgid -> question -> option (+comment, score)
        final Set<String> selected = new LinkedHashSet<>();              // tzdids of the selection round

        Student(String xh, String pwd, String name, String sfzjh) {
            this.xh = xh; this.pwd = pwd; this.name = name; this.sfzjh = sfzjh;
        }
    }

    /** A course of the selection round; pkrs changes with xzkc/sckc. */
    static final class Course {
        final String tzdid, szjhlbdm, kcmc, jxbmc, kclbmc, xms, xf;
        final int zdrs;
        int pkrs;

        Course(String tzdid, String szjhlbdm, String kcmc, String jxbmc, String kclbmc, String xms, String xf, int zdrs, int pkrs) {
            this.tzdid = tzdid; this.szjhlbdm = szjhlbdm; this.kcmc = kcmc; this.jxbmc = jxbmc; this.kclbmc = kclbmc;
            this.xms = xms; this.xf = xf; this.zdrs = zdrs; this.pkrs = pkrs;
        }
    }

    private final Object lock = new Object();
    private final LocalDate today;
    private final LocalDate pjStart, pjEnd, xkStart, xkEnd;
    private final Map<String, Student> students = new LinkedHashMap<>();
    private final Map<String, Course> courses = new LinkedHashMap<>();
    private final List<Map<String, String>> news = new ArrayList<>();
    private final List<Map<String, String>> teacherQuestions, classTeacherQuestions;

    public BackendStub(LocalDate today) {
        this.today = today;
        LocalDate now = LocalDate.now();
        pjStart = now.minusDays(7); pjEnd = now.plusDays(14);
        xkStart = now.minusDays(7); xkEnd = now.plusDays(14);
        seedStudents();
        seedCourses();
        seedNews();
        teacherQuestions = questions("JS", new String[][]{
                {"教学态度", "教师备课充分，上课精神饱满", "教师按时上下课，不随意调课停课", "教师耐心解答学生提出的问题"},
                {"教学内容", "讲授内容充实，重点难点突出", "理论联系实际，注重能力培养", "能介绍本学科的新知识新进展"},
                {"教学方法与效果", "讲解清晰，条理分明", "善于启发思考，课堂互动良好", "合理使用多媒体等教学手段", "通过本课程学习收获较大"}},
                new String[]{"优秀", "良好", "中等", "及格", "较差"}, new int[]{10, 8, 6, 4, 2});
        classTeacherQuestions = questions("BZ", new String[][]{
                {"班级管理", "班主任经常深入班级了解学生情况", "班主任重视班风学风建设", "班主任处事公平公正", "班主任认真组织班级活动", "班主任及时传达学校通知"},
                {"关心学生", "班主任关心学生的思想和心理状况", "班主任帮助学生解决学习生活困难", "班主任对学生进行就业与职业规划指导", "班主任与学生沟通渠道畅通", "总体上对班主任的工作满意"}},
                new String[]{"满意", "基本满意", "不太满意", "不满意"}, new int[]{10, 8, 5, 2});
    }

    // ------------------------------------------------------------------ seed data

    private void seedStudents() {
        String[][] who = {
                // xh, pwd, name, SFZJH, sex, class, major, grade, years, school, nation, native place
                {"2020001", "123456", "张晓明", "110101200205183217", "男", "计算机科学与技术2020级1班", "计算机科学与技术", "2020", "4", "信息工程学院", "汉族", "北京市"},
                {"2020002", "abc123", "李思雨", "32010220010315002X", "女", "计算机科学与技术2020级1班", "计算机科学与技术", "2020", "4", "信息工程学院", "回族", "江苏省南京市"},
                {"2021015", "654321", "王浩然", "440106200311205546", "男", "软件工程2021级2班", "软件工程", "2021", "4", "信息工程学院", "汉族", "广东省广州市"}};
        String[] infoKeys = {"XBDMMC", "BJMC", "ZYMC", "SZNJ", "XZ", "DWJC", "MZDMMC", "JG"};
        String[][][] done = { // per finished term: kcmc, kclbmc, xf
                {{"高等数学（上）", "必修课", "5.0"}, {"大学英语（二）", "必修课", "4.0"}, {"C语言程序设计", "必修课", "3.5"}, {"大学体育（二）", "必修课", "1.0"}},
                {{"高等数学（下）", "必修课", "5.0"}, {"线性代数", "必修课", "3.0"}, {"数据库原理", "必修课", "3.5"}, {"马克思主义基本原理", "必修课", "3.0"}}};
        int[][][] scores = {{{88, 92, 76, 85}, {81, 90, 73, 86}}, {{72, 65, 58, 80}, {66, 77, 61, 70}}, {{95, 83, 90, 88}, {79, 84, 91, 82}}};
        String[][][] gxk = { // per student: term index, kcmc, cj
                {{"0", "音乐欣赏", "90"}, {"1", "大学生心理健康教育", "85"}},
                {{"0", "书法艺术", "78"}, {"1", "大学生心理健康教育", "55"}},
                {{"0", "音乐欣赏", "82"}, {"1", "创新创业基础", "91"}}};
        String[][][] cet = {
                {{"大学英语四级", "2021-06-12", "468"}, {"大学英语六级", "2021-12-18", "402"}, {"大学英语六级", "2022-06-11", "436"}},
                {{"大学英语四级", "2021-06-12", "398"}, {"大学英语四级", "2021-12-18", "441"}},
                {}}; // the third student has no CET record
        String[][] exams = { // term index (1 = last finished term, 2 = current), kssj, ksdd, kskm
                {"1", "2025-01-06 09:00-11:00", "教学楼A101", "高等数学（下）"},
                {"1", "2025-01-08 14:00-16:00", "教学楼B203", "线性代数"},
                {"1", "2025-01-10 09:00-11:00", "实验楼C305", "数据库原理"},
                {"2", "2025-06-30 09:00-11:00", "教学楼A101", "数据结构"},
                {"2", "2025-07-02 14:00-16:00", "教学楼B203", "概率论与数理统计"}};
        String[][] timetable = { // who (student indexes), key, kcmc, jsxm, jiaos, zc
                {"012", "7", "数据结构", "王强", "教学楼C305", "1-16周"},
                {"012", "9", "大学英语（四）", "李娜", "教学楼B203", "1-16周"},
                {"01", "14", "概率论与数理统计", "张伟", "教学楼A101", "1-16周"},
                {"012", "20", "大学物理", "赵敏", "教学楼A205", "1-8周"},
                {"012", "20", "物理实验", "赵敏", "实验楼301", "9-16周"},
                {"012", "28", "体育（四）", "刘洋", "体育馆", "1-16周"},
                {"012", "33", "形势与政策", "", "", "4-7周"},
                {"01", "37", "中国传统文化概论", "孙丽", "教学楼D101", "2-9周"},
                {"2", "44", "软件工程导论", "周杰", "实验楼205", "1-12周"}};
        String[][] hk = {{"250301", "数据结构"}, {"250302", "大学英语（四）"}, {"250303", "大学物理"}, {"250304", "概率论与数理统计"}};
        String[][] hkState = {{"250303", "250302"}, {"", "250301"}, {"250304", ""}}; // per student: granted, registered
        String[][] teachers = {{"PG1001", "张伟", "概率论与数理统计", "250304"}, {"PG1002", "李娜", "大学英语（四）", "250302"},
                {"PG1003", "王强", "数据结构", "250301"}, {"", "陈静", "班主任工作评价", ""}};
        String[] pjDone = {"PG1001", "", "PG1003"};
        String[][] selected = {{"X25001", "X25004"}, {"X25004"}, {"X25002"}};
        String[] weekdays = {"", "一", "二", "三", "四", "五", "六", "日"};

        for (int s = 0; s < who.length; s++) {
            String[] w = who[s];
            Student st = new Student(w[0], w[1], w[2], w[3]);
            st.info.put("XH", w[0]);
            st.info.put("XM", w[2]);
            for (int k = 0; k < infoKeys.length; k++) st.info.put(infoKeys[k], w[4 + k]);
            st.info.put("SFZJH", w[3]);
            for (int t = 0; t < done.length; t++)
                for (int c = 0; c < done[t].length; c++) {
                    int cj = scores[s][t][c];
                    group(st.chengji, DONE_TERMS[t]).add(row("kcmc", done[t][c][0], "cj", String.valueOf(cj),
                            "kclbmc", done[t][c][1], "xf", done[t][c][2], "ksxzmc", "正常考试"));
                }
            for (String[] g : gxk[s]) {
                String term = DONE_TERMS[Integer.parseInt(g[0])];
                group(st.gxk, term).add(row("kcmc", g[1], "xnxq", term, "cj", g[2]));
            }
            for (String[] c : cet[s]) group(st.cet, c[0]).add(row("kjsj", c[1], "cj", c[2]));
            for (String[] e : exams) {
                String term = "2".equals(e[0]) ? TERM : DONE_TERMS[1];
                group(st.kaoshi, term).add(row("kssj", e[1], "ksdd", e[2], "kskm", e[3], "ksbj", w[5]));
            }
            for (String[] c : timetable) {
                if (c[0].indexOf('0' + s) < 0) continue;
                int key = Integer.parseInt(c[1]);
                String kcsj = "星期" + weekdays[key / 6] + "第" + (key % 6) + "大节";
                group(st.kebiao, c[1]).add(row("kcmc", c[2], "jsxm", c[3], "jiaos", c[4], "zc", c[5], "kcsj", kcsj));
            }
            for (String[] h : hk) {
                Map<String, String> r = row("kcmc", h[1], "tzdid", h[0]);
                if (h[0].equals(hkState[s][0])) {
                    r.put("sfr", "教务处");
                    st.hkRegistered.add(h[0]);
                }
                if (h[0].equals(hkState[s][1])) st.hkRegistered.add(h[0]);
                st.huankao.add(r);
            }
            for (String[] t : teachers)
                st.pj.add(row("xm", t[1], "kcmc", t[2], "issubmit", t[0].equals(pjDone[s]) && !t[0].isEmpty() ? "1" : "0",
                        "pgid", t[0], "tzdid", t[3]));
            st.selected.addAll(List.of(selected[s]));
            students.put(st.xh, st);
        }
    }

    private void seedCourses() {
        for (Course c : new Course[]{
                new Course("X25001", "12", "「网络」Python程序设计基础", "Python程序设计基础-01班", "公共选修课", "32", "2.0", 60, 41),
                new Course("X25002", "12", "『艺术』影视鉴赏", "影视鉴赏-01班", "公共选修课", "32", "2.0", 40, 40),
                new Course("X25003", "12", "大学生心理健康教育", "大学生心理健康教育-02班", "公共选修课", "32", "2.0", 80, 52),
                new Course("X25004", "13", "中国传统文化概论", "中国传统文化概论-01班", "通识选修课", "32", "2.0", 100, 67),
                new Course("X25005", "12", "「网络」摄影基础与技巧", "摄影基础与技巧-01班", "公共选修课", "24", "1.5", 50, 12),
                new Course("X25006", "13", "创新创业基础", "创新创业基础-03班", "通识选修课", "32", "2.0", 120, 30)})
            courses.put(c.tzdid, c);
    }

    private void seedNews() {
        String[] units = {"信息工程学院", "经济管理学院", "外国语学院", "艺术设计学院", "教务处"};
        String[] events = {"召开新学期教学工作会议", "举办大学生学科竞赛", "开展校园安全教育活动", "组织专业实习动员大会", "表彰年度优秀学生"};
        LocalDate newest = LocalDate.of(2025, 6, 28);
        for (int i = 0; i < 25; i++) { // newest first
            int id = 25 - i;
            boolean image = i % 3 == 0;
            news.add(row("title", units[i % 5] + events[(i / 5 + i) % 5], "date", newest.minusDays(3L * i).toString(),
                    "href", "info/1021/" + (3000 + id) + ".htm", "image", image ? "/img/" + id + ".png" : "",
                    "category", i % 2 == 0 ? "学院新闻" : "通知公告", "scategory", image ? "图片新闻" : "文字新闻"));
        }
    }

    /** Headings (levels 1), questions (levels 2) each followed by its options (levels 3). */
    private static List<Map<String, String>> questions(String prefix, String[][] groups, String[] options, int[] scores) {
        List<Map<String, String>> list = new ArrayList<>();
        int q = 0;
        for (int g = 0; g < groups.length; g++) {
            list.add(row("levels", "1", "pjzbmc", groups[g][0], "pjzbdm", prefix + "H" + (g + 1), "fz", ""));
            for (int i = 1; i < groups[g].length; i++) {
                String code = prefix + String.format("%02d", ++q);
                list.add(row("levels", "2", "pjzbmc", q + "." + groups[g][i], "pjzbdm", code, "fz", ""));
                for (int o = 0; o < options.length; o++)
                    list.add(row("levels", "3", "pjzbmc", options[o], "pjzbdm", code + (char) ('A' + o), "fz", String.valueOf(scores[o])));
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ server

    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "BackendStub");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = new BackendStub(LocalDate.now()).start(Integer.parseInt(args[0]));
        System.out.println("BackendStub listening on http://127.0.0.1:" + server.getAddress().getPort()
                + " (use it as the HTTP proxy); first student 2020001 / 123456");
    }

    /** An answer: status, content type, body. */
    record Reply(int status, String type, byte[] body) {
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            synchronized (lock) {
                r = route(ex);
            }
        } catch (RuntimeException e) {
            r = text(500, "server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body());
        }
    }

    private Reply route(HttpExchange ex) {
        URI uri = ex.getRequestURI();
        String host = uri.getHost();
        String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
        if (uri.getScheme() == null && uri.getRawAuthority() != null) path = "/" + uri.getRawAuthority() + path; // "//myjw/..." in origin form
        if (host == null) {
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "");
        }
        path = path.replaceAll("/+", "/");
        Map<String, String> q = query(uri.getRawQuery());
        if (IMG_HOST.equalsIgnoreCase(host))
            return path.toLowerCase().endsWith(".png") ? png(path.hashCode(), 120, 80) : text(404, "not found");
        switch (path) {
            case "/app/version.json":
                return json(row("version", "1.1.0", "notice-id", "n0001", "notice-title", "系统通知",
                        "notice-message", "本学期选课与学生评教已开放，请同学们在规定时间内登录完成。", "notice-button", "我知道了"));
            case "/myjw/api/get_news_from_db.php":
                return news(q.get("page"));
            case "/myjw/api/chengji.php":
            case "/myjw/api/gxk.php":
            case "/myjw/api/kaoshi.php":
            case "/myjw/api/cet.php":
            case "/myjw/api/xsxx.php":
            case "/myjw/api/kebiao.php":
                return records(path.substring(path.lastIndexOf('/') + 1, path.length() - 4), students.get(q.get("xh")));
            case "/myjw/api/huankao.php":
                return huankao(q);
            case "/myjw/api/xspj.php":
                return xspj(q);
            case "/myjw/api/xsxk.php":
                return xsxk(q);
            case "/myjw/api/login.php":
                return login(q);
            case "/myjw/api/photo.php": {
                Student st = students.get(q.get("xh"));
                return st == null ? text(404, "not found") : png(st.xh.hashCode(), 60, 80);
            }
            case "/myjw/api/resetpwd.php":
                return resetpwd(q);
            default:
                return text(404, "not found");
        }
    }

    // ------------------------------------------------------------------ calls

    private Reply news(String page) {
        int p;
        try {
            p = Integer.parseInt(page == null ? "1" : page.trim());
        } catch (NumberFormatException e) {
            return json(List.of());
        }
        int from = (p - 1) * NEWS_PAGE;
        if (p < 1 || from >= news.size()) return json(List.of());
        return json(news.subList(from, Math.min(from + NEWS_PAGE, news.size())));
    }

    private Reply records(String action, Student st) {
        if (st == null) return json(Map.of());
        switch (action) {
            case "chengji": return json(st.chengji);
            case "gxk": return json(st.gxk);
            case "kaoshi": return json(st.kaoshi);
            case "cet": return json(st.cet);
            case "kebiao": return json(st.kebiao);
            default: return json(Map.of("学籍信息", List.of(st.info)));
        }
    }

    private Reply huankao(Map<String, String> q) {
        Student st = students.get(q.get("xh"));
        if ("apply".equals(q.get("action"))) {
            if (st == null) return text(200, "申请失败：学号不存在");
            if (!TERM.equals(q.get("xnxqh"))) return text(200, "申请失败：只能申请当前学期（" + TERM + "）的课程");
            Set<String> chosen = new LinkedHashSet<>();
            for (String part : q.getOrDefault("s", "").split(",")) {
                String id = part.trim().replaceAll("^['\"]+|['\"]+$", "");
                if (id.isEmpty()) continue;
                if (st.huankao.stream().noneMatch(r -> r.get("tzdid").equals(id)))
                    return text(200, "申请失败：课程 " + id + " 不在可申请的课程中");
                chosen.add(id);
            }
            for (Map<String, String> r : st.huankao) if (r.containsKey("sfr")) chosen.add(r.get("tzdid")); // granted stays
            st.hkRegistered.clear();
            st.hkRegistered.addAll(chosen);
            return text(200, String.valueOf(chosen.size()));
        }
        if (!"list".equals(q.get("action"))) return text(200, "参数错误");
        List<Map<String, String>> out = new ArrayList<>();
        if (st != null)
            for (Map<String, String> r : st.huankao) {
                Map<String, String> o = row("xnxqh", TERM, "kcmc", r.get("kcmc"), "tzdid", r.get("tzdid"),
                        "sfbm", st.hkRegistered.contains(r.get("tzdid")) ? "1" : "0");
                if (r.containsKey("sfr")) o.put("sfr", r.get("sfr"));
                out.add(o);
            }
        return json(out);
    }

    private Reply xspj(Map<String, String> q) {
        String action = q.getOrDefault("action", "");
        Student st = students.get(q.get("xh"));
        boolean termOk = TERM.equals(q.get("xnxqh"));
        boolean bzr = "1".equals(q.get("bzr"));
        switch (action) {
            case "pjxx":
                return json(row("xnxqh", TERM, "pjdlmc", "期末评教", "pjflmc", "学生评教", "pjqssj", pjStart.toString(),
                        "pjjssj", pjEnd.toString(), "intime", inRound(pjStart, pjEnd)));
            case "request":
                return json(st == null || !termOk ? List.of() : st.pj);
            case "kspj":
                return json(!termOk ? List.of() : bzr ? classTeacherQuestions : teacherQuestions);
            case "apply": {
                if (st == null) return text(200, "评教失败：学号不存在");
                if (!termOk) return text(200, "评教失败：不是当前评教学期");
                String pgid = bzr ? "" : q.getOrDefault("pgid", "");
                if (!bzr && pgid.isEmpty()) return text(200, "评教失败：缺少评教编号");
                Map<String, String> target = null;
                for (Map<String, String> r : st.pj) if (r.get("pgid").equals(pgid)) target = r;
                if (target == null) return text(200, "评教失败：没有这条评教记录");
                if ("1".equals(target.get("issubmit"))) return text(200, "评教失败：已评价，无需重复评价");
                Map<String, String> options = new HashMap<>(); // option code -> question code
                for (Map<String, String> m : bzr ? classTeacherQuestions : teacherQuestions)
                    if ("3".equals(m.get("levels"))) options.put(m.get("pjzbdm"), m.get("pjzbdm").substring(0, 4));
                Map<String, String> answers = new LinkedHashMap<>();
                List<String> comment = new ArrayList<>();
                for (String token : q.getOrDefault("results", "").split("-", -1)) {
                    if (options.containsKey(token)) answers.put(options.get(token), token);
                    else comment.add(token);
                }
                if (answers.isEmpty()) return text(200, "评教失败：没有收到评价选项");
                int count = answers.size();
                answers.put("comment", String.join("-", comment).trim());
                answers.put("score", q.getOrDefault("score", ""));
                st.pjAnswers.put(pgid, answers);
                target.put("issubmit", "1");
                return text(200, String.valueOf(count));
            }
            default:
                return text(200, "参数错误");
        }
    }

    private Reply xsxk(Map<String, String> q) {
        String action = q.getOrDefault("action", "");
        Student st = students.get(q.get("xh"));
        if (action.equals("xkxx"))
            return json(st == null ? Map.of() : row("xnxq", TERM, "xkpc", XKPC, "xkpcmc", XKPCMC,
                    "qssj", xkStart.toString(), "jssj", xkEnd.toString(), "intime", inRound(xkStart, xkEnd)));
        boolean roundOk = st != null && TERM.equals(q.get("xnxq")) && XKPC.equals(q.get("xkpc"));
        if (action.equals("yxkc") || action.equals("kxkc")) {
            List<Map<String, String>> out = new ArrayList<>();
            if (roundOk)
                for (Course c : courses.values())
                    if (st.selected.contains(c.tzdid) == action.equals("yxkc")) out.add(courseRow(st, c));
            return json(out);
        }
        if (!action.equals("xzkc") && !action.equals("sckc")) return error("400", "参数错误");
        if (!roundOk) return error("404", "不在当前选课轮次或学号不存在");
        if (inRound(xkStart, xkEnd).equals("0")) return error("403", "现在不是选课时间");
        Course c = courses.get(q.get("tzdid"));
        if (c == null || (q.get("szjhlbdm") != null && !c.szjhlbdm.equals(q.get("szjhlbdm")))) return error("404", "没有这门课程");
        if (action.equals("sckc")) {
            if (!st.selected.remove(c.tzdid)) return error("201", "未选择该课程，无法删除");
            c.pkrs = Math.max(0, c.pkrs - 1);
            return json(row("statue", "success", "message", "已删除课程：" + plainName(c.kcmc)));
        }
        if (st.selected.contains(c.tzdid)) return error("101", "已选择该课程，请勿重复选课");
        String cj = passedCj(st, c);
        if (cj != null && Double.parseDouble(cj) >= 60) return error("102", "该课程已通过，成绩为" + cj);
        if (c.pkrs >= c.zdrs) return error("103", "课程人数已满（" + c.pkrs + "/" + c.zdrs + "）");
        st.selected.add(c.tzdid);
        c.pkrs++;
        return json(row("statue", "success", "message", "选课成功：" + plainName(c.kcmc)));
    }

    private Map<String, String> courseRow(Student st, Course c) {
        Map<String, String> r = row("kcmc", c.kcmc, "jxbmc", c.jxbmc, "zdrs", String.valueOf(c.zdrs), "pkrs", String.valueOf(c.pkrs),
                "tzdid", c.tzdid, "szjhlbdm", c.szjhlbdm, "kclbmc", c.kclbmc, "xms", c.xms, "xf", c.xf);
        String cj = passedCj(st, c);
        if (cj != null) r.put("cj", cj);
        return r;
    }

    /** The student's earlier elective grade for this course (from gxk), or null. */
    private static String passedCj(Student st, Course c) {
        String best = null;
        for (List<Map<String, String>> rows : st.gxk.values())
            for (Map<String, String> r : rows)
                if (r.get("kcmc").equals(plainName(c.kcmc)) && (best == null || Double.parseDouble(r.get("cj")) > Double.parseDouble(best)))
                    best = r.get("cj");
        return best;
    }

    private static String plainName(String kcmc) {
        return kcmc.replaceFirst("^[「『][^」』]*[」』]", "");
    }

    private Reply login(Map<String, String> q) {
        String xh = q.getOrDefault("xh", ""), pwd = q.getOrDefault("pwd", "");
        if (xh.isEmpty() || pwd.isEmpty()) return json(row("statue", "error", "message", "学号和密码不能为空"));
        Student st = students.get(xh);
        if (st == null || !st.pwd.equals(pwd)) return json(row("statue", "error", "message", "学号或密码错误"));
        return json(row("statue", "success", "userId", st.xh, "userName", st.name,
                "userIdX", Base64.getEncoder().encodeToString(st.xh.getBytes(StandardCharsets.UTF_8))));
    }

    private Reply resetpwd(Map<String, String> q) {
        Student st = students.get(q.get("xh"));
        if (st == null) return json(row("statue", "error", "message", "学号不存在"));
        if (!st.sfzjh.equalsIgnoreCase(q.getOrDefault("sfzjh", "").trim()))
            return json(row("statue", "error", "message", "身份证号与学籍信息不符"));
        st.pwd = st.sfzjh.substring(st.sfzjh.length() - 6);
        return json(row("statue", "success", "message", "密码已重置为身份证号后六位"));
    }

    private String inRound(LocalDate start, LocalDate end) {
        return today.isBefore(start) || today.isAfter(end) ? "0" : "1";
    }

    private Reply error(String code, String message) {
        return json(row("statue", "error", "code", code, "message", message));
    }

    // ------------------------------------------------------------------ helpers

    static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static List<Map<String, String>> group(Map<String, List<Map<String, String>>> m, String key) {
        return m.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /** Query values, URL-decoded as UTF-8 (raw UTF-8 bytes read as Latin-1 are repaired first). */
    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        if (raw.chars().anyMatch(ch -> ch >= 0x80) && raw.chars().allMatch(ch -> ch <= 0xFF))
            raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            m.putIfAbsent(decode(i < 0 ? part : part.substring(0, i)), i < 0 ? "" : decode(part.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static Reply text(int status, String s) {
        return new Reply(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static Reply json(Object o) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, o);
        return new Reply(200, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void writeJson(StringBuilder sb, Object o) {
        if (o instanceof Map<?, ?> m) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                sb.append(sep);
                sep = ",";
                writeString(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof Collection<?> c) {
            sb.append('[');
            String sep = "";
            for (Object e : c) {
                sb.append(sep);
                sep = ",";
                writeJson(sb, e);
            }
            sb.append(']');
        } else {
            writeString(sb, String.valueOf(o));
        }
    }

    private static void writeString(StringBuilder sb, String s) {
        sb.append('"');
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        sb.append('"');
    }

    /** A plain PNG of one colour derived from seed. */
    static Reply png(int seed, int width, int height) {
        int rgb = 0x808080 | (seed & 0x7F7F7F);
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Reply(200, "image/png", out.toByteArray());
    }
}
