// The backend stand-in's older Me hub: the profile forms (basic info, income, occupation, driving
// licence, cars, estates) with their completeness, the credit log and the user's 诚信卡. The
// forms keep their data in the user's profile of MeApi ("meProfiles"): basic info reads and
// writes the degree, the report's ethnicity and marital status, the home address and the user's
// email where the Me tab keeps them, occupation is the Me tab's own; what no other screen keeps
// goes into the profile's parts "personalInfo", "income", "driverLicense" and the lists "cars"
// and "estates". The credit log lists the user's records of "superviseRecords"; the 诚信卡 is
// the user's creditCardNumber (with creditCardStartDate when its binding gave one).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class MeFormsApi {
    private static final String[] CAR = {"flag", "carNumber", "type", "engineNumber", "brand", "carModel", "registerDate", "registerAddress"};
    private static final String[] ESTATE = {"flag", "area", "type", "cellName", "estateArea", "propertyType", "licenseNumber", "remark"};

    static void register(final Backend backend) {
        final Store store = backend.store;
        backend.route(Backend.API, "/api/getProgress", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                JSONObject profile = MeApi.profile(store, user);
                JSONObject progress = new JSONObject(true);
                progress.put("personalInfos", MeApi.percent(personalInfo(store, user), "degrees", "ethnicity", "maritalStatus", "residentialAddress", "phoneNumber", "email"));
                progress.put("personalIncomes", MeApi.percent(MeApi.part(profile, "income"), "monthlyIncome", "mainIncome", "bankBalance", "omnium"));
                progress.put("occupations", MeApi.percent(MeApi.part(profile, "occupation"), "statu", "unit", "department", "position", "wagePeriod", "telephone", "location"));
                progress.put("driverLicenses", MeApi.percent(MeApi.part(profile, "driverLicense"), "licenseNumber", "fileNumber", "issueDate", "type", "period"));
                progress.put("personalCars", list(profile, "cars").isEmpty() ? 0 : 100);
                progress.put("estates", list(profile, "estates").isEmpty() ? 0 : 100);
                int total = 0;
                for (String name : progress.keySet()) {
                    total += progress.getIntValue(name);
                }
                progress.put("totalProgress", total / 6);
                JSONObject data = new JSONObject(true);
                data.put("progress", progress);
                return Backend.Reply.ok(data);
            }
        });
        backend.route(Backend.API, "/api/getPersonalInfo", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                JSONObject data = new JSONObject(true);
                data.put("personalInfo", personalInfo(store, user));
                return Backend.Reply.ok(data);
            }
        });
        backend.route(Backend.API, "/api/savePersonalInfo", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                String email = text(request.param("email"));
                if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return Backend.Reply.fail("1", "邮箱格式不正确");
                }
                JSONObject profile = MeApi.profile(store, user);
                MeApi.part(profile, "degree").put("degreename", text(request.param("degreeName")));
                MeApi.part(profile, "report").put("ethnicity", text(request.param("nameCN")));
                MeApi.part(profile, "report").put("maritalStatus", text(request.param("wname")));
                String[] address = text(request.param("residentialAddress")).split(";", 2);
                MeApi.part(profile, "address").put("location", address[0]);
                MeApi.part(profile, "address").put("homeAddress", address.length > 1 ? address[1] : "");
                MeApi.part(profile, "personalInfo").put("phoneNumber", text(request.param("phoneNumber")));
                MeApi.part(profile, "personalInfo").put("remark", text(request.param("remark")));
                user.put("email", email);
                return Backend.Reply.ok(null);
            }
        });
        backend.route(Backend.API, "/api/getPersonalIncome", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                JSONObject data = new JSONObject(true);
                data.put("listPersonalIncome", one(user, MeApi.part(MeApi.profile(store, user), "income"),
                        "bankBalance", "mainIncome", "monthlyIncome", "omnium", "remark"));
                return Backend.Reply.ok(data);
            }
        });
        backend.route(Backend.API, "/api/savePersonalIncome", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                JSONObject income = MeApi.part(MeApi.profile(store, user), "income");
                // the amounts are numbers: a value that is none (an empty field) is kept as empty
                for (String name : new String[]{"monthlyIncome", "bankBalance", "omnium"}) {
                    String amount = text(request.param(name));
                    income.put(name, amount.matches("\\d+") ? amount : "");
                }
                income.put("mainIncome", text(request.param("mainIncome")));
                income.put("remark", text(request.param("remark")));
                return Backend.Reply.ok(null);
            }
        });
        backend.route(Backend.API, "/api/saveOccupation", new MeApi.SaveRoute(store, "occupation",
                "statu", "unit", "department", "position", "wagePeriod", "telephone", "location"));
        backend.route(Backend.API, "/api/getDriverLicense", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                JSONObject data = new JSONObject(true);
                data.put("listDriverLicense", one(user, MeApi.part(MeApi.profile(store, user), "driverLicense"),
                        "fileNumber", "flag", "issueDate", "licenseNumber", "period", "type"));
                return Backend.Reply.ok(data);
            }
        });
        backend.route(Backend.API, "/api/saveDriverLicense", new MeApi.SaveRoute(store, "driverLicense",
                "flag", "licenseNumber", "fileNumber", "issueDate", "type", "period", "remark"));
        backend.route(Backend.API, "/api/getPersonalCar", new ListRoute(store, "cars", "listPersonalCar"));
        backend.route(Backend.API, "/api/savePersonalCar", new SaveItemRoute(store, "cars", false, CAR));
        backend.route(Backend.API, "/api/updatePersonalCar", new SaveItemRoute(store, "cars", true, CAR));
        backend.route(Backend.API, "/api/getEstate", new ListRoute(store, "estates", "listEstate"));
        backend.route(Backend.API, "/api/saveEstate", new SaveItemRoute(store, "estates", false, ESTATE));
        backend.route(Backend.API, "/api/updateEstate", new SaveItemRoute(store, "estates", true, ESTATE));
        backend.route(Backend.API, "/api/creditCardLog", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                JSONArray logs = new JSONArray();
                for (JSONObject record : SuperviseApi.own(store, "superviseRecords", user)) {
                    JSONObject log = new JSONObject(true);
                    log.put("collTime", record.getString("createDate"));
                    log.put("creditRecordsInfo", record.getString("xxnr") + " " + record.getString("fzvalue") + "分");
                    logs.add(log);
                }
                JSONObject data = credit(user);
                data.put("score", user.getJSONObject("creditInfo").getString("score"));
                data.put("creditRecordLogs", logs);
                return Backend.Reply.ok(data);
            }
        });
        backend.route(Backend.API, "/api/creditCardInfo", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                JSONObject data = credit(user);
                data.put("name", user.getString("name"));
                data.put("creditCardNumber", text(user.getString("creditCardNumber")));
                data.put("creditCardStartDate", text(user.getString("creditCardStartDate")));
                return Backend.Reply.ok(data);
            }
        });
        backend.route(Backend.API, "/api/removeCreditCard", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                if (text(user.getString("creditCardNumber")).isEmpty()) {
                    return Backend.Reply.fail("1", "尚未绑定诚信卡");
                }
                user.put("creditCardNumber", "");
                user.remove("creditCardStartDate");
                return Backend.Reply.ok(null);
            }
        });
    }

    /** the cars or estates of the user, as a list of the reply */
    static class ListRoute extends MeApi.UserRoute {
        private final Store store;
        private final String list, key;

        ListRoute(Store store, String list, String key) {
            super(store);
            this.store = store;
            this.list = list;
            this.key = key;
        }

        @Override
        Backend.Reply answer(Backend.Request request, JSONObject user) {
            JSONObject data = new JSONObject(true);
            data.put(key, list(MeApi.profile(store, user), list));
            return Backend.Reply.ok(data);
        }
    }

    /** adds a car or estate to the user's list, or (update) changes the one the id names */
    static class SaveItemRoute extends MeApi.UserRoute {
        private final Store store;
        private final String list;
        private final boolean update;
        private final String[] names;

        SaveItemRoute(Store store, String list, boolean update, String... names) {
            super(store);
            this.store = store;
            this.list = list;
            this.update = update;
            this.names = names;
        }

        @Override
        Backend.Reply answer(Backend.Request request, JSONObject user) {
            if (list.equals("cars") && text(request.param("carNumber")).matches("[^-]*-")) {
                return Backend.Reply.fail("1", "请输入车牌号码");
            }
            JSONArray items = list(MeApi.profile(store, user), list);
            JSONObject item = null;
            int last = 0;
            for (int i = 0; i < items.size(); i++) {
                last = Math.max(last, items.getJSONObject(i).getIntValue("id"));
                if (items.getJSONObject(i).getString("id").equals(request.param("id"))) {
                    item = items.getJSONObject(i);
                }
            }
            if (update && item == null) {
                return Backend.Reply.fail("1", "该记录不存在");
            }
            if (!update) {
                item = new JSONObject(true);
                item.put("id", String.valueOf(last + 1));
                item.put("personalInfoId", user.getString("personalId"));
                items.add(item);
            }
            for (String name : names) {
                item.put(name, text(request.param(name)));
            }
            return Backend.Reply.ok(null);
        }
    }

    /** basic info as the form reads it, from where the Me tab keeps each part */
    private static JSONObject personalInfo(Store store, JSONObject user) {
        JSONObject profile = MeApi.profile(store, user);
        JSONObject address = MeApi.fields(MeApi.part(profile, "address"), "location", "homeAddress");
        JSONObject report = MeApi.fields(MeApi.part(profile, "report"), "ethnicity", "maritalStatus");
        JSONObject info = MeApi.fields(MeApi.part(profile, "personalInfo"), "phoneNumber", "remark");
        JSONObject personalInfo = new JSONObject(true);
        personalInfo.put("degrees", MeApi.fields(MeApi.part(profile, "degree"), "degreename").getString("degreename"));
        personalInfo.put("email", text(user.getString("email")));
        personalInfo.put("ethnicity", report.getString("ethnicity"));
        personalInfo.put("maritalStatus", report.getString("maritalStatus"));
        personalInfo.put("phoneNumber", info.getString("phoneNumber"));
        personalInfo.put("remark", info.getString("remark"));
        String residential = address.getString("location") + ";" + address.getString("homeAddress");
        personalInfo.put("residentialAddress", residential.equals(";") ? "" : residential);
        return personalInfo;
    }

    /** the part as a list of one (with the user's ids), or an empty list when nothing was saved */
    private static JSONArray one(JSONObject user, JSONObject part, String... names) {
        JSONArray list = new JSONArray();
        if (!part.isEmpty()) {
            JSONObject item = MeApi.fields(part, names);
            item.put("id", user.getString("personalId"));
            item.put("personalInfoId", user.getString("personalId"));
            list.add(item);
        }
        return list;
    }

    private static JSONArray list(JSONObject profile, String name) {
        if (profile.getJSONArray(name) == null) {
            profile.put(name, new JSONArray());
        }
        return profile.getJSONArray(name);
    }

    /** the user's stars and what they mean */
    private static JSONObject credit(JSONObject user) {
        JSONObject data = new JSONObject(true);
        data.put("stars", user.getJSONObject("creditInfo").getString("stars"));
        data.put("starsDesc", user.getJSONObject("creditInfo").getString("starsDesc"));
        return data;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
