/*
 * Stand-in for the app's PHP back end (http://www.service.example/androidapp/), which can't be had
 * here. It serves every endpoint the app calls, from its own small data: one city with its areas,
 * categories with and without subcategories, sub-units, products of both kinds, legal and terms
 * texts. It filters by the posted ids, numbers users, stores orders and feedback and answers from
 * what it stored. An id it doesn't hold gets {"success":0}, without the array the app reads.
 * Image paths point back at this server, which answers every image with one plain PNG.
 * Start: java stubs/server/retigitti/stub/BackendServer.java PORT, then reach the app's host
 * through it as an HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT).
 */
package retigitti.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class BackendServer {

    /** A stored order: its posted fields and its lines (ProductId, ProductRate, ProductQty). */
    public static class Order {
        public final Map<String, String> fields;
        public final List<String[]> lines = new ArrayList<>();

        Order(Map<String, String> fields) {
            this.fields = fields;
        }
    }

    static final String[][] AREAS = {{"1", "1", "Shankar Nagar"}, {"2", "1", "Telibandha"}, {"3", "1", "Pandri"}};
    // CategoryId, CategoryName, IsSubCategoryApplicable
    static final String[][] CATEGORIES = {{"1", "Sand", "1"}, {"2", "Cement", "0"}};
    // SubCategoryId, CategoryId, SubCategoryName
    static final String[][] SUBCATEGORIES = {{"1", "1", "River Sand"}, {"2", "1", "Crushed Sand"}};
    // SubUnitId, SubCategoryId, MinQty, Rate, SubUnitName
    static final String[][] SUBUNITS = {{"1", "1", "1", "350", "Tractor trolley"}, {"2", "1", "1", "2500", "Truck"},
            {"3", "2", "1", "400", "Tractor trolley"}};
    // ProductId, CategoryId, SubCategoryId, ProductName, Remarks, RemarkDetail, IsQtyDefined, UnitSymbol, MOQ, PerUnitRate
    static final String[][] PRODUCTS = {
            {"1", "2", "0", "Ultratech Cement", "OPC 53", "50 kg bag", "1", "bag", "10", "380.0"},
            {"2", "2", "0", "ACC Cement", "PPC", "50 kg bag, sold by the bag", "0", "bag", "20", "375.5"},
            {"3", "1", "1", "River Sand Loose", "Fine", "Washed river sand", "0", "cft", "100", "45.0"}};
    // ProductId, Qty, PerUnitRate: the quantity options of products with IsQtyDefined 1
    static final String[][] QTY_RATES = {{"1", "10", "380.0"}, {"1", "50", "370.0"}, {"1", "100", "360.0"}};
    public static final String LEGAL = "Orders are delivered within 48 hours in Raipur. Payment is due on delivery.";
    public static final String TERMS = "I accept that the material is delivered to the address given and paid on delivery.";

    public static final Map<String, Integer> users = new HashMap<>();
    public static final List<Order> orders = new ArrayList<>();
    public static final List<String[]> feedback = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendServer::handle);
        server.start();
        return server;
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        String type = "application/json";
        if (path.startsWith("/androidapp/images/")) {
            body = image();
            type = "image/png";
        } else {
            String answer = answer(endpoint, form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)),
                    "http://" + exchange.getRequestHeaders().getFirst("Host") + "/androidapp/images/");
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = answer.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static String answer(String endpoint, Map<String, String> in, String images) {
        List<Map<String, Object>> rows = new ArrayList<>();
        switch (endpoint) {
            case "getcity.php":
                rows.add(row("CityId", 1, "CityName", "Raipur"));
                return object("city", rows);
            case "getUserId.php":
                Integer userId = users.computeIfAbsent(in.get("userMobile"), mobile -> users.size() + 1);
                return "{\"userId\":" + userId + "}";
            case "getCategory.php":
                for (String[] c : CATEGORIES) {
                    rows.add(row("CategoryId", num(c[0]), "CategoryName", c[1], "ImagePath", images + "category" + c[0] + ".png",
                            "IsSubCategoryApplicable", num(c[2])));
                }
                return object("Category", rows);
            case "getSubCat.php":
                for (String[] s : SUBCATEGORIES) {
                    if (s[1].equals(in.get("CategoryId"))) {
                        rows.add(row("SubCategoryId", num(s[0]), "SubCategoryName", s[2], "ImagePath", images + "subcategory" + s[0] + ".png"));
                    }
                }
                return object("SubCategory", rows);
            case "getSubQty.php":
                for (String[] u : SUBUNITS) {
                    if (u[1].equals(in.get("SubCategoryId"))) {
                        rows.add(row("SubUnitId", num(u[0]), "MinQty", u[2], "Rate", u[3], "SubUnitName", u[4],
                                "SubUnitImage", images + "subunit" + u[0] + ".png"));
                    }
                }
                return object("SubQty", rows);
            case "getProduct.php":
                int column = "1".equals(in.get("IsSubCategoryApplicable")) ? 2 : 1;
                for (String[] p : PRODUCTS) {
                    if (p[column].equals(in.get("ForId"))) {
                        rows.add(row("ProductName", p[3], "Remarks", p[4], "RemarkDetail", p[5], "ImagePath", images + "product" + p[0] + ".png",
                                "IsQtyDefined", num(p[6]), "ProductId", num(p[0])));
                    }
                }
                return object("SubQty", rows);
            case "getProductDetailOne.php":
            case "getProductDetailTwo.php":
                String[] p = product(in.get("ProductId"));
                if (p == null) {
                    return object("ProductDetail", rows);
                }
                rows.add(row("UnitSymbol", p[7], "ImagePath", images + "product" + p[0] + ".png", "ProductName", p[3],
                        "MOQ", num(p[8]), "PerUnitRate", Double.parseDouble(p[9])));
                if (endpoint.equals("getProductDetailTwo.php")) {
                    return object("ProductDetail", rows);
                }
                List<Map<String, Object>> options = new ArrayList<>();
                for (String[] q : QTY_RATES) {
                    if (q[0].equals(p[0])) {
                        options.add(row("Qty", num(q[1]), "PerUnitRate", Double.parseDouble(q[2])));
                    }
                }
                return "{\"ProductDetail\":" + array(rows) + ",\"ProductQtyRate\":" + array(options) + "}";
            case "getArea.php":
                for (String[] a : AREAS) {
                    if (a[1].equals(in.get("CityId"))) {
                        rows.add(row("AreaId", num(a[0]), "AreaName", a[2]));
                    }
                }
                return object("Area", rows);
            case "insertUserOrder.php":
            case "insertUserOrderCart.php":
                Order order = new Order(in);
                if (endpoint.equals("insertUserOrder.php")) {
                    order.lines.add(new String[]{in.get("ProductId"), in.get("ProductRate"), in.get("ProductQty")});
                }
                for (int i = 0; in.containsKey("ProductId" + i); i++) {
                    order.lines.add(new String[]{in.get("ProductId" + i), in.get("ProductRate" + i), in.get("ProductQty" + i)});
                }
                orders.add(order);
                return "{\"userOrderId\":" + orders.size() + ",\"Termstring\":" + quote(TERMS) + "}";
            case "getUserOderDetail.php":
                int orderId = num(in.get("UserOrderId"));
                if (orderId < 1 || orderId > orders.size()) {
                    return object("SubCategory", rows);
                }
                for (String[] line : orders.get(orderId - 1).lines) {
                    String[] known = product(line[0]);
                    rows.add(row("ProductName", known == null ? "" : known[3], "UnitSymbol", known == null ? "" : known[7],
                            "Qty", num(line[2]), "UnitRate", Double.parseDouble(line[1])));
                }
                return object("SubCategory", rows);
            case "getLegal.php":
                if ("1".equals(in.get("CityId"))) {
                    rows.add(row("legal", LEGAL));
                }
                return object("Legal", rows);
            case "submitFeedback.php":
                feedback.add(new String[]{in.get("UserId"), in.get("Feedback")});
                return "{\"success\":1}";
            default:
                return null;
        }
    }

    static String[] product(String id) {
        for (String[] p : PRODUCTS) {
            if (p[0].equals(id)) {
                return p;
            }
        }
        return null;
    }

    static int num(String value) {
        try {
            return (int) Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    static Map<String, String> form(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    // The array under its key, or {"success":0} when nothing matched
    static String object(String key, List<Map<String, Object>> rows) {
        return rows.isEmpty() ? "{\"success\":0}" : "{" + quote(key) + ":" + array(rows) + "}";
    }

    static String array(List<Map<String, Object>> rows) {
        StringBuilder json = new StringBuilder("[");
        for (Map<String, Object> row : rows) {
            json.append(json.length() > 1 ? ",{" : "{");
            String separator = "";
            for (Map.Entry<String, Object> field : row.entrySet()) {
                Object value = field.getValue();
                json.append(separator).append(quote(field.getKey())).append(':').append(value instanceof String ? quote((String) value) : value);
                separator = ",";
            }
            json.append('}');
        }
        return json.append(']').toString();
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static byte[] image() throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, new Color(0x9E, 0x9E, 0x9E).getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
