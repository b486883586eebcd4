/*
 * Checks that request and response objects put into a packet come back equal after being encoded
 * and decoded into a fresh TafUniPacket. The checks cover servant and function names, nested
 * struct lists, a null field, non-ASCII text, the concrete class of a response, and a non-zero
 * result code. Every test goes through roundTrip, which encodes once and decodes into a new packet
 * set to utf8.
 */
package MRSS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.qq.jce.wup.TafUniPacket;
import com.qq.jce.wup.UniPacket;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class ProtocolTest {

    private static TafUniPacket roundTrip(UniPacket out) {
        TafUniPacket in = new TafUniPacket();
        // Matches the utf8 encoding the first test's sender sets, so the non-ASCII qua compares
        // equal after decoding.
        in.setEncodeName("utf8");
        in.decode(out.encode());
        return in;
    }

    @Test
    public void requestWithNestedListReadsBackEqual() {
        ReqGetNS req = new ReqGetNS();
        req.guid = "guid-1";
        req.qua = "中文 qua";
        // A null string field; the test checks that it reads back null.
        req.imei = null;
        req.width = 480;
        ArrayList infos = new ArrayList();
        for (int sourceId : new int[] {7, 9}) {
            RSS_SummaryReqInfo info = new RSS_SummaryReqInfo();
            info.sourceId = sourceId;
            info.summaryBeginId = 100 + sourceId;
            // The negative max and the two entries check that signed ints and a list of structs
            // survive the round trip.
            info.max = -20;
            info.isImg = 1;
            infos.add(info);
        }
        req.reqInfos = infos;
        UniPacket out = new UniPacket();
        out.setEncodeName("utf8");
        out.setServantName("mrsslogin");
        out.setFuncName("getNS");
        out.put("req", req);
        out.put("iCmdType", Integer.valueOf(1));

        TafUniPacket in = roundTrip(out);
        assertEquals("mrsslogin", in.getServantName());
        assertEquals("getNS", in.getFuncName());
        ReqGetNS back = in.get("req");
        // Whole-object equality first; the asserts after it check single fields on their own.
        assertEquals(req, back);
        assertNull(back.imei);
        assertEquals(Integer.valueOf(1), in.get("iCmdType"));
        // The sender never set a result code, so the decoder must report 0.
        assertEquals(0, in.getTafResultCode());
    }

    @Test
    public void responseIsReadAsItsOwnClass() {
        RSS_Summary s = new RSS_Summary();
        s.id = 42;
        s.sourceId = 7;
        s.title = "Title";
        s.picUrls = new ArrayList(Arrays.asList("http://img.example/a.jpg?x=1", "http://img.example/b.jpg?x=1"));
        ResGetNS res = new ResGetNS();
        res.summaries = new ArrayList(Arrays.asList(s));
        // Written from a TafUniPacket with no servant or function name, because only the body
        // value is checked.
        TafUniPacket out = new TafUniPacket();
        out.put("res", res);

        Object back = roundTrip(out).get("res");
        // The decoded value must be exactly ResGetNS, not only equal to it.
        assertSame(ResGetNS.class, back.getClass());
        assertEquals(res, back);
        // The picture addresses carry query strings; reading the second one back checks both their
        // order and their characters.
        assertEquals("http://img.example/b.jpg?x=1", ((RSS_Summary) ((ResGetNS) back).summaries.get(0)).picUrls.get(1));
    }

    @Test
    public void nonZeroResultCodeReachesCaller() {
        TafUniPacket out = new TafUniPacket();
        out.setFuncName("getNS");
        // A result code of 2 with no body: the code must reach the caller, and the missing res key
        // must read as null.
        out.setTafResultCode(2);

        TafUniPacket in = roundTrip(out);
        assertEquals(2, in.getTafResultCode());
        assertNull(in.get("res"));
    }
}
