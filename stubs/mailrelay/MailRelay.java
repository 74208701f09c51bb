/*
 * Stand-in for the mail relay that the lock screen's forgot-password e-mail calls
 * (http://www.mailrelay.example/adservices/studio.php?operation=SendEmail&...), a server that
 * can't be had here. A small working HTTP server: each SendEmail request becomes a mail from
 * accountemail to useremail carrying the pattern, written as a file into the outbox folder and
 * logged; a request that lacks a field gets 400 and no mail.
 *
 * Run: java stubs/mailrelay/MailRelay.java [port] [outbox]   (defaults: 80, target/outbox)
 * With -Djdk.net.hosts.file=stubs/mailrelay/hosts the app's own URL reaches it on this machine.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MailRelay {

    private static final String[] FIELDS = {"accountemail", "useremail", "pass", "type"};
    private static final AtomicInteger sent = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Path outbox = Paths.get(args.length > 1 ? args[1] : "target/outbox");
        Files.createDirectories(outbox);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/adservices/studio.php", exchange -> handle(exchange, outbox));
        server.start();
        System.out.println("mail relay listening on port " + port + ", outbox " + outbox.toAbsolutePath());
    }

    private static void handle(HttpExchange exchange, Path outbox) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String answer = "true";
        if (!"SendEmail".equals(query.get("operation"))) {
            status = 400;
            answer = "unknown operation";
        } else {
            for (String field : FIELDS) {
                if (query.getOrDefault(field, "").isEmpty()) {
                    status = 400;
                    answer = "missing " + field;
                }
            }
        }
        if (status == 200) {
            String mail = "From: " + query.get("accountemail") + "\n"
                    + "To: " + query.get("useremail") + "\n"
                    + "Subject: Your " + query.get("type") + " pattern\n\n"
                    + "Your unlock pattern is " + query.get("pass") + ".\n";
            Path file = outbox.resolve("mail-" + System.currentTimeMillis() + "-" + sent.incrementAndGet() + ".eml");
            Files.write(file, mail.getBytes(StandardCharsets.UTF_8));
            System.out.println("mail to " + query.get("useremail") + " written to " + file);
        } else {
            System.out.println("refused " + exchange.getRequestURI() + ": " + answer);
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }
}
