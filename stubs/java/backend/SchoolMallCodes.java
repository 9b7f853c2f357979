// Part of the backend stand-in (see BackendServer): the calls of the SchoolMall part of the app
// (mall home, product search and detail, orders with their status changes and payment
// parameters, shipping addresses, and the province/city/area lists of A0012).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

class SchoolMallCodes {
    static final int PAGE_SIZE = 4;
    static final String DEFAULT = "1";
    static final String NOT_DEFAULT = "9";

    static void register(BackendServer server) {
        server.code("A3001", SchoolMallCodes::banners);
        server.code("A3002", SchoolMallCodes::search);
        server.code("A3003", SchoolMallCodes::promotions);
        server.code("A3004", SchoolMallCodes::product);
        server.code("A3006", SchoolMallCodes::addAddress);
        server.code("A3007", SchoolMallCodes::deleteAddress);
        server.code("A3008", SchoolMallCodes::alterAddress);
        server.code("A3009", SchoolMallCodes::addresses);
        server.code("A3010", SchoolMallCodes::defaultAddress);
        server.code("A3011", SchoolMallCodes::createOrder);
        server.code("A3012", SchoolMallCodes::orderDetail);
        server.code("A3013", SchoolMallCodes::orders);
        server.code("A3014", SchoolMallCodes::changeOrderStatus);
        server.code("A3015", SchoolMallCodes::reasons);
        server.code("A3017", SchoolMallCodes::saleList);
        server.code("A3018", SchoolMallCodes::categories);
        server.code("A3020", SchoolMallCodes::payParams);
        // The area pickers send parentAreaCode as a plain parameter ("" for the provinces).
        server.code("A0012", SchoolMallCodes::areas);
    }

    // ---- mall home, search, detail

    /** A3001: the banners of a position, paged by page/showCount. */
    static JsonElement banners(BackendServer.Call call) throws BackendServer.Refusal {
        call.user();
        final String position = call.str("position");
        final String type = call.str("type");
        List<JsonObject> rows = rows(call.data.table("mall_banners"), row ->
                position.equals(str(row, "position")) && (type.isEmpty() || type.equals(str(row, "showType"))));
        int showCount = call.body.has("showCount") ? call.body.get("showCount").getAsInt() : PAGE_SIZE;
        return list(page(rows, page(call), showCount));
    }

    /** A3018: every category. */
    static JsonElement categories(BackendServer.Call call) throws BackendServer.Refusal {
        call.user();
        return list(rows(call.data.table("mall_categories"), row -> true));
    }

    /** A3003: the promotions (not the sale one), each with its products. */
    static JsonElement promotions(BackendServer.Call call) throws BackendServer.Refusal {
        call.user();
        JsonArray out = new JsonArray();
        for (JsonObject row : rows(call.data.table("mall_promotions"), row -> !bool(row, "sale"))) {
            JsonObject promotion = promotionHead(row);
            JsonArray products = new JsonArray();
            for (JsonElement id : row.getAsJsonArray("productIds")) {
                JsonObject product = call.data.find("mall_products", "productId", id.getAsString());
                if (product != null) {
                    products.add(product.deepCopy());
                }
            }
            promotion.add("list", products);
            out.add(promotion);
        }
        JsonObject body = new JsonObject();
        body.add("list", out);
        return body;
    }

    /** A3017: one page of the sale promotion's products, with the promotion's title and icon. */
    static JsonElement saleList(BackendServer.Call call) throws BackendServer.Refusal {
        call.user();
        List<JsonObject> sales = rows(call.data.table("mall_promotions"), row -> bool(row, "sale"));
        if (sales.isEmpty()) {
            throw new BackendServer.Refusal(404, "no sale promotion");
        }
        JsonObject sale = sales.get(0);
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement id : sale.getAsJsonArray("productIds")) {
            JsonObject product = call.data.find("mall_products", "productId", id.getAsString());
            if (product != null) {
                products.add(product);
            }
        }
        JsonObject body = promotionHead(sale);
        body.add("list", copies(page(products, page(call), PAGE_SIZE)));
        return body;
    }

    /** A3002: products matching every filter sent (keywords, price range, category, promotion). */
    static JsonElement search(BackendServer.Call call) throws BackendServer.Refusal {
        call.user();
        final String keywords = call.str("keywords");
        final String category = call.str("category");
        final String promotionType = call.str("promotionType");
        final double min = price(call.str("minPrice"), Double.NEGATIVE_INFINITY);
        final double max = price(call.str("maxPrice"), Double.POSITIVE_INFINITY);
        final List<String> inPromotion = new ArrayList<>();
        if (!promotionType.isEmpty()) {
            JsonObject promotion = call.data.find("mall_promotions", "promotionType", promotionType);
            if (promotion == null) {
                throw new BackendServer.Refusal(404, "no such promotion");
            }
            for (JsonElement id : promotion.getAsJsonArray("productIds")) {
                inPromotion.add(id.getAsString());
            }
        }
        List<JsonObject> rows = rows(call.data.table("mall_products"), row -> {
            double p = row.get("discountPrice").getAsDouble();
            return (keywords.isEmpty() || str(row, "productTitle").contains(keywords))
                    && (category.isEmpty() || category.equals(str(row, "category")))
                    && (promotionType.isEmpty() || inPromotion.contains(str(row, "productId")))
                    && p >= min && p <= max;
        });
        return list(page(rows, page(call), PAGE_SIZE));
    }

    /** A3004: one product. */
    static JsonElement product(BackendServer.Call call) throws BackendServer.Refusal {
        call.user();
        return product(call.data, call.str("productId")).deepCopy();
    }

    // ---- addresses

    /** A3009: the user's addresses, the default one first, paged. */
    static JsonElement addresses(BackendServer.Call call) throws BackendServer.Refusal {
        final String userId = str(call.user(), "userId");
        List<JsonObject> rows = rows(call.data.table("mall_addresses"), row -> userId.equals(str(row, "userId")));
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonObject row : rows) {
            if (DEFAULT.equals(str(row, "remark"))) {
                sorted.add(row);
            }
        }
        for (JsonObject row : rows) {
            if (!DEFAULT.equals(str(row, "remark"))) {
                sorted.add(row);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject row : page(sorted, page(call), PAGE_SIZE)) {
            JsonObject copy = row.deepCopy();
            copy.remove("userId");
            out.add(copy);
        }
        JsonObject body = new JsonObject();
        body.add("list", out);
        return body;
    }

    /** A3006: adds an address; the user's first address becomes the default. */
    static JsonElement addAddress(BackendServer.Call call) throws BackendServer.Refusal {
        final String userId = str(call.user(), "userId");
        JsonObject row = new JsonObject();
        row.addProperty("shipAddressId", "sa" + (call.data.table("mall_addresses").size() + 1) + "_" + System.nanoTime() % 100000);
        row.addProperty("userId", userId);
        fillAddress(call, row);
        boolean first = rows(call.data.table("mall_addresses"), r -> userId.equals(str(r, "userId"))).isEmpty();
        row.addProperty("remark", first ? DEFAULT : NOT_DEFAULT);
        call.data.table("mall_addresses").add(row);
        JsonObject body = new JsonObject();
        body.addProperty("shipAddressId", str(row, "shipAddressId"));
        return body;
    }

    /** A3008: changes an address of the user. */
    static JsonElement alterAddress(BackendServer.Call call) throws BackendServer.Refusal {
        fillAddress(call, ownAddress(call));
        return null;
    }

    /** A3007: deletes an address of the user; if it was the default, the next one takes over. */
    static JsonElement deleteAddress(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject row = ownAddress(call);
        JsonArray table = call.data.table("mall_addresses");
        table.remove(row);
        if (DEFAULT.equals(str(row, "remark"))) {
            for (JsonElement e : table) {
                if (str(row, "userId").equals(str(e.getAsJsonObject(), "userId"))) {
                    e.getAsJsonObject().addProperty("remark", DEFAULT);
                    break;
                }
            }
        }
        return null;
    }

    /** A3010: makes an address of the user the default one. */
    static JsonElement defaultAddress(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject row = ownAddress(call);
        for (JsonElement e : call.data.table("mall_addresses")) {
            JsonObject other = e.getAsJsonObject();
            if (str(row, "userId").equals(str(other, "userId"))) {
                other.addProperty("remark", other == row ? DEFAULT : NOT_DEFAULT);
            }
        }
        return null;
    }

    /** A0012: the areas under a parent area code ("" for the provinces). */
    static JsonElement areas(BackendServer.Call call) {
        final String parent = call.str("parentAreaCode");
        return list(rows(call.data.table("mall_areas"), row -> parent.equals(str(row, "parentAreaCode"))));
    }

    // ---- orders

    /** A3011: places an order for a product, shipped to one of the user's addresses. */
    static JsonElement createOrder(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        JsonObject product = product(call.data, call.str("productId"));
        JsonObject address = call.data.find("mall_addresses", "shipAddressId", call.str("shipAddressId"));
        if (address == null || !str(user, "userId").equals(str(address, "userId"))) {
            throw new BackendServer.Refusal(404, "收货地址不存在");
        }
        int num = call.body.get("num").getAsInt();
        if (num < 1) {
            throw new BackendServer.Refusal(400, "购买数量有误");
        }
        BigDecimal amount = new BigDecimal(product.get("discountPrice").getAsString())
                .multiply(new BigDecimal(num)).setScale(2, BigDecimal.ROUND_HALF_UP);
        if (amount.compareTo(new BigDecimal(call.str("amount")).setScale(2, BigDecimal.ROUND_HALF_UP)) != 0) {
            throw new BackendServer.Refusal(400, "订单金额有误");
        }
        JsonArray orders = call.data.table("mall_orders");
        JsonObject order = new JsonObject();
        order.addProperty("orderId", "MO" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + (orders.size() + 1));
        order.addProperty("userId", str(user, "userId"));
        order.addProperty("productId", str(product, "productId"));
        order.addProperty("snapshotId", call.str("snapshotId"));
        order.addProperty("num", num);
        order.addProperty("amount", amount.doubleValue());
        order.addProperty("msg", call.str("msg"));
        order.addProperty("orderStatus", "01");
        order.addProperty("createdTime", now());
        for (String key : new String[]{"receiverName", "phoneId", "province", "city", "area", "addr"}) {
            order.addProperty(key, str(address, key));
        }
        order.add("timelines", new JsonArray());
        timeline(call.data, order, "01", "");
        orders.add(order);
        JsonObject body = new JsonObject();
        body.addProperty("orderId", str(order, "orderId"));
        return body;
    }

    /** A3013: the user's orders, newest first, of one status ("" for all), paged. */
    static JsonElement orders(BackendServer.Call call) throws BackendServer.Refusal {
        final String userId = str(call.user(), "userId");
        final String status = call.str("orderStatus");
        List<JsonObject> rows = rows(call.data.table("mall_orders"), row ->
                userId.equals(str(row, "userId")) && (status.isEmpty() || status.equals(str(row, "orderStatus"))));
        List<JsonObject> newest = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            newest.add(rows.get(i));
        }
        JsonArray out = new JsonArray();
        for (JsonObject row : page(newest, page(call), PAGE_SIZE)) {
            out.add(orderView(call.data, row));
        }
        JsonObject body = new JsonObject();
        body.add("list", out);
        return body;
    }

    /** A3012: one order of the user, with its status timeline. */
    static JsonElement orderDetail(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject order = ownOrder(call);
        JsonObject body = new JsonObject();
        body.add("order", orderView(call.data, order));
        body.add("timelines", order.getAsJsonArray("timelines").deepCopy());
        return body;
    }

    /**
     * A3014: moves an order on: cancel ("10") an unpaid one, ask a refund or return ("04") of a
     * paid or shipped one, confirm receipt ("07") of a shipped one.
     */
    static JsonElement changeOrderStatus(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject order = ownOrder(call);
        String from = str(order, "orderStatus");
        String to = call.str("orderStatus");
        boolean allowed = ("10".equals(to) && "01".equals(from))
                || ("04".equals(to) && ("02".equals(from) || "03".equals(from)))
                || ("07".equals(to) && "03".equals(from));
        if (!allowed) {
            throw new BackendServer.Refusal(400, "订单当前状态不能进行此操作");
        }
        order.addProperty("orderStatus", to);
        timeline(call.data, order, to, call.str("remark"));
        return null;
    }

    /** A3015: the reasons of one kind ("3" or "4") that the order screens offer. */
    static JsonElement reasons(BackendServer.Call call) throws BackendServer.Refusal {
        call.user();
        final String type = call.str("type");
        JsonArray out = new JsonArray();
        for (JsonObject row : rows(call.data.table("mall_reasons"), row -> type.equals(str(row, "type")))) {
            JsonObject item = new JsonObject();
            item.addProperty("content", str(row, "content"));
            out.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("list", out);
        return body;
    }

    /** A3020: the payment request (Alipay order string) of an unpaid order of the user. */
    static JsonElement payParams(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject order = ownOrder(call);
        if (!"01".equals(str(order, "orderStatus"))) {
            throw new BackendServer.Refusal(400, "订单无需支付");
        }
        JsonObject product = product(call.data, str(order, "productId"));
        String params = "out_trade_no=\"" + str(order, "orderId") + "\"&subject=\"" + str(product, "productTitle")
                + "\"&total_fee=\"" + new BigDecimal(order.get("amount").getAsString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "\"";
        JsonObject body = new JsonObject();
        body.addProperty("aliPayParams", params);
        return body;
    }

    // ---- helpers

    private static JsonObject orderView(Data data, JsonObject order) throws BackendServer.Refusal {
        JsonObject view = order.deepCopy();
        view.remove("timelines");
        view.remove("userId");
        JsonObject product = product(data, str(order, "productId"));
        for (String key : new String[]{"productTitle", "imgUrl", "category", "price", "discountPrice", "expireRange"}) {
            if (product.has(key)) {
                view.add(key, product.get(key));
            }
        }
        view.addProperty("sellerPhoneId", str(product, "phoneId"));
        return view;
    }

    private static void timeline(Data data, JsonObject order, String status, String remark) {
        JsonArray lines = order.getAsJsonArray("timelines");
        JsonObject line = new JsonObject();
        line.addProperty("orderStatusRecordId", str(order, "orderId") + "-" + (lines.size() + 1));
        line.addProperty("orderId", str(order, "orderId"));
        line.addProperty("previousStatus", lines.size() == 0 ? "" : str(lines.get(lines.size() - 1).getAsJsonObject(), "orderStatus"));
        line.addProperty("orderStatus", status);
        line.addProperty("description", statusName(data, status));
        line.addProperty("datetime", now());
        line.addProperty("remark", remark);
        lines.add(line);
    }

    private static String statusName(Data data, String status) {
        JsonObject row = data.find("mall_status_names", "code", status);
        return row == null ? status : str(row, "name");
    }

    private static JsonObject ownOrder(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        JsonObject order = call.data.find("mall_orders", "orderId", call.str("orderId"));
        if (order == null || !str(user, "userId").equals(str(order, "userId"))) {
            throw new BackendServer.Refusal(404, "订单不存在");
        }
        return order;
    }

    private static JsonObject ownAddress(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        JsonObject row = call.data.find("mall_addresses", "shipAddressId", call.str("shipAddressId"));
        if (row == null || !str(user, "userId").equals(str(row, "userId"))) {
            throw new BackendServer.Refusal(404, "收货地址不存在");
        }
        return row;
    }

    private static void fillAddress(BackendServer.Call call, JsonObject row) throws BackendServer.Refusal {
        for (String key : new String[]{"province", "city", "area", "addr", "receiverName", "phoneId", "postCode"}) {
            if (call.str(key).trim().isEmpty()) {
                throw new BackendServer.Refusal(400, "收货地址信息不完整");
            }
            row.addProperty(key, call.str(key));
        }
    }

    private static JsonObject product(Data data, String productId) throws BackendServer.Refusal {
        JsonObject product = data.find("mall_products", "productId", productId);
        if (product == null) {
            throw new BackendServer.Refusal(404, "商品不存在");
        }
        return product;
    }

    private static JsonObject promotionHead(JsonObject row) {
        JsonObject head = new JsonObject();
        head.addProperty("title", str(row, "title"));
        head.addProperty("promotionType", str(row, "promotionType"));
        head.addProperty("iconUrl", str(row, "iconUrl"));
        return head;
    }

    private static double price(String text, double otherwise) throws BackendServer.Refusal {
        if (text.trim().isEmpty()) {
            return otherwise;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            throw new BackendServer.Refusal(400, "价格有误");
        }
    }

    private static int page(BackendServer.Call call) {
        return call.body.has("page") ? Math.max(1, call.body.get("page").getAsInt()) : 1;
    }

    private static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.min(rows.size(), (page - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static List<JsonObject> rows(JsonArray table, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonArray copies(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(row.deepCopy());
        }
        return out;
    }

    private static JsonObject list(List<JsonObject> rows) {
        JsonObject body = new JsonObject();
        body.add("list", copies(rows));
        return body;
    }

    private static String str(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean bool(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
