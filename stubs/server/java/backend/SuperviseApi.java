// The backend stand-in's co-build endpoints (tab 3, 诚信共建): the user's credit records, and the
// feedback history that the user's appeals (with their photos), declarations and reports add to.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SuperviseApi {

    static void register(final Backend backend) {
        final Store store = backend.store;
        // {"Report":[...],"Appeal":[...],"Declare":[...]}: the user's own items of each kind
        backend.route(Backend.API, "/api/feedbackHistory", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                JSONObject data = new JSONObject(true);
                data.put("Report", new JSONArray());
                data.put("Appeal", new JSONArray());
                data.put("Declare", new JSONArray());
                for (JSONObject item : own(store, "superviseHistory", user)) {
                    JSONObject row = new JSONObject(true);
                    for (String key : new String[] {"reason", "status", "updateDate", "rolename", "createDate", "descr"}) {
                        row.put(key, item.getString(key));
                    }
                    data.getJSONArray(item.getString("kind")).add(row);
                }
                return Backend.Reply.ok(data);
            }
        });
        // the records open to an appeal: those that cost points
        backend.route(Backend.API, "/api/pointRecords", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                return records(store, user, true);
            }
        });
        // the whole credit record, for reading
        backend.route(Backend.API, "/api/queryPersonalCredit", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                return records(store, user, false);
            }
        });
        // query: appealReason, witness, witnessPhone, creditRecords_Id, token; body: 0-6 photos
        backend.route(Backend.API, "/api/appeal", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                if (empty(request.param("appealReason"))) {
                    return Backend.Reply.fail("1", "请输入申诉原因");
                }
                JSONObject record = null;
                for (JSONObject own : own(store, "superviseRecords", user)) {
                    if (own.getString("creditRecords_Id").equals(request.param("creditRecords_Id"))) {
                        record = own;
                    }
                }
                if (record == null) {
                    return Backend.Reply.fail("1", "信用记录不存在");
                }
                JSONObject item = add(store, user, "Appeal", record.getString("reason"), request.param("appealReason"));
                item.put("creditRecords_Id", record.getString("creditRecords_Id"));
                item.put("witness", request.param("witness"));
                item.put("witnessPhone", request.param("witnessPhone"));
                item.put("photos", new JSONArray(new ArrayList<Object>(request.fileList)));
                return Backend.Reply.ok(null);
            }
        });
        // query: declareReason, occurrenceTime, witness, witnessPhone, declareTypeId, constantsId, token
        backend.route(Backend.API, "/api/declare", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                if (empty(request.param("declareReason"))) {
                    return Backend.Reply.fail("1", "请输入申报理由");
                }
                if (choice(store, "declareType", request.param("declareTypeId")) == null) {
                    return Backend.Reply.fail("1", "请选择申报类型");
                }
                String name = choice(store, "declare", request.param("constantsId"));
                if (name == null) {
                    return Backend.Reply.fail("1", "请选择守信事项");
                }
                JSONObject item = add(store, user, "Declare", name, request.param("declareReason"));
                for (String key : new String[] {"occurrenceTime", "witness", "witnessPhone", "declareTypeId", "constantsId"}) {
                    item.put(key, request.param(key));
                }
                return Backend.Reply.ok(null);
            }
        });
        // query: reportReason, occurrenceTime, witness, witnessPhone, defendant, information,
        // anonymous ("true"/"false"), constantsId, token
        backend.route(Backend.API, "/api/report", new MeApi.UserRoute(store) {
            @Override
            Backend.Reply answer(Backend.Request request, JSONObject user) {
                if (empty(request.param("reportReason"))) {
                    return Backend.Reply.fail("1", "请输入举报内容");
                }
                if (empty(request.param("defendant"))) {
                    return Backend.Reply.fail("1", "请输入被举报人");
                }
                String name = choice(store, "report", request.param("constantsId"));
                if (name == null) {
                    return Backend.Reply.fail("1", "请选择失信事项");
                }
                JSONObject item = add(store, user, "Report", name, request.param("reportReason"));
                for (String key : new String[] {"occurrenceTime", "witness", "witnessPhone", "defendant", "information", "constantsId"}) {
                    item.put(key, request.param(key));
                }
                item.put("anonymous", "true".equals(request.param("anonymous")));
                return Backend.Reply.ok(null);
            }
        });
    }

    /** the user's records, all of them or only those that cost points, as {"pointRecords":[...]} */
    private static Backend.Reply records(Store store, JSONObject user, boolean costOnly) {
        JSONArray records = new JSONArray();
        for (JSONObject record : own(store, "superviseRecords", user)) {
            if (!costOnly || record.getIntValue("fzvalue") < 0) {
                JSONObject row = (JSONObject) record.clone();
                row.remove("mobile");
                records.add(row);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("pointRecords", records);
        return Backend.Reply.ok(data);
    }

    /** the items of a seeded list that belong to the user */
    static List<JSONObject> own(Store store, String list, JSONObject user) {
        List<JSONObject> own = new ArrayList<JSONObject>();
        JSONArray all = store.list(list);
        for (int i = 0; i < all.size(); i++) {
            if (all.getJSONObject(i).getString("mobile").equals(user.getString("mobile"))) {
                own.add(all.getJSONObject(i));
            }
        }
        return own;
    }

    /** A new history item of the kind, waiting for review: what it concerns and what the user wrote. */
    private static JSONObject add(Store store, JSONObject user, String kind, String reason, String descr) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONObject item = new JSONObject(true);
        item.put("mobile", user.getString("mobile"));
        item.put("kind", kind);
        item.put("reason", reason);
        item.put("descr", descr);
        item.put("status", "待审核");
        item.put("rolename", "");
        item.put("createDate", now);
        item.put("updateDate", now);
        store.list("superviseHistory").add(item);
        return item;
    }

    /** the name of the choice with the id (its place in the seeded list, from 1), or null */
    private static String choice(Store store, String list, String id) {
        JSONArray names = store.seed.getJSONObject("superviseChoices").getJSONArray(list);
        try {
            return names.getString(Integer.parseInt(id) - 1);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
