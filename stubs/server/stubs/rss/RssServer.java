// A small working replacement of the app's RSS server (servant "mrsslogin"), for tests and the
// README's start command. It answers every function the app sends from the RSS 2.0 feeds of its
// catalogue (stubs/feeds) or of a URL on this machine, serves the pictures, icons and update APK
// its answers point to, and answers the channel screen's keyword feed search from its catalogue.
// It listens on 127.0.0.1 only: feeds.example:8080 and the search host on port 80, both mapped to
// 127.0.0.1 by stubs/hosts (-Djdk.net.hosts.file=stubs/hosts).
package stubs.rss;

import MRSS.ImgRss;
import MRSS.RSS_Group;
import MRSS.RSS_Source;
import MRSS.RSS_Summary;
import MRSS.RSS_SummaryAndPage;
import MRSS.RSS_SummaryReqInfo;
import MRSS.ReqAddSource;
import MRSS.ReqClassifyAndCustomS;
import MRSS.ReqClassifyS;
import MRSS.ReqClassifySum;
import MRSS.ReqGetCACS;
import MRSS.ReqGetIMG;
import MRSS.ReqGetNS;
import MRSS.ReqGetPage;
import MRSS.ReqLogin;
import MRSS.ResAddSource;
import MRSS.ResGetIMG;
import MRSS.ResGetImage;
import MRSS.ResGetNS;
import MRSS.ResGetNSP;
import MRSS.ResGetPage;
import MRSS.ResLogin;

import com.qq.jce.wup.TafUniPacket;
import com.qq.jce.wup.UniPacket;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public final class RssServer {
    private static HttpServer feedsHost, searchHost;
    private static ExecutorService pool;
    private static Feeds feeds;
    private static int newestBuild, minBuild;

    /** The shipped catalogue (stubs/feeds, from the project directory), announcing no update. */
    public static void start() throws IOException {
        start(new File("stubs/feeds"), 0, 0);
    }

    /**
     * Starts (or restarts) the server on the catalogue and feeds of dir. A client reporting a build
     * below newestBuild is told of the update: optional (updateType 0), or forced (1) when its
     * build is also below minBuild; otherwise -1, nothing newer. 0 announces nothing.
     */
    public static synchronized void start(File dir, int newestBuild, int minBuild) throws IOException {
        stop();
        feeds = new Feeds(dir);
        RssServer.newestBuild = newestBuild;
        RssServer.minBuild = minBuild;
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "rss-server"); t.setDaemon(true); return t; });
        feedsHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        feedsHost.createContext("/", RssServer::feedsHost);
        feedsHost.setExecutor(pool);
        searchHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        searchHost.createContext("/ajax/services/feed/find", RssServer::search);
        searchHost.setExecutor(pool);
        feedsHost.start();
        searchHost.start();
    }

    public static synchronized void stop() {
        if (feedsHost != null) feedsHost.stop(0);
        if (searchHost != null) searchHost.stop(0);
        if (pool != null) pool.shutdownNow();
        feedsHost = searchHost = null;
        pool = null;
    }

    /** Options: --feeds DIR (default stubs/feeds), --build N (newest build), --min-build N. */
    public static void main(String[] args) throws IOException {
        File dir = new File("stubs/feeds");
        int build = 0, min = 0;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--feeds")) dir = new File(args[i + 1]);
            else if (args[i].equals("--build")) build = Integer.parseInt(args[i + 1]);
            else if (args[i].equals("--min-build")) min = Integer.parseInt(args[i + 1]);
        }
        start(dir, build, min);
        System.out.println("RSS server on http://feeds.example:8080 and the feed search on port 80 (127.0.0.1); feeds from " + dir);
        while (true) try { Thread.sleep(Long.MAX_VALUE); } catch (InterruptedException e) { return; }
    }

    private static void reply(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** POST: a WUP packet for mrsslogin. GET: a file of the feeds directory (feeds, pictures, icons, APK). */
    private static void feedsHost(HttpExchange ex) throws IOException {
        try {
            if (ex.getRequestMethod().equals("POST")) {
                reply(ex, 200, answer(ex.getRequestBody().readAllBytes()), "application/octet-stream");
                return;
            }
            File root = feeds.dir.getCanonicalFile(), f = new File(root, ex.getRequestURI().getPath()).getCanonicalFile();
            if (!f.isFile() || !f.getPath().startsWith(root.getPath())) {
                reply(ex, 404, new byte[0], "text/plain");
                return;
            }
            String name = f.getName();
            reply(ex, 200, Files.readAllBytes(f.toPath()), name.endsWith(".png") ? "image/png" : name.endsWith(".xml")
                    ? "application/rss+xml; charset=utf-8" : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "text/plain");
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, new byte[0], "text/plain");
        } finally {
            ex.close();
        }
    }

    /** The keyword feed search: catalogue sources whose title or description holds the words. */
    @SuppressWarnings("unchecked")
    private static void search(HttpExchange ex) throws IOException {
        try {
            Matcher m = Pattern.compile("(?:^|&)q=([^&]*)").matcher(String.valueOf(ex.getRequestURI().getRawQuery()));
            String q = m.find() ? URLDecoder.decode(m.group(1), StandardCharsets.UTF_8).trim().toLowerCase() : "";
            JSONArray entries = new JSONArray();
            for (Feeds.Source s : feeds.sources) {
                Feeds.Feed f = feeds.feed(s);
                if (q.isEmpty() || !(f.title + " " + f.description).toLowerCase().contains(q)) continue;
                JSONObject e = new JSONObject();
                e.put("url", s.url);
                e.put("title", f.title);
                e.put("contentSnippet", f.description);
                e.put("link", f.link);
                entries.add(e);
            }
            JSONObject data = new JSONObject(), res = new JSONObject();
            data.put("query", q);
            data.put("entries", entries);
            res.put("responseData", data);
            res.put("responseDetails", null);
            res.put("responseStatus", 200);
            reply(ex, 200, res.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } finally {
            ex.close();
        }
    }

    /** Decodes a request packet and encodes the answer; an unknown function gets result code 1. */
    static byte[] answer(byte[] body) {
        UniPacket in = new UniPacket();
        in.setEncodeName("utf8");
        in.decode(body);
        Object req = in.get("req"), res;
        switch (in.getFuncName()) {
            case "login": res = login((ReqLogin) req); break;
            case "getNS": res = summaries((ReqGetNS) req, false); break;
            case "getNSP": res = summaries((ReqGetNS) req, true); break;
            case "getClassifyS": res = classify(((ReqClassifyS) req).classSum, false); break;
            case "getClassifySP": res = classify(((ReqClassifyS) req).classSum, true); break;
            case "getCACS": res = classifyAndCustom(((ReqGetCACS) req).stReqClassifyAndCustomS); break;
            case "getPage": res = page(feeds.item(null, ((ReqGetPage) req).strURL), ((ReqGetPage) req).strURL); break;
            case "getIMG": res = images((ReqGetIMG) req); break;
            case "addSource": res = addSource((ReqAddSource) req); break;
            default: res = null;
        }
        TafUniPacket out = new TafUniPacket();
        out.setEncodeName("utf8");
        out.setServantName("mrsslogin");
        out.setFuncName(in.getFuncName());
        if (res != null) out.put("res", res);
        else out.setTafResultCode(1);
        return out.encode();
    }

    /** A guid for the device; the groups when the client's catalogue is older; the update when a newer build is out. */
    private static ResLogin login(ReqLogin q) {
        ResLogin r = new ResLogin();
        String guid = q.userInfo.guid;
        r.guid = guid == null || guid.trim().isEmpty() ? UUID.randomUUID().toString().replace("-", "") : guid;
        r.wupProxy = new ArrayList();
        Matcher m = Pattern.compile("/(\\d+)").matcher(String.valueOf(q.userInfo.deviceInfo));
        int build = m.find() ? Integer.parseInt(m.group(1)) : 0;
        r.updateType = -1;
        if (build > 0 && build < newestBuild) {
            r.updateType = (byte) (build < minBuild ? 1 : 0);
            r.updateAlarm = "发现新版本（" + newestBuild + "），当前版本为" + build + "，是否更新？";
            r.updateUrl = Feeds.HOST + "RssReader.apk";
        }
        if (q.defaultVersion < feeds.version) {
            r.defaultVersion = feeds.version;
            r.groups = new ArrayList();
            for (Feeds.Group g : feeds.groups) {
                RSS_Group rg = new RSS_Group();
                rg.id = g.id; rg.name = g.name; rg.description = g.description; rg.icon = g.icon; rg.sortOrder = g.sortOrder;
                rg.sources = new ArrayList();
                for (Feeds.Source s : feeds.sources) {
                    if (s.groupId != g.id) continue;
                    Feeds.Feed f = feeds.feed(s);
                    RSS_Source rs = new RSS_Source();
                    rs.id = s.id; rs.priority = rg.sources.size(); rs.groupId = s.groupId; rs.title = f.title;
                    rs.description = f.description; rs.iconUrl = s.icon; rs.url = s.url; rs.isPage = 1;
                    rs.isDefault = s.isDefault; rs.isImg = s.isImg;
                    rg.sources.add(rs);
                }
                r.groups.add(rg);
            }
        }
        return r;
    }

    private static RSS_Summary summary(Feeds.Item it, int width) {
        RSS_Summary s = new RSS_Summary();
        s.id = it.id; s.sourceId = it.source.id; s.globeId = it.source.id * 100000 + it.id; s.groupId = it.source.groupId;
        s.title = it.title; s.url = it.link; s.lastPubTime = it.time; s.source = it.sourceTitle; s.isImg = it.source.isImg;
        s.description = it.text.length() > 80 ? it.text.substring(0, 80) : it.text;
        s.picUrls = new ArrayList();
        for (String[] img : it.images)
            s.picUrls.add(img[0] + (img[0].contains("?") ? "&" : "?") + "sid=" + it.source.id + "&width=" + width);
        s.picUrl = s.picUrls.isEmpty() ? "" : (String) s.picUrls.get(0);
        s.imgCount = it.images.size();
        return s;
    }

    private static ResGetPage page(Feeds.Item it, String url) {
        ResGetPage p = new ResGetPage();
        p.url = url;
        if (it != null) {
            p.title = it.title; p.author = it.sourceTitle; p.time = it.time; p.content = it.page.toString();
        }
        return p;
    }

    /** Wraps summaries as getNS/getClassifyS answers, or with their pages as getNSP/getClassifySP answers. */
    private static Object wrap(List<Feeds.Item> items, int width, boolean withPages) {
        ArrayList list = new ArrayList();
        for (Feeds.Item it : items) {
            if (!withPages) {
                list.add(summary(it, width));
                continue;
            }
            RSS_SummaryAndPage sp = new RSS_SummaryAndPage();
            sp.summary = summary(it, width);
            sp.page = page(it, it.link);
            list.add(sp);
        }
        if (withPages) {
            ResGetNSP r = new ResGetNSP();
            r.summaries = list;
            return r;
        }
        ResGetNS r = new ResGetNS();
        r.summaries = list;
        return r;
    }

    /** A source's summaries, newest first: newer than the begin id for a positive count, older for a negative one. */
    private static Object summaries(ReqGetNS q, boolean withPages) {
        List<Feeds.Item> out = new ArrayList<>();
        for (Object o : q.reqInfos) {
            RSS_SummaryReqInfo info = (RSS_SummaryReqInfo) o;
            Feeds.Source s = feeds.source(info.sourceId);
            if (s == null) continue;
            int n = 0, max = Math.abs(info.max);
            for (Feeds.Item it : feeds.feed(s).items)
                if (n < max && (info.max > 0 ? it.id > info.summaryBeginId : it.id < info.summaryBeginId)) {
                    out.add(it);
                    n++;
                }
        }
        return wrap(out, q.width, withPages);
    }

    /** Summaries of several sources by publishing time: after the cursor for policy 0, before it for 1. */
    private static List<Feeds.Item> byTime(Collection<Feeds.Source> sources, String cursor, int policy, int count) {
        List<Feeds.Item> all = new ArrayList<>();
        for (Feeds.Source s : sources) all.addAll(feeds.feed(s).items);
        all.sort(Comparator.comparing((Feeds.Item it) -> it.time).thenComparing(it -> it.source.id * 100000 + it.id).reversed());
        List<Feeds.Item> out = new ArrayList<>();
        for (Feeds.Item it : all)
            if (out.size() < count && (policy == 0 ? it.time.compareTo(cursor) > 0 : it.time.compareTo(cursor) < 0)) out.add(it);
        return out;
    }

    private static Object classify(ReqClassifySum q, boolean withPages) {
        List<Feeds.Source> group = new ArrayList<>();
        for (Feeds.Source s : feeds.sources) if (s.groupId == q.iGroupId) group.add(s);
        return wrap(byTime(group, q.strLastPubTime, q.iPolicy, q.iReqNum), q.iWidth, withPages);
    }

    /** The sources of the given groups together with the given (subscribed or added) sources. */
    private static Object classifyAndCustom(ReqClassifyAndCustomS q) {
        Set<Feeds.Source> set = new HashSet<>();
        for (Feeds.Source s : feeds.all())
            if (q.groupIds.contains(s.groupId) || q.sourceIds.contains(s.id)) set.add(s);
        return wrap(byTime(set, q.lastPubTime, q.policy, q.reqNum), q.width, false);
    }

    /** An article's pictures with their captions, and its text. */
    private static ResGetIMG images(ReqGetIMG q) {
        Feeds.Item it = feeds.item(feeds.source(q.stReqImg.iSourceId), q.stReqImg.sContentUrl);
        ResGetImage img = new ResGetImage();
        img.imgs = new ArrayList();
        if (it != null) {
            for (String[] i : it.images) {
                ImgRss r = new ImgRss();
                r.imgUrl = i[0];
                r.describe = i[1];
                img.imgs.add(r);
            }
            img.content = it.text;
        }
        ResGetIMG r = new ResGetIMG();
        r.image = img;
        return r;
    }

    /** Reads the feed at the URL (a file, or http on this machine); a known feed keeps its id. */
    private static ResAddSource addSource(ReqAddSource q) {
        String url = q.url.trim();
        if (!url.matches("(?i)[a-z]+:.*")) url = "http://" + url;
        ResAddSource r = new ResAddSource();
        Feeds.Source s = feeds.byUrl(url);
        if (s == null) {
            s = new Feeds.Source();
            s.url = s.location = url;
            s.groupId = -999;
        }
        try {
            Feeds.Feed f = Feeds.parse(s);
            synchronized (Feeds.ADDED) {
                if (s.id == 0) {
                    s.id = 1001 + Feeds.ADDED.size();
                    Feeds.ADDED.put(url, s);
                }
            }
            r.sourceId = s.id;
            r.title = f.title;
            r.image = s.icon;
        } catch (IllegalArgumentException e) {
            r.sourceId = -1;
            r.error = "该地址不是有效的RSS源：" + url;
        } catch (Exception e) {
            r.sourceId = -1;
            r.error = "无法读取该地址：" + url;
        }
        return r;
    }
}
