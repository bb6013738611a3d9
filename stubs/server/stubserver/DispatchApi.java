// Stand-in for the company's web API: the Dispatch paths of dispatching cars and drivers from a plan.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The transport orders that may be dispatched ("transportOrders", OrderStatus 1 waiting or 2 being
 * carried out, Number = tons; a dispatch makes it 2), one
 * order's areas and what is sent and left, the company's cars with their drivers (the drivers
 * whose PhoneNumber is the car's ownerMobile), its free cars (no dispatch under way), and a new
 * dispatch of a car to an order (refused while its driver has no bank Account).
 */
public final class DispatchApi {

    static final String PREFIX = "/api/TMSApp/Dispatch/";

    private DispatchApi() {
    }

    static void register(ApiServer server) {
        server.route(PREFIX + "GetPreOrderTransportOrderExecute", PlanApi.signedIn(DispatchApi::getExecutingOrders));
        server.route(PREFIX + "GetTransportOrderDetail", PlanApi.signedIn(DispatchApi::getOrderDetail));
        server.route(PREFIX + "GetDriversAndCars", PlanApi.signedIn(DispatchApi::getDriversAndCars));
        server.route(PREFIX + "AddDispatchNew", PlanApi.signedIn(DispatchApi::addDispatch));
        server.route(PREFIX + "GetFreeCarsInConsignArea", PlanApi.signedIn(DispatchApi::getFreeCars));
    }

    private static String text(JsonObject o, String field) {
        String v = DataStore.text(o, field);
        return v == null ? "" : v;
    }

    private static JsonObject planOf(DataStore store, JsonObject order) {
        return store.find("plans", "PlanID", text(order, "PlanID"));
    }

    /** The transport orders of the company being carried out (GetDispatchListDataBean). */
    static JsonObject getExecutingOrders(ApiRequest req) {
        String corp = req.param("corpID");
        JsonArray data = new JsonArray();
        for (JsonObject order : req.store().select("transportOrders", o -> (corp == null || corp.equals(text(o, "CorpID")))
                && executing(o))) {
            JsonObject plan = planOf(req.store(), order);
            JsonObject row = new JsonObject();
            row.add("TransOrderID", order.get("TransOrderID"));
            row.add("TransportOrderName", order.get("TransportOrderName"));
            row.addProperty("TransOrderContract", text(order, "TransOrderContract"));
            row.addProperty("OrderId", plan == null ? 0 : plan.get("OrderID").getAsInt());
            row.addProperty("ConsignerID", plan == null ? 0 : plan.get("ConsignerId").getAsInt());
            row.addProperty("ReceiverID", plan == null ? 0 : plan.get("ReceiverId").getAsInt());
            data.add(row);
        }
        return Replies.ok(data);
    }

    private static JsonArray areas(JsonObject plan, String field) {
        JsonArray out = new JsonArray();
        if (plan != null && plan.has(field)) {
            for (JsonElement e : plan.getAsJsonArray(field)) {
                JsonObject area = new JsonObject();
                area.add("ID", e.getAsJsonObject().get("OrderAreaID"));
                area.add("AreaId", e.getAsJsonObject().get("OrderAreaID"));
                area.add("AreaName", e.getAsJsonObject().get("AreaName"));
                out.add(area);
            }
        }
        return out;
    }

    /**
     * One order's areas, requirements, and what it sent and has left (TransportOrderInfo). The
     * cars left are the tons left at the average load of its loaded cars so far (of all cars while
     * it has none).
     */
    static JsonObject getOrderDetail(ApiRequest req) {
        DataStore store = req.store();
        JsonObject order = store.find("transportOrders", "TransOrderID", req.param("TransportOrderID"));
        if (order == null) {
            return Replies.fail("运输订单不存在");
        }
        return Replies.ok(orderInfo(store, order));
    }

    /** What getOrderDetail answers for an order. */
    static JsonObject orderInfo(DataStore store, JsonObject order) {
        List<JsonObject> sent = store.select("dispatches", d -> text(order, "TransOrderID").equals(text(d, "TransOrderID")));
        double weight = 0;
        for (JsonObject d : sent) {
            weight += d.get("SendGross").getAsDouble();
        }
        double load = averageLoad(sent);
        if (load == 0) {
            load = averageLoad(store.select("dispatches", d -> true));
        }
        double total = order.get("Number").getAsDouble();
        double left = Math.max(0, total - weight);
        JsonObject plan = planOf(store, order);
        JsonObject info = new JsonObject();
        JsonObject bean = new JsonObject();
        bean.add("Number", order.get("Number"));
        info.add("transportOrder", bean);
        info.add("ConsignAreaList", areas(plan, "ConsignAreaList"));
        info.add("ReceiveAreaList", areas(plan, "RcvAreaList"));
        JsonObject product = new JsonObject();
        product.addProperty("ProductUnit", text(order, "ProductUnit"));
        info.add("transportProduct", product);
        JsonObject require = new JsonObject();
        require.addProperty("IsInConsignArea", order.has("IsInConsignArea") ? order.get("IsInConsignArea").getAsInt() : 0);
        require.addProperty("IsReceipt", order.has("IsReceipt") ? order.get("IsReceipt").getAsInt() : 0);
        info.add("transportRequire", require);
        info.addProperty("totalEstimateWeight", total);
        info.addProperty("hasFinishWeight", weight);
        info.addProperty("hasSendCars", sent.size());
        info.addProperty("leftWeight", left);
        info.addProperty("leftSendCarNum", left == 0 ? 0 : load == 0 ? 1 : (int) Math.ceil(left / load));
        return info;
    }

    private static double averageLoad(List<JsonObject> dispatches) {
        double sum = 0;
        int n = 0;
        for (JsonObject d : dispatches) {
            if (d.get("SendGross").getAsDouble() > 0) {
                sum += d.get("SendGross").getAsDouble();
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    /**
     * The company's cars with their drivers (GetAddDispatchCarAndDriverBean); with IsInConsignArea
     * 1 only those located at the consigner; Keywords narrows by car number.
     */
    static JsonObject getDriversAndCars(ApiRequest req) {
        DataStore store = req.store();
        String corp = req.param("corpID");
        String key = req.param("Keywords") == null ? "" : req.param("Keywords").trim();
        JsonObject consigner = store.find("corps", "CorpID", req.param("ConsignerID"));
        boolean atConsigner = req.intParam("IsInConsignArea", 0) == 1;
        JsonArray data = new JsonArray();
        for (JsonObject car : store.select("cars", c -> (corp == null || corp.equals(text(c, "CorpID")))
                && text(c, "car_num").contains(key)
                && (!atConsigner || consigner != null && text(c, "LocationInfo").contains(text(consigner, "corp_short_name"))))) {
            JsonArray drivers = new JsonArray();
            for (JsonObject d : store.select("drivers", d -> text(d, "PhoneNumber").equals(text(car, "ownerMobile")))) {
                JsonObject driver = new JsonObject();
                driver.addProperty("id", Integer.parseInt(text(d, "Id")));
                driver.addProperty("driver_name", text(d, "Name"));
                driver.addProperty("mobile", text(d, "PhoneNumber"));
                drivers.add(driver);
            }
            JsonObject row = new JsonObject();
            row.add("car_num", car.get("car_num"));
            row.addProperty("IsSendDispatch", drivers.size() > 0 ? 1 : 0);
            row.add("drivers", drivers);
            data.add(row);
        }
        return Replies.ok(data);
    }

    /** Whether a transport order may be dispatched: waiting (OrderStatus 1) or being carried out (2). */
    static boolean executing(JsonObject order) {
        int status = order.get("OrderStatus").getAsInt();
        return status == 1 || status == 2;
    }

    /** Whether carNum has a dispatch not yet finished (DStatus below 6). */
    static boolean busy(DataStore store, String carNum) {
        return !store.select("dispatches", d -> carNum.equals(text(d, "car_num")) && d.get("DStatus").getAsInt() < 6).isEmpty();
    }

    /** The company's cars with no dispatch under way (v_cars). */
    static JsonObject getFreeCars(ApiRequest req) {
        String corp = PartnerApi.corpOf(req);
        JsonArray data = new JsonArray();
        for (JsonObject car : req.store().select("cars", c -> corp.equals(text(c, "CorpID")) && !busy(req.store(), text(c, "car_num")))) {
            JsonObject row = new JsonObject();
            row.add("id", car.get("id"));
            row.add("car_num", car.get("car_num"));
            row.addProperty("driver_name", text(car, "driver_name"));
            data.add(row);
        }
        return Replies.ok(data);
    }

    /** Sends a car (and its driver) to a transport order: a new dispatch of DStatus 1. */
    static JsonObject addDispatch(ApiRequest req) {
        DataStore store = req.store();
        JsonObject user = req.sessionUser();
        JsonObject order = store.find("transportOrders", "TransOrderID", req.param("TransportOrderID"));
        return addDispatch(store, user, order, req.param("carNum"), store.find("drivers", "Id", req.param("driverID")),
                req.intParam("IsReceipt", 0) == 1, req.param("conOrderAreaID"), req.param("rcvOrderAreaID"), req.param("remark"));
    }

    /** Sends carNum (and driver, or null) to an order from its areas con and rcv. */
    static JsonObject addDispatch(DataStore store, JsonObject user, JsonObject order, String carNum, JsonObject driver,
            boolean receipt, String con, String rcv, String remark) {
        if (order == null || !executing(order)) {
            return Replies.fail("运输订单不存在或未执行");
        }
        JsonObject car = store.find("cars", "car_num", carNum);
        if (car == null || !text(car, "CorpID").equals(text(order, "CorpID"))) {
            return Replies.fail("车辆不存在");
        }
        if (busy(store, carNum)) {
            return Replies.fail("车辆" + carNum + "有未完成的派车单");
        }
        if (receipt && driver == null) {
            return Replies.fail("该运输订单要求选择司机");
        }
        if (driver != null && text(driver, "Account").isEmpty()) {
            return Replies.fail("司机信息不全");
        }
        JsonObject detail = orderInfo(store, order);
        if (detail.get("leftSendCarNum").getAsInt() == 0) {
            return Replies.fail("无可派车数");
        }
        JsonObject plan = planOf(store, order);
        Date now = new Date();
        int id = store.nextId("dispatches", "DId");
        JsonObject d = new JsonObject();
        d.addProperty("DId", id);
        d.add("CorpID", order.get("CorpID"));
        d.addProperty("DispatchSN", "PD" + new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%03d", id));
        d.add("TransOrderID", order.get("TransOrderID"));
        d.addProperty("SName", text(user, "NickName"));
        d.addProperty("ShipperId", Integer.parseInt(text(order, "ShipperID")));
        d.addProperty("SendGross", 0);
        d.addProperty("ReceiveGross", 0);
        d.addProperty("IsFocus", 0);
        d.addProperty("car_num", carNum);
        d.addProperty("DriverID", driver == null ? 0 : Integer.parseInt(text(driver, "Id")));
        d.addProperty("driver_name", driver == null ? "" : text(driver, "Name"));
        d.addProperty("CName", text(order, "conName"));
        d.addProperty("ConginerId", plan == null ? 0 : plan.get("ConsignerId").getAsInt());
        d.addProperty("DStatus", 1);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
        d.addProperty("DispatchTime", time);
        d.addProperty("DispatchTimeStr", "");
        d.addProperty("NewStatusStr", "已派车");
        d.addProperty("CreateTimeStr", time);
        d.addProperty("CompleteTimeStr", "");
        d.addProperty("ConsignerAreaName", areaName(plan, "ConsignAreaList", con));
        d.addProperty("ReceiverAreaName", areaName(plan, "RcvAreaList", rcv));
        d.addProperty("ReceiverId", plan == null ? 0 : plan.get("ReceiverId").getAsInt());
        d.addProperty("Remark", remark == null ? "" : remark);
        store.add("dispatches", d);
        order.addProperty("OrderStatus", 2);
        JsonObject ok = Replies.ok(null);
        ok.addProperty("Msg", "派单成功，派车单号" + text(d, "DispatchSN"));
        return ok;
    }

    private static String areaName(JsonObject plan, String field, String id) {
        for (JsonElement e : areas(plan, field)) {
            if (text(e.getAsJsonObject(), "ID").equals(id)) {
                return text(e.getAsJsonObject(), "AreaName");
            }
        }
        return "";
    }
}
