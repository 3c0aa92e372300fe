package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Server stand-in: the resumable block upload (2006), transcription orders (2001-2012, 3007) priced
 * from the audio's duration and the unit price, and their processing once paid. English orders are
 * transcribed by CMU Sphinx ({@link speech.SphinxTranscriber#transcribe}); other languages get the
 * plain stand-in, a transcript that carries no words.
 */
class Orders {

    static class Upload {
        String uuid;
        String name;
        long size;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int lastIndex = -1;
        Audio audio;
    }

    static class OrderAudio {
        String audioId;
        String name;
        Upload upload;
        long priceCents;
        /** 0 waiting, 1 transcribing, 2 done. */
        int transcriptStatus;
        String result;
        long saveTime;
    }

    /** Status: 1 being checked, 2 waiting for payment, 3 processing, 4 done; -1 cancelled, -2 timed out. */
    static class Order extends Invoices.Billable {
        String type;
        String language;
        int status;
        long completedAt;
        boolean payLock;
        long payCents;
        int tradeType;
        String outputType;
        String professionalField;
        String keywords;
        String hotWords;
        String invoiceInfo = "";
        boolean deleted;
        List<OrderAudio> audios = new ArrayList<OrderAudio>();
    }

    private final StubServer server;
    private final Map<String, Upload> uploads = new HashMap<String, Upload>();
    final Map<String, Order> orders = new HashMap<String, Order>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "stub-server-transcriber");
        t.setDaemon(true);
        return t;
    });
    private final Set<String> processing = new HashSet<String>();
    private int failAfter = -1;
    private long nextOrderId = 100001;
    private long nextAudioId = 500001;

    Orders(StubServer server) {
        this.server = server;
    }

    void shutdown() {
        worker.shutdownNow();
    }

    void failUploadAfter(int blocks) {
        failAfter = blocks;
    }

    static String date(long millis) {
        return millis == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    // ---------------------------------------------------------------- 2006 upload

    /**
     * 2006: the body is a 4-byte big-endian length, the JSON {"base","param"} and the file block.
     * A block without data is the probe, answered with what is kept: the next block is lastIndex+1
     * from uploadedSize, so an upload cut off resumes where it stopped. The joined file's duration
     * is read from its format once the last byte is in.
     */
    StubServer.Reply upload(StubServer.Request r) throws Exception {
        if (r.user == null) {
            return StubServer.error("999997", "session invalid");
        }
        if (r.body.length < 4) {
            return StubServer.error("200008", "bad block");
        }
        int jsonLength = ByteBuffer.wrap(r.body, 0, 4).getInt();
        JsonElement json = StubServer.parse(java.util.Arrays.copyOfRange(r.body, 4, 4 + jsonLength));
        if (json == null || !json.isJsonObject() || !json.getAsJsonObject().has("param")) {
            return StubServer.error("200008", "bad block");
        }
        r.param = json.getAsJsonObject().getAsJsonObject("param");
        int dataStart = 4 + jsonLength;
        int dataLength = r.body.length - dataStart;
        String uuid = r.str("audioPath");
        long size = r.num("audioSize", -1);
        String key = r.user.userId + "/" + uuid;
        Upload u = uploads.get(key);
        if (u == null || u.size != size) {
            u = new Upload();
            u.uuid = uuid;
            u.size = size;
            u.name = r.str("audioName");
            uploads.put(key, u);
        }
        if (size > server.setting("maxUpSize") || dataLength == 0 || u.audio != null) {
            return progress(u);
        }
        int index = (int) r.num("blockIndex", -1);
        if (index <= u.lastIndex) {
            return progress(u);
        }
        if (index != u.lastIndex + 1) {
            return StubServer.error("200008", "block " + index + " out of order");
        }
        if (failAfter == 0) {
            failAfter = -1;
            return StubServer.error("200008", "upload cut off");
        }
        if (failAfter > 0) {
            failAfter--;
        }
        u.data.write(r.body, dataStart, dataLength);
        u.lastIndex = index;
        if (u.data.size() >= u.size || r.num("isLast", 0) == 1) {
            if (u.data.size() != u.size) {
                uploads.remove(key);
                return StubServer.error("200008", "size mismatch");
            }
            try {
                u.audio = Audio.read(u.data.toByteArray());
            } catch (Exception e) {
                uploads.remove(key);
                return StubServer.error("200008", "not an audio file: " + e.getMessage());
            }
        }
        return progress(u);
    }

    private StubServer.Reply progress(Upload u) {
        JsonObject biz = new JsonObject();
        biz.addProperty("maxUpSize", server.setting("maxUpSize"));
        biz.addProperty("blockSize", server.setting("blockSize"));
        biz.addProperty("lastIndex", u.lastIndex);
        biz.addProperty("uploadedSize", u.data.size());
        biz.addProperty("fileId", u.uuid);
        biz.addProperty("fileDuration", u.audio == null ? 0 : u.audio.durationMs);
        return StubServer.ok(biz);
    }

    // ---------------------------------------------------------------- orders

    long unitCents(Order o) {
        Object price = server.config.get("2".equals(o.type) ? "artificialUnitPrice" : "machineUnitPrice");
        return new java.math.BigDecimal(String.valueOf(price)).movePointRight(2).longValue();
    }

    /** Durations shown to the user go as whole seconds (text); fileDuration and card amounts stay in ms. */
    static String seconds(long millis) {
        return String.valueOf((millis + 999) / 1000);
    }

    static long minutes(long millis) {
        return (millis + 59999) / 60000;
    }

    /** 2007: an order over uploaded files; type "3" or language "2" is an English machine order. */
    StubServer.Reply create(StubServer.Request r) {
        JsonArray files = r.param.has("files") && r.param.get("files").isJsonArray()
                ? r.param.getAsJsonArray("files") : new JsonArray();
        if ("1".equals(r.str("needSms")) && !Accounts.validPhone(r.str("smsPhone"))) {
            return StubServer.error("100011", "bad phone number");
        }
        Order o = new Order();
        o.type = "2".equals(r.str("orderType")) ? "2" : "1";
        o.language = "2".equals(r.str("language")) || "3".equals(r.str("orderType")) ? "2" : "1";
        for (JsonElement f : files) {
            String uuid = f.isJsonObject() && f.getAsJsonObject().has("file")
                    ? f.getAsJsonObject().get("file").getAsString() : "";
            Upload u = uploads.get(r.user.userId + "/" + uuid);
            if (u == null || u.audio == null) {
                return StubServer.error("200009", "file not uploaded: " + uuid);
            }
            OrderAudio a = new OrderAudio();
            a.audioId = String.valueOf(nextAudioId++);
            a.name = r.str("audioName").isEmpty() ? u.name : r.str("audioName");
            a.upload = u;
            o.audios.add(a);
            o.durationMs += u.audio.durationMs;
        }
        if (o.audios.isEmpty()) {
            return StubServer.error("200009", "no files");
        }
        if (o.durationMs > 5 * 3600 * 1000L) {
            return StubServer.error("200003", "audio over 5 hours");
        }
        long unit = unitCents(o);
        for (OrderAudio a : o.audios) {
            a.priceCents = minutes(a.upload.audio.durationMs) * unit;
        }
        o.id = String.valueOf(nextOrderId++);
        o.owner = r.user;
        o.name = r.str("orderName");
        o.category = o.type;
        o.invoiceOrderType = "1";
        o.priceCents = minutes(o.durationMs) * unit;
        o.createdAt = System.currentTimeMillis();
        o.status = "2".equals(o.type) ? 1 : 2;
        o.outputType = r.str("outputType");
        o.professionalField = r.str("professionalField");
        o.keywords = r.str("keywords");
        o.hotWords = r.str("hotWords");
        orders.put(o.id, o);
        JsonObject biz = new JsonObject();
        biz.addProperty("orderId", o.id);
        return StubServer.ok(biz);
    }

    /**
     * Moves an order on by the clock: a human order is checked after reviewMinutes (default 0), an
     * unpaid one times out after payTimeoutMinutes (default 24 h).
     */
    void refresh(Order o) {
        long now = System.currentTimeMillis();
        long checkedAt = checkedAt(o);
        if (o.status == 1 && now >= checkedAt) {
            o.status = 2;
        }
        if (o.status == 2 && now > Math.max(checkedAt, o.createdAt) + server.setting("payTimeoutMinutes") * 60000) {
            o.status = -2;
        }
    }

    /** When a human order's check is done: reviewMinutes after it was made. */
    private long checkedAt(Order o) {
        return o.createdAt + server.setting("reviewMinutes") * 60000;
    }

    Order owned(StubServer.Request r, String orderId) {
        Order o = orders.get(orderId);
        if (o == null || o.deleted || o.owner != r.user) {
            return null;
        }
        refresh(o);
        return o;
    }

    private long paymentCountdown(Order o) {
        if (o.status != 2) {
            return 0;
        }
        return Math.max(0, checkedAt(o) + server.setting("payTimeoutMinutes") * 60000 - System.currentTimeMillis());
    }

    private JsonObject orderJson(Order o, boolean detail) {
        JsonObject j = new JsonObject();
        j.addProperty("orderId", o.id);
        j.addProperty("orderName", o.name);
        j.addProperty("type", o.type);
        j.addProperty("language", o.language);
        j.addProperty("orderStatus", String.valueOf(o.status));
        j.addProperty("establishTime", date(o.createdAt));
        j.addProperty("orderTime", seconds(o.durationMs));
        j.addProperty("originalPrice", yuan(o.priceCents));
        j.addProperty("payMoney", yuan(o.paidAt > 0 ? o.paidCents : o.payLock ? o.payCents : o.priceCents));
        j.addProperty("isPayLock", o.payLock ? "1" : "0");
        j.addProperty("paidTime", date(o.paidAt));
        j.addProperty("completeTime", date(o.completedAt));
        j.addProperty("needInvoice", o.invoiceInfo.isEmpty() ? "0" : "1");
        j.addProperty("needTimeLine", "0");
        j.addProperty("from", "1");
        j.addProperty("orderDesc", o.keywords);
        j.addProperty("markRole", "");
        j.addProperty("accuracy", "");
        JsonObject meta = new JsonObject();
        meta.addProperty("outputType", o.outputType);
        meta.addProperty("professionalField", o.professionalField);
        meta.addProperty("hotWords", o.hotWords);
        j.addProperty("metaData", meta.toString());
        if (!detail) {
            return j;
        }
        j.addProperty("estimateTime", date("2".equals(o.type) ? checkedAt(o) : o.createdAt));
        j.addProperty("tradeType", o.tradeType);
        j.addProperty("paymentCountdown", paymentCountdown(o));
        if (!o.invoiceInfo.isEmpty()) {
            j.addProperty("invoiceInfo", o.invoiceInfo);
        }
        JsonArray list = new JsonArray();
        long unit = unitCents(o);
        for (OrderAudio a : o.audios) {
            JsonObject aj = new JsonObject();
            aj.addProperty("audioId", a.audioId);
            aj.addProperty("audioName", a.name);
            aj.addProperty("audioTitle", a.upload.name);
            aj.addProperty("audioTime", seconds(a.upload.audio.durationMs));
            aj.addProperty("audioPrice", yuan(a.priceCents));
            aj.addProperty("audioDesc", o.keywords);
            aj.addProperty("convertStatus", "1");
            aj.addProperty("estimateStatus", o.status == 1 ? "0" : "1");
            aj.addProperty("transcriptStatus", String.valueOf(a.transcriptStatus));
            JsonObject estimate = new JsonObject();
            estimate.addProperty("baseUnitPrice", yuan(unit));
            estimate.addProperty("estimatedUnitPrice", yuan(unit));
            estimate.addProperty("price", yuan(a.priceCents));
            estimate.addProperty("transTime", seconds(a.upload.audio.durationMs));
            estimate.addProperty("domain", o.professionalField);
            estimate.addProperty("contentType", o.outputType);
            estimate.addProperty("reject", "0");
            aj.addProperty("estimateResult", estimate.toString());
            list.add(aj);
        }
        j.add("audioList", list);
        return j;
    }

    /** 2001: the user's orders, newest first, by status list and name part, paged by offset/limit. */
    StubServer.Reply list(StubServer.Request r) {
        Set<String> statuses = null;
        if (r.param.has("status") && r.param.get("status").isJsonArray()) {
            statuses = new HashSet<String>();
            for (JsonElement s : r.param.getAsJsonArray("status")) {
                statuses.add(s.getAsString());
            }
        }
        String name = r.str("name").trim().toLowerCase();
        List<Order> found = new ArrayList<Order>();
        for (Order o : orders.values()) {
            if (o.owner == r.user && !o.deleted) {
                refresh(o);
                if ((statuses == null || statuses.contains(String.valueOf(o.status)))
                        && (name.isEmpty() || o.name.toLowerCase().contains(name))) {
                    found.add(o);
                }
            }
        }
        found.sort((a, b) -> Long.compare(Long.parseLong(b.id), Long.parseLong(a.id)));
        int offset = (int) r.num("offset", 0);
        int limit = (int) r.num("limit", 20);
        JsonObject biz = new JsonObject();
        biz.addProperty("count", found.size());
        biz.add("orderList", StubServer.page(found, offset, offset + limit, o -> orderJson(o, false)));
        return StubServer.ok(biz);
    }

    /** 2002 */
    StubServer.Reply detail(StubServer.Request r) {
        Order o = owned(r, r.str("orderId"));
        if (o == null) {
            return StubServer.error("200001", "order does not exist");
        }
        JsonObject biz = new JsonObject();
        biz.addProperty("serviceTime", String.valueOf(System.currentTimeMillis()));
        biz.add("order", orderJson(o, true));
        return StubServer.ok(biz);
    }

    private List<Order> ownedList(StubServer.Request r) {
        List<Order> list = new ArrayList<Order>();
        if (r.param.has("orderIds") && r.param.get("orderIds").isJsonArray()) {
            for (JsonElement id : r.param.getAsJsonArray("orderIds")) {
                Order o = owned(r, id.getAsString());
                if (o == null) {
                    return null;
                }
                list.add(o);
            }
        }
        return list.isEmpty() ? null : list;
    }

    /** 2004: deletes finished or closed orders; all or none. */
    StubServer.Reply delete(StubServer.Request r) {
        List<Order> list = ownedList(r);
        if (list == null) {
            return StubServer.error("400002", "order does not exist");
        }
        for (Order o : list) {
            if (o.status != 4 && o.status > 0) {
                return StubServer.error("400002", "order " + o.id + " is still open");
            }
        }
        for (Order o : list) {
            o.deleted = true;
        }
        return StubServer.ok(null);
    }

    /** 2005: cancels unpaid orders; all or none. */
    StubServer.Reply cancel(StubServer.Request r) {
        List<Order> list = ownedList(r);
        if (list == null) {
            return StubServer.error("400002", "order does not exist");
        }
        for (Order o : list) {
            if (o.status != 1 && o.status != 2) {
                return StubServer.error("400002", "order " + o.id + " can't be cancelled");
            }
        }
        for (Order o : list) {
            o.status = -1;
        }
        return StubServer.ok(null);
    }

    /** 3007: done orders give their finish time, others paid-or-now plus the expected work. */
    StubServer.Reply expectedFinish(StubServer.Request r) {
        Order o = owned(r, r.str("orderId"));
        if (o == null) {
            return StubServer.error("200001", "order does not exist");
        }
        long start = o.paidAt > 0 ? o.paidAt : System.currentTimeMillis();
        long work = "2".equals(o.type) ? 24 * 3600 * 1000L + 4 * o.durationMs : 5 * 60 * 1000L + o.durationMs;
        JsonObject biz = new JsonObject();
        biz.addProperty("expectCompleteTime", date(o.completedAt > 0 ? o.completedAt : start + work));
        return StubServer.ok(biz);
    }

    // ---------------------------------------------------------------- processing

    /** Called when an order is paid: status 3, then the transcripts are made on the worker. */
    void paid(final Order o, long paidCents, int tradeType) {
        o.status = 3;
        o.paidAt = System.currentTimeMillis();
        o.paidCents = paidCents;
        o.tradeType = tradeType;
        for (OrderAudio a : o.audios) {
            a.transcriptStatus = 1;
        }
        synchronized (processing) {
            processing.add(o.id);
        }
        worker.execute(() -> {
            try {
                List<String> texts = new ArrayList<String>();
                for (OrderAudio a : o.audios) {
                    texts.add("2".equals(o.language) ? speech.SphinxTranscriber.transcribe(a.upload.audio.pcm16k()) : "");
                }
                synchronized (server) {
                    for (int i = 0; i < o.audios.size(); i++) {
                        OrderAudio a = o.audios.get(i);
                        a.result = transcript(o, a, texts.get(i));
                        a.saveTime = System.currentTimeMillis();
                        a.transcriptStatus = 2;
                    }
                    if (o.status == 3) {
                        o.status = 4;
                        o.completedAt = System.currentTimeMillis();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                synchronized (processing) {
                    processing.remove(o.id);
                    processing.notifyAll();
                }
            }
        });
    }

    boolean awaitProcessing(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (processing) {
            while (!processing.isEmpty()) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                processing.wait(left);
            }
        }
        return true;
    }

    /**
     * A machine order's transcript is the app's {"datalist":[{content,startTime,endTime,index,si,sc,
     * speaker}]} (times in seconds, as the result screens read them), with one entry when there are
     * words; a human order's is plain text.
     */
    private static String transcript(Order o, OrderAudio a, String words) {
        if ("2".equals(o.type)) {
            return words;
        }
        JsonArray list = new JsonArray();
        if (!words.trim().isEmpty()) {
            JsonObject item = new JsonObject();
            item.addProperty("content", words.trim());
            item.addProperty("startTime", 0);
            item.addProperty("endTime", a.upload.audio.durationMs / 1000.0);
            item.addProperty("index", 0);
            item.addProperty("si", 0);
            item.addProperty("sc", "1");
            item.addProperty("speaker", 0);
            list.add(item);
        }
        JsonObject json = new JsonObject();
        json.add("datalist", list);
        return json.toString();
    }

    // ---------------------------------------------------------------- results and downloads

    private OrderAudio audio(StubServer.Request r) {
        String audioId = r.str("audioId");
        for (Order o : orders.values()) {
            if (o.owner == r.user && !o.deleted) {
                for (OrderAudio a : o.audios) {
                    if (a.audioId.equals(audioId)) {
                        return a;
                    }
                }
            }
        }
        return null;
    }

    /** 2003 */
    StubServer.Reply result(StubServer.Request r) {
        OrderAudio a = audio(r);
        if (a == null) {
            return StubServer.error("200001", "order does not exist");
        }
        if (a.result == null) {
            return StubServer.error("200005", "no result yet");
        }
        JsonObject biz = new JsonObject();
        biz.addProperty("type", r.str("type"));
        biz.addProperty("saveTime", a.saveTime);
        biz.addProperty("result", a.result);
        return StubServer.ok(biz);
    }

    /** 2010: the edited transcript replaces the stored one. */
    StubServer.Reply saveResult(StubServer.Request r) {
        OrderAudio a = audio(r);
        if (a == null) {
            return StubServer.error("200001", "order does not exist");
        }
        if (a.result == null) {
            return StubServer.error("200005", "no result yet");
        }
        a.result = r.str("result");
        a.saveTime = System.currentTimeMillis();
        JsonObject biz = new JsonObject();
        biz.addProperty("saveTime", a.saveTime);
        return StubServer.ok(biz);
    }

    /** 2012: the size of the audio 2008 serves. */
    StubServer.Reply fileSize(StubServer.Request r) throws Exception {
        OrderAudio a = audio(r);
        if (a == null) {
            return StubServer.error("200001", "order does not exist");
        }
        JsonObject biz = new JsonObject();
        biz.addProperty("fileSize", a.upload.audio.wav().length);
        return StubServer.ok(biz);
    }

    /** 2008: the order's audio as a WAV. */
    StubServer.Reply downloadAudio(StubServer.Request r) throws Exception {
        OrderAudio a = audio(r);
        return a == null ? StubServer.error("200001", "order does not exist")
                : ranged(r, "audio/wav", a.upload.audio.wav());
    }

    /** 2009: the order's wave file. */
    StubServer.Reply downloadWave(StubServer.Request r) throws Exception {
        OrderAudio a = audio(r);
        return a == null ? StubServer.error("200001", "order does not exist")
                : ranged(r, "application/octet-stream", a.upload.audio.waveform());
    }

    /** Serves bytes, honouring "Range: bytes=start-[end]" with a 206 answer. */
    static StubServer.Reply ranged(StubServer.Request r, String type, byte[] bytes) {
        String range = r.header("Range");
        if (range == null || !range.matches("bytes=\\d+-\\d*")) {
            return new StubServer.Reply(type, bytes);
        }
        String[] ends = range.substring(6).split("-", -1);
        long start = Long.parseLong(ends[0]);
        long end = ends[1].isEmpty() ? bytes.length - 1 : Math.min(Long.parseLong(ends[1]), bytes.length - 1);
        if (start >= bytes.length || start > end) {
            StubServer.Reply reply = new StubServer.Reply("text/plain", "range not satisfiable".getBytes(StandardCharsets.UTF_8));
            reply.status = 416;
            reply.headers.put("Content-Range", "bytes */" + bytes.length);
            return reply;
        }
        StubServer.Reply reply = new StubServer.Reply(type, java.util.Arrays.copyOfRange(bytes, (int) start, (int) end + 1));
        reply.status = 206;
        reply.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
        return reply;
    }
}
