// Stand-in for the app's own server and for the weather API, which cannot be had here. It answers
// the same requests from the data files in stubs/server/data, and keeps what it is sent (total
// updates, feedback) in a state folder. Start: java -cp target/classes server.StubServer [port]
// [data folder] [state folder], then point the app at it with -Dlww.host=http://127.0.0.1:<port>.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;

public class StubServer {

    private final Path data;
    private final Path state;
    /** The data of server.properties; weather_api_key is the key it issues, a new one by default. */
    public final Properties settings = new Properties();

    public StubServer(Path data, Path state) throws IOException {
        this.data = data;
        this.state = state;
        try (Reader in = Files.newBufferedReader(data.resolve("server.properties"), StandardCharsets.UTF_8)) {
            settings.load(in);
        }
        Files.createDirectories(state);
        StringBuilder key = new StringBuilder();
        SecureRandom random = new SecureRandom();
        while (key.length() < 32) {
            key.append(Integer.toHexString(random.nextInt(16)));
        }
        if (!settings.containsKey("weather_api_key")) {
            settings.setProperty("weather_api_key", key.toString());
        }
    }

    /** The weather key this server issues; the update time and the weather need it. */
    public String apiKey() {
        return settings.getProperty("weather_api_key");
    }

    public StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        Path state = Paths.get(args.length > 2 ? args[2] : "target/stub-server");
        new StubServer(data, state).start(port);
        System.out.println("Server stand-in on http://127.0.0.1:" + port + " (start the app with -Dlww.host=http://127.0.0.1:" + port + ")");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (path.endsWith("/data/2.5/weather")) {
                weather(exchange, params);
            } else if (path.contains("/Pictures/") || path.contains("/New_Pictures/")) {
                send(exchange, 200, "image/jpeg", picture(path));
            } else if (path.contains("/Webpages/php/")) {
                php(exchange, path.substring(path.lastIndexOf('/') + 1), params);
            } else {
                text(exchange, 404, "not found");
            }
        } catch (RuntimeException e) {
            text(exchange, 500, String.valueOf(e));
        }
    }

    private void php(HttpExchange exchange, String page, Map<String, String> params) throws IOException {
        switch (page) {
            case "get_status.php":
                text(exchange, 200, settings.getProperty("status"));
                break;
            case "get_weather_api_key.php":
                text(exchange, 200, apiKey());
                break;
            case "get_update_time.php":
                if (apiKey().equals(params.get("API_KEY"))) {
                    text(exchange, 200, settings.getProperty("update_minute"));
                } else {
                    text(exchange, 401, "invalid API key");
                }
                break;
            case "get_database_version_number.php":
                text(exchange, 200, settings.getProperty("database_version"));
                break;
            case "get_app_version_number.php":
                text(exchange, 200, settings.getProperty("app_version"));
                break;
            case "update_total_updates.php":
                text(exchange, 200, Integer.toString(addTotalUpdate()));
                break;
            case "get_current_fun_fact.php":
                String[] fact = currentFunFact();
                text(exchange, 200, "{\"ID\":" + fact[0] + ",\"FACT\":" + json(fact[1]) + ",\"SOURCE\":" + json(fact[2]) + "}");
                break;
            case "get_current_fun_fact_version.php":
                text(exchange, 200, currentFunFact()[0]);
                break;
            case "get_picture_source_url.php":
                text(exchange, 200, pictureSource(params.get("TIME_OF_DAY"), params.get("SEASON"), params.get("FILE_NAME")));
                break;
            case "get_privacy_policy.php":
                text(exchange, 200, settings.getProperty("privacy_policy"));
                break;
            case "get_ad_frequency.php":
                text(exchange, 200, new String(Files.readAllBytes(data.resolve("ad_frequency.json")), StandardCharsets.UTF_8));
                break;
            case "submit_feedback.php":
                String description = params.get("DESCRIPTION");
                if (description == null || description.trim().isEmpty()) {
                    text(exchange, 200, "0");
                } else {
                    Files.write(state.resolve("feedback.txt"), (description.replace('\n', ' ') + "\n").getBytes(StandardCharsets.UTF_8),
                            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                    text(exchange, 200, "1");
                }
                break;
            default:
                text(exchange, 404, "not found");
        }
    }

    /** Counts one more update in the state folder and returns the new total. */
    private synchronized int addTotalUpdate() throws IOException {
        Path file = state.resolve("total_updates.txt");
        int total = Files.exists(file) ? Integer.parseInt(new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim()) : 0;
        total++;
        Files.write(file, Integer.toString(total).getBytes(StandardCharsets.UTF_8));
        return total;
    }

    public synchronized int totalUpdates() throws IOException {
        Path file = state.resolve("total_updates.txt");
        return Files.exists(file) ? Integer.parseInt(new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim()) : 0;
    }

    public List<String> feedback() throws IOException {
        Path file = state.resolve("feedback.txt");
        return Files.exists(file) ? Files.readAllLines(file, StandardCharsets.UTF_8) : new ArrayList<String>();
    }

    private String[] currentFunFact() throws IOException {
        for (String[] fact : rows("fun_facts.tsv", "\t")) {
            if (fact[0].equals(settings.getProperty("current_fun_fact_id"))) {
                return fact;
            }
        }
        throw new IllegalStateException("no fun fact with the current id");
    }

    private String pictureSource(String timeOfDay, String season, String fileName) throws IOException {
        String[] asked = {timeOfDay, season, fileName};
        for (String[] row : rows("picture_sources.csv", ",")) {
            boolean matches = true;
            for (int i = 0; i < 3; i++) {
                matches &= row[i].equals("*") || row[i].equals(asked[i]);
            }
            if (matches) {
                return row[3];
            }
        }
        return "Error";
    }

    /** The weather of the data's city nearest to lat/lon, as the weather API answers it. */
    private void weather(HttpExchange exchange, Map<String, String> params) throws IOException {
        // Only the APPID key is checked; other parameters such as units or lang are ignored, so
        // the temperature is whatever the data file holds, whereas the weather API gives Kelvin by
        // default and converts on units.
        if (!apiKey().equals(params.get("APPID"))) {
            send(exchange, 401, "application/json", "{\"cod\":401,\"message\":\"Invalid API key.\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // A request without lat or lon throws here and gets a 500 from handle, whereas the weather
        // API can also find a place by city name or id.
        double lat = Double.parseDouble(params.get("lat"));
        double lon = Double.parseDouble(params.get("lon"));
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        // The answer is the fixed row of the data city nearest by squared distance, with the
        // longitude gap scaled by cos(lat), not the weather measured at the asked place and time
        // as the weather API gives it.
        for (String[] city : rows("cities.csv", ",")) {
            double dLat = Double.parseDouble(city[1]) - lat;
            double dLon = (Double.parseDouble(city[2]) - lon) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLon * dLon < best) {
                best = dLat * dLat + dLon * dLon;
                nearest = city;
            }
        }
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        long sunrise = sunEvent(lat, lon, today, true);
        long sunset = sunEvent(lat, lon, today, false);
        long now = System.currentTimeMillis() / 1000;
        boolean day = sunrise < sunset ? (now >= sunrise && now < sunset) : (now >= sunrise || now < sunset);
        // Only name, weather, main, wind and sys are sent, and feels_like repeats the temperature
        // column, while the weather API also sends fields such as coord, dt and timezone and works
        // out feels_like on its own.
        String answer = String.format(Locale.ROOT, "{\"name\":%s,\"weather\":[{\"description\":%s,\"icon\":\"%s%s\"}],"
                        + "\"main\":{\"temp\":%s,\"feels_like\":%s,\"humidity\":%s},\"wind\":{\"speed\":%s,\"deg\":%s},"
                        + "\"sys\":{\"sunrise\":%d,\"sunset\":%d}}",
                json(nearest[0]), json(nearest[3]), nearest[4], day ? "d" : "n", nearest[5], nearest[5], nearest[6], nearest[7], nearest[8], sunrise, sunset);
        send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Sunrise or sunset at lat/lon on the given day, in Unix seconds, by the sunrise equation of
     * the Almanac for Computers. Where the sun does not rise or set that day, the day's start (UTC).
     */
    static long sunEvent(double lat, double lon, LocalDate date, boolean rise) {
        double lngHour = lon / 15;
        double t = date.getDayOfYear() + ((rise ? 6 : 18) - lngHour) / 24;
        double m = 0.9856 * t - 3.289;
        double l = mod(m + 1.916 * sin(m) + 0.020 * sin(2 * m) + 282.634, 360);
        double ra = mod(Math.toDegrees(Math.atan(0.91764 * Math.tan(Math.toRadians(l)))), 360);
        ra = (ra + Math.floor(l / 90) * 90 - Math.floor(ra / 90) * 90) / 15;
        double sinDec = 0.39782 * sin(l);
        double cosDec = Math.cos(Math.asin(sinDec));
        double cosH = (Math.cos(Math.toRadians(90.833)) - sinDec * sin(lat)) / (cosDec * Math.cos(Math.toRadians(lat)));
        long midnight = date.atStartOfDay().toEpochSecond(ZoneOffset.UTC);
        if (cosH > 1 || cosH < -1) {
            return midnight;
        }
        double h = Math.toDegrees(Math.acos(cosH));
        h = (rise ? 360 - h : h) / 15;
        double ut = mod(h + ra - 0.06571 * t - 6.622 - lngHour, 24);
        return midnight + Math.round(ut * 3600);
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double mod(double value, double by) {
        return ((value % by) + by) % by;
    }

    /** A plain picture of one colour: sky blue by day, dark blue at night, red for holidays. */
    private static byte[] picture(String path) throws IOException {
        Color color = path.contains("/Holiday/") ? new Color(200, 30, 30) : path.contains("/Night/") ? new Color(20, 30, 80) : new Color(110, 180, 235);
        BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private List<String[]> rows(String file, String separator) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve(file), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split(separator));
            }
        }
        return rows;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void text(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
