// The backend stand-in's Me tab: avatar upload and images, SMS codes and the change of phone,
// query and pay passwords, the credit report, the credit-profile items and their pick lists, the
// version check, the book service (http://203.0.113.10:8080/BookReadPublished/...) and the APK
// file of the newest version (made up here: a zip that names the version). Each user's profile
// lives in the store's "meProfiles" list by personalId, pictures in "images" by path; the seed
// gives the books, car brands, colleges, the first pictures and the profiles' first contents.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MeApi {
    /** the book service, the download server and the instalment page (ServiceApi) */
    public static final String FILES = "203.0.113.10:8080";
    private static final String BOOKS = "http://" + FILES + "/BookReadPublished/bookInfo/";

    static void register(final Backend backend) {
        final Store store = backend.store;
        backend.route(Backend.API, "/api/getImage", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                JSONObject image = VendorApi.find(store.list("images"), "path", request.param("imagePath"));
                return image == null ? Backend.Reply.notFound() : new Backend.Reply(200, image.getString("path").endsWith(".png") ? "image/png" : "image/jpeg", bytes(image));
            }
        });
        backend.route(Backend.API, "/api/modifyHeadSculpture", new UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                byte[] file = request.files.get("file");
                if (file == null || file.length == 0) {
                    return Backend.Reply.fail("1", "请选择图片");
                }
                JSONArray images = store.list("images");
                String path = "upload/head/" + user.getString("personalId") + "_" + images.size() + ".jpg";
                JSONObject image = new JSONObject(true);
                image.put("path", path);
                image.put("bytes", file);
                images.add(image);
                user.put("headSculpture", path);
                JSONObject data = new JSONObject(true);
                data.put("tempImgPath", path);
                return Backend.Reply.ok(data);
            }
        });
        backend.route(Backend.API, "/api/getSMSVerification", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                String mobile = request.param("mobile");
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    return Backend.Reply.fail("1", "手机号格式不正确");
                }
                JSONObject owner = store.userByMobile(mobile);
                if (owner != null && owner != store.userByToken(request.token())) {
                    return Backend.Reply.fail("1", "该手机号已被使用");
                }
                store.issueSms(mobile);
                JSONObject data = new JSONObject(true);
                data.put("code", "1");
                data.put("msg", "验证码已发送");
                return Backend.Reply.ok(data);
            }
        });
        backend.route(Backend.API, "/api/modifyMobile", new UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                String mobile = request.param("mobile");
                JSONObject owner = store.userByMobile(mobile);
                if (owner != null && owner != user) {
                    return Backend.Reply.fail("1", "该手机号已被使用");
                }
                if (!store.checkSms(mobile, request.param("yzm"))) {
                    return Backend.Reply.fail("1", "验证码错误");
                }
                user.put("mobile", mobile);
                return Backend.Reply.ok(null);
            }
        });
        backend.route(Backend.API, "/api/setCurrencyPassword", new UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                if (!user.getString("idNumber").equalsIgnoreCase(request.param("idNumber"))) {
                    return Backend.Reply.fail("1", "身份证号与本人不符");
                }
                if (!store.checkSms(user.getString("mobile"), request.param("yzm"))) {
                    return Backend.Reply.fail("1", "验证码错误");
                }
                if (!sixDigits(request.param("newPassword"))) {
                    return Backend.Reply.fail("1", "支付密码须为6位数字");
                }
                user.put("currencyPassword", request.param("newPassword"));
                return Backend.Reply.ok(null);
            }
        });
        backend.route(Backend.API, "/api/queryPasswordVerifiers", new UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                String queryPassword = profile(store, user).getString("queryPassword");
                String password = request.param("password");
                if (queryPassword == null) {
                    return Backend.Reply.fail("-22", "请先设置查询密码");
                }
                if (password == null) {
                    return Backend.Reply.fail("-4", "请输入查询密码");
                }
                return password.equals(queryPassword) ? Backend.Reply.ok(null) : Backend.Reply.fail("1", "查询密码错误");
            }
        });
        backend.route(Backend.API, "/api/setQueryPassword", new UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                JSONObject profile = profile(store, user);
                if (profile.getString("queryPassword") != null) {
                    return Backend.Reply.fail("1", "查询密码已设置，请到设置中修改");
                }
                if (!sixDigits(request.param("newPassword"))) {
                    return Backend.Reply.fail("1", "查询密码须为6位数字");
                }
                profile.put("queryPassword", request.param("newPassword"));
                return done("查询密码设置成功");
            }
        });
        backend.route(Backend.API, "/api/resetQueryPassword", new UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                JSONObject profile = profile(store, user);
                String old = profile.getString("queryPassword");
                if (old == null || !old.equals(request.param("oldPassword"))) {
                    return Backend.Reply.fail("1", "原查询密码错误");
                }
                if (!sixDigits(request.param("newPassword"))) {
                    return Backend.Reply.fail("1", "查询密码须为6位数字");
                }
                profile.put("queryPassword", request.param("newPassword"));
                return Backend.Reply.ok(null);
            }
        });
        backend.route(Backend.API, "/api/getCreditReport", new UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                JSONObject report = report(store, user);
                String email = request.param("email");
                if (email == null) {
                    CardsApi.recordReport(store, user, report);
                    return Backend.Reply.ok(report);
                }
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return Backend.Reply.fail("1", "邮箱格式不正确");
                }
                JSONObject sent = new JSONObject(true);
                sent.put("email", email);
                sent.put("reportNumber", report.getString("reportNumber"));
                store.list("sentReports").add(sent);
                return done("信用报告已发送至" + email);
            }
        });
        backend.route(Backend.API, "/api/versionInfo", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                JSONObject data = new JSONObject(true);
                data.put("versionInfo", store.seed.getJSONObject("versionInfo"));
                return Backend.Reply.ok(data);
            }
        });
        registerProfile(backend);
        registerFiles(backend);
    }

    /** the credit profile's items: each read gives back what the last save put */
    private static void registerProfile(final Backend backend) {
        final Store store = backend.store;
        backend.route(Backend.API, "/api/getProgressB", new UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                JSONObject profile = profile(store, user);
                JSONObject data = new JSONObject(true);
                data.put("collegeProgress", String.valueOf(percent(part(profile, "degree"), "name", "graduation", "degreename", "graduationtime")));
                data.put("occupationProgress", String.valueOf(percent(part(profile, "occupation"), "statu", "unit", "position", "wagePeriod", "telephone", "email")));
                data.put("homeAddressProgress", String.valueOf(percent(part(profile, "address"), "location", "homeAddress")));
                return Backend.Reply.ok(data);
            }
        });
        backend.route(Backend.API, "/api/getAddress", new UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                return Backend.Reply.ok(fields(part(profile(store, user), "address"), "homeAddress", "location"));
            }
        });
        backend.route(Backend.API, "/api/saveAddress", new SaveRoute(store, "address", "location", "homeAddress"));
        backend.route(Backend.API, "/api/getOccupation", new UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                JSONObject occupation = part(profile(store, user), "occupation");
                JSONArray list = new JSONArray();
                if (!occupation.isEmpty()) {
                    JSONObject item = fields(occupation, "department", "email", "position", "statu", "telephone", "unit", "wagePeriod", "location", "remark");
                    item.put("personalInfoId", user.getString("personalId"));
                    list.add(item);
                }
                JSONObject data = new JSONObject(true);
                data.put("listOccupation", list);
                return Backend.Reply.ok(data);
            }
        });
        backend.route(Backend.API, "/api/saveOccupationB", new SaveRoute(store, "occupation", "statu", "unit", "position", "wagePeriod", "telephone", "email"));
        backend.route(Backend.API, "/api/getPersonalCarB", new UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                JSONObject data = new JSONObject(true);
                data.put("listPersonalCar", fields(part(profile(store, user), "car"), "brand", "carModel", "carNumber", "flag"));
                return Backend.Reply.ok(data);
            }
        });
        backend.route(Backend.API, "/api/savePersonalCarB", new SaveRoute(store, "car", "flag", "carModel", "carNumber", "brand"));
        backend.route(Backend.API, "/api/getEstateB", new UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                JSONObject estate = part(profile(store, user), "estate");
                JSONObject listEstate = fields(estate, "propertyType", "type");
                listEstate.put("flag", "true".equals(estate.getString("flag")));
                JSONObject data = new JSONObject(true);
                data.put("listEstate", listEstate);
                return Backend.Reply.ok(data);
            }
        });
        backend.route(Backend.API, "/api/saveEstateB", new SaveRoute(store, "estate", "flag", "type", "propertyType"));
        backend.route(Backend.API, "/api/getDegree", new UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                return Backend.Reply.ok(fields(part(profile(store, user), "degree"), "city", "degreename", "graduation", "name", "graduationtime"));
            }
        });
        backend.route(Backend.API, "/api/saveDegree", new UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                String name = request.param("name");
                JSONObject college = null;
                JSONArray cities = store.list("colleges");
                for (int i = 0; i < cities.size() && college == null; i++) {
                    if (cities.getJSONObject(i).getJSONArray("colleges").contains(name)) {
                        college = cities.getJSONObject(i);
                    }
                }
                if (college == null) {
                    return Backend.Reply.fail("1", "请选择院校");
                }
                JSONObject degree = part(profile(store, user), "degree");
                degree.put("name", name);
                degree.put("city", college.getString("city"));
                degree.put("graduation", request.param("graduation"));
                degree.put("degreename", request.param("degreeName"));
                degree.put("graduationtime", request.param("graduationTime"));
                return Backend.Reply.ok(null);
            }
        });
        backend.route(Backend.API, "/api/getCarbrand", new UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                String brand = request.param("brand");
                JSONArray brands = store.list("carBrands");
                JSONArray list = new JSONArray();
                for (int i = 0; i < brands.size(); i++) {
                    if ("1".equals(brand)) {
                        list.add(brands.getJSONObject(i).getString("brand"));
                    } else if (brands.getJSONObject(i).getString("brand").equals(brand)) {
                        list = brands.getJSONObject(i).getJSONArray("models");
                    }
                }
                if (list.isEmpty()) {
                    return Backend.Reply.fail("1", "请先选择品牌");
                }
                JSONObject data = new JSONObject(true);
                data.put("carbrand", list);
                return Backend.Reply.ok(data);
            }
        });
        backend.route(Backend.API, "/api/getCollege", new UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                JSONObject city = VendorApi.find(store.list("colleges"), "city", request.param("city"));
                if (city == null) {
                    return Backend.Reply.fail("1", "暂无该城市的院校信息");
                }
                JSONObject data = new JSONObject(true);
                data.put("college", city.getJSONArray("colleges"));
                return Backend.Reply.ok(data);
            }
        });
    }

    /** the book service on 203.0.113.10:8080 and the newest version's APK */
    private static void registerFiles(final Backend backend) {
        final Store store = backend.store;
        backend.route(FILES, "/BookReadPublished/bookInfo/getBookCity", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                JSONArray list = new JSONArray();
                JSONArray books = store.list("books");
                for (int i = 0; i < books.size(); i++) {
                    list.add(bookInfo(books.getJSONObject(i)));
                }
                JSONObject reply = new JSONObject(true);
                reply.put("tailoredBook", list);
                return Backend.Reply.json(reply);
            }
        });
        backend.route(FILES, "/BookReadPublished/bookInfo/getBookInfoCommentList", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                JSONObject book = VendorApi.find(store.list("books"), "bookid", request.param("bookId"));
                JSONArray chapterList = new JSONArray();
                JSONArray infoList = new JSONArray();
                if (book != null) {
                    JSONArray chapters = book.getJSONArray("chapters");
                    for (int i = 0; i < chapters.size(); i++) {
                        String no = String.valueOf(i + 1);
                        JSONObject chapter = new JSONObject(true);
                        chapter.put("bookchaptercontenturl", BOOKS + "getChapterContent?bookId=" + book.getString("bookid") + "&chapterNo=" + no);
                        chapter.put("bookchapterid", book.getString("bookid") + "-" + no);
                        chapter.put("bookchapterimageurl", "");
                        chapter.put("bookchapterlock", "0");
                        chapter.put("bookchapterno", "第" + no + "章");
                        chapter.put("bookchaptertitly", chapters.getJSONObject(i).getString("title"));
                        chapter.put("bookid", book.getString("bookid"));
                        chapterList.add(chapter);
                    }
                    infoList.add(bookInfo(book));
                }
                JSONObject reply = new JSONObject(true);
                reply.put("bookChaperList", chapterList);
                reply.put("bookInfoList", infoList);
                return Backend.Reply.json(reply);
            }
        });
        backend.route(FILES, "/BookReadPublished/bookInfo/getChapterContent", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                JSONObject book = VendorApi.find(store.list("books"), "bookid", request.param("bookId"));
                int no = Integer.parseInt(request.param("chapterNo"));
                if (book == null || no < 1 || no > book.getJSONArray("chapters").size()) {
                    return Backend.Reply.notFound();
                }
                String text = String.join("\n", book.getJSONArray("chapters").getJSONObject(no - 1).getJSONArray("paragraphs").toJavaList(String.class));
                return new Backend.Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            }
        });
        backend.route(FILES, "/BookReadPublished/bookInfo/getBookImage", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) {
                JSONObject book = VendorApi.find(store.list("books"), "bookid", request.param("bookId"));
                return book == null ? Backend.Reply.notFound() : new Backend.Reply(200, "image/png", Base64.getDecoder().decode(book.getString("cover")));
            }
        });
        backend.route(FILES, "/resources/app/ExampleApp.apk", new Backend.Route() {
            @Override
            public Backend.Reply handle(Backend.Request request) throws IOException {
                JSONObject version = store.seed.getJSONObject("versionInfo");
                ByteArrayOutputStream apk = new ByteArrayOutputStream();
                ZipOutputStream zip = new ZipOutputStream(apk);
                zip.putNextEntry(new ZipEntry("version.properties"));
                zip.write(("versionCode=" + version.getIntValue("versionCode") + "\nversionName=" + version.getString("versionName") + "\n").getBytes(StandardCharsets.UTF_8));
                zip.close();
                return new Backend.Reply(200, "application/vnd.android.package-archive", apk.toByteArray());
            }
        });
    }

    /** a route for the logged-in user: an unknown token gets the invalid-token reply */
    abstract static class UserRoute implements Backend.Route {
        private final Store store;

        UserRoute(Store store) {
            this.store = store;
        }

        abstract Backend.Reply answer(Backend.Request request, JSONObject user) throws Exception;

        @Override
        public Backend.Reply handle(Backend.Request request) throws Exception {
            JSONObject user = store.userByToken(request.token());
            return user == null ? Backend.Reply.tokenInvalid() : answer(request, user);
        }
    }

    /** saves the named parameters into one part of the user's profile */
    static class SaveRoute extends UserRoute {
        private final Store store;
        private final String part;
        private final String[] names;

        SaveRoute(Store store, String part, String... names) {
            super(store);
            this.store = store;
            this.part = part;
            this.names = names;
        }

        @Override
        Backend.Reply answer(Backend.Request request, JSONObject user) {
            JSONObject saved = part(profile(store, user), part);
            for (String name : names) {
                saved.put(name, request.param(name) == null ? "" : request.param(name));
            }
            return Backend.Reply.ok(null);
        }
    }

    /** the user's profile, made empty on first use */
    static JSONObject profile(Store store, JSONObject user) {
        JSONArray profiles = store.list("meProfiles");
        JSONObject profile = VendorApi.find(profiles, "personalId", user.getString("personalId"));
        if (profile == null) {
            profile = new JSONObject(true);
            profile.put("personalId", user.getString("personalId"));
            profiles.add(profile);
        }
        return profile;
    }

    static JSONObject part(JSONObject profile, String name) {
        if (profile.getJSONObject(name) == null) {
            profile.put(name, new JSONObject(true));
        }
        return profile.getJSONObject(name);
    }

    /** the named fields of the object, "" for those it lacks */
    static JSONObject fields(JSONObject from, String... names) {
        JSONObject to = new JSONObject(true);
        for (String name : names) {
            to.put(name, from.getString(name) == null ? "" : from.getString(name));
        }
        return to;
    }

    /** how many of the fields are filled, in percent (an address "city;street" counts once either is there) */
    static int percent(JSONObject part, String... names) {
        int filled = 0;
        for (String name : names) {
            if (part.getString(name) != null && !part.getString(name).replace(";", "").trim().isEmpty()) {
                filled++;
            }
        }
        return filled * 100 / names.length;
    }

    /** an image's bytes: uploaded ones as sent, seeded ones from their Base64 */
    private static byte[] bytes(JSONObject image) {
        Object bytes = image.get("bytes");
        return bytes instanceof byte[] ? (byte[]) bytes : Base64.getDecoder().decode(image.getString("base64"));
    }

    /** a success whose errorMsg the screen shows */
    static Backend.Reply done(String message) {
        return Backend.Reply.fail("0", message);
    }

    private static boolean sixDigits(String password) {
        return password != null && password.matches("\\d{6}");
    }

    private static JSONObject bookInfo(JSONObject book) {
        JSONObject info = fields(book, "bookauthor", "bookid", "bookname", "bookpreface");
        info.put("bookimageurl", BOOKS + "getBookImage?bookId=" + book.getString("bookid"));
        return info;
    }

    /** the user's credit report: who they are, their credit and profile, their credit records */
    private static JSONObject report(Store store, JSONObject user) {
        JSONObject profile = profile(store, user);
        JSONObject credit = user.getJSONObject("creditInfo");
        JSONObject address = part(profile, "address");
        JSONObject occupation = part(profile, "occupation");
        String idNumber = user.getString("idNumber");
        Date now = new Date();
        JSONObject report = fields(part(profile, "report"), "ethnicity", "maritalStatus", "censusRegisterProperty",
                "domicilePlace", "workingAddress", "majorProfessional", "aptitude", "attachments");
        report.put("cxdengji", credit.getString("levelDesc"));
        report.put("cxstarlevel", credit.getString("starsDesc"));
        report.put("fzvalue", credit.getString("score"));
        report.put("idnumber", idNumber);
        report.put("mobile", user.getString("mobile"));
        report.put("name", user.getString("name"));
        report.put("queryTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));
        report.put("reportNumber", "CX" + user.getString("personalId") + new SimpleDateFormat("yyyyMMddHHmmss").format(now));
        report.put("age", String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(idNumber.substring(6, 10))));
        report.put("gender", (idNumber.charAt(16) - '0') % 2 == 1 ? "男" : "女");
        report.put("degrees", fields(part(profile, "degree"), "degreename").getString("degreename"));
        report.put("residentialAddress", fields(address, "location").getString("location") + fields(address, "homeAddress").getString("homeAddress"));
        report.put("workTime", fields(occupation, "wagePeriod").getString("wagePeriod"));
        report.put("accupation", fields(occupation, "position").getString("position"));
        JSONArray records = profile.getJSONArray("reportRecords");
        report.put("listCreditRecord", records == null ? new JSONArray() : records);
        return report;
    }
}
