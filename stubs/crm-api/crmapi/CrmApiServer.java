// A stand-in for the CRM web API (and the SMS gateway) that the app calls, written for this project
// because the real server can't be had. It keeps one in-memory store and computes every answer from
// it. The app reaches it through the JVM's http proxy settings, so any host and port will do.
package crmapi;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CrmApiServer {

    /** The seeded admin account (README). */
    public static final String ADMIN_EMAIL = "admin@mail.example";
    public static final String ADMIN_PASSWORD = "admin123";

    public static void main(String[] args) throws IOException {
        CrmApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("CRM API stand-in on 127.0.0.1:" + server.port());
    }

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private int lastId;

    private CrmApiServer(HttpServer http) {
        this.http = http;
        reset();
    }

    public static CrmApiServer start(int port) {
        try {
            final CrmApiServer server =
                    new CrmApiServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
            server.http.createContext("/", exchange -> server.serve(exchange));
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Empties the store but for the seeded admin. */
    public synchronized void reset() {
        tables.clear();
        lastId = 0;
        Map<String, Object> admin = new LinkedHashMap<>();
        admin.put("name", "Admin");
        admin.put("email", ADMIN_EMAIL);
        admin.put("password", ADMIN_PASSWORD);
        admin.put("type", "A");
        add("users", admin);
    }

    /**
     * A table of the store: users (type A, M or E; an employee's authId is their manager's id),
     * clients, sales, works, followups, messages, products, and sms (what the gateway was asked to
     * send).
     */
    public synchronized List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    public synchronized Map<String, Object> add(String table, Map<String, Object> row) {
        row.put("id", String.valueOf(++lastId));
        table(table).add(row);
        return row;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String answer;
        int code = 200;
        try {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
                }
            }
            JsonObject body = new JsonObject();
            if ("POST".equals(exchange.getRequestMethod())) {
                JsonElement parsed = gson.fromJson(
                        new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonElement.class);
                if (parsed != null && parsed.isJsonObject()) {
                    body = parsed.getAsJsonObject();
                }
            }
            String path = exchange.getRequestURI().getPath();
            synchronized (this) {
                answer = gson.toJson(answer(path.replaceFirst("^/sbgcrm/", ""), query, body));
            }
        } catch (NotFound e) {
            code = 404;
            answer = "{\"status\":404,\"statusMessage\":\"" + e.getMessage() + "\"}";
        } catch (RuntimeException e) {
            code = 500;
            answer = "{\"status\":500,\"statusMessage\":\"" + e + "\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class NotFound extends RuntimeException {
        NotFound(String what) {
            super(what);
        }
    }

    private Object answer(String path, Map<String, String> q, JsonObject b) {
        switch (path) {
            case "/WebSMS/SMSAPI.jsp": {
                Map<String, Object> sms = row("number", q.get("mobileno"), "text", q.get("message"));
                add("sms", sms);
                return "Message " + sms.get("id") + " sent to " + sms.get("number");
            }
            // accounts
            case "dashboard/api/login.php":
                return login(b, "A", "M");
            case "user/api/login.php":
                return login(b, "E");
            case "dashboard/api/employee.php":
                return data(employees(null));
            case "manager/api/employee.php":
                return data(employees(q.get("authId")));
            case "dashboard/api/get_employee.php":
                return data(employee(find("users", q.get("id"))));
            case "dashboard/api/add_new_employee.php":
            case "manager/api/add_new_employee.php":
                add("users", row("type", "E", "name", s(b, "name"), "email", s(b, "email"),
                        "mobile", s(b, "mobile"), "password", s(b, "password"), "eRoll", s(b, "eRoll"),
                        "eExpert", s(b, "eExpert"), "authId", s(b, "authId")));
                return status("Employee added");
            case "dashboard/api/employee_table_up.php":
                update(find("users", s(b, "id")), b, "name", "mobile", "email", "password", "eRoll",
                        "eExpert", "authId");
                return status("Employee updated");
            case "dashboard/api/employee_table_del.php":
                remove("users", q.get("id"));
                return status("Employee deleted");
            case "dashboard/api/mangers.php": {
                List<Map<String, Object>> managers = new ArrayList<>();
                for (Map<String, Object> user : table("users")) {
                    if ("M".equals(user.get("type"))) {
                        managers.add(row("id", user.get("id"), "name", user.get("name"),
                                "email", user.get("email"), "password", user.get("password"),
                                "mobile_no", user.get("mobile"), "type", "M"));
                    }
                }
                return data(managers);
            }
            case "dashboard/api/add_manager.php":
                add("users", row("type", "M", "name", s(b, "name"), "email", s(b, "email"),
                        "password", s(b, "password"), "mobile", s(b, "mobile_no")));
                return status("Manager added");
            case "dashboard/api/edit_manager.php": {
                Map<String, Object> manager = find("users", s(b, "id"));
                update(manager, b, "name", "email", "password");
                if (b.has("mobile_no")) {
                    manager.put("mobile", s(b, "mobile_no"));
                }
                return status("Manager updated");
            }
            case "dashboard/api/del_manager.php":
                remove("users", q.get("id"));
                return status("Manager deleted");
            // products
            case "dashboard/api/product.php":
                return data(products(null));
            case "manager/api/product.php":
                return data(products(q.get("authId")));
            case "dashboard/api/add_new_product.php":
            case "manager/api/add_new_product.php":
                add("products", row("productName", s(b, "productName"), "authId", s(b, "authId"), "url", s(b, "url")));
                return status("Product added");
            case "dashboard/api/product_table_del.php":
                remove("products", q.get("id"));
                return status("Product deleted");
            // clients
            case "dashboard/api/add_new_client2.php":
            case "manager/api/add_new_client2.php":
            case "user/api/add_client.php":
                return addClient(b);
            case "dashboard/api/client.php":
                return data(clients(null, null));
            case "manager/api/client.php":
                return data(clients("authId", q.get("authId")));
            case "dashboard/api/search_client.php":
                return data(clients("search", q.get("search")));
            case "user/api/client.php":
                return data(employeeClients(q.get("authId")));
            case "dashboard/api/client_get.php":
                return data(client(find("clients", q.get("id"))));
            case "dashboard/api/client_table1_up.php":
                update(find("clients", s(b, "id")), b, "clientName", "cMobiNo", "cEmail", "arcName",
                        "arcMobile", "cAddress", "status", "remarks", "attendBy", "authId");
                return status("Client updated");
            case "dashboard/api/client_table1_del.php": {
                String id = q.get("id");
                remove("clients", id);
                for (String table : new String[]{"sales", "works", "followups"}) {
                    for (Iterator<Map<String, Object>> it = table(table).iterator(); it.hasNext(); ) {
                        if (id.equals(it.next().get("cId"))) {
                            it.remove();
                        }
                    }
                }
                return status("Client deleted");
            }
            // work
            case "dashboard/api/assign_work.php":
                add("works", row("cId", s(b, "id"), "empId", s(b, "empId"), "productName",
                        s(b, "product"), "pDate", s(b, "date"), "authId", s(b, "authId")));
                return status("Work assigned");
            case "dashboard/api/works.php":
            case "manager/api/works.php": {
                List<Map<String, Object>> works = new ArrayList<>();
                for (Map<String, Object> work : table("works")) {
                    if (q.get("id").equals(work.get("cId"))) {
                        works.add(work(work));
                    }
                }
                return data(works);
            }
            case "dashboard/api/work_get.php":
                return data(work(find("works", q.get("id"))));
            case "dashboard/api/update_work.php": {
                Map<String, Object> work = find("works", s(b, "id"));
                update(work, b, "empId", "authId");
                work.put("productName", s(b, "product"));
                work.put("pDate", s(b, "date"));
                return status("Work updated");
            }
            case "dashboard/api/work_del.php":
                remove("works", q.get("id"));
                return status("Work deleted");
            // sales
            case "dashboard/api/sale.php":
                return data(sales(null, null));
            case "manager/api/sale.php":
                return data(sales("authId", q.get("authId")));
            case "user/api/sale.php":
                return data(sales("empId", q.get("authId")));
            case "dashboard/api/search_sale.php":
                return data(sales("search", q.get("search")));
            case "dashboard/api/sale_table_del.php":
                remove("sales", q.get("id"));
                return status("Sale deleted");
            // follow-ups
            case "user/api/add_followup.php":
                add("followups", row("cId", s(b, "cId"), "empId", s(b, "empId"), "message",
                        s(b, "message"), "reminderDate", s(b, "reminderdate"), "status", s(b, "status"),
                        "date", today()));
                return status("Follow-up added");
            case "user/api/followup.php":
                return data(followUps(q.get("empId"), q.get("cid")));
            case "dashboard/api/followup.php":
                return data(followUps(q.get("empId"), null));
            // notifications
            case "dashboard/api/add_message.php":
                add("messages", row("authId", s(b, "authId"), "empId", s(b, "empId"),
                        "message", s(b, "message"), "date", today()));
                return status("Notification sent");
            case "dashboard/api/message.php": {
                Map<String, Object> sender = get("users", q.get("authId"));
                boolean manager = sender != null && "M".equals(sender.get("type"));
                return data(messages(manager ? "authId" : null, q.get("authId")));
            }
            case "user/api/message.php":
                return data(messages("empId", q.get("authId")));
            case "dashboard/api/del_message.php":
                remove("messages", q.get("id"));
                return status("Notification deleted");
            default:
                throw new NotFound(path);
        }
    }

    private Object login(JsonObject b, String... types) {
        for (Map<String, Object> user : table("users")) {
            if (user.get("email").equals(s(b, "email")) && user.get("password").equals(s(b, "password"))
                    && java.util.Arrays.asList(types).contains(user.get("type"))) {
                return data(row("id", user.get("id"), "name", user.get("name"), "email",
                        user.get("email"), "type", user.get("type"), "authId", user.get("authId")));
            }
        }
        return status("Invalid credentials");
    }

    private List<Map<String, Object>> employees(String managerId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> user : table("users")) {
            if ("E".equals(user.get("type")) && (managerId == null || managerId.equals(user.get("authId")))) {
                rows.add(employee(user));
            }
        }
        return rows;
    }

    private Map<String, Object> employee(Map<String, Object> user) {
        return row("id", user.get("id"), "name", user.get("name"), "email", user.get("email"),
                "password", user.get("password"), "mobileNo", user.get("mobile"), "eRoll",
                user.get("eRoll"), "eExpert", user.get("eExpert"), "type", user.get("type"),
                "authId", user.get("authId"), "mname", name(user.get("authId")));
    }

    private List<Map<String, Object>> products(String managerId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> product : table("products")) {
            if (managerId == null || managerId.equals(product.get("authId"))) {
                rows.add(row("id", product.get("id"), "productName", product.get("productName"),
                        "mname", managerName(product.get("authId"))));
            }
        }
        return rows;
    }

    private Object addClient(JsonObject b) {
        Map<String, Object> client = add("clients", row("clientName", s(b, "clientName"),
                "cMobiNo", s(b, "cMobiNo"), "cEmail", s(b, "cEmail"), "arcName", s(b, "arcName"),
                "arcMobile", s(b, "arcMobile"), "cAddress", s(b, "cAddress"), "status", s(b, "status"),
                "remarks", s(b, "remarks"), "attendBy", s(b, "attendBy"), "summary", s(b, "summary"),
                "authId", s(b, "authId")));
        if (b.has("product")) {
            for (int i = 0; i < b.getAsJsonArray("product").size(); i++) {
                add("sales", row("cId", client.get("id"),
                        "productName", item(b, "product", i), "empId", item(b, "employee", i),
                        "pDate", item(b, "date", i)));
            }
        }
        Map<String, Object> reply = status("Client added");
        reply.put("status", 200);
        return reply;
    }

    /** Clients, all of them, of one manager ("authId") or holding a text ("search"). */
    private List<Map<String, Object>> clients(String by, String value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> client : table("clients")) {
            if (by == null || ("authId".equals(by) && value.equals(client.get("authId")))
                    || ("search".equals(by) && holds(value, client.get("clientName"),
                    client.get("cMobiNo"), client.get("cEmail")))) {
                rows.add(client(client));
            }
        }
        return rows;
    }

    private Map<String, Object> client(Map<String, Object> client) {
        Map<String, Object> row = new LinkedHashMap<>(client);
        row.put("remark", client.get("remarks"));
        row.put("mname", managerName(client.get("authId")));
        return row;
    }

    /** The clients that a sale or a work row of the employee names. */
    private List<Map<String, Object>> employeeClients(String employeeId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> client : table("clients")) {
            if (names("sales", client, employeeId) || names("works", client, employeeId)) {
                Map<String, Object> row = client(client);
                row.put("cId", client.get("id"));
                row.put("eName", name(employeeId));
                rows.add(row);
            }
        }
        return rows;
    }

    private boolean names(String table, Map<String, Object> client, String employeeId) {
        for (Map<String, Object> row : table(table)) {
            if (client.get("id").equals(row.get("cId")) && employeeId != null
                    && employeeId.equals(row.get("empId"))) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> work(Map<String, Object> work) {
        Map<String, Object> row = new LinkedHashMap<>(work);
        row.put("eName", name(work.get("empId")));
        row.put("mname", managerName(work.get("authId")));
        return row;
    }

    /** Sales: all, of one manager's clients ("authId"), of one employee ("empId"), or a search. */
    private List<Map<String, Object>> sales(String by, String value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> sale : table("sales")) {
            Map<String, Object> client = get("clients", (String) sale.get("cId"));
            if (client == null) {
                continue;
            }
            Object employeeName = name(sale.get("empId"));
            if (by == null || ("authId".equals(by) && value.equals(client.get("authId")))
                    || ("empId".equals(by) && value.equals(sale.get("empId")))
                    || ("search".equals(by) && holds(value, client.get("clientName"),
                    sale.get("productName"), employeeName))) {
                Map<String, Object> row = row("id", sale.get("id"), "clientName",
                        client.get("clientName"), "cMobiNo", client.get("cMobiNo"), "remark",
                        client.get("remarks"), "productName", sale.get("productName"), "pDate",
                        sale.get("pDate"), "eName", employeeName, "name", employeeName);
                Map<String, Object> latest = null;
                for (Map<String, Object> followUp : table("followups")) {
                    if (client.get("id").equals(followUp.get("cId"))) {
                        latest = followUp;
                    }
                }
                if (latest != null) {
                    row.put("status", latest.get("status"));
                    row.put("message", latest.get("message"));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private List<Map<String, Object>> followUps(String employeeId, String clientId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> followUp : table("followups")) {
            if (employeeId.equals(followUp.get("empId"))
                    && (clientId == null || clientId.equals(followUp.get("cId")))) {
                Map<String, Object> row = new LinkedHashMap<>(followUp);
                row.put("name", name(employeeId));
                rows.add(row);
            }
        }
        return rows;
    }

    /** Notifications: all of them, or those whose field by ("authId", "empId") is the value. */
    private List<Map<String, Object>> messages(String by, String value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> message : table("messages")) {
            if (by == null || value.equals(message.get(by))) {
                Map<String, Object> row = new LinkedHashMap<>(message);
                row.put("name", name(message.get("empId")));
                rows.add(row);
            }
        }
        return rows;
    }

    private Map<String, Object> get(String table, String id) {
        for (Map<String, Object> row : table(table)) {
            if (row.get("id").equals(id)) {
                return row;
            }
        }
        return null;
    }

    private Map<String, Object> find(String table, String id) {
        Map<String, Object> row = get(table, id);
        if (row == null) {
            throw new NotFound("no " + table + " row " + id);
        }
        return row;
    }

    private void remove(String table, String id) {
        table(table).remove(find(table, id));
    }

    private static void update(Map<String, Object> row, JsonObject b, String... fields) {
        for (String field : fields) {
            if (b.has(field) && !b.get(field).isJsonNull()) {
                row.put(field, s(b, field));
            }
        }
    }

    private Object name(Object userId) {
        Map<String, Object> user = userId == null ? null : get("users", userId.toString());
        return user == null ? null : user.get("name");
    }

    /** The name of the manager with that id; none for the admin or no one. */
    private Object managerName(Object userId) {
        Map<String, Object> user = userId == null ? null : get("users", userId.toString());
        return user != null && "M".equals(user.get("type")) ? user.get("name") : null;
    }

    private static boolean holds(String text, Object... values) {
        for (Object value : values) {
            if (text != null && value != null
                    && value.toString().toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    private static String s(JsonObject b, String key) {
        return b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsString() : null;
    }

    private static String item(JsonObject b, String key, int i) {
        return b.has(key) && b.getAsJsonArray(key).size() > i ? b.getAsJsonArray(key).get(i).getAsString() : null;
    }

    private static Map<String, Object> row(Object... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    private static Map<String, Object> data(Object data) {
        return row("data", data);
    }

    private static Map<String, Object> status(String message) {
        return row("status", 200, "statusMessage", message);
    }

    private static String today() {
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(new Date());
    }
}
