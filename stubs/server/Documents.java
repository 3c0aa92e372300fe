package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Server stand-in: document translation (the upload at POST /TranslationService/v1/documents, 55004,
 * 55003 and the downloads) and text translation (990006, 990007). Translating is a plain stand-in:
 * no translation service can be had, so a translation gives back the source text, and a translated
 * document is the document as uploaded.
 */
class Documents {

    /** translateStatus: 0 uploaded, 1 translating, 2 done, -1 failed, -2 over the word limit. */
    static class Document {
        long id;
        Accounts.Account owner;
        byte[] bytes;
        int wordCount;
        int status;
    }

    private final StubServer server;
    private final Map<Long, Document> documents = new HashMap<Long, Document>();
    private long nextDocumentId = 300001;

    Documents(StubServer server) {
        this.server = server;
    }

    /** /TranslationService/v1/... */
    StubServer.Reply route(StubServer.Request r, String path) throws Exception {
        if (path.startsWith("translate")) {
            if (r.str("inputContent").isEmpty()) {
                return StubServer.error("301003", "nothing to translate");
            }
            return StubServer.ok(translation(r.str("inputContent")));
        }
        if (path.startsWith("quickTranslate")) {
            if (r.str("inputContent").isEmpty()) {
                return StubServer.error("301003", "nothing to translate");
            }
            JsonArray result = new JsonArray();
            for (String line : r.str("inputContent").split("(?<=\n)")) {
                result.add(translation(line));
            }
            JsonObject biz = new JsonObject();
            biz.add("result", result);
            return StubServer.ok(biz);
        }
        if (path.equals("documents") && "POST".equals(r.method)) {
            return upload(r);
        }
        Matcher m = Pattern.compile("documents/(\\d+)/(status|translate|download)").matcher(path);
        Document d = m.lookingAt() ? documents.get(Long.parseLong(m.group(1))) : null;
        // Downloads go by the document's id alone, as a link does; status and translation by its owner.
        if (d == null || !"download".equals(m.group(2)) && d.owner != null && d.owner != r.user) {
            return StubServer.error("301002", "no such document");
        }
        if ("translate".equals(m.group(2))) {
            d.status = d.wordCount > maxWords() ? -2 : 2;
            return StubServer.ok(null);
        }
        if ("status".equals(m.group(2))) {
            JsonObject biz = new JsonObject();
            biz.addProperty("documentId", d.id);
            biz.addProperty("translateStatus", d.status);
            return StubServer.ok(biz);
        }
        String type = r.query.getOrDefault("documentType", "1");
        if (("2".equals(type) || "3".equals(type)) && d.status != 2) {
            return StubServer.error("301004", "not translated yet");
        }
        return Orders.ranged(r, "application/octet-stream", d.bytes);
    }

    private static JsonObject translation(String text) {
        JsonObject j = new JsonObject();
        j.addProperty("src", text);
        j.addProperty("dst", text);
        return j;
    }

    private long maxWords() {
        return server.setting("maxDocumentWords");
    }

    /**
     * The document, as multipart/form-data (the part with a filename) or as the raw body. Its words
     * are counted (a .docx from word/document.xml, other files as UTF-8 text; each CJK character
     * is a word); over maxDocumentWords (default 10000) it is refused with 301011.
     */
    private StubServer.Reply upload(StubServer.Request r) throws Exception {
        byte[] bytes = r.body;
        String type = r.header("Content-Type");
        if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String body = new String(r.body, StandardCharsets.ISO_8859_1);
            for (String part : body.split(Pattern.quote(boundary))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
                if (headerEnd > 0 && name.find() && name.start() < headerEnd) {
                    String content = part.substring(headerEnd + 4, part.length() - 2);
                    bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                    break;
                }
            }
        }
        Document d = new Document();
        d.bytes = bytes;
        d.wordCount = countWords(text(bytes));
        if (d.wordCount > maxWords()) {
            return StubServer.error("301011", "document has " + d.wordCount + " words, over " + maxWords());
        }
        d.id = nextDocumentId++;
        d.owner = r.user;
        documents.put(d.id, d);
        JsonObject biz = new JsonObject();
        biz.addProperty("documentId", String.valueOf(d.id));
        biz.addProperty("wordCount", String.valueOf(d.wordCount));
        return StubServer.ok(biz);
    }

    private static String text(byte[] bytes) throws Exception {
        if (bytes.length > 4 && bytes[0] == 'P' && bytes[1] == 'K') {
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes));
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                if ("word/document.xml".equals(e.getName())) {
                    ByteArrayOutputStream xml = new ByteArrayOutputStream();
                    zip.transferTo(xml);
                    return xml.toString("UTF-8").replaceAll("</w:p>", "\n").replaceAll("<[^>]*>", " ");
                }
            }
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    static int countWords(String text) {
        int count = 0;
        Matcher m = Pattern.compile("\\p{IsHan}|[\\p{IsLatin}\\p{IsCyrillic}\\p{N}]+('[\\p{IsLatin}]+)?").matcher(text);
        while (m.find()) {
            count++;
        }
        return count;
    }
}
