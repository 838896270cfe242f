// The backend stand-in's crawl endpoints for the services tab (诚信服务) on the main API host, in
// place of the remote crawls of the provident-fund, social-security, bank, Alipay, JD and Taobao
// sites. A task logs in with what the screen sent: the site (a city or a bank) and the accounts it
// knows come from seed.json ("crawlSites", "crawlAccounts"). Each task but Alipay's is under way
// (DOING) at the first look at its status. A task whose login matches no account ends failed; otherwise it waits
// for a code when its site asks for one (an SMS code sent to the account's phone, or a picture
// code), else it is done. Its result is the account's seeded data
// with what was sent. An Alipay task waits for its QR code to be scanned: the Alipay app that
// scans it confirms at the code's address with its account. Replies: {"data":{...}}, an error
// as {"data":{"code":...,"message":...}}.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

public class CrawlApi {
    /** the address an Alipay login QR code holds: the scanning app confirms there */
    static final String ALIPAY_SCAN = "/alipay/qrlogin";
    /** the lit segments (a-g) of each digit in a picture code */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final Random RANDOM = new Random();

    static void register(final Backend backend) {
        final Store store = backend.store;
        // kind, then the paths of its task, status, code and result endpoints
        String[][] kinds = {
                {"fund", "/api/getTasks", "/api/getStatu", "/api/getVerify", "/api/getResult"},
                {"social", "/api/getSocialSecurityTasks", "/api/getSocialSecurityStatu", "/api/getSocialSecurityVerify", "/api/getSocialSecurityResult"},
                {"bank", "/api/getBankTasks", "/api/getBankStatus", "/api/getBankVerify", "/api/getBankResult"},
                {"alipay", "/api/getAlipayTasks", "/api/getAlipayStatu", null, "/api/getAlipayResult"},
                {"jd", "/api/getJingDongTasks", "/api/getJingDongStatu", "/api/getJingDongVerify", "/api/getJingDongResult"},
                {"taobao", "/api/getTaoBaoTasks", "/api/getTaoBaoStatu", "/api/getTaoBaoVerify", "/api/getTaoBaoResult"}};
        for (final String[] kind : kinds) {
            backend.route(Backend.API, kind[1], new Backend.Route() {
                @Override
                public Backend.Reply handle(Backend.Request request) throws Exception {
                    return createTask(store, kind[0], JSON.parseObject(request.text()));
                }
            });
            backend.route(Backend.API, kind[2], new Backend.Route() {
                @Override
                public Backend.Reply handle(Backend.Request request) {
                    JSONObject task = task(store, kind[0], request.param("taskId"));
                    if (task != null && task.remove("underWay") != null) {
                        return data(new JSONObject(true).fluentPut("phase", "LOGIN").fluentPut("phase_status", "DOING").fluentPut("description", "正在登录"));
                    }
                    return task == null ? error("104", "任务不存在") : data(status(task));
                }
            });
            if (kind[3] != null) {
                backend.route(Backend.API, kind[3], new Backend.Route() {
                    @Override
                    public Backend.Reply handle(Backend.Request request) {
                        return verify(store, task(store, kind[0], request.param("taskId")), request.param("code"));
                    }
                });
            }
            backend.route(Backend.API, kind[4], new Backend.Route() {
                @Override
                public Backend.Reply handle(Backend.Request request) {
                    JSONObject task = task(store, kind[0], request.param("taskId"));
                    if (task == null || !"DONE_SUCC".equals(task.getString("state"))) {
                        return task == null ? error("104", "任务不存在") : error("107", task.getString("message"));
                    }
                    return data(result(store, task));
                }
            });
        }
        // the lists of cities and banks, and each one's login elements
        backend.route(Backend.API, "/api/getCityList", sites(store, "fund"));
        backend.route(Backend.API, "/api/getSocialSecurityCityList", sites(store, "social"));
        backend.route(Backend.API, "/api/getBankList", sites(store, "bank"));
        backend.route(Backend.API, "/api/getLoginElements", loginElements(store, "fund"));
        backend.route(Backend.API, "/api/getSocialSecurityLoginElements", loginElements(store, "social"));
        backend.route(Backend.API, "/api/getBankLogin", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                JSONObject bank = site(store, "bank", "abbr", request.param("abbr"));
                if (bank == null) {
                    return error("102", "暂不支持该银行");
                }
                JSONObject login = new JSONObject(true);
                login.put("login_type", bank.getString("login_type"));
                login.put("cmd_id", bank.getString("cmd_id"));
                JSONObject data = new JSONObject(true);
                data.put("bank_name", bank.getString("name"));
                data.put("login_types", new JSONArray().fluentAdd(login));
                return data(data);
            }
        });
        // the Alipay app that scans a login QR code confirms here with its account
        backend.route(Backend.API, ALIPAY_SCAN, new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                JSONObject task = task(store, "alipay", request.param("taskId"));
                JSONObject account = account(store, "alipay", new JSONObject().fluentPut("alipay_account", request.param("account")));
                if (task == null || account == null || !"WAIT_CODE".equals(task.getString("state"))) {
                    return error("108", "二维码已失效");
                }
                task.put("account", account);
                task.put("state", "DONE_SUCC");
                return data(new JSONObject().fluentPut("description", "登录成功"));
            }
        });
    }

    private static Backend.Reply createTask(Store store, String kind, JSONObject sent) throws Exception {
        JSONObject task = new JSONObject(true);
        task.put("task_id", UUID.randomUUID().toString().replace("-", ""));
        task.put("kind", kind);
        task.put("sent", sent);
        if ("alipay".equals(kind)) {
            // logged in once the QR code is scanned
            String qr = "http://" + Backend.API + ALIPAY_SCAN + "?taskId=" + task.getString("task_id");
            task.put("qr", qr);
            task.put("state", "WAIT_CODE");
            task.put("input", input("img", png(qrCode(qr))));
            task.put("message", "请用支付宝扫码登录");
            store.list("crawlTasks").add(task);
            return data(new JSONObject().fluentPut("task_id", task.getString("task_id")));
        }
        // the site: the city of the area code, the bank of that name, or the one site of JD/Taobao
        JSONObject site = "bank".equals(kind) ? site(store, kind, "name", sent.getString("bank"))
                : sent.containsKey("areaCode") ? site(store, kind, "area_code", sent.getString("areaCode"))
                : store.seed.getJSONObject("crawlSites").getJSONArray(kind).getJSONObject(0);
        if (site == null) {
            return error("102", "暂不支持该地区或银行");
        }
        JSONObject account = account(store, kind, sent);
        task.put("underWay", true);
        task.put("site", site);
        task.put("account", account);
        if (account == null) {
            task.put("state", "DONE_FAIL");
            task.put("message", "登录失败，账号或密码错误");
        } else if ("sms".equals(site.getString("code"))) {
            store.issueSms(account.getString("mobile"));
            task.put("state", "WAIT_CODE");
            task.put("input", input("sms", ""));
            task.put("message", "请先输入短信验证码");
        } else if ("img".equals(site.getString("code"))) {
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            task.put("code", code);
            task.put("state", "WAIT_CODE");
            task.put("input", input("img", png(pictureCode(code))));
            task.put("message", "请先输入图片验证码");
        } else {
            task.put("state", "DONE_SUCC");
        }
        store.list("crawlTasks").add(task);
        return data(new JSONObject().fluentPut("task_id", task.getString("task_id")));
    }

    private static JSONObject status(JSONObject task) {
        JSONObject data = new JSONObject(true);
        String state = task.getString("state");
        data.put("phase", "WAIT_CODE".equals(state) ? "LOGIN" : "DONE");
        data.put("phase_status", state);
        if ("WAIT_CODE".equals(state)) {
            JSONObject input = task.getJSONObject("input");
            data.put("description", "sms".equals(input.getString("type")) ? "验证码已发送，请输入短信验证码" : task.getString("message"));
            data.put("input", input);
        } else {
            data.put("description", "DONE_SUCC".equals(state) ? "查询成功" : task.getString("message"));
        }
        return data;
    }

    private static Backend.Reply verify(Store store, JSONObject task, String code) {
        if (task == null || !"WAIT_CODE".equals(task.getString("state"))) {
            return error("105", "当前任务无需验证码");
        }
        boolean right = "sms".equals(task.getJSONObject("input").getString("type"))
                ? store.checkSms(task.getJSONObject("account").getString("mobile"), code)
                : task.getString("code").equals(code);
        if (!right) {
            return error("106", "验证码错误");
        }
        task.put("state", "DONE_SUCC");
        return data(new JSONObject().fluentPut("description", "验证成功"));
    }

    /** the account's seeded data with what was sent: user_info, or the bank's cards */
    private static Object result(Store store, JSONObject task) {
        JSONObject account = task.getJSONObject("account");
        JSONObject sent = task.getJSONObject("sent");
        String kind = task.getString("kind");
        if ("bank".equals(kind)) {
            return account.getJSONArray("cards");
        }
        JSONObject info = (JSONObject) account.getJSONObject("info").clone();
        if ("fund".equals(kind)) {
            info.put("real_name", sent.getString("realName"));
            info.put("id_card", sent.getString("idCard"));
            info.put("customer_number", sent.getString("username"));
            info.put("location", task.getJSONObject("site").getString("city_name"));
            info.put("mobile", account.getString("mobile"));
            info.put("refresh_time", LocalDate.now().toString());
        } else if ("social".equals(kind)) {
            String idCard = sent.getString("idCard");
            info.put("real_name", sent.getString("realName"));
            info.put("id_card", idCard);
            info.put("social_security_no", sent.getString("account"));
            info.put("phone", account.getString("mobile"));
            info.put("birth_day", idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-" + idCard.substring(12, 14));
            info.put("sex", (idCard.charAt(16) - '0') % 2 == 1 ? "男" : "女");
        } else {
            info.put("mobile", account.getString("mobile"));
        }
        return new JSONObject().fluentPut("user_info", info);
    }

    /** the seeded account whose login fields all equal what was sent, or null */
    private static JSONObject account(Store store, String kind, JSONObject sent) {
        JSONArray accounts = store.seed.getJSONObject("crawlAccounts").getJSONArray(kind);
        search:
        for (int i = 0; i < accounts.size(); i++) {
            JSONObject login = accounts.getJSONObject(i).getJSONObject("login");
            for (String key : login.keySet()) {
                if (!login.getString(key).equals(sent.getString(key))) {
                    continue search;
                }
            }
            return accounts.getJSONObject(i);
        }
        return null;
    }

    private static JSONObject task(Store store, String kind, String taskId) {
        JSONArray tasks = store.list("crawlTasks");
        for (int i = 0; i < tasks.size(); i++) {
            JSONObject task = tasks.getJSONObject(i);
            if (task.getString("task_id").equals(taskId) && task.getString("kind").equals(kind)) {
                return task;
            }
        }
        return null;
    }

    private static JSONObject site(Store store, String kind, String key, String value) {
        return VendorApi.find(store.seed.getJSONObject("crawlSites").getJSONArray(kind), key, value);
    }

    /** the cities (city_name, area_code) or banks (name, abbr) of a kind */
    private static Backend.Route sites(final Store store, final String kind) {
        return new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                JSONArray list = new JSONArray();
                JSONArray sites = store.seed.getJSONObject("crawlSites").getJSONArray(kind);
                for (int i = 0; i < sites.size(); i++) {
                    JSONObject site = sites.getJSONObject(i);
                    JSONObject item = new JSONObject(true);
                    for (String key : "bank".equals(kind) ? new String[]{"name", "abbr"} : new String[]{"city_name", "area_code"}) {
                        item.put(key, site.getString(key));
                    }
                    list.add(item);
                }
                return data(list);
            }
        };
    }

    private static Backend.Route loginElements(final Store store, final String kind) {
        return new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                JSONObject city = site(store, kind, "area_code", request.param("areaCode"));
                JSONArray list = new JSONArray();
                if (city != null) {
                    list.add(new JSONObject().fluentPut("login_type", city.getString("login_type")));
                }
                return data(list);
            }
        };
    }

    private static JSONObject input(String type, String value) {
        JSONObject input = new JSONObject(true);
        input.put("type", type);
        input.put("value", value);
        return input;
    }

    /** the code as a QR code picture */
    private static BufferedImage qrCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        return image;
    }

    /** the digits drawn as seven-segment figures */
    private static BufferedImage pictureCode(String code) {
        BufferedImage image = new BufferedImage(24 * code.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
        // each segment as x, y, width, height within a 16 x 30 figure: a, b, c, d, e, f, g
        int[][] boxes = {{2, 0, 12, 3}, {13, 2, 3, 13}, {13, 15, 3, 13}, {2, 27, 12, 3}, {0, 15, 3, 13}, {0, 2, 3, 13}, {2, 13, 12, 3}};
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, 0xF0F0F0);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            int lit = SEGMENTS[code.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((lit & (1 << s)) == 0) {
                    continue;
                }
                for (int y = 0; y < boxes[s][3]; y++) {
                    for (int x = 0; x < boxes[s][2]; x++) {
                        image.setRGB(8 + 24 * i + boxes[s][0] + x, 5 + boxes[s][1] + y, 0x333333);
                    }
                }
            }
        }
        return image;
    }

    /** the picture as the data URI the screens decode after its comma */
    private static String png(BufferedImage image) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static Backend.Reply data(Object data) {
        return Backend.Reply.json(new JSONObject().fluentPut("data", data));
    }

    private static Backend.Reply error(String code, String message) {
        return data(new JSONObject(true).fluentPut("code", code).fluentPut("message", message));
    }
}
