package com.zaltano.chcredit.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP calls to the backend, run on worker threads. Each returns the reply body, or null
 * when the request fails. The parameters ride in the URL, which HttpParamss builds.
 */
public class CiInfoHttpConnect {
    private static final int TIMEOUT = 15000;

    /** POST; the URL carries every parameter, the token included */
    public static String sendPublicPost(String url) {
        return send(url, "POST", null);
    }

    /** GET without the token, for calls made before login and for open services */
    public static String sendPublicFirst(Context context, String url) {
        return send(url, "GET", null);
    }

    /** GET for the logged-in user: the token goes along in a header */
    public static String sendPublic(Context context, String url) {
        return send(url, "GET", MyApplication.getInstance().token);
    }

    /** GET for the logged-in user, as sendPublic */
    public static String sendPublicHava(Context context, String url) {
        return send(url, "GET", MyApplication.getInstance().token);
    }

    /**
     * The URL with each non-ASCII character written as UTF-8 %-escapes, as Android's
     * HttpURLConnection sends it (HttpParamss passes some values, e.g. a city name, unescaped).
     */
    private static String ascii(String path) {
        StringBuilder url = new StringBuilder();
        for (byte b : path.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            url.append(b < 0 ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
        }
        return url.toString();
    }

    private static String send(String path, String method, String token) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ascii(path)).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (token != null) {
                connection.setRequestProperty("token", token);
            }
            if ("POST".equals(method)) {
                connection.setDoOutput(true);
                connection.getOutputStream().close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
