package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for every server the app names in full (it can't reach them here): the cafe service
 * api.cafe-service.example (family B paths), the action API api.point-platform.example and the
 * push relay api.pushrelay.example (one root path, an "action" parameter), the image hosts
 * (/file/... and /upload/... on any host: placeholder PNGs), the T map API ({@link TMapApiStandIn}),
 * the push service's send endpoint ({@link GcmSendStandIn}), the Korea Post postcode API
 * https://biz.epost.go.kr/KpostPortal/openapi (XML) and the web pages the app's web screens load
 * ({@link Pages}: terms, settings, cafe, menu, order, points, board posts, identity check). One
 * process binds 127.0.0.1 on 80, 443 (TLS, key from the keystore named by javax.net.ssl.trustStore)
 * and 8124 and routes by the Host header; the test JVM's hosts file (stubs/hosts) points every name
 * there. content-service.example:8124 (the /API/*.aspx pages) is bound but has no handler: no code
 * calls those pages. The answers are computed by {@link Api} and {@link Pages} from
 * stubs/server/standin/data.json.
 */
public final class Backend {

	static final String DATA = System.getProperty("standin.data", "stubs/server/standin/data.json");

	/** Host name (no port) to the handler that answers it. */
	static final Map<String, HttpHandler> HOSTS = new HashMap<String, HttpHandler>();
	static {
		HttpHandler json = new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> p = params(ex, "UTF-8");
				String path = ex.getRequestURI().getPath(), body;
				synchronized (Backend.class) {
					try {
						body = path.length() > 1 ? api.cafe(path, p) : api.action(p);
					} catch (Exception e) {
						throw new IOException(e);
					}
				}
				send(ex, body == null ? 404 : 200, "application/json; charset=UTF-8", body == null ? "" : body);
			}
		};
		HOSTS.put("api.cafe-service.example", json);
		HOSTS.put("api.point-platform.example", json);
		HOSTS.put("api.pushrelay.example", json);
		HOSTS.put("biz.epost.go.kr", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> p = params(ex, "EUC-KR");
				String xml;
				synchronized (Backend.class) {
					xml = api.postcode(p);
				}
				send(ex, 200, "text/xml; charset=UTF-8", xml);
			}
		});
		// the pages the app's web screens load (www.cafe-point.example and www.stamp-service.example
		// keep serving their pictures: route() answers /file/ and /upload/ before any host's handler)
		Pages pages = new Pages();
		for (String host : Pages.HOSTS) {
			HOSTS.put(host, pages);
		}
	}

	static HttpServer[] servers;
	static Api api;

	/** Binds the three ports once per JVM and loads the data. */
	public static synchronized void start() throws Exception {
		if (servers != null) {
			return;
		}
		reset();
		// the T map API stand-in (its own handler, in this package)
		HOSTS.put(TMapApiStandIn.HOST, new TMapApiStandIn());
		// the push service's send endpoint (https), which GcmServerSideSender posts to
		HOSTS.put(GcmSendStandIn.HOST, new GcmSendStandIn());
		InetAddress lo = InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 });
		HttpsServer tls = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
		tls.setHttpsConfigurator(new HttpsConfigurator(tls()));
		servers = new HttpServer[] { HttpServer.create(new InetSocketAddress(lo, 80), 0),
				HttpServer.create(new InetSocketAddress(lo, 8124), 0), tls };
		for (HttpServer s : servers) {
			s.createContext("/", new HttpHandler() {
				public void handle(HttpExchange ex) throws IOException {
					route(ex);
				}
			});
			s.start();
		}
	}

	/** Puts the data back as the file has it (users, wishes, tickets, reviews, sessions). */
	public static synchronized void reset() throws Exception {
		api = new Api(new JSONObject(new String(Files.readAllBytes(new File(DATA).toPath()), "UTF-8")));
	}

	static SSLContext tls() throws Exception {
		char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "standin").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"));
		ks.load(in, pass);
		in.close();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	static void route(HttpExchange ex) {
		try {
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase();
			String path = ex.getRequestURI().getPath();
			HttpHandler h = HOSTS.get(host);
			if (path.startsWith("/file/") || path.startsWith("/upload/")) {
				send(ex, 200, "image/png", png(path));
			} else if (h != null) {
				h.handle(ex);
			} else {
				send(ex, 404, "text/plain", "no such host here: " + host);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e));
			} catch (IOException ignored) {
			}
		} finally {
			ex.close();
		}
	}

	/** The query string and a form body, decoded with the charset the client encoded them in. */
	static Map<String, String> params(HttpExchange ex, String charset) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		for (String part : new String[] { ex.getRequestURI().getRawQuery(), body.toString("ISO-8859-1") }) {
			if (part == null || part.isEmpty()) {
				continue;
			}
			for (String kv : part.split("&")) {
				int eq = kv.indexOf('=');
				p.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), charset),
						eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), charset));
			}
		}
		return p;
	}

	static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		send(ex, status, type, body.getBytes("UTF-8"));
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}

	/** A solid placeholder whose colour tells the kind of picture: /file/cafe/{id}/{kind}/{name}. */
	static byte[] png(String path) throws IOException {
		String[] seg = path.split("/");
		String kind = path.startsWith("/upload/") ? "goods" : seg.length > 4 ? seg[4] : "";
		int[] rgb = { 0x8d6e63, 0xef6c00, 0x7b1fa2, 0x00897b, 0x2e7d32, 0x1565c0, 0x757575 };
		int i = java.util.Arrays.asList("cafe", "event", "magazine", "product", "coupon", "logo").indexOf(kind);
		BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(new Color(rgb[i < 0 ? rgb.length - 1 : i]));
		g.fillRect(0, 0, 120, 90);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
