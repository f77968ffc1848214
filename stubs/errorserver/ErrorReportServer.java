// Stand-in for the game's error-report server (not rebuilt here): keeps each posted report as a file in a folder
// and answers {"result":1}. Start: java -cp target/classes errorserver.ErrorReportServer [port] [folder]
package errorserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ErrorReportServer {
	public static HttpServer start(int port, final File folder) throws IOException {
		folder.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/errormsg", exchange -> {
			try (InputStream in = exchange.getRequestBody()) {
				Files.copy(in, new File(folder, "report_" + System.nanoTime() + ".txt").toPath(),
						StandardCopyOption.REPLACE_EXISTING);
			}
			byte[] answer = "{\"result\":1}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
		File folder = new File(args.length > 1 ? args[1] : "error-reports");
		start(port, folder);
		System.out.println("error-report server on 127.0.0.1:" + port + ", reports in " + folder.getAbsolutePath());
	}
}
