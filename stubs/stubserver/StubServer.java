// Stand-in for the shop's backend, a server that can't be had: the member (9001), order (9002) and product (9008)
// services in one small working replacement. JDK HttpServer + Gson, in-memory state loaded from seed.json
// (vans, categories, products with stock, config, cancel reasons, version info, one user), then real work on it:
// SMS codes, users and passwords, carts per owner and van, stock, orders and statuses, messages, addresses,
// vans near a point and arrival time from distance and queue. Payment answers unpaid; only setOrderStatus pays.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer implements HttpHandler {

    public static final int[] PORTS = {9001, 9002, 9008};
    private static final String UNSET = "0001-01-01 00:00:00";
    private static final String SERVERS_KEY = "stubserver.servers";
    private static final String HANDLER_KEY = "stubserver.handler";
    private static final StubServer HANDLER = new StubServer();
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Random RANDOM = new Random();

    // ---- state (all guarded by StubServer.class) ----

    public static class User {
        public int id;
        public String phone;
        public String name;
        public String password;
        public int sex;
        public String avatar = "";
        public String age = "";
        public int logins;
    }

    public static class Address {
        public int AddressID;
        public int OrderUseNum;
        public String MansionName;
        public String Mobile;
        public String Consignee;
        public String CreateTime;
        public String Address;
        public String BMapLocation;
        public boolean IsDefault;
        public String Province;
        public String City;
        public String Area;
        public int userId;
    }

    public static class Item {
        public String sku;
        public String name;
        public String spec;
        public String image;
        public BigDecimal price;
        public int count;
    }

    public static class Order {
        public String orderNo;
        public int userId;
        public String vanId;
        public int status;
        public int payType;
        public BigDecimal total;
        public List<Item> items = new ArrayList<>();
        public String consignee;
        public String telphone;
        public String address;
        public String userLocation;
        public String cancelReason;
        public long created;
        public long eta;
        public long updated;
        public long payTime;
        public long cancelTime;
        public long confirmTime;
        public long refundTime;
        public long rejectTime;
    }

    public static class Message {
        public int userId;
        public String num;
        public String content;
        public int type;
        public long created;
    }

    static class Config {
        String Reason;
        String MapScale;
        int DistrRange, MinSalesNum, PayTimeLimit, SpeedTime, PickTime, FloorTime, DeliveryTimeLimit, VirtualOrderTime;
    }

    static class Van {
        String id, no, driver, phone, location, icon;
        int driverId;
        boolean working;
        Map<String, Integer> stock;
    }

    static class Category {
        int Id;
        String Name;
    }

    static class Product {
        String sku, name, price, spec, image;
        int category;
    }

    static class Seed {
        Config config;
        List<String> cancelReasons;
        Map<String, Object> version;
        Map<String, String> pay;
        List<Van> vans;
        List<Category> categories;
        List<Product> products;
        List<User> users;
    }

    private static Seed seed;
    private static Map<String, Van> vans;
    private static Map<String, Product> products;
    private static Map<Integer, User> users;
    private static Map<String, Map<String, Integer>> carts;
    private static List<Order> orders;
    private static List<Message> messages;
    private static List<Address> addresses;
    private static Map<String, String> codes;
    private static Map<String, List<Long>> codeRequests;
    private static int nextUserId, nextAddressId, nextOrderSeq;

    static {
        reset();
    }

    // ---- lifecycle ----

    /**
     * Binds 127.0.0.1:9001/9002/9008 once per JVM. Another class loader (another Robolectric sandbox) finds the
     * running servers in the system properties and points them at its own handler, so its own state answers.
     */
    @SuppressWarnings("unchecked")
    public static synchronized void start() {
        Map<Object, Object> props = System.getProperties();
        List<HttpServer> running = (List<HttpServer>) props.get(SERVERS_KEY);
        if (running != null) {
            if (props.get(HANDLER_KEY) != HANDLER) {
                for (HttpServer s : running) {
                    s.removeContext("/");
                    s.createContext("/", HANDLER);
                }
                props.put(HANDLER_KEY, HANDLER);
            }
            return;
        }
        ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        List<HttpServer> servers = new ArrayList<>();
        try {
            for (int port : PORTS) {
                HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                s.createContext("/", HANDLER);
                s.setExecutor(executor);
                servers.add(s);
            }
            // the dispatcher threads inherit the daemon flag of the thread that starts them: no hold on JVM exit
            Thread starter = new Thread(() -> servers.forEach(HttpServer::start), "stub-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (Exception e) {
            for (HttpServer s : servers) {
                s.stop(0);
            }
            executor.shutdown();
            throw new IllegalStateException("stub server: cannot bind its ports " + e, e);
        }
        props.put(SERVERS_KEY, servers);
        props.put(HANDLER_KEY, HANDLER);
    }

    // ---- test hooks ----

    /** Back to the seed state: users, carts, orders, messages, addresses, codes and stock as seeded. */
    public static synchronized void reset() {
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("stubserver/seed.json not on the classpath");
        }
        seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        vans = new LinkedHashMap<>();
        for (Van v : seed.vans) {
            v.stock = new LinkedHashMap<>(v.stock);
            vans.put(v.id, v);
        }
        products = new LinkedHashMap<>();
        for (Product p : seed.products) {
            products.put(p.sku, p);
        }
        users = new LinkedHashMap<>();
        nextUserId = 1000;
        for (User u : seed.users) {
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
        carts = new LinkedHashMap<>();
        orders = new ArrayList<>();
        messages = new ArrayList<>();
        addresses = new ArrayList<>();
        codes = new LinkedHashMap<>();
        codeRequests = new LinkedHashMap<>();
        nextAddressId = 1;
        nextOrderSeq = 1;
    }

    /** The only way an order gets paid (3), delivered (6) or refunded; times are stamped as the server would. */
    public static synchronized void setOrderStatus(String orderNo, int status) {
        Order o = order(orderNo);
        if (o == null) {
            throw new IllegalArgumentException("no order " + orderNo);
        }
        long now = System.currentTimeMillis();
        if (status == 1 || status == 2 || status == 4 || status == 5) {
            cancel(o, status, now);
            return;
        }
        if (status == 3 || status == 6 || status == 8 || status == 9) {
            o.payTime = o.payTime == 0 ? now : o.payTime;
        }
        if (status == 6) {
            o.confirmTime = now;
        } else if (status == 7) {
            o.rejectTime = now;
        } else if (status == 8 || status == 9) {
            o.refundTime = now;
        }
        o.status = status;
        o.updated = now;
    }

    public static synchronized void setLatestVersion(String version) {
        seed.version.put("Version", version);
    }

    /** The reasons Configure/CancelOrderReason offers, in their order. */
    public static synchronized void setCancelReasons(List<String> reasons) {
        seed.cancelReasons = reasons;
    }

    public static synchronized void setVehicleWorking(String vehicleId, boolean working) {
        vans.get(vehicleId).working = working;
    }

    /** The van taken off the server's books: every request naming it is refused as unknown. */
    public static synchronized void removeVehicle(String vehicleId) {
        vans.remove(vehicleId);
    }

    /** Where the van has driven to, as "longitude,latitude". */
    public static synchronized void setVehicleLocation(String vehicleId, String location) {
        vans.get(vehicleId).location = location;
    }

    /** The last SMS code sent to the phone (the code a user would read on the phone), or null. */
    public static synchronized String verifyCode(String phone) {
        return codes.get(phone);
    }

    public static synchronized User user(String phone) {
        return userByPhone(phone);
    }

    /** sku to count, in the order added; owner is the user id or the guest's device id. */
    public static synchronized Map<String, Integer> cart(String owner, String vehicleId) {
        Map<String, Integer> c = carts.get(owner + "|" + vehicleId);
        return c == null ? new LinkedHashMap<>() : new LinkedHashMap<>(c);
    }

    public static synchronized int stock(String vehicleId, String sku) {
        Integer n = vans.get(vehicleId).stock.get(sku);
        return n == null ? 0 : n;
    }

    /** A van's stock of a product as other buyers leave it (e.g. sold since it went into a cart). */
    public static synchronized void setStock(String vehicleId, String sku, int count) {
        vans.get(vehicleId).stock.put(sku, count);
    }

    public static synchronized List<Order> orders(String userId) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (String.valueOf(o.userId).equals(userId)) {
                list.add(o);
            }
        }
        return list;
    }

    public static synchronized List<Message> messages(String userId) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if (String.valueOf(m.userId).equals(userId)) {
                list.add(m);
            }
        }
        return list;
    }

    public static synchronized List<Address> addresses(String userId) {
        List<Address> list = new ArrayList<>();
        for (Address a : addresses) {
            if (String.valueOf(a.userId).equals(userId)) {
                list.add(a);
            }
        }
        return list;
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
            if (path.startsWith("Images/")) {
                send(ex, 200, "image/png", image(path));
                return;
            }
            Map<String, String> p = params(ex);
            Map<String, Object> reply;
            synchronized (StubServer.class) {
                expireUnpaid();
                reply = route(path, p, base);
            }
            int code = reply == null ? 404 : 200;
            if (reply == null) {
                reply = fail(404, "接口不存在：" + path);
            }
            send(ex, code, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            try {
                send(ex, 500, "application/json; charset=utf-8",
                        GSON.toJson(fail(500, "服务器错误：" + e)).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Form body (or a JSON object body); keys are matched case-insensitively (UserID/UserId, AddressID/AddressId). */
    private static Map<String, String> params(HttpExchange ex) throws Exception {
        byte[] bytes = ex.getRequestBody().readAllBytes();
        String body = new String(bytes, StandardCharsets.UTF_8).trim();
        Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if ((type != null && type.contains("json")) || body.startsWith("{")) {
            if (!body.isEmpty()) {
                JsonObject o = JsonParser.parseString(body).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    JsonElement v = e.getValue();
                    p.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else {
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static Map<String, Object> route(String path, Map<String, String> p, String base) {
        switch (path) {
            case "Login/SendSmsCodeLogin": return sendCode(p);
            case "Login/MobileDoLogin": return loginByCode(p);
            case "Login/DoLogin": return loginByPassword(p);
            case "Login/UpdatePass": return updatePass(p);
            case "User/GetUserIdByPhone": return userIdByPhone(p);
            case "User/UpdateUserInfo": return updateUserInfo(p);
            case "Message/GetMessageByUserID": return messageList(p);
            case "Message/Eliminate": return clearMessages(p);
            case "Configure/Member": return memberConfig();
            case "Configure/CancelOrderReason": return ok(seed.cancelReasons);
            case "Configure/AppConfigInfo": return appConfigInfo(base);
            case "Vehicle/DataSearch": return dataSearch(p, base);
            case "Vehicle/IsVehicleState": return vehicleState(p);
            case "Delivery/ExpectArrivalTime": return expectArrivalTime(p);
            case "Product/Category": return categories(p);
            case "Product/List": return productList(p, base);
            case "ShopCart/AddShopCart": return addToCart(p);
            case "ShopCart/ReduceShopCartProduct": return reduceCart(p);
            case "ShopCart/GetShopCart": return getCart(p, base);
            case "ShopCart/ClearShopCart": return clearCart(p);
            case "ShopCart/ResetShopCart": return resetCart(p, base);
            case "ShopCart/ArrangementShopCart": return arrangeCart(p);
            case "ShopCart/FilterAddress": return filterAddress(p);
            case "Order/Submit": return submit(p);
            case "Order/Pay": return pay(p);
            case "Order/GetOrderList": return orderList(p, base);
            case "Order/GetOrderEveryStatusNum": return statusNum(p);
            case "Order/GetOrderDetail": return orderDetail(p, base);
            case "Order/CancelOrder": return cancelOrder(p);
            case "Address/GetAddressList": return addressList(p);
            case "Address/GetAddress": return getAddress(p);
            case "Address/AddAddress": return addAddress(p);
            case "Address/EditAddress": return editAddress(p);
            case "Address/DeleteAddress": return deleteAddress(p);
            default: return null;
        }
    }

    // ---- member: login, codes, password, user ----

    private static Map<String, Object> sendCode(Map<String, String> p) {
        String phone = str(p, "Mobile");
        if (!phone.matches("1\\d{10}")) {
            return fail(1, "手机号格式不正确");
        }
        long now = System.currentTimeMillis();
        List<Long> times = codeRequests.computeIfAbsent(phone, k -> new ArrayList<>());
        times.removeIf(t -> now - t > 5 * 60 * 1000);
        if (times.size() >= 5) {
            return fail(2, "验证码发送过于频繁，请稍后再试");
        }
        times.add(now);
        String code = String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
        // No SMS is sent in this stub: the code is only stored in codes, where verifyCode hands it
        // out, unlike a real SMS login service, which texts it to the phone.
        codes.put(phone, code);
        // the code goes to the phone by SMS only; MobileDoLogin checks it
        return ok(null);
    }

    private static Map<String, Object> loginByCode(Map<String, String> p) {
        String phone = str(p, "Mobile");
        String code = codes.get(phone);
        List<Long> times = codeRequests.get(phone);
        boolean fresh = times != null && !times.isEmpty()
                && System.currentTimeMillis() - times.get(times.size() - 1) <= 5 * 60 * 1000;
        if (code == null || !fresh || !code.equals(str(p, "VerifyCode").trim())) {
            return fail(3, "验证码错误或已过期");
        }
        codes.remove(phone);
        User u = userByPhone(phone);
        if (u == null) {
            u = new User();
            u.id = nextUserId++;
            u.phone = phone;
            u.name = phone.substring(0, 3) + "****" + phone.substring(7);
            users.put(u.id, u);
        }
        u.logins++;
        return ok(userData(u));
    }

    private static Map<String, Object> loginByPassword(Map<String, String> p) {
        User u = userByPhone(str(p, "LoginName"));
        if (u == null) {
            return fail(4, "该手机号未注册");
        }
        if (u.password == null) {
            return fail(5, "您还没有设置密码，请使用验证码登录");
        }
        if (!u.password.equals(str(p, "PassWord"))) {
            return fail(6, "密码错误，请重新输入");
        }
        u.logins++;
        return ok(userData(u));
    }

    private static Map<String, Object> userData(User u) {
        return map("UserID", u.id, "UserName", u.name, "Notification", 1, "HeadPortrait", u.avatar,
                "UserSex", u.sex, "AgeRange", u.age, "IsSetPass", u.password != null, "isNotFirstLogin", u.logins > 1);
    }

    private static Map<String, Object> updatePass(Map<String, String> p) {
        User u = users.get(num(p, "UserID", -1));
        if (u == null) {
            return fail(7, "用户不存在");
        }
        String pwd = str(p, "PassWord");
        if (pwd.length() < 6) {
            return fail(8, "密码至少6位");
        }
        u.password = pwd;
        return ok(null);
    }

    private static Map<String, Object> userIdByPhone(Map<String, String> p) {
        User u = userByPhone(str(p, "LoginName"));
        return ok(map("result", u == null ? 0 : u.id));
    }

    private static Map<String, Object> updateUserInfo(Map<String, String> p) {
        User u = users.get(num(p, "UserID", -1));
        if (u == null) {
            return fail(7, "用户不存在");
        }
        u.name = p.containsKey("UserName") ? str(p, "UserName") : u.name;
        u.sex = num(p, "UserSex", u.sex);
        u.age = p.containsKey("AgeRange") ? str(p, "AgeRange") : u.age;
        u.avatar = p.containsKey("HeadPortrait") ? str(p, "HeadPortrait") : u.avatar;
        return ok(userData(u));
    }

    private static Map<String, Object> messageList(Map<String, String> p) {
        List<Message> mine = messages(String.valueOf(num(p, "AcceptUserID", -1)));
        Collections.reverse(mine);
        List<Object> data = new ArrayList<>();
        for (Message m : page(mine, p)) {
            data.add(map("Num", m.num, "Content", m.content, "CreateTime", "/Date(" + m.created + ")/",
                    "MessageType", m.type));
        }
        return ok(data);
    }

    private static Map<String, Object> clearMessages(Map<String, String> p) {
        int user = num(p, "AcceptUserID", -1);
        messages.removeIf(m -> m.userId == user);
        return ok(null);
    }

    // ---- config ----

    private static Map<String, Object> memberConfig() {
        Config c = seed.config;
        int working = 0;
        for (Van v : vans.values()) {
            working += v.working ? 1 : 0;
        }
        return ok(map("Reason", c.Reason, "VehicleworkNum", working, "MapScale", c.MapScale, "DistrRange", c.DistrRange,
                "MinSalesNum", c.MinSalesNum, "PayTimeLimit", c.PayTimeLimit, "SpeedTime", c.SpeedTime,
                "PickTime", c.PickTime, "FloorTime", c.FloorTime, "DeliveryTimeLimit", c.DeliveryTimeLimit,
                "VirtualOrderTime", c.VirtualOrderTime));
    }

    private static Map<String, Object> appConfigInfo(String base) {
        Map<String, Object> v = seed.version;
        return ok(map("Version", v.get("Version"), "Remark", v.get("Remark"),
                "IsUpgrade", ((Number) v.get("IsUpgrade")).intValue(), "DownloadUrl", base + v.get("DownloadPath"),
                "StartUpImg", null, "StartUpImgTime", null, "GuideImg", null));
    }

    // ---- vans ----

    private static Map<String, Object> dataSearch(Map<String, String> p, String base) {
        double[] center = point(str(p, "Center"));
        if (center == null) {
            Map<String, Object> r = fail(9, "中心点坐标错误");
            r.putAll(map("status", 0, "info", "中心点坐标错误", "count", 0, "datas", new ArrayList<>()));
            return r;
        }
        List<Van> near = new ArrayList<>();
        for (Van v : vans.values()) {
            if (distance(center, point(v.location)) <= seed.config.DistrRange) {
                near.add(v);
            }
        }
        near.sort((a, b) -> Double.compare(distance(center, point(a.location)), distance(center, point(b.location))));
        List<Object> datas = new ArrayList<>();
        for (Van v : near) {
            datas.add(map("DeliveryUserID", v.driverId, "vehicleID", v.id, "VehicleIcon", base + "Images/" + v.icon,
                    "vehicleNo", v.no, "vehicleType", 1, "waitDeliveryNum", queue(v), "location", lngLat(point(v.location))));
        }
        Map<String, Object> r = ok(null);
        r.remove("Data");
        r.putAll(map("status", 1, "info", "OK", "count", datas.size(), "datas", datas));
        return r;
    }

    private static Map<String, Object> vehicleState(Map<String, String> p) {
        Van v = vanById(p);
        if (v == null) {
            return fail(201, "该移动便利店不存在");
        }
        return ok(map("VehicleState", v.working,
                "Message", v.working ? "" : "该移动便利店已暂停营业，请选择其他移动便利店"));
    }

    private static Map<String, Object> expectArrivalTime(Map<String, String> p) {
        Van v = vanByNo(str(p, "VehicleNO"));
        double[] end = point(str(p, "EndPoint"));
        double[] begin = v != null ? point(v.location) : point(str(p, "BeginPoint"));
        if (begin == null || end == null) {
            return fail(10, "起点或终点坐标错误");
        }
        int queue = v == null ? 0 : queue(v);
        int distance = (int) Math.round(distance(begin, end));
        int minutes = minutes(distance, queue);
        boolean late = minutes > seed.config.DeliveryTimeLimit;
        return ok(map("ExpectArrivalTime", time(System.currentTimeMillis() + minutes * 60000L), "OrderNum", queue,
                "Distance", distance, "IsShowMessage", late,
                "Message", late ? "预计" + minutes + "分钟后送达，超过了" + seed.config.DeliveryTimeLimit + "分钟，是否继续下单？" : ""));
    }

    /** Travel at SpeedTime km/h plus PickTime minutes for every queued order and this one. */
    private static int minutes(int meters, int queue) {
        return (int) Math.ceil(meters / 1000.0 / seed.config.SpeedTime * 60) + seed.config.PickTime * (queue + 1);
    }

    /** Paid orders the van still has to deliver. */
    private static int queue(Van v) {
        int n = 0;
        for (Order o : orders) {
            n += o.vanId.equals(v.id) && o.status == 3 ? 1 : 0;
        }
        return n;
    }

    // ---- products ----

    private static Map<String, Object> categories(Map<String, String> p) {
        Van v = vanByNo(str(p, "VehicleNO"));
        if (v == null) {
            return fail(201, "该移动便利店不存在");
        }
        List<Object> data = new ArrayList<>();
        for (Category c : seed.categories) {
            for (String sku : v.stock.keySet()) {
                if (products.get(sku).category == c.Id) {
                    data.add(map("Id", c.Id, "Name", c.Name));
                    break;
                }
            }
        }
        return ok(data);
    }

    private static Map<String, Object> productList(Map<String, String> p, String base) {
        Van v = vanByNo(str(p, "VehicleNO"));
        if (v == null) {
            return fail(201, "该移动便利店不存在");
        }
        int category = num(p, "CategoryID", -1);
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : v.stock.entrySet()) {
            Product pr = products.get(e.getKey());
            if (pr.category == category) {
                list.add(map("SkuProductId", pr.sku, "ProductName", pr.name, "VPrice", pr.price,
                        "InheritImage", base + "Images/" + pr.image, "ProductNum", e.getValue(), "Specifition", pr.spec));
            }
        }
        return ok(map("PageIndex", 1, "PageSize", list.size(), "PageCount", 1, "RecordCount", list.size(),
                "MinSalesNum", seed.config.MinSalesNum, "ProductListInfo", list));
    }

    // ---- carts ----

    private static String owner(Map<String, String> p) {
        return str(p, "UserID").replaceAll("\\.0+$", "");
    }

    private static Map<String, Integer> cartOf(String owner, String vanId) {
        return carts.computeIfAbsent(owner + "|" + vanId, k -> new LinkedHashMap<>());
    }

    private static Map<String, Object> addToCart(Map<String, String> p) {
        Van v = vanById(p);
        if (v == null) {
            return fail(201, "该移动便利店不存在");
        }
        if (!v.working) {
            return fail(200, "该移动便利店已暂停营业");
        }
        if (owner(p).isEmpty()) {
            return fail(11, "缺少用户标识");
        }
        String sku = str(p, "ProductSkuId");
        Integer stock = v.stock.get(sku);
        if (stock == null) {
            return fail(12, "该移动便利店没有这件商品");
        }
        Map<String, Integer> cart = cartOf(owner(p), v.id);
        int count = cart.getOrDefault(sku, 0) + Math.max(1, num(p, "Count", 1));
        if (count > stock) {
            return fail(13, "商品库存不足，仅剩" + stock + "件");
        }
        cart.put(sku, count);
        return ok(null);
    }

    private static Map<String, Object> reduceCart(Map<String, String> p) {
        Map<String, Integer> cart = carts.get(owner(p) + "|" + str(p, "VehicleID").replaceAll("\\.0+$", ""));
        String sku = str(p, "ProductSkuId");
        if (cart == null || !cart.containsKey(sku)) {
            return fail(14, "购物车中没有这件商品");
        }
        int count = cart.get(sku) - Math.max(1, num(p, "Count", 1));
        if (count > 0) {
            cart.put(sku, count);
        } else {
            cart.remove(sku);
        }
        return ok(null);
    }

    private static Map<String, Object> getCart(Map<String, String> p, String base) {
        Van v = vanById(p);
        if (v == null) {
            return fail(201, "该移动便利店不存在");
        }
        return ok(cartRows(cartOf(owner(p), v.id), v, base));
    }

    private static List<Object> cartRows(Map<String, Integer> cart, Van v, String base) {
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> e : cart.entrySet()) {
            Product pr = products.get(e.getKey());
            rows.add(map("ProductSkuId", pr.sku, "Count", e.getValue(), "Specifition", pr.spec, "ProductName", pr.name,
                    "SalePrice", pr.price, "ProductImage", base + "Images/" + pr.image,
                    "SaleStock", v.stock.getOrDefault(pr.sku, 0)));
        }
        return rows;
    }

    /** Clears the owner's cart at that van; a VehicleID that names no van clears all of the owner's carts. */
    private static Map<String, Object> clearCart(Map<String, String> p) {
        if (vanById(p) == null) {
            carts.keySet().removeIf(k -> k.startsWith(owner(p) + "|"));
        }
        carts.remove(owner(p) + "|" + str(p, "VehicleID").replaceAll("\\.0+$", ""));
        return ok(null);
    }

    /** Caps every count to the van's stock and drops what is sold out; answers the cart. */
    private static Map<String, Object> resetCart(Map<String, String> p, String base) {
        Van v = vanById(p);
        if (v == null) {
            return fail(201, "该移动便利店不存在");
        }
        Map<String, Integer> cart = cartOf(owner(p), v.id);
        for (String sku : new ArrayList<>(cart.keySet())) {
            int stock = v.stock.getOrDefault(sku, 0);
            if (stock <= 0) {
                cart.remove(sku);
            } else if (cart.get(sku) > stock) {
                cart.put(sku, stock);
            }
        }
        return ok(cartRows(cart, v, base));
    }

    /** Moves the device's (guest) carts into the logged-in user's carts, van by van, within stock. */
    private static Map<String, Object> arrangeCart(Map<String, String> p) {
        String device = str(p, "MobileIdentification");
        String user = owner(p);
        if (user.isEmpty() || device.isEmpty() || device.equals(user)) {
            return ok(null);
        }
        for (Van v : vans.values()) {
            Map<String, Integer> from = carts.remove(device + "|" + v.id);
            if (from == null) {
                continue;
            }
            Map<String, Integer> to = cartOf(user, v.id);
            for (Map.Entry<String, Integer> e : from.entrySet()) {
                int n = Math.min(to.getOrDefault(e.getKey(), 0) + e.getValue(), v.stock.getOrDefault(e.getKey(), 0));
                if (n > 0) {
                    to.put(e.getKey(), n);
                }
            }
        }
        return ok(null);
    }

    /**
     * The address to deliver to: among the user's addresses within DistrRange of UserLocation, the one asked for
     * (AddressId), else the default one, else the most used.
     */
    private static Map<String, Object> filterAddress(Map<String, String> p) {
        int user = num(p, "UserId", -1);
        double[] here = point(str(p, "UserLocation"));
        int wanted = num(p, "AddressId", 0);
        Address pick = null;
        int pickRank = -1;
        for (Address a : addresses) {
            double[] at = point(a.BMapLocation);
            if (a.userId != user || at == null || (here != null && distance(here, at) > seed.config.DistrRange)) {
                continue;
            }
            int rank = a.AddressID == wanted ? 3 : a.IsDefault ? 2 : 1;
            if (rank > pickRank || (rank == pickRank && a.OrderUseNum > pick.OrderUseNum)) {
                pick = a;
                pickRank = rank;
            }
        }
        if (pick == null) {
            return fail(207, "没有在配送范围内的收货地址");
        }
        Map<String, Object> info = addressJson(pick);
        info.putAll(map("ProvinceID", num(pick.Province), "CityID", num(pick.City), "AreaID", num(pick.Area),
                "PostCode", null, "Telphone", null, "UserID", pick.userId,
                "TargetDistance", here == null ? 0 : (int) Math.round(distance(here, point(pick.BMapLocation)))));
        return ok(map("ResponseCode", 0, "ErrorMessage", "", "AddressInfo", info));
    }

    // ---- orders ----

    private static Map<String, Object> submit(Map<String, String> p) {
        User u = users.get(num(p, "UserID", -1));
        if (u == null) {
            return fail(401, "请先登录");
        }
        Van v = vanById(p);
        if (v == null) {
            return fail(201, "该移动便利店不存在，换辆车看看吧");
        }
        if (!v.working) {
            return fail(200, "该移动便利店已暂停营业，换辆车看看吧");
        }
        Map<String, Integer> cart = cartOf(String.valueOf(u.id), v.id);
        if (cart.isEmpty()) {
            return fail(202, "购物车中没有商品");
        }
        Address a = address(u.id, num(p, "AddressId", -1));
        if (a == null || point(a.BMapLocation) == null) {
            return fail(206, "请选择收货地址");
        }
        int meters = (int) Math.round(distance(point(v.location), point(a.BMapLocation)));
        if (meters > seed.config.DistrRange) {
            return fail(207, "收货地址超出了该移动便利店的配送范围");
        }
        List<Object> noStocks = new ArrayList<>();
        for (Map.Entry<String, Integer> e : cart.entrySet()) {
            int stock = v.stock.getOrDefault(e.getKey(), 0);
            if (e.getValue() > stock) {
                noStocks.add(map("SkuName", products.get(e.getKey()).name, "Stock", stock, "SkuProductId", e.getKey()));
            }
        }
        if (!noStocks.isEmpty()) {
            Map<String, Object> r = fail(204, "部分商品库存不足");
            r.put("Data", map("OrderId", null, "NoStocks", noStocks));
            return r;
        }
        long now = System.currentTimeMillis();
        Order o = new Order();
        o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(now)
                + String.format(Locale.US, "%04d", nextOrderSeq++);
        o.userId = u.id;
        o.vanId = v.id;
        o.payType = num(p, "PayType", 1);
        o.total = BigDecimal.ZERO;
        for (Map.Entry<String, Integer> e : cart.entrySet()) {
            Product pr = products.get(e.getKey());
            Item it = new Item();
            it.sku = pr.sku;
            it.name = pr.name;
            it.spec = pr.spec;
            it.image = pr.image;
            it.price = new BigDecimal(pr.price);
            it.count = e.getValue();
            o.items.add(it);
            o.total = o.total.add(it.price.multiply(BigDecimal.valueOf(it.count)));
            v.stock.put(pr.sku, v.stock.get(pr.sku) - it.count);
        }
        o.total = o.total.setScale(2, RoundingMode.HALF_UP);
        o.consignee = a.Consignee;
        o.telphone = a.Mobile;
        o.address = nz(a.MansionName) + nz(a.Address);
        o.userLocation = a.BMapLocation;
        o.created = now;
        o.updated = now;
        o.eta = now + minutes(meters, queue(v)) * 60000L;
        a.OrderUseNum++;
        orders.add(o);
        cart.clear();
        return ok(map("OrderId", o.orderNo, "SumPay", o.total.doubleValue()));
    }

    /** Hands out pay parameters for Alipay (1) or WeChat (2); the order stays unpaid. */
    private static Map<String, Object> pay(Map<String, String> p) {
        Order o = order(str(p, "OrderId"));
        int user = num(p, "UserID", -1);
        String error = null;
        if (o == null || (user != -1 && o.userId != user)) {
            error = "订单不存在";
        } else if (o.status != 0) {
            error = "订单已" + (o.status == 1 ? "超时取消" : o.status == 3 || o.status == 6 ? "支付" : "取消") + "，无法支付";
        } else if (money(str(p, "PayMoney")) == null || money(str(p, "PayMoney")).compareTo(o.total) != 0) {
            error = "支付金额与订单金额不符";
        }
        if (error != null) {
            Map<String, Object> r = fail(15, error);
            r.put("Data", map("ErrorMessage", error));
            return r;
        }
        o.payType = num(p, "PayType", o.payType);
        Map<String, String> keys = seed.pay;
        long now = System.currentTimeMillis();
        if (o.payType == 2) {
            Map<String, Object> req = new TreeMap<>();
            req.put("appid", keys.get("wxAppId"));
            req.put("partnerid", keys.get("wxPartnerId"));
            // The prepayid is made up here from the time and the order number, whereas in WeChat
            // Pay it is issued by WeChat in answer to the merchant's unified order request.
            req.put("prepayid", "wx" + (now / 1000) + o.orderNo);
            req.put("noncestr", digest("MD5", o.orderNo + now + RANDOM.nextInt()));
            req.put("timestamp", String.valueOf(now / 1000));
            req.put("package", "Sign=WXPay");
            StringBuilder signed = new StringBuilder();
            for (Map.Entry<String, Object> e : req.entrySet()) {
                signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            req.put("sign", digest("MD5", signed + "key=" + keys.get("signKey")).toUpperCase(Locale.US));
            Map<String, Object> data = map("ErrorMessage", "");
            data.putAll(req);
            return ok(data);
        }
        Map<String, String> order = new TreeMap<>();
        order.put("app_id", keys.get("alipayAppId"));
        order.put("biz_content", GSON.toJson(map("out_trade_no", o.orderNo, "total_amount", o.total.toPlainString(),
                "subject", "移动便利店订单" + o.orderNo, "timeout_express", seed.config.PayTimeLimit + "m")));
        order.put("charset", "utf-8");
        order.put("method", "alipay.trade.app.pay");
        order.put("sign_type", "RSA2");
        order.put("timestamp", time(now));
        order.put("version", "1.0");
        StringBuilder signed = new StringBuilder();
        StringBuilder paras = new StringBuilder();
        for (Map.Entry<String, String> e : order.entrySet()) {
            signed.append(signed.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            paras.append(e.getKey()).append('=').append(enc(e.getValue())).append('&');
        }
        // Although sign_type says RSA2, the sign here is a hex SHA-256 digest of the sorted
        // parameters with the key appended, unlike Alipay, where RSA2 means a base64 SHA256withRSA
        // signature made with the app's private key.
        paras.append("sign=").append(enc(digest("SHA-256", signed + keys.get("signKey"))));
        return ok(map("PayParas", paras.toString(), "ErrorMessage", ""));
    }

    private static Map<String, Object> orderList(Map<String, String> p, String base) {
        int status = num(p, "Status", 999);
        List<Order> mine = ordersIn(p);
        mine.removeIf(o -> status != 999 && o.status != status);
        List<Object> rows = new ArrayList<>();
        for (Order o : page(mine, p)) {
            List<String> urls = new ArrayList<>();
            for (Item it : o.items) {
                urls.add(base + "Images/" + it.image);
            }
            rows.add(map("OrderNo", o.orderNo, "CreateTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(o.created),
                    "AmountPaid", o.total.doubleValue(), "ProductUrl", urls, "Status", o.status));
        }
        return ok(map("RowsCount", mine.size(), "OrderList", rows));
    }

    private static Map<String, Object> statusNum(Map<String, String> p) {
        int[] n = new int[3];
        List<Order> mine = ordersIn(p);
        for (Order o : mine) {
            n[0] += o.status == 0 ? 1 : 0;
            n[1] += o.status == 3 ? 1 : 0;
            n[2] += o.status == 6 ? 1 : 0;
        }
        return ok(map("WaitPayCount", n[0], "PaiedWaitDeliveredCount", n[1], "CompleteSignUpCount", n[2],
                "AllOrderCount", mine.size()));
    }

    /** The user's orders created within [BeginDateTime, EndDateTime] (when given), newest first. */
    private static List<Order> ordersIn(Map<String, String> p) {
        int user = num(p, "UserID", -1);
        long begin = parseTime(str(p, "BeginDateTime"), Long.MIN_VALUE);
        long end = parseTime(str(p, "EndDateTime"), Long.MAX_VALUE);
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            long created = o.created / 1000 * 1000;
            if (o.userId == user && created >= begin && created <= end) {
                list.add(0, o);
            }
        }
        return list;
    }

    private static Map<String, Object> orderDetail(Map<String, String> p, String base) {
        Order o = order(str(p, "OrderId"));
        int user = num(p, "UserId", -1);
        if (o == null || (user != -1 && o.userId != user)) {
            return fail(16, "订单不存在");
        }
        Van v = vans.get(o.vanId);
        List<Object> items = new ArrayList<>();
        for (Item it : o.items) {
            items.add(map("ProductName", it.name, "ProductImageUrl", base + "Images/" + it.image, "Count", it.count,
                    "SalePrice", it.price.doubleValue(), "Specifition", it.spec));
        }
        long left = o.status == 3 ? Math.max(0, (o.eta - System.currentTimeMillis()) / 60000) : 0;
        Map<String, Object> data = map("Status", o.status, "OrderId", o.orderNo, "PaidAmount", o.total.doubleValue(),
                "CreateTime", time(o.created), "VehicleLocation", lngLat(point(v.location)), "UserName", v.driver,
                "UserLocation", o.userLocation, "cancel_time", timeOrUnset(o.cancelTime),
                "confirm_date", timeOrUnset(o.confirmTime), "pay_date", timeOrUnset(o.payTime),
                "RefundsTime", o.refundTime == 0 ? null : time(o.refundTime), "ExpectArrival_Time", time(o.eta),
                "UserPhoto", null, "Address", o.address, "Phone", v.phone, "Consignee", o.consignee,
                "Telphone", o.telphone,
                "OrderStatusUpdateTime", new SimpleDateFormat("MM月dd日HH:mm", Locale.US).format(o.updated),
                "RejectSignInTime", o.rejectTime == 0 ? null : time(o.rejectTime), "LatestDeliveryMinute", (int) left,
                "OrderProduct", items);
        return ok(data);
    }

    /** Status 2 cancels an unpaid order, 4 a paid one; stock goes back and the user gets a message. */
    private static Map<String, Object> cancelOrder(Map<String, String> p) {
        Order o = order(str(p, "OrderId"));
        int user = num(p, "UserID", -1);
        if (o == null || (user != -1 && o.userId != user)) {
            return fail(16, "订单不存在");
        }
        int status = num(p, "Status", -1);
        if (!((o.status == 0 && status == 2) || (o.status == 3 && status == 4))) {
            return fail(17, "订单当前状态为“" + statusText(o.status) + "”，不能取消");
        }
        o.cancelReason = str(p, "CancelReason");
        long now = System.currentTimeMillis();
        cancel(o, status, now);
        Message m = new Message();
        m.userId = o.userId;
        m.num = o.orderNo;
        m.content = "，取消原因：" + (o.cancelReason.isEmpty() ? "无" : o.cancelReason);
        m.type = 1;
        m.created = now;
        messages.add(m);
        return ok(null);
    }

    private static void cancel(Order o, int status, long now) {
        if (o.status == 0 || o.status == 3) {
            Van v = vans.get(o.vanId);
            for (Item it : o.items) {
                v.stock.put(it.sku, v.stock.getOrDefault(it.sku, 0) + it.count);
            }
        }
        o.status = status;
        o.cancelTime = now;
        o.updated = now;
    }

    /** Unpaid orders older than PayTimeLimit minutes are cancelled (status 1). */
    private static void expireUnpaid() {
        long now = System.currentTimeMillis();
        for (Order o : orders) {
            if (o.status == 0 && now - o.created > seed.config.PayTimeLimit * 60000L) {
                cancel(o, 1, now);
            }
        }
    }

    private static String statusText(int s) {
        return s == 0 ? "待支付" : s == 3 ? "待收货" : s == 6 ? "已完成" : s == 8 || s == 9 ? "已退款" : "已取消";
    }

    // ---- addresses ----

    private static Map<String, Object> addressList(Map<String, String> p) {
        List<Object> data = new ArrayList<>();
        for (Address a : addresses(String.valueOf(num(p, "UserID", -1)))) {
            data.add(addressJson(a));
        }
        return ok(data);
    }

    private static Map<String, Object> getAddress(Map<String, String> p) {
        Address a = address(num(p, "UserID", -1), num(p, "AddressID", -1));
        return a == null ? fail(18, "地址不存在") : ok(addressJson(a));
    }

    private static Map<String, Object> addAddress(Map<String, String> p) {
        User u = users.get(num(p, "UserID", -1));
        if (u == null) {
            return fail(401, "请先登录");
        }
        Address a = new Address();
        a.userId = u.id;
        a.AddressID = nextAddressId++;
        a.CreateTime = time(System.currentTimeMillis());
        String error = fillAddress(a, p);
        if (error != null) {
            nextAddressId--;
            return fail(19, error);
        }
        addresses.add(a);
        return ok(null);
    }

    private static Map<String, Object> editAddress(Map<String, String> p) {
        Address a = address(num(p, "UserID", -1), num(p, "AddressID", -1));
        if (a == null) {
            return fail(18, "地址不存在");
        }
        Address edited = GSON.fromJson(GSON.toJson(a), Address.class);
        String error = fillAddress(edited, p);
        if (error != null) {
            return fail(19, error);
        }
        addresses.set(addresses.indexOf(a), edited);
        return ok(null);
    }

    /** Copies the given fields; null when the result is a usable address, else the reason. */
    private static String fillAddress(Address a, Map<String, String> p) {
        a.Consignee = p.containsKey("Consignee") ? str(p, "Consignee").trim() : a.Consignee;
        a.Mobile = p.containsKey("Mobile") ? str(p, "Mobile").trim() : a.Mobile;
        a.MansionName = p.containsKey("MansionName") ? str(p, "MansionName") : a.MansionName;
        a.Address = p.containsKey("Address") ? str(p, "Address") : a.Address;
        a.BMapLocation = p.containsKey("BMapLocation") ? str(p, "BMapLocation").trim() : a.BMapLocation;
        a.Province = p.containsKey("Province") ? str(p, "Province") : a.Province;
        a.City = p.containsKey("City") ? str(p, "City") : a.City;
        a.Area = p.containsKey("Area") ? str(p, "Area") : a.Area;
        if (p.containsKey("IsDefault")) {
            String d = str(p, "IsDefault").trim();
            a.IsDefault = d.equalsIgnoreCase("true") || d.equals("1");
        }
        if (nz(a.Consignee).isEmpty()) {
            return "请填写收货人";
        }
        if (!nz(a.Mobile).matches("1\\d{10}")) {
            return "手机号格式不正确";
        }
        if (point(a.BMapLocation) == null) {
            return "请选择收货地址";
        }
        if (a.IsDefault) {
            for (Address other : addresses) {
                other.IsDefault = other.userId == a.userId && other.AddressID != a.AddressID ? false : other.IsDefault;
            }
        }
        return null;
    }

    private static Map<String, Object> deleteAddress(Map<String, String> p) {
        Address a = address(num(p, "UserID", -1), num(p, "AddressID", -1));
        if (a == null) {
            return fail(18, "地址不存在");
        }
        addresses.remove(a);
        return ok(null);
    }

    private static Map<String, Object> addressJson(Address a) {
        return map("AddressID", a.AddressID, "OrderUseNum", a.OrderUseNum, "MansionName", a.MansionName,
                "Mobile", a.Mobile, "Consignee", a.Consignee, "CreateTime", a.CreateTime, "Address", a.Address,
                "BMapLocation", a.BMapLocation, "IsDefault", a.IsDefault);
    }

    private static Address address(int userId, int addressId) {
        for (Address a : addresses) {
            if (a.userId == userId && a.AddressID == addressId) {
                return a;
            }
        }
        return null;
    }

    // ---- lookups and helpers ----

    private static User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private static Van vanById(Map<String, String> p) {
        return vans.get(str(p, "VehicleID").replaceAll("\\.0+$", ""));
    }

    private static Van vanByNo(String no) {
        for (Van v : vans.values()) {
            if (v.no.equals(no)) {
                return v;
            }
        }
        return null;
    }

    private static Order order(String orderNo) {
        for (Order o : orders) {
            if (o.orderNo.equals(orderNo)) {
                return o;
            }
        }
        return null;
    }

    private static Map<String, Object> ok(Object data) {
        return map("Success", true, "ErrorCode", 0, "ErrorDesc", null, "Data", data);
    }

    private static Map<String, Object> fail(int code, String desc) {
        return map("Success", false, "ErrorCode", code, "ErrorDesc", desc, "Data", null);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /** Lenient number: "1", "1.0", " 2 " all read; anything else gives def. */
    private static int num(Map<String, String> p, String key, int def) {
        BigDecimal n = money(str(p, key));
        return n == null ? def : n.intValue();
    }

    private static int num(String s) {
        BigDecimal n = money(s);
        return n == null ? 0 : n.intValue();
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int size = Math.max(1, num(p, "PageSize", 10));
        int from = Math.min(all.size(), (Math.max(1, num(p, "PageIndex", 1)) - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** "lng,lat" to {lng, lat}; null when it is not two numbers. */
    private static double[] point(String s) {
        String[] parts = s == null ? new String[0] : s.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String lngLat(double[] pt) {
        return String.format(Locale.US, "%.6f,%.6f", pt[0], pt[1]);
    }

    /** Great-circle distance in metres (haversine). */
    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[1] - a[1]);
        double dLng = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(ms);
    }

    private static String timeOrUnset(long ms) {
        return ms == 0 ? UNSET : time(ms);
    }

    private static long parseTime(String s, long def) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(s.trim().replace('/', '-')).getTime();
        } catch (Exception e) {
            return def;
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String digest(String algorithm, String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The pictures the data names (Images/<file>): a plain 96x96 PNG square whose colour comes from the name. */
    private static byte[] image(String path) throws Exception {
        int size = 96;
        int rgb = 0x808080 | (path.hashCode() & 0x7f7f7f);
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws Exception {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(t);
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
