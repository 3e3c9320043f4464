package com.obraro.networks.carmove.utill;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sends an HTTP POST to a URL and returns the reply body as text. The URL's query goes in the
 * POST's form body, not in the address, so its values stay out of addresses and their logs.
 *
 * When the system property carmove.server is set (for example http://127.0.0.1:18080), it
 * replaces the URL's scheme, host and port, so that runs and tests reach a server on this machine.
 */
public class HttpUtil {

	private static final Pattern CHARSET = Pattern.compile("charset=\"?([^\\s;\"]+)", Pattern.CASE_INSENSITIVE);

	private final URL url;
	private final String form;

	public HttpUtil(String url) throws Exception {
		URL given = new URL(url);
		String server = System.getProperty("carmove.server");
		if (server != null && server.length() > 0) {
			// The given URL's path and query are kept as they are.
			given = new URL(new URL(server), given.getFile());
		}
		this.form = given.getQuery() == null ? "" : given.getQuery();
		this.url = new URL(given, given.getPath());
	}

	/**
	 * 요청을 POST로 보내고 응답 본문을 응답이 밝힌 문자셋으로, 없으면 EUC-KR로 읽어 돌려준다.
	 */
	public String executePost() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream body = conn.getOutputStream();
			body.write(form.getBytes("UTF-8"));
			body.close();
			String charset = "EUC-KR";
			Matcher m = CHARSET.matcher(String.valueOf(conn.getContentType()));
			if (m.find()) {
				charset = m.group(1);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
			return new String(out.toByteArray(), charset);
		} finally {
			conn.disconnect();
		}
	}
}
