/*
 * Tests ApiClient and RequestSigner against a local HttpServer started on a free port for each
 * test. The /api handler records the decoded postdata form field and answers with whatever reply
 * the test set beforehand. setUp points ServerConfig at this server and saves a session with uid
 * 7, token tok7 and the AES data key. search() sends a user lookup through ApiClient.sendRequest
 * and polls until an ApiRequest callback fires. The signing test builds a body offline and
 * recomputes its SHA-1 signature.
 */
package com.zendavan.common.http.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;
import com.zendavan.common.R;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.callback.view.ApiRequest;
import com.zendavan.common.entity.LoginBean;
import com.zendavan.common.entity.SearchUserInfoBean;
import com.zendavan.common.mvp.api.SocialRequestFactory;
import com.zendavan.common.util.ServerConfig;
import com.zendavan.common.util.SessionManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * Sixteen bytes, the length of an AES-128 key; the same key encrypts the test reply and is
     * saved in the session for decryption.
     */
    private static final String DATA_KEY = "0123456789abcdef";
    private HttpServer server;
    /**
     * Volatile because the test thread sets reply and reads postdata while the server's handler
     * thread does the opposite.
     */
    private volatile String reply;
    private volatile String postdata;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, read back below with getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
            // The body is form-encoded with postdata as its only field, so the prefix is cut off
            // and the rest is URL-decoded into the JSON the client sent.
            postdata = URLDecoder.decode(body.toString("UTF-8").substring("postdata=".length()), "UTF-8");
            byte[] out = reply.getBytes("UTF-8");
            // The content length is the exact byte count of the UTF-8 reply, not its character
            // count.
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        ServerConfig.getInstance().setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
        SessionManager.saveLoginData(CommonApp.getGson().fromJson(
                "{\"uid\":\"7\",\"accesstoken\":\"tok7\",\"data_key\":\"" + DATA_KEY + "\"}", LoginBean.DataEntity.class));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Sends a user lookup through ApiClient and waits for the request callback: {code, msg, bean}. */
    private Object[] search() throws Exception {
        // Slot 0 gets the code (1 from putParam on success), slot 1 the message and slot 2 the
        // bean; all stay null if no callback fires.
        final Object[] got = new Object[3];
        final TreeMap<String, Object> params = new SocialRequestFactory().buildSearchUserRequest("9").params;
        ApiClient.sendRequest(SearchUserInfoBean.class, new ApiRequest<SearchUserInfoBean>() {
            public void setResultCode(int code, String msg) { got[0] = code; got[1] = msg; }
            public void putParam(SearchUserInfoBean value, String key) { got[0] = 1; got[2] = value; }
            public String getApiName() { return "post"; }
            // encryptParams returns an empty map and signParams ignores its input, so the request
            // always carries the parameters that buildSearchUserRequest("9") produced.
            public TreeMap<String, String> encryptParams(TreeMap<String, String> p) { return new TreeMap<>(); }
            public TreeMap<String, Object> signParams(TreeMap<String, String> p) { return params; }
        });
        // Up to 1000 passes of 5 ms, about five seconds; each pass idles the main looper so
        // callbacks posted there get to run.
        for (int i = 0; i < 1000 && got[0] == null; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got;
    }

    @Test
    public void successDataIsDecryptedWithTheDataKeyIntoTheBean() throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DATA_KEY.getBytes("UTF-8"), "AES"));
        // Encrypts with AES in ECB mode with PKCS5 padding, then encodes in Base64 without line
        // breaks, the form the client decrypts with the session's data key.
        String data = Base64.encodeToString(cipher.doFinal("{\"fuid\":\"9\",\"nickname\":\"Bo\"}".getBytes("UTF-8")), Base64.NO_WRAP);
        reply = "{\"code\":1,\"method\":\"userinfo#search_user_info\",\"time\":1700000000,\"data\":\"" + data + "\"}";

        Object[] result = search();
        assertEquals(1, result[0]);
        assertEquals("Bo", ((SearchUserInfoBean) result[2]).getData().getNickname());
        // The request part of what the server received carries the method and the uid 7 from the
        // session.
        JSONObject request = new JSONObject(postdata).getJSONObject("request");
        assertEquals("userinfo#search_user_info", request.getString("method"));
        assertEquals("7", request.getString("uid"));
    }

    @Test
    public void errorCodeMinus2ReachesTheErrorCallbackWithTheServerText() throws Exception {
        // For this error code, data is plain text, not encrypted, and it is passed on as the
        // message.
        reply = "{\"code\":-2,\"data\":\"no such user\"}";
        Object[] result = search();
        assertEquals(-2, result[0]);
        assertEquals("no such user", result[1]);
        // putParam never ran, so there is no bean.
        assertNull(result[2]);
    }

    @Test
    public void refusedConnectionEndsInLostNetwork() throws Exception {
        // Binding port 0 and closing it leaves a port with nothing listening, so the connection is
        // refused.
        ServerSocket free = new ServerSocket(0);
        free.close();
        ServerConfig.getInstance().setBaseUrl("http://127.0.0.1:" + free.getLocalPort());
        Object[] result = search();
        // The refused connection arrives as code -111 together with the lost_network string.
        assertEquals(-111, result[0]);
        assertEquals(CommonApp.getInstance().getString(R.string.lost_network), result[1]);
    }

    @Test
    public void signedBodyCarriesItsPartsAndAVerifiableSignature() throws Exception {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("method", "userlogin#check_user_name");
        params.put("user_name", "bo");
        // Built directly, with no server involved; it uses the token saved in setUp.
        JSONObject body = new JSONObject(RequestSigner.buildRequestBody(params));

        assertEquals("tok7", body.getString("accesstoken"));
        assertEquals("200", body.getJSONObject("public").getString("packid"));
        assertEquals("bo", body.getJSONObject("request").getString("user_name"));
        assertTrue(body.getJSONObject("extend").has("tz_name"));
        // The server's check: sorted key=value pairs of public, request and extend, then the salt.
        // A null channel is left out of the JSON but signed as "null".
        TreeMap<String, String> merged = new TreeMap<>();
        merged.put("channel", "null");
        for (String part : new String[]{"public", "request", "extend"}) {
            JSONObject o = body.getJSONObject(part);
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                // TreeMap keeps the keys sorted; a key found in more than one part keeps the value
                // from the last part.
                merged.put(k, o.get(k).toString());
            }
        }
        StringBuilder text = new StringBuilder();
        // Pairs are joined with no separator; for example, a=1 and b=2 give a=1b=2.
        for (String k : merged.keySet()) text.append(k).append('=').append(merged.get(k));
        // The salt string is appended after all the pairs before hashing.
        byte[] sha = MessageDigest.getInstance("SHA-1").digest((text + "YOUR_SIGN_SALT").getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        // Two lowercase hex digits per byte give a 40-character string to compare with sig.
        for (byte b : sha) hex.append(String.format("%02x", b & 0xff));
        assertEquals(hex.toString(), body.getString("sig"));
    }
}
