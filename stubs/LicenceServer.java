/*
 * Stand-in for the game's licence server (the activation key check that
 * GameCanvas2.commandAction asks at http://host.example/...?c=KEY).
 * The real server cannot be had; this one answers every request with "0"
 * (key refused), always. Start it with `java stubs/LicenceServer.java PORT`
 * and point the phone at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 */
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class LicenceServer {
	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			byte[] answer = "0".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		});
		server.start();
	}
}
