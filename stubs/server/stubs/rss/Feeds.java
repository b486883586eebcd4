// Part of a small working replacement of the app's RSS server (test side, see RssServer): the
// catalogue of groups and sources it ships, and the RSS 2.0 feeds it reads every answer from.
package stubs.rss;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

final class Feeds {
    static final String HOST = "http://feeds.example:8080/";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Pattern IMG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);

    static final class Group { int id, sortOrder; String name, description, icon; }

    /** url is what the app knows the source by; location is where its feed is read. */
    static final class Source { int id, groupId, isDefault, isImg; String url, location, icon = ""; }

    static final class Feed { String title = "", description = "", link = ""; final List<Item> items = new ArrayList<>(); }

    /** images hold {url, caption}; page holds <kp_content> and <img> lines in document order. */
    static final class Item {
        Source source; String sourceTitle, title, link, time, text = "";
        int id;
        final List<String[]> images = new ArrayList<>();
        final StringBuilder page = new StringBuilder();
    }

    /** Sources added by URL, kept for the life of the JVM so a restarted server still knows them. */
    static final Map<String, Source> ADDED = new LinkedHashMap<>();

    final File dir;
    int version;
    final List<Group> groups = new ArrayList<>();
    final List<Source> sources = new ArrayList<>();

    Feeds(File dir) throws IOException {
        this.dir = dir;
        for (String line : Files.readAllLines(new File(dir, "catalog.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f[0].equals("version")) {
                version = Integer.parseInt(f[1]);
            } else if (f[0].equals("group")) {
                Group g = new Group();
                g.id = Integer.parseInt(f[1]); g.name = f[2]; g.description = f[3]; g.icon = HOST + f[4];
                g.sortOrder = Integer.parseInt(f[5]);
                groups.add(g);
            } else if (f[0].equals("source")) {
                Source s = new Source();
                s.id = Integer.parseInt(f[1]); s.groupId = Integer.parseInt(f[2]);
                s.url = HOST + f[3]; s.location = new File(dir, f[3]).toURI().toString(); s.icon = HOST + f[4];
                s.isDefault = Integer.parseInt(f[5]); s.isImg = Integer.parseInt(f[6]);
                sources.add(s);
            }
        }
    }

    List<Source> all() {
        List<Source> all = new ArrayList<>(sources);
        synchronized (ADDED) { all.addAll(ADDED.values()); }
        return all;
    }

    Source source(int id) {
        for (Source s : all()) if (s.id == id) return s;
        return null;
    }

    Source byUrl(String url) {
        for (Source s : all()) if (s.url.equalsIgnoreCase(url)) return s;
        return null;
    }

    /** The source's feed; an unreadable one reads as empty. */
    Feed feed(Source s) {
        try {
            return parse(s);
        } catch (Exception e) {
            return new Feed();
        }
    }

    /** The item of a source (or of any source when s is null) whose link is url. */
    Item item(Source s, String url) {
        for (Source src : s != null ? List.of(s) : all())
            for (Item it : feed(src).items) if (it.link.equals(url)) return it;
        return s != null ? item(null, url) : null;
    }

    /**
     * Reads an RSS 2.0 feed: a file, or an http URL on this machine. Items keep the feed's order
     * (newest first) and are numbered down from the item count, so older items have lower ids.
     */
    static Feed parse(Source s) throws Exception {
        URL at = new URL(s.location);
        if (!at.getProtocol().equals("file") && !InetAddress.getByName(at.getHost()).isLoopbackAddress())
            throw new IOException("not on this machine: " + at);
        Element root;
        try (InputStream in = at.openStream()) {
            DocumentBuilder b = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            b.setErrorHandler(new DefaultHandler());
            root = b.parse(in).getDocumentElement();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        if (!root.getTagName().equals("rss") || root.getElementsByTagName("channel").getLength() == 0)
            throw new IllegalArgumentException("not RSS");
        Element channel = (Element) root.getElementsByTagName("channel").item(0);
        Feed feed = new Feed();
        feed.title = text(channel, "title"); feed.description = text(channel, "description"); feed.link = text(channel, "link");
        NodeList items = channel.getElementsByTagName("item");
        URL base = new URL(s.url);
        for (int i = 0; i < items.getLength(); i++) {
            Element e = (Element) items.item(i);
            Item it = new Item();
            it.source = s; it.sourceTitle = feed.title; it.id = items.getLength() - i;
            it.title = text(e, "title"); it.link = text(e, "link");
            try {
                it.time = ZonedDateTime.parse(text(e, "pubDate"), DateTimeFormatter.RFC_1123_DATE_TIME)
                        .withZoneSameInstant(ZoneOffset.ofHours(8)).format(TIME);
            } catch (Exception x) {
                it.time = ZonedDateTime.now(ZoneOffset.ofHours(8)).minusMinutes(i).format(TIME);
            }
            String html = text(e, "content:encoded").isEmpty() ? text(e, "description") : text(e, "content:encoded");
            Matcher m = IMG.matcher(html);
            int from = 0;
            while (true) {
                boolean found = m.find();
                for (String p : plain(html.substring(from, found ? m.start() : html.length())).split("\n")) {
                    if (p.trim().isEmpty()) continue;
                    it.page.append("<kp_content>").append(p.trim()).append("</kp_content>\n");
                    it.text += (it.text.isEmpty() ? "" : " ") + p.trim();
                }
                if (!found) break;
                String src = attr(m.group(), "src");
                if (src != null) {
                    String url = new URL(base, src).toString(), alt = attr(m.group(), "alt");
                    it.images.add(new String[] { url, alt != null ? plain(alt) : "" });
                    it.page.append("<img>").append(url).append("</img>\n");
                }
                from = m.end();
            }
            feed.items.add(it);
        }
        return feed;
    }

    private static String text(Element e, String tag) {
        NodeList l = e.getElementsByTagName(tag);
        return l.getLength() == 0 ? "" : l.item(0).getTextContent().trim();
    }

    private static String attr(String tag, String name) {
        Matcher m = Pattern.compile(name + "\\s*=\\s*([\"'])(.*?)\\1", Pattern.CASE_INSENSITIVE).matcher(tag);
        return m.find() ? m.group(2) : null;
    }

    /** HTML to text, one paragraph a line; no angle brackets are left (the app's page parser cuts at them). */
    private static String plain(String html) {
        String s = html.replaceAll("(?i)<(br|/p|p|/div|div|/li)\\b[^>]*>", "\n").replaceAll("<[^>]*>", "");
        s = s.replace("&nbsp;", " ").replace("&lt;", "").replace("&gt;", "").replace("&quot;", "\"").replace("&#39;", "'");
        Matcher m = Pattern.compile("&#(\\d+);").matcher(s);
        StringBuffer b = new StringBuffer();
        while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(new String(Character.toChars(Integer.parseInt(m.group(1))))));
        return m.appendTail(b).toString().replace("&amp;", "&").replaceAll("[<>]", "").replaceAll("[ \\t]+", " ");
    }
}
