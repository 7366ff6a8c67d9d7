// Stands in for the app's own server, which can't be had: the 14 form-encoded POST endpoints of
// app.network.ApiService, answered in the shapes the app.model classes read. It runs on 127.0.0.1,
// keeps users, coins, transactions and payouts in memory, and takes the offers, top offers,
// notifications, invite texts and Paytm choices from server-data.json beside it.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * An in-memory server whose state is the User records, three indexes over them and the parsed
 * server-data.json. handle turns each HTTP exchange into an endpoint name and a form map. answer,
 * locked on this object, records the request, authenticates it and builds the reply map, which
 * handle then writes out as JSON.
 */
public class ApiServer {

    /**
     * Fields an update may set and that every profile reply carries, as "" when never set;
     * socialImgurl is kept in the same map from registration, but no update can change it.
     */
    static final String[] PROFILE_FIELDS = {"userName", "userEmail", "mobileNumber", "gender", "location", "occupation", "birthDate"};
    /**
     * Path names without the leading slash; any other path gets 404 before the method is checked,
     * and redeemSubmit is the one handled by the switch's default.
     */
    static final String[] ENDPOINTS = {"ccAppOpen", "userRegistration", "offerList", "customNotification", "userProfileNew",
            "userTransaction", "referralData", "offerDetails", "offerClicked", "addCoinsOfTask", "redeemData", "redeemSubmit", "inviteData"};
    /**
     * Fields copied from each offer object of server-data.json into both list and detail replies.
     */
    static final String[] OFFER_ITEM_FIELDS = {"offerId", "offerAmount", "offerName", "payoutType", "offerType", "imageUrl", "description", "detailSteps"};
    /**
     * 32 symbols, leaving out I, O, 0 and 1; eight of them make a referral code.
     */
    static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /**
     * One registered account. Its two lists are appended oldest first and reversed only in
     * replies, and referrer with referralAmount is set only when registration named an existing
     * code.
     */
    static class User {
        int id;
        String token;
        String socialId;
        String referralCode;
        final Map<String, String> profile = new LinkedHashMap<>();
        int coins;
        User referrer;
        int referralAmount;
        String joinDate;
        String joinTime;
        final List<Map<String, Object>> transactions = new ArrayList<>();
        final List<Map<String, Object>> payouts = new ArrayList<>();
    }

    private final HttpServer server;
    private final JsonObject data;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    /**
     * Insertion order is registration order, which sets the order of referralData's invited users.
     */
    private final Map<Integer, User> users = new LinkedHashMap<>();
    /**
     * register looks here first, so a second registration with the same socialId returns the
     * existing id and token.
     */
    private final Map<String, User> bySocialId = new HashMap<>();
    private final Map<String, User> byReferralCode = new HashMap<>();
    /**
     * The first user gets 1001. The transaction and payout ids below come from counters shared by
     * all users, so one user's ids can have gaps.
     */
    private int nextUserId = 1001;
    private int nextTransactionId = 1;
    private int nextPayoutId = 1;
    /** Every request's form fields, oldest first, with its endpoint under "endpoint" (for tests). */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());

    /**
     * server-data.json is read from the classpath root, and a missing file fails construction with
     * IOException; the single context "/" receives every path and leaves the routing to handle.
     */
    private ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/server-data.json")) {
            if (in == null) {
                throw new IOException("server-data.json is not on the classpath");
            }
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static ApiServer start(int port) throws IOException {
        ApiServer apiServer = new ApiServer(port);
        apiServer.server.start();
        return apiServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * Ends in a slash so an endpoint name can be appended directly.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        // A delay of 0 stops at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        // An optional first argument is the port; when 0 is given, the printed base URL shows the
        // port actually bound.
        ApiServer apiServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(apiServer.baseUrl());
    }

    /**
     * Only unknown paths, non-POST methods and runtime failures change the HTTP status; every
     * refusal from answer (400, 401, 404 for an offer) goes out as HTTP 200 with the code in the
     * body's status. Example: GET /offerList gives 405, while GET /nope gives 404 because the path
     * is checked first. An IOException while reading the body is not caught here.
     */
    private void handle(HttpExchange exchange) throws IOException {
        int httpStatus = 200;
        Map<String, Object> out;
        try {
            // Drops the leading slash: "/addCoinsOfTask" becomes "addCoinsOfTask", while "/a/b"
            // becomes "a/b" and is unknown.
            String endpoint = exchange.getRequestURI().getPath().substring(1);
            if (!List.of(ENDPOINTS).contains(endpoint)) {
                httpStatus = 404;
                out = reply(404, "Unknown endpoint: " + endpoint);
            } else if (!"POST".equals(exchange.getRequestMethod())) {
                httpStatus = 405;
                out = reply(405, "Use POST");
            } else {
                out = answer(endpoint, parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            httpStatus = 500;
            out = reply(500, "Server error: " + e);
        }
        // The body is built in full first so that its exact length can go in the response headers.
        byte[] body = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpStatus, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    /**
     * Splits on &, skips empty pieces (so an empty body gives an empty map), URL-decodes with + as
     * a space, gives "" to a name without =, and keeps the last value of a repeated name. Example:
     * "taskCoin=10&taskName=Watch+Video" gives taskCoin "10" and taskName "Watch Video".
     */
    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.put(name, value);
        }
        return form;
    }

    /**
     * Locked because the HTTP thread changes the shared state while tests read it. The request is
     * recorded before any check, so calls refused with 401 or 400 still appear in requests. The
     * form map itself is stored, and endpoint overwrites any form field of that name.
     */
    synchronized Map<String, Object> answer(String endpoint, Map<String, String> f) {
        f.put("endpoint", endpoint);
        requests.add(f);
        if (endpoint.equals("userRegistration")) {
            return register(f);
        }
        // Every endpoint except userRegistration needs a known userId together with its exact
        // securityToken.
        User u = authenticate(f);
        if (u == null) {
            return reply(401, "Invalid userId or securityToken");
        }
        switch (endpoint) {
            case "ccAppOpen": {
                // ccAppOpen adds a fixed forceUpdate of false and the package name from the data
                // file to the balance fields.
                Map<String, Object> out = balance(reply(200, "Success"), u);
                out.put("forceUpdate", false);
                out.put("packAge", data.get("packageName").getAsString());
                return out;
            }
            case "userProfileNew":
                return profile(u, f);
            case "userTransaction": {
                Map<String, Object> out = reply(200, "Success");
                out.put("data", newestFirst(u.transactions));
                return out;
            }
            case "referralData": {
                List<Map<String, Object>> invited = new ArrayList<>();
                // Invited users are those whose referrer is this very User object, listed in
                // registration order; imageUrl is null for those who registered without a picture.
                for (User r : users.values()) {
                    if (r.referrer == u) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("id", r.id);
                        item.put("userName", r.profile.get("userName"));
                        item.put("userEmail", r.profile.get("userEmail"));
                        item.put("amount", r.referralAmount);
                        item.put("date", r.joinDate);
                        item.put("time", r.joinTime);
                        item.put("imageUrl", r.profile.get("socialImgurl"));
                        invited.add(item);
                    }
                }
                Map<String, Object> out = reply(200, "Success");
                out.put("invitedUsers", invited);
                return out;
            }
            case "offerList": {
                List<Map<String, Object>> offers = new ArrayList<>();
                for (JsonElement offer : data.getAsJsonArray("offers")) {
                    offers.add(pick(offer.getAsJsonObject(), OFFER_ITEM_FIELDS));
                }
                List<Map<String, Object>> topOffers = new ArrayList<>();
                // Top offers are ids looked up among the offers; an id with no matching offer
                // makes pick fail, and the request ends as HTTP 500.
                for (JsonElement id : data.getAsJsonArray("topOffers")) {
                    topOffers.add(pick(findOffer(id.getAsString()), OFFER_ITEM_FIELDS));
                }
                Map<String, Object> out = reply(200, "Success");
                out.put("topOffer", topOffers);
                out.put("offers", offers);
                return out;
            }
            case "customNotification": {
                Map<String, Object> out = reply(200, "Success");
                out.put("notifications", data.getAsJsonArray("notifications"));
                return out;
            }
            case "offerDetails": {
                JsonObject offer = findOffer(f.get("offerId"));
                if (offer == null) {
                    return reply(404, "Offer not found");
                }
                Map<String, Object> details = pick(offer, OFFER_ITEM_FIELDS);
                // Details carry two fields beyond the list ones, under the key offer_details.
                details.put("descriptionLoc", offer.get("descriptionLoc"));
                details.put("payoutSteps", offer.get("payoutSteps"));
                Map<String, Object> out = reply(200, "Success");
                out.put("offer_details", details);
                return out;
            }
            case "offerClicked": {
                JsonObject offer = findOffer(f.get("offerId"));
                if (offer == null) {
                    return reply(404, "Offer not found");
                }
                Map<String, Object> out = reply(200, "Success");
                out.put("actionType", "url");
                // Every {userId} in the offer's actionUrl template is replaced with the caller's
                // id, for example 1001 for the first user.
                out.put("actionUrl", offer.get("actionUrl").getAsString().replace("{userId}", String.valueOf(u.id)));
                return out;
            }
            case "addCoinsOfTask": {
                // taskCoin is trimmed and must be an integer; a negative value is accepted and
                // lowers the balance. Without taskName, the name is "Task " plus taskId, for
                // example "Task 7". With taskCoin 10 and taskName WatchVideo1, the message is "You
                // have earned 10 coins from WatchVideo1."
                Integer taskCoin = parseInt(f.get("taskCoin"));
                if (taskCoin == null) {
                    return reply(400, "taskCoin must be a number");
                }
                String taskName = f.getOrDefault("taskName", "Task " + f.get("taskId"));
                u.coins += taskCoin;
                addTransaction(u, taskName, String.valueOf(taskCoin));
                Map<String, Object> out = reply(200, "Success");
                out.put("taskCoin", taskCoin);
                out.put("showMsg", "You have earned " + taskCoin + " coins from " + taskName + ".");
                return out;
            }
            case "inviteData": {
                List<String> texts = new ArrayList<>();
                for (JsonElement text : data.getAsJsonArray("inviteTexts")) {
                    // Each invite text gets the user's code and the two numbers from the data file
                    // filled in.
                    texts.add(fill(text.getAsString(), u));
                }
                Map<String, Object> out = reply(200, "Success");
                out.put("referralCode", u.referralCode);
                out.put("inviteFbUrl", fill(data.get("inviteFbText").getAsString(), u));
                out.put("inviteTextUrl", fill(data.get("inviteShareText").getAsString(), u));
                out.put("inviteImgurl", data.get("inviteImgurl").getAsString());
                out.put("inviteText", texts);
                return out;
            }
            case "redeemData": {
                Map<String, Object> out = balance(reply(200, "Success"), u);
                out.put("paytmArray", data.getAsJsonArray("paytmChoices"));
                // PayPal choices are always empty, and arrFlag turns true once the user has any
                // payout.
                out.put("paypalArray", new JsonArray());
                out.put("arrFlag", !u.payouts.isEmpty());
                out.put("showText", fill(data.get("redeemText").getAsString(), u));
                out.put("payoutHistory", newestFirst(u.payouts));
                return out;
            }
            // Only redeemSubmit gets here: handle lets through listed endpoints only, and
            // userRegistration returned above.
            default: // redeemSubmit
                return redeem(u, f);
        }
    }

    /**
     * An existing socialId gets back its id and token with "Welcome back", and nothing else
     * changes, neither profile nor referral. A new user is matched against referral codes before
     * its own code is indexed, so it cannot refer itself. The referrer, not the newcomer, gains
     * referralCoins and a "Referral: name" transaction.
     */
    private Map<String, Object> register(Map<String, String> f) {
        String socialId = f.get("socialId");
        if (socialId == null || socialId.isEmpty()) {
            return reply(400, "socialId is required");
        }
        User u = bySocialId.get(socialId);
        String message = "Welcome back";
        if (u == null) {
            message = "Registration successful";
            u = new User();
            u.id = nextUserId++;
            u.token = newToken();
            u.socialId = socialId;
            u.referralCode = newReferralCode();
            u.profile.put("userName", f.getOrDefault("socialName", ""));
            u.profile.put("userEmail", f.getOrDefault("socialEmail", ""));
            String image = f.get("socialImgurl");
            // A missing, empty or literal "null" picture is stored as null.
            u.profile.put("socialImgurl", image == null || image.isEmpty() || image.equals("null") ? null : image);
            Date now = new Date();
            u.joinDate = date(now);
            u.joinTime = time(now);
            User referrer = findReferrer(f.get("referalUrl"));
            if (referrer != null) {
                u.referrer = referrer;
                u.referralAmount = data.get("referralCoins").getAsInt();
                referrer.coins += u.referralAmount;
                addTransaction(referrer, "Referral: " + u.profile.get("userName"), String.valueOf(u.referralAmount));
            }
            users.put(u.id, u);
            bySocialId.put(socialId, u);
            byReferralCode.put(u.referralCode, u);
        }
        Map<String, Object> out = reply(200, message);
        out.put("userId", u.id);
        out.put("securityToken", u.token);
        return out;
    }

    /**
     * update writes only the fields present in the form, so omitted ones keep their values and an
     * empty value stores ""; any other actionType, a missing one included, gets 400 and changes
     * nothing.
     */
    private Map<String, Object> profile(User u, Map<String, String> f) {
        String actionType = f.get("actionType");
        String message;
        if ("get".equals(actionType)) {
            message = "Success";
        } else if ("update".equals(actionType)) {
            for (String field : PROFILE_FIELDS) {
                if (f.containsKey(field)) {
                    u.profile.put(field, f.get(field));
                }
            }
            message = "Profile updated";
        } else {
            return reply(400, "actionType must be get or update");
        }
        Map<String, Object> out = reply(200, message);
        for (String field : PROFILE_FIELDS) {
            out.put(field, u.profile.getOrDefault(field, ""));
        }
        out.put("socialImgurl", u.profile.get("socialImgurl"));
        return out;
    }

    /**
     * Checks run in the order number, balance, minimum, so with a minimum of 100 a user holding 40
     * coins who asks for 50 is told about the balance, not the minimum. With 250 coins, asking for
     * 200 leaves 50 and adds a payout and a "-200" transaction. The account is paytmNumber if
     * sent, otherwise paypalEmail, otherwise null in the texts.
     */
    private Map<String, Object> redeem(User u, Map<String, String> f) {
        Integer coins = parseInt(f.get("payAmount"));
        int limit = data.get("paycoinLimit").getAsInt();
        if (coins == null) {
            return reply(400, "payAmount must be a number of coins");
        }
        if (coins > u.coins) {
            return reply(400, "Insufficient coin balance: you have " + u.coins + " coins");
        }
        if (coins < limit) {
            return reply(400, "The least you can redeem is " + limit + " coins");
        }
        String redeemType = f.getOrDefault("redeemType", "Paytm");
        String account = f.get("paytmNumber") != null ? f.get("paytmNumber") : f.get("paypalEmail");
        u.coins -= coins;
        Date now = new Date();
        Map<String, Object> payout = new LinkedHashMap<>();
        payout.put("id", nextPayoutId++);
        payout.put("title", redeemType + " " + account);
        payout.put("shortTxt", coins + " Coins on " + date(now) + " " + time(now));
        u.payouts.add(payout);
        addTransaction(u, "Redeem " + redeemType, String.valueOf(-coins));
        Map<String, Object> out = balance(reply(200, "Success"), u);
        out.put("showText", "Your request to redeem " + coins + " coins to " + redeemType + " " + account + " has been received.");
        return out;
    }

    /**
     * A missing or non-numeric userId, an unknown id, or a token that differs in any way, a
     * missing one included, all give null.
     */
    private User authenticate(Map<String, String> f) {
        Integer userId = parseInt(f.get("userId"));
        User u = userId == null ? null : users.get(userId);
        return u != null && u.token.equals(f.get("securityToken")) ? u : null;
    }

    // The first word of the referalUrl that is some user's referral code names the referrer.
    private User findReferrer(String referalUrl) {
        if (referalUrl == null) {
            return null;
        }
        // Splitting on runs of non-alphanumerics finds a code inside a URL or a sentence; matching
        // is case-sensitive, and the first known code wins.
        for (String word : referalUrl.split("[^A-Za-z0-9]+")) {
            if (byReferralCode.containsKey(word)) {
                return byReferralCode.get(word);
            }
        }
        return null;
    }

    private JsonObject findOffer(String offerId) {
        // A linear scan comparing the string form of offerId; a null id matches nothing.
        for (JsonElement offer : data.getAsJsonArray("offers")) {
            if (offer.getAsJsonObject().get("offerId").getAsString().equals(offerId)) {
                return offer.getAsJsonObject();
            }
        }
        return null;
    }

    private Map<String, Object> balance(Map<String, Object> out, User u) {
        out.put("paycoinLimit", data.get("paycoinLimit").getAsInt());
        out.put("userCoin", String.valueOf(u.coins));
        // Coins divided by coinsPerRupee, with two decimals and a dot: 250 coins at 100 per rupee
        // give "2.50".
        out.put("userAmount", String.format(Locale.US, "%.2f", u.coins / data.get("coinsPerRupee").getAsDouble()));
        out.put("currency", data.get("currency").getAsString());
        return out;
    }

    /**
     * The amount is kept as a signed string, "10" for a reward or "-200" for a redemption.
     */
    private void addTransaction(User u, String name, String amount) {
        Date now = new Date();
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", nextTransactionId++);
        t.put("amount", amount);
        t.put("transName", name);
        t.put("transDate", date(now));
        t.put("transTime", time(now));
        u.transactions.add(t);
    }

    /**
     * Replaces every occurrence of each placeholder.
     */
    private String fill(String text, User u) {
        return text.replace("{code}", u.referralCode)
                .replace("{paycoinLimit}", data.get("paycoinLimit").getAsString())
                .replace("{referralCoins}", data.get("referralCoins").getAsString());
    }

    /**
     * 16 random bytes, each written as two lowercase hex digits, give 32 characters; %x treats a
     * negative byte as unsigned, so -1 gives "ff".
     */
    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private String newReferralCode() {
        String code;
        // Draws eight symbols and draws again while the code is taken, so codes stay unique.
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            }
            code = sb.toString();
        } while (byReferralCode.containsKey(code));
        return code;
    }

    /**
     * status and message come first in key order; callers add their fields after them.
     */
    static Map<String, Object> reply(int status, String message) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", status);
        out.put("message", message);
        return out;
    }

    /**
     * A field absent from the source maps to null.
     */
    static Map<String, Object> pick(JsonObject source, String[] fields) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String field : fields) {
            out.put(field, source.get(field));
        }
        return out;
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> items) {
        // Reverses a copy and leaves the stored oldest-first list as it was.
        List<Map<String, Object>> list = new ArrayList<>(items);
        Collections.reverse(list);
        return list;
    }

    static Integer parseInt(String s) {
        try {
            // Trims first, so " 10 " gives 10; null, non-numbers and values beyond int range such
            // as "99999999999" give null.
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Makes a new formatter on each call, since SimpleDateFormat instances are not thread-safe to
     * share; both date and time use the JVM's default time zone.
     */
    static String date(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
    }

    static String time(Date d) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(d);
    }
}
