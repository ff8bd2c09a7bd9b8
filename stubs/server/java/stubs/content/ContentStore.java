/*
 * Stand-in for the app's content server data (service.example / api.example): loads the small data
 * file stubs/server/content.json and computes every reply from it, applying the counts that the
 * statistics calls change.
 */
package stubs.content;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentStore {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Account keys sent as they are in the data file (Category, AddTime, LastModifyTime are computed). */
    private static final String[] ACCOUNT_KEYS = {"ID", "GUID", "UserName", "NickName", "ProfileImageUrl",
            "WeiXinUrl", "RealAttCount", "DayAttCount", "OneReview", "IsRecommend", "IsTop", "IsAuth", "SubCount"};
    private static final Pattern DATA_TIME = Pattern.compile("^\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}$");
    private static final Pattern IMAGE_URL = Pattern.compile("http://[A-Za-z0-9.-]+(/img/[A-Za-z0-9_.-]+)");

    private final JsonObject root;
    private final Set<String> imagePaths = new HashSet<String>();

    public ContentStore(Path dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        root = JsonParser.parseString(text).getAsJsonObject();
        Matcher m = IMAGE_URL.matcher(text);
        while (m.find()) {
            imagePaths.add(m.group(1));
        }
    }

    // ---- data access ----

    synchronized List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : root.getAsJsonArray(key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    synchronized JsonObject find(String listKey, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : list(listKey)) {
            if (o.has(key) && value.equalsIgnoreCase(o.get(key).getAsString())) {
                return o;
            }
        }
        return null;
    }

    JsonObject account(int id) {
        return find("accounts", "ID", String.valueOf(id));
    }

    String categoryName(int categoryId) {
        JsonObject c = find("categories", "ID", String.valueOf(categoryId));
        return c == null ? "" : c.get("CategoryName").getAsString();
    }

    boolean isImage(String path) {
        return imagePaths.contains(path);
    }

    List<JsonObject> articlesOf(int accountId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject a : list("articles")) {
            if (a.get("AccountID").getAsInt() == accountId) {
                out.add(a);
            }
        }
        out.sort(byText("Time").reversed());
        return out;
    }

    static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static Comparator<JsonObject> byNum(String key) {
        return Comparator.comparingInt(o -> num(o, key));
    }

    static Comparator<JsonObject> byText(String key) {
        return Comparator.comparing(o -> str(o, key));
    }

    /** "yyyy-MM-dd HH:mm" in the data (China time) to the server's "/Date(ms+0800)/". */
    static String weixinDate(String dataTime) {
        long ms = LocalDateTime.parse(dataTime.replace(' ', 'T')).toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
        return "/Date(" + ms + "+0800)/";
    }

    /** Copy of a data element with every data time turned into the "/Date(..)/" form. */
    static JsonObject withDates(JsonObject o) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && DATA_TIME.matcher(v.getAsString()).matches()) {
                v = new JsonPrimitive(weixinDate(v.getAsString()));
            }
            out.add(e.getKey(), v);
        }
        return out;
    }

    /** An account as the app's AccountItemEntity reads it. */
    synchronized JsonObject accountReply(JsonObject a) {
        JsonObject out = new JsonObject();
        for (String key : ACCOUNT_KEYS) {
            out.add(key, a.get(key));
        }
        out.addProperty("Category", categoryName(num(a, "CategoryID")));
        out.addProperty("AddTime", weixinDate(str(a, "AddTime")));
        out.addProperty("LastModifyTime", weixinDate(str(a, "LastModifyTime")));
        return out;
    }

    // ---- the JSON API (service.example/api.aspx) ----

    /** The reply to one request, or null for a msgid this server does not know. */
    public synchronized JsonObject reply(JsonObject request) {
        int msgid = intParam(request, "msgid", -1);
        int pageIndex = intParam(request, "pageindex", 0);
        int pageSize = intParam(request, "pagesize", 10);
        List<JsonObject> accounts = list("accounts");
        JsonObject reply = new JsonObject();
        switch (msgid) {
        case 1000: // accounts of one category (tid)
            int tid = intParam(request, "tid", 0);
            accounts.removeIf(a -> num(a, "CategoryID") != tid);
            accounts.sort(byNum("RealAttCount").reversed());
            return accountList(accounts, pageIndex, pageSize, false);
        case 1001: // editor-recommended accounts, newest edit first
            accounts.removeIf(a -> num(a, "IsRecommend") != 1);
            accounts.sort(byNum("IsTop").reversed().thenComparing(byText("LastModifyTime").reversed()));
            return accountList(accounts, pageIndex, pageSize, true);
        case 1003: // top list
            accounts.sort(byNum("IsTop").reversed().thenComparing(byNum("RealAttCount").reversed()));
            return accountList(accounts, pageIndex, pageSize, false);
        case 1004: // today's rank
            accounts.sort(byNum("DayAttCount").reversed());
            return accountList(accounts, pageIndex, pageSize, false);
        case 1015: // total rank
            accounts.sort(byNum("RealAttCount").reversed());
            return accountList(accounts, pageIndex, pageSize, false);
        case 1007: // latest accounts
            accounts.sort(byText("AddTime").reversed());
            return accountList(accounts, pageIndex, pageSize, true);
        case 1006: // keyword or tag search
            String keyword = str(request, "keyword").trim().toLowerCase(Locale.ROOT);
            accounts.removeIf(a -> keyword.isEmpty() || !searchText(a).contains(keyword));
            accounts.sort(byNum("RealAttCount").reversed());
            return accountList(accounts, pageIndex, pageSize, false);
        case 1010: // square accounts by square category, -1 = all
            int cid = intParam(request, "cid", -1);
            accounts.removeIf(a -> cid != -1 && num(a, "SquareID") != cid);
            accounts.sort(byNum("SubCount").reversed());
            return accountList(accounts, pageIndex, pageSize, false);
        case 1014: // my subscriptions: the listed ids with their latest article
            JsonArray rows = new JsonArray();
            for (String id : str(request, "idlist").split(",")) {
                JsonObject a = id.trim().matches("\\d+") ? account(Integer.parseInt(id.trim())) : null;
                if (a != null) {
                    JsonObject row = accountReply(a);
                    List<JsonObject> articles = articlesOf(num(a, "ID"));
                    JsonObject latest = articles.isEmpty() ? null : articles.get(0);
                    row.addProperty("PublicTime", weixinDate(latest == null ? str(a, "LastModifyTime") : str(latest, "Time")));
                    row.addProperty("ArticleTitle", latest == null ? "" : str(latest, "Title"));
                    rows.add(row);
                }
            }
            reply.addProperty("total", rows.size());
            reply.addProperty("accountlist", GSON.toJson(rows));
            return reply;
        case 1002: // category list
            reply.addProperty("result", 1);
            reply.addProperty("categorylist", GSON.toJson(root.get("categories")));
            return reply;
        case 1008: // hot search tags
            reply.add("data", elements("tags"));
            return reply;
        case 1012: // recommended apps
            reply.add("Table", elements("apps"));
            return reply;
        case 1013: // square categories
            reply.add("Table", elements("squareCategories"));
            return reply;
        default:
            return null;
        }
    }

    private JsonArray elements(String key) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list(key)) {
            out.add(withDates(o));
        }
        return out;
    }

    private String searchText(JsonObject a) {
        return (str(a, "NickName") + " " + str(a, "UserName") + " " + str(a, "OneReview") + " "
                + categoryName(num(a, "CategoryID")) + " " + a.get("Tags")).toLowerCase(Locale.ROOT);
    }

    /** One page of accounts; mixed lists (1001, 1007) also get the specials and list apps, rotated by page. */
    private JsonObject accountList(List<JsonObject> accounts, int pageIndex, int pageSize, boolean mixed) {
        JsonArray rows = new JsonArray();
        int size = pageSize > 0 ? pageSize : 10;
        for (int i = Math.max(0, pageIndex) * size; i < accounts.size() && rows.size() < size; i++) {
            rows.add(accountReply(accounts.get(i)));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", accounts.size());
        reply.addProperty("accountlist", GSON.toJson(rows));
        if (mixed) {
            List<JsonObject> specials = list("specials");
            specials.sort(byText("UpTime").reversed());
            reply.addProperty("speciallist", GSON.toJson(rotated(specials, pageIndex, "AccountIDs")));
            List<JsonObject> apps = list("listApps");
            apps.sort(byText("AddTime").reversed());
            reply.addProperty("adnewlist", GSON.toJson(rotated(apps, pageIndex, null)));
        }
        return reply;
    }

    private static JsonArray rotated(List<JsonObject> items, int pageIndex, String dropKey) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < items.size(); i++) {
            JsonObject o = withDates(items.get((Math.max(0, pageIndex) + i) % items.size()));
            if (dropKey != null) {
                o.remove(dropKey);
            }
            out.add(o);
        }
        return out;
    }

    static int intParam(JsonObject request, String key, int fallback) {
        try {
            return request.has(key) ? Integer.parseInt(request.get(key).getAsString().trim()) : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    // ---- counts changed by statistics (api.example/gact.aspx) ----

    /** Applies one statistics operation to the counts served. */
    public synchronized void apply(String operate, Map<String, String> params) {
        if (operate == null) {
            return;
        }
        String guid = params.get("guid");
        JsonObject account = find("accounts", "GUID", guid);
        if (account == null && params.containsKey("id") && params.get("id").matches("\\d+")) {
            account = account(Integer.parseInt(params.get("id")));
        }
        switch (operate) {
        case "addsub":
            add(account, "SubCount", 1);
            break;
        case "resub":
            add(account, "SubCount", -1);
            break;
        case "addgzs":
            add(account, "RealAttCount", 1);
            add(account, "DayAttCount", 1);
            break;
        case "support":
            add(account, "SupportCount", 1);
            break;
        case "addhisc":
            add(find("articles", "GUID", guid), "SupportCount", 1);
            break;
        case "addartvc":
            add(find("articles", "GUID", guid), "ViewCount", 1);
            break;
        case "addspevc":
        case "push_addspevc":
            add(find("specials", "GUID", guid), "ViewCount", 1);
            break;
        default:
            break;
        }
    }

    private static void add(JsonObject o, String key, int delta) {
        if (o != null) {
            o.addProperty(key, Math.max(0, num(o, key) + delta));
        }
    }
}
