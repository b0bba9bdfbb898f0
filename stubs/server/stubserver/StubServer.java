/*
 * Routes every HTTP request through handle. A WebSocket upgrade gets a fresh SpeechListener, a GET
 * under files/ is served from the in-memory file map, and a pay/ path gets a fixed HTML page.
 * Every other request is parsed by readFields and then matched on its path. Before that match,
 * each parsed request replaces the last-fields entry for its path and bumps that path's counter,
 * even when the path turns out to be unknown; the test getters read these back. Uploaded parts are
 * kept under files/<sequence>/<field>, and the same sequence counter also numbers pay orders. A
 * login derives the uid from the device, token or phone, always in the range 10000000 to 99999999.
 * The same seed therefore gives the same uid again, along with the nickname and avatar saved for
 * it earlier. The dispatcher and the speech sockets run on MockWebServer's threads, apart from
 * callers of the getters and setters, and the state they share sits in concurrent maps, atomics
 * and volatile fields.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Header;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * 本地替身后台：代替 App 的业务服务器（biz/Url.java 的各接口）和语音转写 WebSocket，不属于 App 本身。
 * 在本进程的 127.0.0.1 空闲端口上运行（OkHttp mockwebserver + Dispatcher），由启动命令和测试使用。
 * 每个回答都由请求内容算出，外层为 {"code":..,"msg":..,"result":..}。
 * 计费没有重建：check_vip 默认回答未付费，只有测试代码可以调用 setPaid(true)。
 * 语音识别和翻译没有可用的服务：识别文字由收到的音频（字节数、时长）算出，译文为原文加目标语言标记。
 */
public class StubServer {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_ERROR = 400;
    public static final int CODE_NOT_FOUND = 404;
    /** 联系我们：api/v2.system/info 的 result 为 {"phone":..,"qq":..} */
    public static final String SERVICE_PHONE = "400-800-1234";
    public static final String SERVICE_QQ = "800012345";

    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final MockWebServer mServer = new MockWebServer();
    private final Map<String, Map<String, String>> mLastFields = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> mCounts = new ConcurrentHashMap<>();
    private final Map<String, byte[]> mFiles = new ConcurrentHashMap<>();
    private final Map<String, String> mNicknames = new ConcurrentHashMap<>();
    private final Map<String, String> mHeadImages = new ConcurrentHashMap<>();
    private final AtomicInteger mFileSeq = new AtomicInteger();
    private volatile boolean mPaid;
    private volatile int mVersionCode;
    private volatile String mVersionName;
    private volatile String mNickname;
    private volatile int mFeedbackCount;
    private volatile String mFeedbackText;
    private volatile int mFeedbackPicCount;
    private volatile String mStatisticsTime;
    private volatile int mSpeechSampleRate = 16000;
    private final AtomicInteger mSpeechBytes = new AtomicInteger();
    private final AtomicInteger mSpeechFinals = new AtomicInteger();

    /** port 0 takes a free port; the build reserves one (stub.port) that the app's server setting names. */
    public void start(int port) throws IOException {
        mServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        mServer.start(InetAddress.getByName("127.0.0.1"), port);
    }

    public void shutdown() throws IOException {
        mServer.shutdown();
    }

    public int getPort() {
        return mServer.getPort();
    }

    /** 以 "/" 结尾，例如 http://127.0.0.1:1234/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** App 在后面接 "?uid=..." */
    public String getWebSocketUrl() {
        return "ws://127.0.0.1:" + getPort() + "/speech";
    }

    /** 仅供测试：让 check_vip（和登录）回答已付费 */
    public void setPaid(boolean paid) {
        mPaid = paid;
    }

    /** 服务器持有的最新版本，只留这一版的安装包；code 大于 App 发来的 code 时才回答下载地址。默认 0（没有更新）。 */
    public void setLatestVersion(int code, String name) {
        mFiles.remove(apkPath());
        mVersionName = name;
        mVersionCode = code;
        byte[] apk = new byte[64 * 1024];
        byte[] tag = ("update " + name + " (" + code + ")\n").getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < apk.length; i++) {
            apk[i] = tag[i % tag.length];
        }
        mFiles.put(apkPath(), apk);
    }

    /** 语音 WebSocket 收到的 PCM 按 16 位单声道计算时长所用的采样率，默认 16000 */
    public void setSpeechSampleRate(int sampleRate) {
        mSpeechSampleRate = sampleRate;
    }

    /** path 与 Url.java 相同（如 "api/v2.lfasr/login"）；最后一次请求的表单字段（含 multipart 的文字部分），没有时为空 */
    public Map<String, String> getLastFields(String path) {
        Map<String, String> fields = mLastFields.get(path);
        return fields == null ? Collections.<String, String>emptyMap() : fields;
    }

    public int getRequestCount(String path) {
        AtomicInteger count = mCounts.get(path);
        return count == null ? 0 : count.get();
    }

    /** 服务器保存的文件（上传的头像、分享的音频、更新包），参数为完整 URL 或相对路径 */
    public byte[] getFile(String url) {
        String path = url.startsWith(getBaseUrl()) ? url.substring(getBaseUrl().length()) : url;
        return mFiles.get(path);
    }

    public String getNickname() {
        return mNickname;
    }

    public int getFeedbackCount() {
        return mFeedbackCount;
    }

    public String getFeedbackText() {
        return mFeedbackText;
    }

    public int getFeedbackPicCount() {
        return mFeedbackPicCount;
    }

    public String getStatisticsTime() {
        return mStatisticsTime;
    }

    public int getSpeechBytes() {
        return mSpeechBytes.get();
    }

    public int getSpeechFinalCount() {
        return mSpeechFinals.get();
    }

    private MockResponse handle(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath().substring(1);
        if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            return new MockResponse().withWebSocketUpgrade(new SpeechListener());
        }
        if ("GET".equals(request.getMethod()) && path.startsWith("files/")) {
            byte[] file = mFiles.get(path);
            if (file == null) {
                return new MockResponse().setResponseCode(404).setBody("not found: " + path);
            }
            return new MockResponse().setHeader("Content-Type", "application/octet-stream")
                    .setBody(new Buffer().write(file));
        }
        if (path.startsWith("pay/")) {
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<html><body><h3>支付未完成</h3><p>订单 " + path.substring(4)
                            + " 没有付款，本地服务器不收款。</p></body></html>");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        int pics;
        try {
            pics = readFields(request, fields, files);
        } catch (IOException e) {
            return envelope(CODE_ERROR, "请求无法解析: " + e.getMessage(), JsonNull.INSTANCE);
        }
        mLastFields.put(path, Collections.unmodifiableMap(fields));
        mCounts.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
        String uid = str(fields.get("uid"));
        switch (path) {
            case "api/v2.lfasr/login":
                if (str(fields.get("token")).isEmpty()) {
                    return envelope(CODE_ERROR, "缺少token，登录失败", JsonNull.INSTANCE);
                }
                return ok(user(str(fields.get("device")).isEmpty() ? fields.get("token") : fields.get("device"), fields));
            case "Rlogin/login.html":
                if (str(fields.get("phone")).isEmpty() || str(fields.get("password")).isEmpty()) {
                    return envelope(CODE_ERROR, "请输入手机号和密码", JsonNull.INSTANCE);
                }
                return ok(user(fields.get("phone"), fields));
            case "api/v2.system/nickname": {
                String name = str(fields.get("nickname")).trim();
                if (name.isEmpty()) {
                    return envelope(CODE_ERROR, "昵称不能为空", JsonNull.INSTANCE);
                }
                mNicknames.put(uid, name);
                mNickname = name;
                return ok(obj("nickname", name));
            }
            case "api/v2.system/upload_pic": {
                String url = store(files, "file");
                if (url == null) {
                    return envelope(CODE_ERROR, "没有上传图片", JsonNull.INSTANCE);
                }
                mHeadImages.put(uid, url);
                return ok(obj("head_image", url));
            }
            case "api/v1.user/check_vip":
                return ok(vip());
            case "api/v1.user/pay_package": {
                JsonArray list = new JsonArray();
                list.add(pack("1", "月度会员", "30.00", "60.00", 0));
                list.add(pack("2", "年度会员", "98.00", "360.00", 1));
                list.add(pack("3", "永久会员", "198.00", "999.00", 0));
                return ok(obj("list", list));
            }
            case "api/v2.payinfo/paynew": {
                if (str(fields.get("package_id")).isEmpty()) {
                    return envelope(CODE_ERROR, "缺少套餐", JsonNull.INSTANCE);
                }
                String orderNo = System.currentTimeMillis() + "" + mFileSeq.incrementAndGet();
                return ok(obj("pay_platform", "13".equals(fields.get("pay_channel_type")) ? "wechat" : "alipay",
                        "pay_style", "h5", "data", getBaseUrl() + "pay/" + orderNo));
            }
            case "api/v1.version/index": {
                int code;
                try {
                    code = Integer.parseInt(str(fields.get("code")));
                } catch (NumberFormatException e) {
                    return envelope(CODE_ERROR, "版本号错误", JsonNull.INSTANCE);
                }
                if (mVersionCode <= code) {
                    return ok(new JsonObject());
                }
                return ok(obj("version_code", mVersionCode, "version_name", mVersionName,
                        "content", "新版本 " + mVersionName, "download_url", getBaseUrl() + apkPath()));
            }
            case "api/v1.user/add_feedback":
                if (str(fields.get("desc")).trim().isEmpty()) {
                    return envelope(CODE_ERROR, "请填写反馈内容", JsonNull.INSTANCE);
                }
                mFeedbackText = fields.get("desc");
                mFeedbackPicCount = pics;
                mFeedbackCount++;
                return ok(new JsonPrimitive(true));
            case "api/v2.system/shareCallback": {
                String url = store(files, "file");
                if (url == null) {
                    return envelope(CODE_ERROR, "没有上传音频", JsonNull.INSTANCE);
                }
                return ok(obj("web_url", url));
            }
            case "api/v2.lfasr/index": {
                byte[] audio = files.get("file");
                if (audio == null || audio.length == 0) {
                    return envelope(CODE_ERROR, "没有上传音频", JsonNull.INSTANCE);
                }
                long ms = durationMs(audio);
                return ok(new JsonPrimitive("识别结果：录音时长" + (ms < 0 ? "未知" : secs(ms) + "秒")
                        + "，大小" + audio.length + "字节"));
            }
            case "api/v2.lfasr/translate": {
                String content = str(fields.get("content"));
                String to = str(fields.get("to"));
                if (content.isEmpty()) {
                    return envelope(CODE_ERROR, "没有需要翻译的内容", JsonNull.INSTANCE);
                }
                String mark = "cn".equals(to) ? "【中文】" : "en".equals(to) ? "[English] " : "[" + to + "] ";
                return ok(obj("from", fields.get("from"), "to", to,
                        "trans_result", obj("src", content, "dst", mark + content)));
            }
            case "api/v2.system/userTranscriptionStatistics": {
                mStatisticsTime = fields.get("time");
                return ok(obj("time", mStatisticsTime));
            }
            case "api/v2.system/info":
                return ok(obj("phone", SERVICE_PHONE, "qq", SERVICE_QQ));
            default:
                return envelope(CODE_NOT_FOUND, "没有这个接口: " + path, JsonNull.INSTANCE);
        }
    }

    /** 读出表单、查询参数和 multipart 字段；文件部分按字段名存入 files，返回 pics[] 的个数 */
    private int readFields(RecordedRequest request, Map<String, String> fields, Map<String, byte[]> files) throws IOException {
        for (String name : request.getRequestUrl().queryParameterNames()) {
            fields.put(name, request.getRequestUrl().queryParameter(name));
        }
        String type = str(request.getHeader("Content-Type"));
        Buffer body = request.getBody().clone();
        if (type.startsWith("multipart/")) {
            int pics = 0;
            MultipartReader reader = new MultipartReader(body, MediaType.parse(type).parameter("boundary"));
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                String disposition = str(part.headers().get("Content-Disposition"));
                Matcher name = NAME.matcher(disposition);
                Matcher filename = FILENAME.matcher(disposition);
                byte[] bytes = part.body().readByteArray();
                String key = name.find() ? name.group(1) : "";
                if (filename.find()) {
                    if ("pics[]".equals(key)) {
                        pics++;
                    }
                    files.put(key, bytes);
                    fields.put(key + ".filename", filename.group(1));
                } else {
                    fields.put(key, new String(bytes, StandardCharsets.UTF_8));
                }
            }
            reader.close();
            return pics;
        }
        String form = body.readUtf8();
        if (!form.isEmpty() && !type.contains("json")) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return 0;
    }

    private String store(Map<String, byte[]> files, String key) {
        byte[] bytes = files.get(key);
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        String path = "files/" + mFileSeq.incrementAndGet() + "/" + key;
        mFiles.put(path, bytes);
        return getBaseUrl() + path;
    }

    private String apkPath() {
        return "files/apk/" + mVersionCode + ".apk";
    }

    private JsonObject user(String seed, Map<String, String> fields) {
        String uid = String.valueOf(10000000 + (seed.hashCode() & 0x7fffffff) % 90000000);
        JsonObject user = vip();
        user.addProperty("uid", uid);
        user.addProperty("nickname", mNicknames.containsKey(uid) ? mNicknames.get(uid) : "用户" + uid.substring(4));
        user.addProperty("head_image", str(mHeadImages.get(uid)));
        user.addProperty("phone", str(fields.get("phone")));
        user.addProperty("login_type", Integer.parseInt(str(fields.get("login_type")).isEmpty() ? "2" : fields.get("login_type")));
        user.addProperty("device_id", str(fields.get("device")));
        user.addProperty("package_id", mPaid ? 2 : 0);
        return user;
    }

    private JsonObject vip() {
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 1);
        return obj("is_vip", mPaid ? 1 : 0, "is_charge", mPaid ? 1 : 0,
                "vip_time", mPaid ? new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()) : "", "title", mPaid ? "年度会员" : "");
    }

    private static JsonObject pack(String id, String title, String money, String price, int recommend) {
        return obj("id", id, "title", title, "money", money, "price", price, "is_recommend", recommend);
    }

    /** 键值交替：obj("a", 1, "b", "x")，值为 JsonElement、Number 或 String */
    private static JsonObject obj(Object... keyValues) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            json.add((String) keyValues[i], value instanceof JsonElement ? (JsonElement) value
                    : value instanceof Number ? new JsonPrimitive((Number) value)
                    : value == null ? JsonNull.INSTANCE : new JsonPrimitive(value.toString()));
        }
        return json;
    }

    /** WAV 由头部的字节率算出，MP3 按帧头累加；都不是时返回 -1 */
    private static long durationMs(byte[] audio) {
        if (audio.length > 44 && new String(audio, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")) {
            int byteRate = (audio[28] & 0xff) | (audio[29] & 0xff) << 8 | (audio[30] & 0xff) << 16 | (audio[31] & 0xff) << 24;
            return byteRate <= 0 ? -1 : (audio.length - 44) * 1000L / byteRate;
        }
        try {
            Bitstream bitstream = new Bitstream(new ByteArrayInputStream(audio));
            float ms = 0;
            int frames = 0;
            Header header;
            while ((header = bitstream.readFrame()) != null) {
                ms += header.ms_per_frame();
                frames++;
                bitstream.closeFrame();
            }
            return frames == 0 ? -1 : (long) ms;
        } catch (Exception e) {
            return -1;
        }
    }

    private static String secs(long ms) {
        return String.format(Locale.ROOT, "%.1f", ms / 1000f);
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static MockResponse ok(JsonElement result) {
        return envelope(CODE_SUCCESS, "success", result);
    }

    private static MockResponse envelope(int code, String msg, JsonElement result) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(obj("code", code, "msg", msg, "result", result).toString());
    }

    /** 语音转写：每个连接记自己的分段，文字由收到的音频字节数和时长算出 */
    private class SpeechListener extends WebSocketListener {
        private int mSegment = 1;
        private int mSegmentBytes;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            webSocket.send(obj("error", 1, "msg", "success", "sid", "sid" + System.nanoTime()).toString());
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, null);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonElement data;
            try {
                data = JsonParser.parseString(text).getAsJsonObject().get("data");
            } catch (RuntimeException e) {
                return;
            }
            if (data == null || data.isJsonNull()) {
                return;
            }
            String value = data.getAsString();
            if ("start".equals(value)) {
                mSegmentBytes = 0;
            } else if ("end".equals(value)) {
                mSpeechFinals.incrementAndGet();
                webSocket.send(answer(0));
                mSegment++;
                mSegmentBytes = 0;
            } else {
                int length;
                try {
                    length = Base64.getDecoder().decode(value).length;
                } catch (IllegalArgumentException e) {
                    return;
                }
                mSegmentBytes += length;
                mSpeechBytes.addAndGet(length);
                webSocket.send(answer(1));
            }
        }

        private String answer(int type) {
            String text = "第" + mSegment + "段：" + secs(mSegmentBytes * 1000L / (2L * mSpeechSampleRate))
                    + "秒（" + mSegmentBytes + "字节）";
            return obj("error", 0, "msg", "success", "data", obj("type", type, "text", text).toString()).toString();
        }
    }
}
