/*
 * Part of the backend stand-in (see Backend): one request as the app sends it, with its query
 * fields, its JSON body, the AES-encrypted BaseDatas{param} and multipart uploads.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds a request from the exchange's raw body. URL-decoded query pairs go into fields, and a
 * pair with no key or no '=' is dropped. A multipart body is scanned byte by byte between boundary
 * delimiters, and only parts whose headers name a file are kept. json parses the body as UTF-8.
 * decrypt reads the body's "param" string and decrypts it with AES in ECB mode with PKCS5 padding,
 * keyed by the SHA-256 of the key string; encryptAES256 uses the same cipher the other way.
 */
public class Request {

    /** One uploaded file: its file name and bytes. */
    public static class Part {
        public String fileName;
        public byte[] bytes;
    }

    public final byte[] body;
    public final Map<String, String> fields = new HashMap<>();
    public final List<Part> parts = new ArrayList<>();

    Request(HttpExchange exchange, byte[] body) throws Exception {
        this.body = body;
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        parseFields(exchange.getRequestURI().getRawQuery());
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(contentType.substring(contentType.indexOf("boundary=") + 9));
        }
    }

    /** A query field. */
    public String field(String name) {
        return fields.get(name);
    }

    public JsonElement json() {
        return new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
    }

    /** The JSON that BaseDatas{param} carries, encrypted with the key that the caller used. */
    public JsonObject decrypt(String key) throws Exception {
        String param = json().getAsJsonObject().get("param").getAsString();
        return new JsonParser().parse(decryptAES256(param, key)).getAsJsonObject();
    }

    /** The AES-256 of the app's AES256Util: key = SHA-256 of the key string, Base64 text. */
    public static String decryptAES256(String text, String key) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(text)),
                StandardCharsets.UTF_8);
    }

    public static String encryptAES256(String text, String key) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key)
                .doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] raw = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(raw, "AES"));
        return cipher;
    }

    private void parseFields(String raw) throws Exception {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private void parseMultipart(String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            part.fileName = fileName(headers);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2;
            part.bytes = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            if (part.fileName != null) {
                parts.add(part);
            }
            pos = next;
        }
    }

    /** The file name that a part's headers give, or null. */
    private static String fileName(String headers) {
        String marker = " filename=\"";
        int i = headers.indexOf(marker);
        if (i < 0) {
            return null;
        }
        int start = i + marker.length();
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
