/*
 * Describes one download job for the NetClient workers and stores its result on disk. A caller
 * sets data, ids, url, handle and flags; a worker calls getDownloadUrl to choose a URL from the
 * kind of data, or to skip a file already saved, and after a 200 response calls saveResponse to
 * write the body and post a notice to a handler. For page and url-only jobs both methods build the
 * same file paths from sourceId and summaryId, so the existence checks in one match the files the
 * other writes. setData decides the code that NetClient.enqueue returns.
 */
package com.velvero.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.webkit.URLUtil;

import com.velvero.RssContant;
import com.velvero.activity.RssHandle;
import com.velvero.activity.RssMainbodyActivity;
import com.velvero.activity.RssMainbodyPhotoActivity;
import com.velvero.database.Data;
import com.velvero.database.RssMainbodyData;
import com.velvero.database.RssSourceDAO;
import com.velvero.database.RssSourceData;
import com.velvero.database.RssSummaryDAO;
import com.velvero.database.RssSummaryData;
import com.velvero.util.RssUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.zip.GZIPInputStream;

public class HttpMessage extends AbstractMessage {
    /**
     * Used only to initialise the summary and source DAOs before saveResponse touches them.
     */
    private Context context = null;

    /**
     * Receives most result notices; processMessage also sends its failure message here.
     */
    private RssHandle handle = null;

    protected int kind = 0;

    private int loadMode = 0;

    /**
     * When true, page notices go to RssContant.offlineHandle (or mainHandle for an empty body)
     * instead of handle, and feed, summary and url-only notices are not sent.
     */
    private boolean background = false;

    protected String method = "get";

    /**
     * At 0 no notices are sent; any value above 0 enables the success notices in saveResponse and
     * getDownloadUrl; only 2 also lets processMessage report a failed fetch.
     */
    private int notifyLevel = 2;

    /**
     * Both ids are joined into the storage folder: sourceId "7" and summaryId "42" give base +
     * "7/742/". They are also parsed as int when a summary row is updated, so they must be numeric
     * there.
     */
    private String sourceId = null;

    private String summaryId = null;

    protected byte[] requestBody = null;

    protected byte[] responseBody = null;

    protected String url;

    /**
     * Its runtime type picks the branch in getDownloadUrl and saveResponse; null together with a
     * non-null url means a plain file download.
     */
    private Data data = null;

    /**
     * For RssSourceData only: true fetches and stores iconUrl instead of url.
     */
    private boolean useAlternate = false;

    private boolean silent = false;

    public HttpMessage() {
        // Creation time in milliseconds since the epoch.
        this.timestamp = new Date().getTime();
    }

    public String getSummaryId() {
        return this.summaryId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setHandle(RssHandle handle) {
        this.handle = handle;
    }

    /**
     * The code becomes the page's id for RssMainbodyData and 0 for anything else, so enqueue
     * returns that id and a worker holding this message reports it as currentCode.
     */
    public void setData(Data data) {
        if (data != null && data instanceof RssMainbodyData) {
            this.setCode(((RssMainbodyData) data).id);
        } else {
            this.setCode(0);
        }
        this.data = data;
    }

    /**
     * Called by a worker after a 200 response. A canceled message throws before anything is read.
     * Bodies whose encoding contains "gzip" are unpacked through GZIPInputStream while being
     * copied in 512-byte chunks.
     */
    public void saveResponse(InputStream inputStream, int length, String encoding, String url) throws IOException {
        if (this.canceled) {
            throw new IOException("HttpCommunicator closed or msg caceled!");
        } else {
            // The summary DAO is initialised before any branch because the page and url-only
            // branches update summary rows.
            RssSummaryDAO.getInstance().init(context, "rss_summary");
            // HttpURLConnection reports -1 when the length is unknown; then nothing is read or
            // written and only a page job gets a notice, in the else branch at the end.
            if (length != -1) {
                byte[] buffer = new byte[512];
                if (this.data instanceof RssMainbodyData) {
                    RssMainbodyData mainbodyData = (RssMainbodyData) this.data;
                    byte[] response = null;
                    // The whole page is collected in memory because it is edited before saving;
                    // the other branches stream straight to their file.
                    if ((encoding != null) && (encoding.contains("gzip"))) {
                        GZIPInputStream gis = new GZIPInputStream(inputStream);
                        ByteArrayOutputStream out = new ByteArrayOutputStream(
                                10);
                        int len = 0;
                        while ((len = gis.read(buffer)) > 0) {
                            out.write(buffer, 0, len);
                        }
                        response = out.toByteArray();
                        out.close();
                        gis.close();
                    } else {
                        ByteArrayOutputStream out = new ByteArrayOutputStream(
                                10);
                        int len = 0;
                        while ((len = inputStream.read(buffer)) > 0) {
                            out.write(buffer, 0, len);
                        }
                        response = out.toByteArray();
                        out.close();
                        inputStream.close();
                    }
                    // Decoded with the platform default charset; the getBytes calls below encode
                    // with the same one.
                    String body = new String(response, 0, response.length);
                    // Splits at the first "<link" and cuts the second piece up to its first '>'. For
                    // "a<link x>b<link y>c" the pieces are "a", " x>b<link y>c", and "a" then
                    // "b<link y>c" are written. A page with no "<link" is written whole.
                    String[] array = body.split("<link", 2);
                    if (array.length > 1) {
                        StringBuffer head = new StringBuffer(array[1]);
                        array[1] = head.substring(head.indexOf(">") + 1,
                                head.length());
                    }
                    // The page file is named by note2's hash inside the source and summary folder,
                    // the same path getDownloadUrl checks before fetching.
                    File dir = new File(RssUtil.getBasePath() + this.sourceId
                            + "/" + sourceId + summaryId + "/");
                    String filePath = RssUtil.getBasePath() + this.sourceId
                            + "/" + sourceId + summaryId + "/"
                            + mainbodyData.note2.hashCode() + ".html";
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    File file = new File(filePath);
                    // An existing page is deleted and recreated so the new download replaces it.
                    if (file.exists()) {
                        file.delete();
                        file.createNewFile();
                    }

                    FileOutputStream fos = new FileOutputStream(file);
                    // The script and stylesheet tags are written ahead of the page text, so each
                    // saved page loads the app's bundled assets first.
                    String script = "<script type=\"text/javascript\" src=\"file:///android_asset/common.js\"></script>";
                    fos.write(script.getBytes());
                    script = "<link rel='stylesheet' type='text/css' href='file:///android_asset/qqrss1.5.css'>";
                    fos.write(script.getBytes());
                    fos.write(array[0].getBytes());
                    if (array.length > 1)
                        fos.write(array[1].getBytes());
                    fos.flush();
                    fos.close();
                    // note3 is set to "1" only while the network is reported available. Both
                    // summaryId and sourceId must parse as int.
                    if (RssUtil.isNetworkAvailable()) {
                        RssSummaryData summaryData = new RssSummaryData();
                        summaryData.id = Integer.parseInt(summaryId);
                        summaryData.sourceId = Integer.parseInt(sourceId);
                        summaryData.note3 = "1";
                        RssSummaryDAO.getInstance().updateNote(summaryData);
                    }
                    // The check is on mainHandle, but the notice goes to offlineHandle in
                    // background and to this message's handle otherwise.
                    if ((this.notifyLevel > 0) && (RssContant.mainHandle != null)) {
                        if (background)
                            RssContant.offlineHandle
                                    .sendEmptyMessage(5000);
                        else {
                            this.handle
                                    .sendEmptyMessage(5000);
                        }
                    }
                } else if (this.data instanceof RssSourceData) {
                    RssSourceDAO.getInstance().init(context, "rss_source");
                    RssSourceData sourceData = (RssSourceData) this.data;
                    FileOutputStream fos = null;
                    // Icons are stored directly under the base path, named by iconUrl's hash.
                    if (this.useAlternate) {
                        File dir = new File(RssUtil.getBasePath());
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }

                        File file = new File(RssUtil.getBasePath()
                                + sourceData.iconUrl.hashCode());
                        fos = new FileOutputStream(file);
                        if ((encoding != null) && (encoding.contains("gzip"))) {
                            GZIPInputStream gis = new GZIPInputStream(
                                    inputStream);
                            int count = 0;
                            while ((count = gis.read(buffer)) > 0) {
                                fos.write(buffer, 0, count);
                            }
                            gis.close();
                        } else {
                            int count = 0;
                            while ((count = inputStream.read(buffer)) > 0) {
                                fos.write(buffer, 0, count);
                            }
                        }
                        fos.flush();
                        fos.close();
                        inputStream.close();
                        if ((this.notifyLevel > 0)
                                && (RssContant.mainHandle != null)) {
                            // The what value is the icon URL's hash, the same number used as the
                            // file name, so the receiver can locate the saved icon from it.
                            this.handle.sendEmptyMessage(sourceData.iconUrl
                                    .hashCode());
                        }
                    } else {
                        // Feed bodies go to base + id + "/" + the hash of the feed url.
                        File dir = new File(RssUtil.getBasePath()
                                + sourceData.id + "/");
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        File file = new File(RssUtil.getBasePath()
                                + sourceData.id + "/"
                                + sourceData.url.hashCode());
                        fos = new FileOutputStream(file);
                        if ((encoding != null) && (encoding.contains("gzip"))) {
                            GZIPInputStream gis = new GZIPInputStream(
                                    inputStream);
                            int count = 0;
                            while ((count = gis.read(buffer)) > 0) {
                                fos.write(buffer, 0, count);
                            }
                            gis.close();
                        } else {
                            int count = 0;
                            while ((count = inputStream.read(buffer)) > 0) {
                                fos.write(buffer, 0, count);
                            }
                        }
                        fos.flush();
                        fos.close();
                        inputStream.close();
                        if ((this.notifyLevel > 0)
                                && (RssContant.mainHandle != null)) {
                            // Only a foreground job notifies, and it notifies mainHandle rather
                            // than this message's handle.
                            if (!background)
                                RssContant.mainHandle
                                        .sendEmptyMessage(2003);
                        }
                    }
                } else if (this.data instanceof RssSummaryData) {
                    // Summary resources are stored by this.url's hash inside the source and
                    // summary folder.
                    File dir = new File(RssUtil.getBasePath() + this.sourceId
                            + "/" + sourceId + summaryId + "/");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(RssUtil.getBasePath() + this.sourceId
                            + "/" + sourceId + summaryId + "/" + this.url.hashCode());
                    if (!file.exists())
                        file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    if ((encoding != null) && (encoding.contains("gzip"))) {
                        GZIPInputStream gis = new GZIPInputStream(inputStream);
                        int count = 0;
                        while ((count = gis.read(buffer)) > 0) {
                            fos.write(buffer, 0, count);
                        }
                        gis.close();
                    } else {
                        int count = 0;
                        while ((count = inputStream.read(buffer)) > 0) {
                            fos.write(buffer, 0, count);
                        }
                    }
                    fos.flush();
                    fos.close();
                    inputStream.close();
                    // This branch checks handle itself rather than mainHandle.
                    if ((this.notifyLevel > 0) && (this.handle != null)) {
                        if (!background)
                            this.handle
                                    .sendEmptyMessage(3003);
                    }
                } else if ((this.data == null) && (this.url != null)) {
                    // Same folder and name scheme as getDownloadUrl's url-only check, so a saved
                    // file is not fetched again.
                    File dir = new File(RssUtil.getBasePath() + this.sourceId
                            + "/" + sourceId + summaryId + "/");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File f = new File(RssUtil.getBasePath() + this.sourceId
                            + "/" + sourceId + summaryId + "/" + this.url.hashCode());
                    FileOutputStream fos = new FileOutputStream(f);
                    if ((encoding != null) && (encoding.contains("gzip"))) {
                        GZIPInputStream gis = new GZIPInputStream(inputStream);
                        int count = 0;
                        while ((count = gis.read(buffer)) > 0) {
                            fos.write(buffer, 0, count);
                        }
                        gis.close();
                    } else {
                        int count = 0;
                        while ((count = inputStream.read(buffer)) > 0) {
                            fos.write(buffer, 0, count);
                        }
                    }
                    fos.flush();
                    fos.close();
                    inputStream.close();

                    // When RssContant.pendingCount is exactly 1, the summary row found by
                    // summaryId and sourceId gets note1 set to "1"; summaryId must parse as an
                    // int.
                    if (RssContant.pendingCount == 1) {
                        RssSummaryDAO.getInstance().init(context, "rss_summary");
                        RssSummaryData summaryData = (RssSummaryData) RssSummaryDAO
                                .getInstance().findByIdAndSource(
                                        Integer.parseInt(summaryId), sourceId);
                        summaryData.note1 = "1";
                        RssSummaryDAO.getInstance().update(summaryData);
                    }
                    // Only two handler kinds are notified: ImageChangeHandler receives the URL's
                    // hash as what, and ImageDownHandler receives what 5002 with the ids and URL
                    // in a Bundle. Any other handler gets nothing.
                    if ((this.notifyLevel > 0) && (!background)) {
                        if ((this.handle != null)
                                && (this.handle instanceof RssMainbodyPhotoActivity.ImageChangeHandler)) {
                            this.handle.sendEmptyMessage(url.hashCode());
                        } else if ((this.handle != null)
                                && (this.handle instanceof RssMainbodyActivity.ImageDownHandler)) {
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("SourceId", this.sourceId);
                            bundle.putString("SummaryId", this.summaryId);
                            bundle.putString("URL", this.url);
                            msg.setData(bundle);
                            msg.what = 5002;
                            this.handle.sendMessage(msg);
                        }

                    }

                }

            } else if ((this.notifyLevel > 0)
                    && (RssContant.mainHandle != null)) {
                // Reached only when length is -1; only page jobs send -5550002, the same what
                // value processMessage uses for a failed fetch.
                if ((this.data instanceof RssMainbodyData)) {
                    if (background)
                        RssContant.mainHandle
                                .sendEmptyMessage(-5550002);
                    else
                        this.handle
                                .sendEmptyMessage(-5550002);
                }
            }
        }
    }

    public void setSummaryId(String summaryId) {
        this.summaryId = summaryId;
    }

    public void setBackground(boolean isBackground) {
        this.background = isBackground;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setUseAlternate(boolean useAlternate) {
        this.useAlternate = useAlternate;
    }

    public RssHandle getHandle() {
        return this.handle;
    }

    public void setNotifyLevel(int level) {
        this.notifyLevel = level;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getNotifyLevel() {
        return this.notifyLevel;
    }

    /**
     * Returns the URL a worker should fetch, or null to mean nothing to fetch, which
     * processMessage counts as done without a request. It can also post a notice: each call that
     * finds the page already on disk sends 5000 to handle when notices are on and the job is not
     * in background.
     */
    public String getDownloadUrl() {
        String downloadUrl = null;
        File file = null;
        if (this.data instanceof RssMainbodyData) {
            RssMainbodyData mainbodyData = (RssMainbodyData) data;
            // The fetch happens only when the page file saveResponse writes is absent and note2 is an http
            // or https URL.
            String filePath = RssUtil.getBasePath() + this.sourceId + "/" + sourceId + summaryId + "/"
                    + mainbodyData.note2.hashCode() + ".html";
            file = new File(filePath);
            if (!file.exists() && (URLUtil.isNetworkUrl(mainbodyData.note2))) {
                downloadUrl = mainbodyData.note2;
            } else {
                if ((file.exists()) && (this.notifyLevel > 0)
                        && (RssContant.mainHandle != null))
                    if (!background) {
                        this.handle
                                .sendEmptyMessage(5000);
                    }
            }
        } else if (this.data instanceof RssSourceData) {
            RssSourceData sourceData = (RssSourceData) this.data;
            // A value that is not an http or https URL leaves the result null, so nothing is
            // fetched.
            if (this.useAlternate) {
                if (URLUtil.isNetworkUrl(sourceData.iconUrl)) {
                    downloadUrl = sourceData.iconUrl;
                }
            } else if (URLUtil.isNetworkUrl(sourceData.url)) {
                downloadUrl = sourceData.url;
            }
        } else if (this.data instanceof RssSummaryData) {
            // Unlike the page and url-only cases, no on-disk check is made, so each run fetches
            // the resource again.
            if (URLUtil.isNetworkUrl(this.url)) {
                downloadUrl = this.url;
            }

        } else if (this.data == null && this.url != null) {
            // The fetch happens only when the file saveResponse writes does not exist.
            File f = new File(RssUtil.getBasePath() + this.sourceId
                    + "/" + sourceId + summaryId + "/" + this.url.hashCode());
            if (!f.exists()) {
                downloadUrl = this.url;
            }
        }

        return downloadUrl;
    }
}
