/*
 * Stand-in for the content server's web pages (reclist.aspx, Channel.aspx, HistoryRank.aspx,
 * FeedBackNew.aspx, AccountDetail.aspx, HistoryDetail.aspx, SpecialDetail.aspx, NewsDetail.aspx):
 * plain small HTML built from the data, with the element ids and page functions the app uses.
 */
package stubs.content;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static stubs.content.ContentStore.byNum;
import static stubs.content.ContentStore.byText;
import static stubs.content.ContentStore.num;
import static stubs.content.ContentStore.str;

final class ContentPages {

    static final String NEWS = "http://news.example";
    static final String API = "http://api.example";
    static final String ARTICLES = "http://articles.example";

    private final ContentStore store;

    ContentPages(ContentStore store) {
        this.store = store;
    }

    /** The page for a path's last segment, or null when there is none. */
    String page(String name, Map<String, String> q) {
        switch (name.toLowerCase()) {
        case "reclist.aspx":
            return recList(q.get("uid") != null ? q.get("uid") : q.get("uids"));
        case "channel.aspx":
            return q.containsKey("category") ? category(q.get("category")) : channel();
        case "historyrank.aspx":
            return historyRank("1".equals(q.get("ranktype")));
        case "detail.aspx":
        case "accountdetail.aspx":
            return accountDetail(store.find("accounts", "GUID", q.get("guid")));
        case "historydetail.aspx":
            return historyDetail(store.find("articles", "GUID", q.get("guid")));
        case "specialdetail.aspx":
        case "newsdetail.aspx":
            return special(store.find("specials", "GUID", q.containsKey("sguid") ? q.get("sguid") : q.get("guid")));
        case "feedbacknew.aspx":
            return feedback(q.containsKey("content"));
        default:
            return null;
        }
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head>\n<body>\n<h1>" + esc(title) + "</h1>\n" + body + "</body></html>\n";
    }

    private static String link(String href, String text) {
        return "<a href=\"" + esc(href) + "\">" + esc(text) + "</a>";
    }

    private String followUrl(JsonObject a) {
        return str(a, "WeiXinUrl") + "?username=" + str(a, "UserName");
    }

    private String articleItem(JsonObject article) {
        JsonObject a = store.account(num(article, "AccountID"));
        return "<li>" + link(NEWS + "/HistoryDetail.aspx?guid=" + str(article, "GUID"), str(article, "Title"))
                + " <small>" + link(ARTICLES + "/Detail.aspx?guid=" + str(a, "GUID"), str(a, "NickName"))
                + " " + esc(str(article, "Time")) + " 赞" + num(article, "SupportCount") + "</small></li>\n";
    }

    /** Newest articles, of the listed account ids when given. */
    private String recList(String ids) {
        List<JsonObject> articles = store.list("articles");
        if (ids != null && !ids.isEmpty()) {
            List<String> wanted = Arrays.asList(ids.split(","));
            articles.removeIf(x -> !wanted.contains(String.valueOf(num(x, "AccountID"))));
        }
        articles.sort(byText("Time").reversed());
        StringBuilder b = new StringBuilder("<ul>\n");
        if (ids == null || ids.isEmpty()) {
            for (JsonObject s : store.list("specials")) {
                b.append("<li>").append(link(API + str(s, "Keywords"), str(s, "Title"))).append("</li>\n");
            }
        }
        for (JsonObject x : articles.subList(0, Math.min(30, articles.size()))) {
            b.append(articleItem(x));
        }
        return html("推荐阅读", b.append("</ul>\n").toString());
    }

    private String channel() {
        StringBuilder b = new StringBuilder("<ul>\n");
        b.append("<li>").append(link(API + "/Channel.aspx?interface=1&gact=1002", "全部分类")).append("</li>\n");
        b.append("<li>").append(link(API + "/Channel.aspx?interface=1&gact=1003", "置顶榜")).append("</li>\n");
        b.append("<li>").append(link(API + "/Channel.aspx?interface=1&gact=1004", "排行榜")).append("</li>\n");
        b.append("<li>").append(link(API + "/Channel.aspx?detail=1&share=2", "文章排行")).append("</li>\n");
        for (JsonObject c : store.list("categories")) {
            b.append("<li>").append(link(API + "/Channel.aspx?category=" + num(c, "ID"), str(c, "CategoryName"))).append("</li>\n");
        }
        return html("频道", b.append("</ul>\n").toString());
    }

    private String category(String id) {
        List<JsonObject> accounts = store.list("accounts");
        accounts.removeIf(a -> !String.valueOf(num(a, "CategoryID")).equals(id));
        if (accounts.isEmpty()) {
            return null;
        }
        accounts.sort(byNum("RealAttCount").reversed());
        StringBuilder b = new StringBuilder("<ul>\n");
        for (JsonObject a : accounts) {
            b.append("<li>").append(link(ARTICLES + "/Detail.aspx?guid=" + str(a, "GUID"), str(a, "NickName")))
                    .append(" <button onclick=\"window.AllList.start('").append(esc(followUrl(a))).append("')\">关注</button></li>\n");
        }
        return html(store.categoryName(Integer.parseInt(id)), b.append("</ul>\n").toString());
    }

    /** Today: the articles of the newest day; total: all; both by likes. */
    private String historyRank(boolean today) {
        List<JsonObject> articles = store.list("articles");
        if (today) {
            String day = str(articles.stream().max(byText("Time")).get(), "Time").substring(0, 10);
            articles.removeIf(x -> !str(x, "Time").startsWith(day));
        }
        articles.sort(byNum("SupportCount").reversed());
        StringBuilder b = new StringBuilder("<ol>\n");
        for (JsonObject x : articles.subList(0, Math.min(20, articles.size()))) {
            b.append(articleItem(x));
        }
        return html(today ? "今日文章排行" : "文章总排行", b.append("</ol>\n").toString());
    }

    private String accountDetail(JsonObject a) {
        if (a == null) {
            return null;
        }
        List<JsonObject> articles = store.articlesOf(num(a, "ID"));
        StringBuilder b = new StringBuilder();
        b.append("<img src=\"").append(esc(str(a, "ProfileImageUrl"))).append("\" width=\"64\">\n");
        b.append("<p>").append(esc(store.categoryName(num(a, "CategoryID")))).append(" · 关注 <span id=\"att\">")
                .append(num(a, "RealAttCount")).append("</span> · 订阅 ").append(num(a, "SubCount")).append("</p>\n");
        b.append("<p>").append(esc(str(a, "OneReview"))).append("</p>\n");
        // btngz carries the follow call the app reads in its page-data handshake; the visible button hands
        // the app that same page data, as the handshake does.
        b.append("<input type=\"hidden\" id=\"btngz\" onclick=\"window.Detail.start('").append(esc(followUrl(a))).append("')\">\n");
        b.append("<button onclick=\"follow()\">关注</button>\n");
        b.append("<div id=\"DivGZ\" onclick=\"javascript:addRealAttCount('").append(esc(str(a, "GUID"))).append("')\">一键关注</div>\n");
        b.append("<button id=\"btndy\" onclick=\"window.DetailSub.startSub(").append(num(a, "ID")).append(")\">订阅</button>\n");
        b.append("<button onclick=\"window.DetailHis.startHis(").append(num(a, "ID")).append(",").append(num(a, "SubCount"))
                .append(")\">历史文章</button>\n");
        b.append("<p>赞 <span id=\"sup\">").append(num(a, "SupportCount")).append("</span></p>\n");
        String[][] inputs = {{"hidWXH", str(a, "NickName")}, {"idlist", String.valueOf(num(a, "ID"))},
                {"supcount", String.valueOf(num(a, "SupportCount"))}, {"nickname", str(a, "NickName")},
                {"category", store.categoryName(num(a, "CategoryID"))}, {"attcount", String.valueOf(num(a, "RealAttCount"))},
                {"onereview", str(a, "OneReview")}, {"imageurl", str(a, "ProfileImageUrl")}};
        for (String[] in : inputs) {
            b.append("<input type=\"hidden\" id=\"").append(in[0]).append("\" value=\"").append(esc(in[1])).append("\">\n");
        }
        b.append("<ul>\n");
        for (JsonObject x : articles) {
            b.append(articleItem(x));
        }
        b.append("</ul>\n<script>\n")
                .append("function follow(){var d=[document.getElementById('btngz').getAttribute('onclick'),")
                .append("document.getElementById('DivGZ').getAttribute('onclick')];")
                .append("['hidWXH','idlist','supcount','nickname','category','attcount','onereview','imageurl']")
                .append(".forEach(function(i){d.push(document.getElementById(i).value);});window.Detail.start(d.join(';'));}\n")
                .append("function addRealAttCount(g){var e=document.getElementById('att');e.innerHTML=parseInt(e.innerHTML)+1;}\n")
                .append("function fndy(){document.getElementById('btndy').innerHTML='已订阅';}\n")
                .append("function fnqx(){document.getElementById('btndy').innerHTML='订阅';}\n")
                .append("function support(){var e=document.getElementById('sup');e.innerHTML=parseInt(e.innerHTML)+1;}\n")
                .append("</script>\n");
        return html(str(a, "NickName"), b.toString());
    }

    private String historyDetail(JsonObject x) {
        if (x == null) {
            return null;
        }
        JsonObject a = store.account(num(x, "AccountID"));
        StringBuilder b = new StringBuilder();
        b.append("<p>").append(link(ARTICLES + "/Detail.aspx?guid=" + str(a, "GUID"), str(a, "NickName")))
                .append(" ").append(esc(str(x, "Time"))).append(" 阅读 ").append(num(x, "ViewCount")).append("</p>\n");
        b.append("<div id=\"content\" style=\"font-size:16px\"><p>").append(esc(str(x, "Text"))).append("</p></div>\n");
        String[][] inputs = {{"title", str(x, "Title")}, {"nickname", str(a, "NickName")},
                {"icon", str(a, "ProfileImageUrl")}, {"supportcount", String.valueOf(num(x, "SupportCount"))}};
        for (String[] in : inputs) {
            b.append("<input type=\"hidden\" id=\"").append(in[0]).append("\" value=\"").append(esc(in[1])).append("\">\n");
        }
        b.append("<script>\nfunction size(px){document.getElementById('content').style.fontSize=px;}\n")
                .append("function bindFunSml(){size('14px');}\nfunction bindFunMid(){size('16px');}\nfunction bindFunBig(){size('20px');}\n")
                .append("</script>\n");
        return html(str(x, "Title"), b.toString());
    }

    private String special(JsonObject s) {
        if (s == null) {
            return null;
        }
        StringBuilder b = new StringBuilder();
        b.append("<img src=\"").append(esc(str(s, "SmallPic"))).append("\" width=\"120\">\n");
        b.append("<p>").append(esc(str(s, "Description"))).append("</p>\n<p><small>").append(esc(str(s, "Editor")))
                .append(" ").append(esc(str(s, "UpTime"))).append(" 阅读 ").append(num(s, "ViewCount")).append("</small></p>\n<ul>\n");
        List<JsonObject> articles = new ArrayList<JsonObject>();
        s.getAsJsonArray("AccountIDs").forEach(id -> articles.addAll(store.articlesOf(id.getAsInt())));
        for (JsonObject x : articles) {
            b.append(articleItem(x));
        }
        return html(str(s, "Title"), b.append("</ul>\n").toString());
    }

    private String feedback(boolean sent) {
        if (sent) {
            return html("意见反馈", "<p>谢谢你的反馈。</p>\n");
        }
        return html("意见反馈", "<form method=\"post\" action=\"/FeedBackNew.aspx\">\n"
                + "<textarea name=\"content\"></textarea><br>\n<input name=\"contact\" placeholder=\"QQ/邮箱\"><br>\n"
                + "<button type=\"submit\">提交</button>\n</form>\n");
    }
}
