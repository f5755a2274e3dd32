/*
 * Stand-in for the vendor's value-added-service server (the pay server whose address is PayConstant.BASE_URL):
 * cloud-storage packages, orders, recharge cards and invoices. Its endpoints are routes of CloudServer (added by
 * addRoutes, which CloudServer's start runs), answered from the records kept here in the server's shape
 * {"statusCode":..,"statusMessage":..,"content":..} (with "ret" too, which the screens that read the common
 * reply look at). A customer signs in with /api/v1/login and is known by the token it gets.
 *
 * Payment is not rebuilt: an order made by /api/v1/pay/start waits for payment (status 0), and the payment
 * stand-ins answer unpaid, so it stays so. A free package's order and a recharge card's order are paid at once
 * (status 1). Packages and recharge cards are what the server offers: it starts with the cloud-storage packages of the
 * plans that the cloud's configuration sells (CloudServer's entry 12: CLOUD_DISK, a month and a year) and the AI-event
 * plans (AI_EVENT, businessSubType 1: a month and a year) that its gray-release "ai" sells; a test adds its
 * own with addPackage (the same id replaces one) and addRechargeCard. An invoice requested for a paid order (/api/v1/invoice/request) is kept with it (pending, status
 * 0), and the order's status says so (5, invoice requested), as the order screens read it; the order stays paid.
 *
 * A paid plan can be moved to another device of the customer (/api/v1/cloud/transfer; a free plan answers "ret" 8001,
 * which the transfer screen reads as not transferable), and each move is listed (/api/v1/cloud/transfer/list). The
 * P2P-pro web server's cloud-recording switch of a device's channel (/cse/rest/record/getRecordSwitch and
 * setRecordSwitch) is kept here too: on while the device has a paid plan, until it is set. Its plan summary of
 * devices (/cse/rest/order/queryDeviceValidOrderSummary) answers from the owners' paid orders.
 */
package stubs.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class CloudPlans {

    public static final String OK = "API-COMMON-INF-OK";
    /** Order states as the order screens read them. */
    public static final int WAITING_FOR_PAYMENT = 0;
    public static final int PAID = 1;
    public static final int PAY_FAILED = 2;
    /** An invoice was requested for the paid order (the order screens' "apply bill"); 7 when it is issued. */
    public static final int INVOICE_REQUESTED = 5;
    public static final int INVOICED = 7;

    private static CloudPlans instance = new CloudPlans();

    private final Map<String, String> customerByToken = new LinkedHashMap<>();
    private final Map<String, JSONObject> packages = new LinkedHashMap<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final Map<String, String[]> cards = new LinkedHashMap<>();
    private final Map<String, JSONObject> invoices = new LinkedHashMap<>();
    /** order id -> the devices that held the plan, in order (the first is where it was bought) */
    private final Map<String, List<JSONObject>> transfers = new LinkedHashMap<>();
    /** hostId#channelNo -> record switch (1 on, 0 off) */
    private final Map<String, Integer> recordSwitches = new LinkedHashMap<>();

    private CloudPlans() {
        addPackage("pku-30", "CLOUD_DISK", "30 days", 30f, 19.9f, 1, 7);
        addPackage("pku-365", "CLOUD_DISK", "1 year", 240f, 199f, 12, 30);
        // and the AI-event plans that the gray-release configuration's "ai" sells beside them
        addPackage("pku-ai-30", "AI_EVENT", "AI events 30 days", 30f, 29.9f, 1, 30);
        addPackage("pku-ai-365", "AI_EVENT", "AI events 1 year", 300f, 249f, 12, 30);
    }

    public static synchronized CloudPlans get() {
        return instance;
    }

    public static synchronized void reset() {
        instance = new CloudPlans();
    }

    /** The routes of the pay server's endpoints. */
    static void addRoutes() {
        CloudServer.route("/api/v1/login", r -> get().login(r.param("customerId")));
        CloudServer.route("/api/v1/package/list", r -> get().packageList(r.param("pkuType")));
        CloudServer.route("/api/v1/pay/start", r -> get().startPay(token(r), r.params));
        CloudServer.route("/api/v1/pay/result/", r -> get().payResult(token(r), last(r)));
        CloudServer.route("/api/v1/pay/rechargeCard", r -> get().rechargeCard(token(r), r.params));
        CloudServer.route("/api/v1/order/list", r -> get().orderList(token(r), r.param("status")));
        CloudServer.route("/api/v1/order/detail/", r -> get().orderDetail(token(r), last(r)));
        CloudServer.route("/api/v1/invoice/request", r -> get().requestInvoice(token(r), r.params));
        CloudServer.route("/api/v1/invoice/", r -> get().invoice(token(r), last(r)));
        CloudServer.route("/api/v1/cloud/transfer", r -> get().transfer(token(r), r.params));
        CloudServer.route("/api/v1/cloud/transfer/list", r -> get().transferList(token(r), r.param("requestSubType")));
        CloudServer.route("/cse/rest/record/getRecordSwitch", r -> get().recordSwitches(r.param("queryList")));
        CloudServer.route("/cse/rest/record/setRecordSwitch", r ->
                get().setRecordSwitch(r.param("hostId"), r.param("channelNo"), r.param("switchValue")));
        CloudServer.route("/api/v2/active/simple/", r -> get().activeSimple(token(r), last(r), r.body));
        CloudServer.route("/api/v1/active/simple/", r -> get().activeSimple(token(r), last(r), r.body));
        CloudServer.route("/cse/rest/order/queryDeviceValidOrderSummary", r ->
                get().validOrderSummary(r.param("iotIdAndOwnerIds"), r.param("requestSubType"), r.param("needExpired")));
    }

    private static String token(CloudServer.Request r) {
        String token = r.headers.get("Token");
        return token == null ? r.headers.get("token") : token;
    }

    private static String last(CloudServer.Request r) {
        return r.path.substring(r.path.lastIndexOf('/') + 1);
    }

    static JSONObject reply(String statusCode, Object content) {
        JSONObject o = new JSONObject();
        try {
            o.put("ret", OK.equals(statusCode) ? 0 : -1);
            o.put("statusCode", statusCode);
            o.put("statusMessage", OK.equals(statusCode) ? "Success" : statusCode);
            o.put("content", content == null ? JSONObject.NULL : content);
        } catch (JSONException ignored) {
        }
        return o;
    }

    /** A paid order, whatever became of its invoice since (paid, taken, invoice requested, issued or refused). */
    private static boolean paid(JSONObject order) {
        return java.util.Arrays.asList(PAID, 3, INVOICE_REQUESTED, 6, INVOICED, 8).contains(order.optInt("status"));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    // ------------------------------------------------------------------ what the server offers

    /** A package of pkuType (e.g. CLOUD_DISK) for months of service keeping recordings lifeCycle days; priceSale 0 is free. */
    public synchronized JSONObject addPackage(String id, String pkuType, String name, float price, float priceSale,
                                              float months, int lifeCycle) {
        JSONObject p = new JSONObject();
        try {
            p.put("id", id);
            p.put("pkuType", pkuType);
            p.put("name", name);
            p.put("price", price);
            p.put("priceSale", priceSale);
            p.put("copys", 1);
            p.put("free", priceSale == 0);
            p.put("specification", priceSale == 0 ? "CLOUD_FREE" : "CLOUD_NORMAL");
            p.put("businessSubType", "CLOUD_DISK".equals(pkuType) ? 0 : 1);
            p.put("ext", new JSONObject().put("months", months).put("lifeCycle", lifeCycle).put("recordType", 0).toString());
        } catch (JSONException ignored) {
        }
        packages.put(id, p);
        return p;
    }

    /** A recharge card (serial number and secret) that pays for the package pkuId. */
    public synchronized void addRechargeCard(String serial, String secret, String pkuId) {
        cards.put(serial, new String[]{secret, pkuId, ""});
    }

    /** An order of a customer for the package pkuId of a device, made earlier (paid or not); its id. */
    public synchronized String addOrder(String customerId, String pkuId, String deviceId, int status) throws JSONException {
        Map<String, String> device = new LinkedHashMap<>();
        device.put("hostId", deviceId);
        device.put("deviceId", deviceId);
        device.put("deviceType", "TD");
        return newOrder(customerId, packages.get(pkuId), device, "ALIPAY", status).getString("orderId");
    }

    /**
     * A paid order of a customer for the package pkuId of one channel (deviceId) of a device (hostId), made at
     * createTime ("yyyy-MM-dd HH:mm:ss"): the service runs from then for the package's months; its id.
     */
    public synchronized String addPaidOrder(String customerId, String pkuId, String hostId, String deviceId, String createTime)
            throws JSONException {
        Map<String, String> device = new LinkedHashMap<>();
        device.put("hostId", hostId);
        device.put("deviceId", deviceId);
        device.put("deviceType", "TD");
        JSONObject order = newOrder(customerId, packages.get(pkuId), device, "ALIPAY", PAID);
        order.put("createTime", createTime);
        return order.getString("orderId");
    }

    /** The orders of a customer, newest first. */
    public synchronized List<JSONObject> ordersOf(String customerId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : orders.values()) {
            if (customerId.equals(o.optString("customerId"))) list.add(0, o);
        }
        return list;
    }

    // ------------------------------------------------------------------ endpoints

    synchronized JSONObject login(String customerId) throws JSONException {
        if (customerId.isEmpty()) return reply("API-COMMON-ERR-PARAM", null);
        String token = UUID.randomUUID().toString().replace("-", "");
        customerByToken.put(token, customerId);
        return reply(OK, new JSONObject().put("token", token).put("cdn", "").put("h5ver", "")
                .put("enableCloud", 1).put("enableShareExtension", 1));
    }

    synchronized JSONObject packageList(String pkuType) {
        JSONArray list = new JSONArray();
        for (JSONObject p : packages.values()) {
            if (pkuType.isEmpty() || pkuType.equals(p.optString("pkuType"))) list.put(p);
        }
        JSONObject r = reply(OK, list);
        try {
            r.put("count", list.length());
        } catch (JSONException ignored) {
        }
        return r;
    }

    private JSONObject newOrder(String customerId, JSONObject pkg, Map<String, String> params, String channel, int status)
            throws JSONException {
        String id = String.valueOf(System.currentTimeMillis() * 1000 + orders.size());
        JSONObject order = new JSONObject();
        order.put("orderId", id);
        order.put("customerId", customerId);
        order.put("pkuId", pkg.optString("id"));
        order.put("pkuType", pkg.optString("pkuType"));
        order.put("businessSubType", pkg.optInt("businessSubType"));
        order.put("name", pkg.optString("name"));
        order.put("price", pkg.optDouble("price"));
        order.put("priceSale", pkg.optDouble("priceSale"));
        order.put("copys", pkg.optInt("copys", 1));
        JSONObject ext = new JSONObject(pkg.optString("ext", "{}"));
        order.put("months", (int) ext.optDouble("months"));
        order.put("monthsD", ext.optDouble("months"));
        order.put("saveCycle", ext.optInt("lifeCycle"));
        order.put("channel", channel);
        order.put("status", status);
        order.put("createTime", now());
        order.put("hostId", params.getOrDefault("hostId", ""));
        order.put("deviceId", params.getOrDefault("deviceId", ""));
        order.put("deviceType", params.getOrDefault("deviceType", ""));
        orders.put(id, order);
        return order;
    }

    synchronized JSONObject startPay(String token, Map<String, String> params) throws JSONException {
        String customerId = customerByToken.get(token);
        if (customerId == null) return reply("API-COMMON-ERR-TOKEN", null);
        JSONObject pkg = packages.get(params.getOrDefault("pkuId", ""));
        if (pkg == null) return reply("API-COMMON-ERR-PKU-NOT-FOUND", null);
        boolean free = pkg.optDouble("priceSale") == 0;
        JSONObject order = newOrder(customerId, pkg, params, params.getOrDefault("payChannel", ""),
                free ? PAID : WAITING_FOR_PAYMENT);
        JSONObject payInfo = new JSONObject();
        if (free) {
            payInfo.put("channelOrderId", "freeCloudDisk");
        } else {
            // the order string the payment service is given
            payInfo.put("orderInfo", "out_trade_no=" + order.getString("orderId") + "&total_amount=" + pkg.optDouble("priceSale")
                    + "&subject=" + pkg.optString("name"));
        }
        return reply(OK, new JSONObject().put("id", order.getString("orderId")).put("payInfo", payInfo));
    }

    /** The payment state of an order: 1 paid, 2 not paid (the client reads 0, 1 and 3 as paid). */
    synchronized JSONObject payResult(String token, String orderId) {
        JSONObject order = orders.get(orderId);
        if (order == null || !order.optString("customerId").equals(customerByToken.get(token))) {
            return reply("API-COMMON-ERR-ORDER-NOT-FOUND", null);
        }
        return reply(OK, paid(order) ? PAID : PAY_FAILED);
    }

    /** Error codes as the card screen reads them: 9205 unknown card, 9206 card used, 9210 secret does not match. */
    synchronized JSONObject rechargeCard(String token, Map<String, String> params) throws JSONException {
        String customerId = customerByToken.get(token);
        if (customerId == null) return reply("API-COMMON-ERR-TOKEN", null);
        JSONObject card = new JSONObject(params.getOrDefault("params", "{}"));
        String[] c = cards.get(card.optString("cardSN"));
        if (c == null) return reply("9205", null);
        if (!c[2].isEmpty()) return reply("9206", null);
        if (!c[0].equals(card.optString("cardSecret"))) return reply("9210", null);
        JSONObject pkg = packages.get(c[1]);
        if (pkg == null) return reply("9205", null);
        JSONObject order = newOrder(customerId, pkg, params, "CARD_APP", PAID);
        order.put("cardSN", card.optString("cardSN"));
        c[2] = order.getString("orderId");
        return reply(OK, new JSONObject().put("id", order.getString("orderId")));
    }

    /**
     * The service periods of pkuType on the devices named in the body (a JSON array of device ids), one per paid
     * order of the customer: [{deviceId, hostId, startTime, endTime, businessSubType 0}], ended ones included.
     */
    synchronized JSONObject activeSimple(String token, String pkuType, String body) throws Exception {
        String customerId = customerByToken.get(token);
        if (customerId == null) return reply("API-COMMON-ERR-TOKEN", null);
        JSONArray named = new JSONArray(body == null || body.trim().isEmpty() ? "[]" : body);
        List<String> devices = new ArrayList<>();
        for (int i = 0; i < named.length(); i++) devices.add(named.optString(i));
        JSONArray list = new JSONArray();
        for (JSONObject o : byStart(ordersOf(customerId))) {
            if (!paid(o) || !pkuType.equals(o.optString("pkuType")) || !devices.contains(o.optString("deviceId"))) {
                continue;
            }
            list.put(period(o, 0));
        }
        return reply(OK, list);
    }

    /** Orders by the start of their service, oldest first: the playback takes a channel's last period as its current one. */
    private static List<JSONObject> byStart(List<JSONObject> orders) {
        java.util.Collections.reverse(orders);
        orders.sort(java.util.Comparator.comparing(o -> o.optString("createTime")));
        return orders;
    }

    /** The service period of a paid order: {deviceId, hostId, startTime, endTime, businessSubType}. */
    private static JSONObject period(JSONObject o, int businessSubType) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        java.util.Calendar end = java.util.Calendar.getInstance();
        end.setTime(format.parse(o.getString("createTime")));
        end.add(java.util.Calendar.MONTH, o.optInt("months"));
        return new JSONObject().put("deviceId", o.optString("deviceId")).put("hostId", o.optString("hostId"))
                .put("startTime", o.getString("createTime")).put("endTime", format.format(end.getTime()))
                .put("businessSubType", businessSubType);
    }

    /**
     * The P2P-Pro web server's plan summary of devices (iotIdAndOwnerIds: [{iotId, ownerId}]): the periods of the
     * owners' paid orders on them whose kind requestSubType lists (0 cloud storage, 1 an AI-event plan, that is an
     * order of a package other than CLOUD_DISK, as transferList reads it); ended ones only when needExpired is 1.
     */
    synchronized JSONObject validOrderSummary(String iotIdAndOwnerIds, String requestSubType, String needExpired)
            throws Exception {
        JSONArray named = new JSONArray(iotIdAndOwnerIds.isEmpty() ? "[]" : iotIdAndOwnerIds);
        JSONArray kinds = new JSONArray(requestSubType.isEmpty() ? "[]" : requestSubType);
        String now = now();
        JSONArray list = new JSONArray();
        for (int i = 0; i < named.length(); i++) {
            JSONObject device = named.getJSONObject(i);
            for (JSONObject o : ordersOf(device.optString("ownerId"))) {
                int kind = "CLOUD_DISK".equals(o.optString("pkuType")) ? 0 : 1;
                boolean asked = false;
                for (int k = 0; k < kinds.length(); k++) asked |= kinds.optInt(k) == kind;
                if (!paid(o) || !asked || !device.optString("iotId").equals(o.optString("deviceId"))) continue;
                JSONObject period = period(o, kind);
                if ("1".equals(needExpired) || period.getString("endTime").compareTo(now) > 0) list.put(period);
            }
        }
        return reply(OK, list);
    }

    synchronized JSONObject orderList(String token, String statuses) throws JSONException {
        String customerId = customerByToken.get(token);
        if (customerId == null) return reply("API-COMMON-ERR-TOKEN", null);
        JSONArray wanted = statuses.startsWith("[") ? new JSONArray(statuses) : new JSONArray();
        JSONArray list = new JSONArray();
        for (JSONObject o : ordersOf(customerId)) {
            boolean match = wanted.length() == 0;
            for (int i = 0; i < wanted.length(); i++) match |= wanted.optInt(i) == o.optInt("status");
            if (!match) continue;
            JSONObject item = new JSONObject(o.toString());
            item.put("extendedFields", new JSONObject().put("hostId", o.optString("hostId")).put("deviceId", o.optString("deviceId")));
            item.put("params", new JSONObject().put("hostId", o.optString("hostId")).put("deviceId", o.optString("deviceId")).toString());
            list.put(item);
        }
        return reply(OK, list);
    }

    synchronized JSONObject orderDetail(String token, String orderId) throws JSONException {
        JSONObject o = orders.get(orderId);
        if (o == null || !o.optString("customerId").equals(customerByToken.get(token))) {
            return reply("API-COMMON-ERR-ORDER-NOT-FOUND", null);
        }
        JSONObject info = new JSONObject(o.toString());
        info.put("params", new JSONObject().put("hostId", o.optString("hostId")).put("deviceId", o.optString("deviceId")));
        JSONObject detail = new JSONObject().put("orderInfo", info);
        JSONObject invoice = invoices.get(orderId);
        if (invoice != null) detail.put("invoiceInfo", invoice);
        if (o.has("cardSN")) detail.put("cloudDiskInfo", new JSONObject().put("cardSN", o.getString("cardSN")));
        return reply(OK, detail);
    }

    synchronized JSONObject requestInvoice(String token, Map<String, String> params) throws JSONException {
        String orderId = params.getOrDefault("orderId", "");
        JSONObject o = orders.get(orderId);
        if (o == null || !o.optString("customerId").equals(customerByToken.get(token))) {
            return reply("API-COMMON-ERR-ORDER-NOT-FOUND", "order not found");
        }
        if (!paid(o)) return reply("API-COMMON-ERR-ORDER-NOT-PAID", "order not paid");
        if (o.optInt("status") == INVOICE_REQUESTED || o.optInt("status") == INVOICED) {
            return reply("API-COMMON-ERR-INVOICE-EXISTS", "invoice already requested");
        }
        JSONObject invoice = new JSONObject();
        invoice.put("orderId", orderId);
        invoice.put("status", 0);
        invoice.put("statusText", "Invoicing");
        invoice.put("creatTime", now());
        invoice.put("header", params.getOrDefault("name", ""));
        invoice.put("iscompany", Integer.parseInt(params.getOrDefault("iscompany", "0")));
        invoice.put("taxNo", params.getOrDefault("taxno", ""));
        invoice.put("price", o.optDouble("priceSale"));
        invoice.put("pdfUrl", "");
        invoices.put(orderId, invoice);
        // the order says so, as the order screens read it (see invoice instead of request invoice)
        o.put("status", INVOICE_REQUESTED);
        return reply(OK, "");
    }

    /** The invoice of an order; statusCode "3" when none was requested, as the invoice screen reads it. */
    synchronized JSONObject invoice(String token, String orderId) {
        JSONObject o = orders.get(orderId);
        if (o == null || !o.optString("customerId").equals(customerByToken.get(token))) {
            return reply("API-COMMON-ERR-ORDER-NOT-FOUND", null);
        }
        JSONObject invoice = invoices.get(orderId);
        return invoice == null ? reply("3", null) : reply(OK, invoice);
    }

    // ------------------------------------------------------------------ plan transfers

    private static String isoNow() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
    }

    /** A device that held the plan of an order, as the transfer list shows it. */
    private static JSONObject holder(JSONObject order, String hostId, String deviceId) throws JSONException {
        JSONObject r = new JSONObject();
        r.put("orderId", Long.parseLong(order.getString("orderId")));
        r.put("hostId", hostId);
        r.put("iotId", deviceId);
        r.put("createTime", order.optString("createTime").replace(' ', 'T'));
        r.put("updateTime", isoNow());
        r.put("lifeCycle", order.optInt("saveCycle"));
        r.put("recordType", 1);
        r.put("days", order.optDouble("monthsD"));
        r.put("copies", order.optInt("copys", 1));
        r.put("specification", order.optString("name"));
        return r;
    }

    /** Moves a paid plan (orderId) of the customer from deviceId to toDeviceId of toHostId. */
    synchronized JSONObject transfer(String token, Map<String, String> params) throws JSONException {
        String customerId = customerByToken.get(token);
        if (customerId == null) return reply("API-COMMON-ERR-TOKEN", null);
        JSONObject order = orders.get(params.getOrDefault("orderId", ""));
        if (order == null || !customerId.equals(order.optString("customerId")) || !paid(order)
                || !order.optString("deviceId").equals(params.getOrDefault("deviceId", ""))) {
            return reply("API-COMMON-ERR-ORDER-NOT-FOUND", null);
        }
        if (order.optDouble("priceSale") == 0) {
            JSONObject r = reply("8001", null);
            r.put("ret", 8001);
            return r;
        }
        List<JSONObject> held = transfers.computeIfAbsent(order.getString("orderId"), k -> new ArrayList<>());
        if (held.isEmpty()) held.add(holder(order, order.optString("hostId"), order.optString("deviceId")));
        String toHostId = params.getOrDefault("toHostId", "");
        String toDeviceId = params.getOrDefault("toDeviceId", "");
        held.add(holder(order, toHostId, toDeviceId));
        order.put("hostId", toHostId);
        order.put("deviceId", toDeviceId);
        order.put("deviceType", params.getOrDefault("toDeviceType", ""));
        return reply(OK, "");
    }

    /** The customer's plan moves, under "203311" by order id; requestSubType [1] asks for AI-event plans, else cloud storage. */
    synchronized JSONObject transferList(String token, String requestSubType) throws JSONException {
        String customerId = customerByToken.get(token);
        if (customerId == null) return reply("API-COMMON-ERR-TOKEN", null);
        boolean ai = requestSubType.replaceAll("[^0-9]", "").equals("1");
        JSONObject byOrder = new JSONObject();
        for (Map.Entry<String, List<JSONObject>> e : transfers.entrySet()) {
            JSONObject order = orders.get(e.getKey());
            if (order == null || !customerId.equals(order.optString("customerId"))
                    || ai == "CLOUD_DISK".equals(order.optString("pkuType"))) {
                continue;
            }
            JSONArray list = new JSONArray();
            for (JSONObject r : e.getValue()) list.put(r);
            byOrder.put(e.getKey(), list);
        }
        return reply(OK, new JSONObject().put("203311", byOrder));
    }

    // ------------------------------------------------------------------ cloud recording switch

    private int recordSwitch(String hostId, int channelNo) {
        Integer set = recordSwitches.get(hostId + "#" + channelNo);
        if (set != null) return set;
        for (JSONObject o : orders.values()) {
            if (hostId.equals(o.optString("hostId")) && paid(o)
                    && "CLOUD_DISK".equals(o.optString("pkuType"))) {
                return 1;
            }
        }
        return 0;
    }

    /** queryList: [{"hostId":..,"channelNo":..}] -> [{"hostId":..,"channelSwitchList":[{"channelNo":..,"switchValue":..}]}] */
    synchronized JSONObject recordSwitches(String queryList) throws JSONException {
        JSONArray query = new JSONArray(queryList.isEmpty() ? "[]" : queryList);
        JSONArray content = new JSONArray();
        for (int i = 0; i < query.length(); i++) {
            JSONObject q = query.getJSONObject(i);
            int channelNo = q.optInt("channelNo");
            content.put(new JSONObject().put("hostId", q.optString("hostId")).put("channelSwitchList", new JSONArray()
                    .put(new JSONObject().put("channelNo", channelNo).put("switchValue", recordSwitch(q.optString("hostId"), channelNo)))));
        }
        return reply(OK, content);
    }

    synchronized JSONObject setRecordSwitch(String hostId, String channelNo, String switchValue) {
        if (hostId.isEmpty() || !switchValue.matches("[01]")) return reply("API-COMMON-ERR-PARAM", null);
        recordSwitches.put(hostId + "#" + (channelNo.isEmpty() ? "0" : channelNo), Integer.parseInt(switchValue));
        return reply(OK, "");
    }
}
