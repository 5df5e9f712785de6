package kr.co.jalsarex.lib.http;

import android.util.Pair;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Http 전송
 */
public class Http {

    /** 버퍼 사이즈 */
    private static final int IO_BUFFER_SIZE = 4 * 1024;

    /** 읽기 소켓 Timeout */
    private int readTimeout = 10 * 1000;

    /** 연결 소켓 Timeout */
    private int connectTimeout = 10 * 1000;

    public Http() {}

    /**
     * 읽기 소켓 Timeout Set
     * @param readTimeout 읽기 소켓 Timeout (ms)
     */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * 읽기 소켓 Timeout Get
     * @return 읽기 소켓 Timeout
     */
    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * 연결 소켓 Timeout Set
     * @param connectTimeout 연결 소켓 Timeout (ms)
     */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * 연결 소켓 Timeout Get
     * @return 연결 소켓 Timeout
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Reads until end of stream; neither stream is closed here, the caller owns both.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[IO_BUFFER_SIZE];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    /**
     * Http GET 전송
     * @param url 전송 URL
     * @return 수신 OutputStream
     * @exception Exception
     */
    public ByteArrayOutputStream getHttpGetOutputStream(final String url) throws Exception {
        InputStream in = null;
        BufferedOutputStream out = null;
        HttpURLConnection conn = null;

        // Built outside the try, so a malformed URL is thrown as is rather than wrapped.
        URL u = new URL(url);
        try {
            conn = createHttpURLConnection(u);
            conn.setDoOutput(false);
            conn.setRequestMethod("GET");
            in = conn.getInputStream();
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
            copy(in, out);
            // Pushes the last buffered bytes, up to IO_BUFFER_SIZE (4096), into dataStream before
            // it is returned.
            out.flush();
            return dataStream;
        } catch(Exception e) {
            // Callers get a plain Exception with the original as its cause.
            throw new Exception(e);
        } finally {
            // The body is already copied into memory, so disconnecting here does not change the
            // result. Closing out also closes dataStream, which has no effect on a
            // ByteArrayOutputStream, so the returned bytes stay readable.
            if (conn != null) conn.disconnect();
            if (in != null) try { in.close(); } catch (IOException e) {}
            if (out != null) try { out.close(); } catch (IOException e) {}
        }
    }

    /**
     * Http GET 전송
     * @param url 전송 URL
     * @param params 파라메터
     * @return 수신 OutputStream
     * @exception Exception
     */
    public ByteArrayOutputStream getHttpGetOutputStream(final String url, List<Pair<String, Object>> params) throws Exception {
        String tempData = "";
        if (params != null) {
            for (int i = 0; i < params.size(); i++) {
                if (!tempData.equals("")) tempData += "&";
                tempData += params.get(i).first;
                tempData += "=";
                // Only values are URL-encoded, keys go in as given; a null value becomes the text
                // "null".
                tempData += URLEncoder.encode(String.valueOf(params.get(i).second),"utf-8");
            }
        }
        return getHttpGetOutputStream(url.indexOf("?") > 0 ? url + (!tempData.equals("") ? "&" + tempData : "") : url + (!tempData.equals("") ? "?" + tempData : ""));
    }

    /**
     * Http GET 전송
     * @param url 전송 URL
     * @return String
     * @exception Exception
     */
    public String getHttpGet(final String url) throws Exception {
        // toString() decodes the bytes with the platform default charset.
        return getHttpGetOutputStream(url).toString();
    }

    /**
     * Http GET 전송
     * @param url 전송 URL
     * @param params 파라메터
     * @return String
     * @exception Exception
     */
    public String getHttpGet(final String url, List<Pair<String, Object>> params) throws Exception {
        return getHttpGetOutputStream(url, params).toString();
    }

    /**
     * Http GET 전송
     * @param url 전송 URL
     * @return InputStream
     * @exception Exception
     */
    public InputStream getHttpGetStream(final String url) throws Exception {
        return new ByteArrayInputStream(getHttpGetOutputStream(url).toByteArray());
    }

    /**
     * Http GET 전송
     * @param url 전송 URL
     * @param params 파라메터
     * @return InputStream
     * @exception Exception
     */
    public InputStream getHttpGetStream(final String url, List<Pair<String, Object>> params) throws Exception {
        return new ByteArrayInputStream(getHttpGetOutputStream(url, params).toByteArray());
    }

    /**
     * Http POST 전송
     * @param url 전송 URL
     * @param params 파라메터 Array
     * @return 수신 OutputStream
     * @exception Exception
     */
    public ByteArrayOutputStream getHttpPostOutputStream(final String url, List<Pair<String, Object>> params) throws Exception {
        String tempData = "";
        // params must not be null here; an empty list sends an empty body.
        for (int i = 0; i < params.size(); i++) {
            if (!tempData.equals("")) tempData += "&";
            tempData += params.get(i).first;
            tempData += "=";
            tempData += URLEncoder.encode(String.valueOf(params.get(i).second),"utf-8");
        }
        return getHttpPostOutputStream(url, tempData.getBytes("utf-8"));
    }

    /**
     * Http POST 전송
     * @param url 전송 URL
     * @param params 파라메터 Array
     * @return 수신 OutputStream
     * @exception Exception
     */
    public ByteArrayOutputStream getHttpPostOutputStream(final String url, final byte[] params) throws Exception {
        InputStream in = null;
        BufferedOutputStream out = null;
        HttpURLConnection conn = null;

        try {
            URL u = new URL(url);
            conn = createHttpURLConnection(u);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // 0 selects the default chunk size, so any body is sent chunked instead of with a
            // Content-Length.
            conn.setChunkedStreamingMode(0);
            // With null params the POST is sent with no body.
            if (params != null) {
                OutputStream os = conn.getOutputStream();
                BufferedOutputStream bos = new BufferedOutputStream(os);
                bos.write(params);
                bos.flush();
                // Closing finishes the request body before the response is read.
                bos.close();
            }
            in = conn.getInputStream();
            ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
            copy(in, out);
            out.flush();
            return dataStream;
        } finally {
            if (conn != null) conn.disconnect();
            if (in != null) try { in.close(); } catch (IOException e) {}
            if (out != null) try { out.close(); } catch (IOException e) {}
        }
    }

    /**
     * Http POST 전송
     * @param url 전송 URL
     * @param params 파라메터 Array
     * @return String
     * @exception Exception
     */
    public String getHttpPost(final String url, List<Pair<String, Object>> params) throws Exception {
        return getHttpPostOutputStream(url, params).toString();
    }

    /**
     * Http POST 전송
     * @param url 전송 URL
     * @param params 파라메터 Array
     * @return String
     * @exception Exception
     */
    public String getHttpPost(final String url, final byte[] params) throws Exception {
        return getHttpPostOutputStream(url, params).toString();
    }

    /**
     * Http POST 전송
     * @param url 전송 URL
     * @param params 파라메터 Array
     * @return InputStream
     * @exception Exception
     */
    public InputStream getHttpPostStream(final String url, List<Pair<String, Object>> params) throws Exception {
        return new ByteArrayInputStream(getHttpPostOutputStream(url, params).toByteArray());
    }

    /**
     * Http POST 전송
     * @param url 전송 URL
     * @param params 파라메터 Array
     * @return InputStream
     * @exception Exception
     */
    public InputStream getHttpPostStream(final String url, final byte[] params) throws Exception {
        return new ByteArrayInputStream(getHttpPostOutputStream(url, params).toByteArray());
    }

    private HttpURLConnection createHttpURLConnection(URL url) throws IOException {
        final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Timeouts are read when each connection is created, so setter changes apply only to
        // requests started afterwards.
        conn.setReadTimeout(readTimeout);
        conn.setConnectTimeout(connectTimeout);
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Accept-Charset", "utf-8");
        // Matches the name=value&... body built from pairs; it is sent on GET requests too.
        conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=utf-8");
        return conn;
    }
}
