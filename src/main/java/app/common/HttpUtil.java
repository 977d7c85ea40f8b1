/*
 * Sends a string body by HTTP POST over java.net and returns the response body as one string.
 * postWithToken picks GBK for URLs that contain "nlp" and UTF-8 otherwise. postWithCharset appends
 * the access token as the query. postRaw makes the request, using one charset both to encode the
 * payload and to decode the reply.
 */
package app.common;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class HttpUtil {

    public static String postWithToken(String urlStr, String accessToken, String contentType, String payload) throws IOException {
        String charset = urlStr.contains("nlp") ? "GBK" : "UTF-8";
        return postWithCharset(urlStr, accessToken, contentType, payload, charset);
    }

    public static String postWithCharset(String urlStr, String accessToken, String contentType, String payload, String charset) throws IOException {
        // The token is joined with "?", so urlStr must not already carry a query string.
        return postRaw(urlStr + "?access_token=" + accessToken, contentType, payload, charset);
    }

    public static String postRaw(String urlStr, String contentType, String payload, String charset) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", contentType);
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setUseCaches(false);
        conn.setDoOutput(true);
        conn.setDoInput(true);

        try (DataOutputStream out = new DataOutputStream(conn.getOutputStream())) {
            out.write(payload.getBytes(charset));
            out.flush();
        }

        conn.connect();
        {
            Map<String, List<String>> map = conn.getHeaderFields();
            // The status line is listed under a null key and prints as "null".
            for (String key : map.keySet()) {
                System.err.println(key + "--->" + map.get(key));
            }
        }

        String line = "";
        String res = "";
        // getInputStream throws IOException for an error status, so error replies reach the caller
        // as exceptions, not as returned text.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), charset))) {
            while ((line = in.readLine()) != null) {
                // Line breaks are dropped, so a multi-line reply comes back as one line.
                res += line;
            }
        }
        System.err.println("result:" + res);
        return res;
    }
}
