package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Server stand-in: invoices (990000-990005) requested for paid orders, transcription orders
 * (orderType 1) and card-store orders (orderType 2), or asked for at payment (3006's invoice).
 */
class Invoices {

    /** Something paid that an invoice can cover. */
    static class Billable {
        String id;
        Accounts.Account owner;
        String name;
        /** The kind of order or card, shown as orderCategory. */
        String category;
        /** 1 transcription order, 2 card-store order. */
        String invoiceOrderType;
        long durationMs;
        long priceCents;
        long paidCents;
        long createdAt;
        long paidAt;
        Invoice invoice;
    }

    static class Invoice {
        String id;
        Accounts.Account owner;
        List<Billable> orders = new ArrayList<Billable>();
        String title;
        String type;
        String taxpayerRegNum;
        String recipientName;
        String recipientAddr;
        String recipientTel;
        long createdAt;
    }

    private final StubServer server;
    private final List<Invoice> invoices = new ArrayList<Invoice>();
    private long nextInvoiceId = 600001;

    Invoices(StubServer server) {
        this.server = server;
    }

    private List<Billable> billables(Accounts.Account user, String orderType) {
        List<Billable> list = new ArrayList<Billable>();
        for (Orders.Order o : server.orders.orders.values()) {
            list.add(o);
        }
        list.addAll(server.payment.storeOrders.values());
        List<Billable> found = new ArrayList<Billable>();
        for (Billable b : list) {
            if (b.owner == user && b.paidAt > 0 && b.paidCents > 0 && b.invoice == null
                    && (orderType == null || orderType.equals(b.invoiceOrderType))) {
                found.add(b);
            }
        }
        found.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        return found;
    }

    private Invoice issue(Accounts.Account user, List<Billable> orders, String title, String type, String taxNum,
            String name, String addr, String tel) {
        Invoice i = new Invoice();
        i.id = String.valueOf(nextInvoiceId++);
        i.owner = user;
        i.orders.addAll(orders);
        i.title = title;
        i.type = type.isEmpty() ? "1" : type;
        i.taxpayerRegNum = taxNum;
        i.recipientName = name;
        i.recipientAddr = addr;
        i.recipientTel = tel;
        i.createdAt = System.currentTimeMillis();
        for (Billable b : orders) {
            b.invoice = i;
        }
        invoices.add(0, i);
        return i;
    }

    /** An invoice asked for at payment (the app's InvoiceInfo as JSON) is issued once the order is paid. */
    void issueFromPayment(Orders.Order o) {
        JsonElement json = StubServer.parse(o.invoiceInfo.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        if (o.paidCents == 0 || json == null || !json.isJsonObject()) {
            return;
        }
        StubServer.Request info = new StubServer.Request();
        info.param = json.getAsJsonObject();
        if (info.str("invoiceTitle").isEmpty()) {
            return;
        }
        List<Billable> one = new ArrayList<Billable>();
        one.add(o);
        issue(o.owner, one, info.str("invoiceTitle"), info.str("invoiceType"), info.str("taxpayerRegNum"),
                info.str("takerName"), info.str("takerAddr"), info.str("takerTel"));
    }

    /** 3005's default: the user's last invoice title and recipient, as the JSON string the app parses. */
    String lastInvoiceInfo(Accounts.Account user) {
        JsonObject j = new JsonObject();
        for (Invoice i : invoices) {
            if (i.owner == user) {
                j.addProperty("invoiceTitle", i.title);
                j.addProperty("invoiceType", i.type);
                j.addProperty("taxpayerRegNum", i.taxpayerRegNum);
                j.addProperty("takerName", i.recipientName);
                j.addProperty("takerAddr", i.recipientAddr);
                j.addProperty("takerTel", i.recipientTel);
                j.addProperty("invoiceContent", "Transcription service");
                break;
            }
        }
        return j.toString();
    }

    private JsonObject invoiceJson(Invoice i, boolean detail) {
        long cents = 0;
        for (Billable b : i.orders) {
            cents += b.paidCents;
        }
        JsonObject j = new JsonObject();
        j.addProperty("invoiceId", i.id);
        j.addProperty("invoiceType", i.type);
        j.addProperty("price", Orders.yuan(cents));
        j.addProperty("invoiceTitle", i.title);
        j.addProperty("isElectronicInvoice", "0");
        j.addProperty("orderType", i.orders.isEmpty() ? "1" : i.orders.get(0).invoiceOrderType);
        j.addProperty("taxpayerRegNum", i.taxpayerRegNum);
        j.addProperty("trackStatus", "0");
        j.addProperty("trackNum", "");
        j.addProperty("trackTime", "");
        j.addProperty("recipientName", i.recipientName);
        j.addProperty("recipientAddr", i.recipientAddr);
        j.addProperty("recipientTel", i.recipientTel);
        j.addProperty("orderCount", String.valueOf(i.orders.size()));
        j.addProperty("createTime", String.valueOf(i.createdAt));
        if (detail) {
            j.addProperty("orderId", i.id);
            j.addProperty("expectTrackTimeLimit", "10");
            j.addProperty("trackCompanyName", "");
            JsonArray content = new JsonArray();
            for (Billable b : i.orders) {
                content.add(billableJson(b));
            }
            j.add("orderContent", content);
        }
        return j;
    }

    private static JsonObject billableJson(Billable b) {
        JsonObject j = new JsonObject();
        j.addProperty("orderId", b.id);
        j.addProperty("orderName", b.name);
        j.addProperty("price", Orders.yuan(b.paidCents));
        j.addProperty("orderDuration", Orders.seconds(b.durationMs));
        j.addProperty("orderCategory", b.category);
        j.addProperty("orderType", b.invoiceOrderType);
        j.addProperty("orderFrom", "1");
        j.addProperty("createTime", String.valueOf(b.createdAt));
        j.addProperty("payTime", String.valueOf(b.paidAt));
        return j;
    }

    /** /InvoiceService/v1/...: invoices, titles, recipients, invoiceOrders (GET list, POST request). */
    StubServer.Reply route(StubServer.Request r, String path) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        if (path.startsWith("invoices/")) {
            for (Invoice i : invoices) {
                if (i.owner == r.user && i.id.equals(path.substring(9))) {
                    return StubServer.ok(invoiceJson(i, true));
                }
            }
            return StubServer.error("500003", "no such invoice");
        }
        if (path.equals("invoices")) {
            for (Invoice i : invoices) {
                if (i.owner == r.user) {
                    items.add(invoiceJson(i, false));
                }
            }
            return StubServer.ok(StubServer.pageByQuery(r, items, j -> j));
        }
        if (path.equals("titles") || path.equals("recipients")) {
            Set<String> seen = new LinkedHashSet<String>();
            for (Invoice i : invoices) {
                JsonObject j = new JsonObject();
                if (path.equals("titles")) {
                    j.addProperty("invoiceTitle", i.title);
                    j.addProperty("invoiceType", i.type);
                    j.addProperty("taxpayerRegNum", i.taxpayerRegNum);
                } else {
                    j.addProperty("recipientName", i.recipientName);
                    j.addProperty("recipientAddr", i.recipientAddr);
                    j.addProperty("recipientTel", i.recipientTel);
                }
                boolean blank = (path.equals("titles") ? i.title : i.recipientName + i.recipientAddr + i.recipientTel).isEmpty();
                if (i.owner == r.user && !blank && seen.add(j.toString())) {
                    items.add(j);
                }
            }
            return StubServer.ok(StubServer.pageByQuery(r, items, j -> j));
        }
        if (path.equals("invoiceOrders") && "POST".equals(r.method)) {
            List<Billable> open = billables(r.user, null);
            List<Billable> chosen = new ArrayList<Billable>();
            for (String id : r.str("orderIds").split(",")) {
                Billable found = null;
                for (Billable b : open) {
                    if (b.id.equals(id.trim())) {
                        found = b;
                    }
                }
                if (found == null) {
                    return StubServer.error("500001", "order " + id + " can't be invoiced");
                }
                chosen.add(found);
            }
            if (r.str("invoiceTitle").trim().isEmpty()) {
                return StubServer.error("500002", "invoice title needed");
            }
            Invoice i = issue(r.user, chosen, r.str("invoiceTitle").trim(), r.str("invoiceType"),
                    r.str("taxpayerRegNum"), r.str("recipientName"), r.str("recipientAddr"), r.str("recipientTel"));
            JsonObject biz = new JsonObject();
            biz.addProperty("invoiceId", i.id);
            return StubServer.ok(biz);
        }
        if (path.equals("invoiceOrders")) {
            for (Billable b : billables(r.user, r.query.getOrDefault("orderType", "1"))) {
                items.add(billableJson(b));
            }
            return StubServer.ok(StubServer.pageByQuery(r, items, j -> j));
        }
        return StubServer.error("404", "no such path " + path);
    }
}
