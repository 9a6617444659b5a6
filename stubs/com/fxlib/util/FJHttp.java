/*
 * Replacement for the fxlib HTTP helper, which can't be had: a real HTTP request that returns the
 * response body. The system property fjhttp.base (e.g. http://127.0.0.1:8089), when set, replaces
 * the scheme and host of the URL, so that runs and tests reach a server on this machine.
 */
package com.fxlib.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class FJHttp {

    public static String request(String url, Map<String, String> params, String method) throws IOException {
        URL target = new URL(url);
        String base = System.getProperty("fjhttp.base");
        if (base != null && !base.isEmpty()) {
            target = new URL(base + target.getFile());
        }
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(param.getValue() == null ? "" : URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        boolean post = "post".equalsIgnoreCase(method);
        if (!post && form.length() > 0) {
            target = new URL(target + (target.getQuery() == null ? "?" : "&") + form);
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        try {
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), "UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
