/*
 * Stand-in for the remote geo-IP service that GeoApi asks for a country code. It does the lookup
 * itself, in a table of address ranges (geo-ranges.txt beside it), and listens on 127.0.0.1 only.
 *
 *   java stubs/GeoServer.java PORT [TABLE]
 *
 * GET /json/{ip} answers {"countryCode":"XX"} for that IPv4 address and GET /json/ for the
 * caller's own one; an address in no range answers 404, and what is no IPv4 address 400.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class GeoServer {
    private static final String PREFIX = "/json/";

    record Range(long first, long last, String countryCode) {}

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        List<Range> ranges = readTable(Path.of(args.length > 1 ? args[1] : "stubs/geo-ranges.txt"));
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PREFIX, exchange -> answer(exchange, ranges));
        server.start();
        System.out.println("geo stand-in on http://127.0.0.1:" + port + PREFIX + " with "
                + ranges.size() + " ranges");
    }

    /** Lines of "CIDR COUNTRYCODE"; a # starts a comment. */
    static List<Range> readTable(Path table) throws IOException {
        List<Range> ranges = new ArrayList<>();
        for (String line : Files.readAllLines(table)) {
            line = line.replaceFirst("#.*", "").trim();
            if (line.isEmpty()) {
                continue;
            }
            String[] fields = line.split("\\s+");
            String[] cidr = fields[0].split("/");
            long address = toNumber(cidr[0]);
            if (fields.length != 2 || cidr.length != 2 || address < 0) {
                throw new IllegalArgumentException("bad line in " + table + ": " + line);
            }
            long size = 1L << (32 - Integer.parseInt(cidr[1]));
            long first = address - address % size;
            ranges.add(new Range(first, first + size - 1, fields[1]));
        }
        return ranges;
    }

    /** The dotted IPv4 address as a number, or -1 when it is none. */
    static long toNumber(String address) {
        String[] parts = address.split("\\.", -1);
        if (parts.length != 4) {
            return -1;
        }
        long number = 0;
        for (String part : parts) {
            if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
                return -1;
            }
            number = number * 256 + Integer.parseInt(part);
        }
        return number;
    }

    static void answer(HttpExchange exchange, List<Range> ranges) throws IOException {
        String address = exchange.getRequestURI().getPath().substring(PREFIX.length());
        if (address.isEmpty()) {
            address = exchange.getRemoteAddress().getAddress().getHostAddress();
        }
        long number = toNumber(address);
        int status = 400;
        String body = "{\"status\":\"fail\",\"message\":\"invalid query\"}";
        if (number >= 0) {
            status = 404;
            body = "{\"status\":\"fail\",\"message\":\"no range holds " + address + "\"}";
            for (Range range : ranges) {
                if (number >= range.first() && number <= range.last()) {
                    status = 200;
                    body = "{\"countryCode\":\"" + range.countryCode() + "\"}";
                    break;
                }
            }
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
