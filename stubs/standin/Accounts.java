/*
 * Part of the local stand-in for the app's servers (see ServerStandIn.java): device registration,
 * subscription, wallet, the AI chat stream and image edit, a plain stand-in that keeps its state while it
 * runs. Billing is not rebuilt: every user starts with balance 0 and no subscription, and a purchase
 * token counts as paid only after a test's own call to http://127.0.0.1/_admin/purchase (the app's URLs
 * never name 127.0.0.1); /_admin/credit gives a registered device's user balance. The AI chat answers
 * from the request (no model). Prices come from data.json; a reply or an edit reserves its price and
 * charges it when done, and is refused while the available balance is below the price.
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Accounts {
    private static final String UNIT = "credit";
    private static final String EDIT_SERVICE = "qwen_image_edit";
    private static final String CHAT_SERVICE = "animal_chat";

    private static final class User {
        final String publicId = "u-" + UUID.randomUUID();
        long balance;
        long reserved;
        Map<String, Object> subscription;
    }

    private static final class Device {
        final String token;
        final User user;

        Device(String token, User user) {
            this.token = token;
            this.user = user;
        }
    }

    private static final class Session {
        final String id = UUID.randomUUID().toString();
        final User user;
        final Map<String, Object> product;
        String purchaseToken;
        String creditedAt;
        String consumedAt;

        Session(User user, Map<String, Object> product) {
            this.user = user;
            this.product = product;
        }
    }

    private static final class Operation {
        final long id;
        final User user;
        final long price;
        int polls;
        boolean charged;
        String expiresAt;

        Operation(long id, User user, long price) {
            this.id = id;
            this.user = user;
            this.price = price;
        }
    }

    /** An error answer: HTTP status and the body's error code and message. */
    private static final class Refusal extends RuntimeException {
        final int status;
        final String code;

        Refusal(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private final Map<String, Object> data;
    private final Map<String, Device> devices = new HashMap<>();
    private final Map<String, String> paidTokens = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Session> sessionsByToken = new HashMap<>();
    private final Map<String, Map<String, Object>> subscriptionsByToken = new HashMap<>();
    private final Map<Long, Operation> operations = new HashMap<>();
    private final Map<String, Operation> operationsByKey = new HashMap<>();
    private final Map<String, Long> chatsByKey = new HashMap<>();
    private long nextOperationId = 1000;

    Accounts(Map<String, Object> data) {
        this.data = data;
    }

    private long price(String service) {
        return Json.num(Json.cast(data.get("prices")), service, 0);
    }

    boolean handle(ServerStandIn.Call call) throws IOException {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1);
        Map<String, Object> body;
        try {
            synchronized (this) {
                body = answer(call, name);
            }
        } catch (Refusal refusal) {
            ServerStandIn.send(call.exchange, refusal.status, "application/json; charset=utf-8",
                    Json.write(error(refusal)));
            return true;
        }
        if (body == null) return false;
        Map<String, Object> envelope = Json.obj("success", true, "request_id", UUID.randomUUID().toString());
        envelope.put("data", body);
        return ServerStandIn.json(call.exchange, envelope);
    }

    private static Map<String, Object> error(Refusal refusal) {
        return Json.obj("success", false, "request_id", UUID.randomUUID().toString(),
                "error", Json.obj("code", refusal.code, "message", refusal.getMessage()));
    }

    private Map<String, Object> answer(ServerStandIn.Call call, String name) {
        if (call.host.equals("127.0.0.1") || call.host.equals("localhost")) {
            return call.path.startsWith("/_admin/") ? admin(name, call.query) : null;
        }
        Map<String, Object> request = call.fields();
        if (name.equals("register_device.php")) return register(request);
        switch (call.host + "/" + name) {
            case "wallet-api.example/wallet_balance.php":
            case "image-edit.example/wallet_balance.php":
                return balance(device(call).user);
            case "wallet-api.example/wallet_products.php":
                return products(call.query.getOrDefault("channel", ""));
            case "wallet-api.example/start_wallet_topup.php":
                return startTopup(device(call).user, request);
            case "wallet-api.example/verify_wallet_topup.php":
                return verifyTopup(device(call).user, request);
            case "wallet-api.example/confirm_wallet_topup_consumed.php":
                return confirmConsumed(device(call).user, request);
            case "wallet-api.example/subscription_status.php":
                return subscriptionStatus(device(call).user);
            case "wallet-api.example/verify_subscription_purchase.php":
                return verifySubscription(device(call).user, request);
            case "image-edit.example/edit_image_start.php":
                return startEdit(device(call).user, request);
            case "image-edit.example/edit_image_status.php":
                return editStatus(device(call).user, Json.num(Json.cast(call.query), "operation_id", 0));
            default:
                return null;
        }
    }

    private Device device(ServerStandIn.Call call) {
        Device device = devices.get(call.header("X-Device-Id"));
        if (device == null) throw new Refusal(401, "INVALID_DEVICE_CREDENTIALS", "Device is not registered.");
        if (!device.token.equals(call.header("X-Device-Token"))) {
            throw new Refusal(401, "DEVICE_TOKEN_MISMATCH", "Device token does not match.");
        }
        return device;
    }

    private Map<String, Object> register(Map<String, Object> request) {
        String deviceId = Json.str(request, "device_id");
        String token = Json.str(request, "device_token");
        if (!deviceId.matches("[A-Za-z0-9._:-]{8,191}") || !token.matches("[a-f0-9]{64}")) {
            throw new Refusal(400, "INVALID_DEVICE_CREDENTIALS", "Device id or token is malformed.");
        }
        Device known = devices.get(deviceId);
        if (known != null && !known.token.equals(token)) {
            throw new Refusal(401, "DEVICE_TOKEN_MISMATCH", "Device token does not match.");
        }
        if (known == null) devices.put(deviceId, new Device(token, new User()));
        return Json.obj("user_public_id", devices.get(deviceId).user.publicId,
                "new_registration", known == null, "token_rotated", false);
    }

    private Map<String, Object> balance(User user) {
        return Json.obj("user_public_id", user.publicId, "balance", user.balance,
                "available_balance", user.balance - user.reserved, "unit", UNIT,
                "checked_at_utc", Instant.now().toString());
    }

    private List<Map<String, Object>> catalog() {
        return Json.cast(data.get("walletProducts"));
    }

    private Map<String, Object> product(String productId) {
        for (Map<String, Object> product : catalog()) {
            if (productId.equals(product.get("product_id"))) return product;
        }
        throw new Refusal(404, "PRODUCT_NOT_FOUND", "No such product.");
    }

    private static long total(Map<String, Object> product) {
        return Json.num(product, "credit_amount", 0) + Json.num(product, "bonus_credit_amount", 0);
    }

    private Map<String, Object> products(String channel) {
        List<Map<String, Object>> products = new ArrayList<>();
        for (Map<String, Object> product : catalog()) {
            Map<String, Object> item = Json.obj("code", product.get("code"), "title", product.get("title"),
                    "credit_amount", product.get("credit_amount"),
                    "bonus_credit_amount", product.get("bonus_credit_amount"),
                    "total_credit_amount", total(product), "payment_provider", channel,
                    "product_id", product.get("product_id"), "badge_text", product.get("badge_text"));
            products.add(item);
        }
        return Json.obj("sales_channel", channel, "unit", UNIT, "products", products,
                "catalog_hash", Integer.toHexString(products.hashCode()), "cache_seconds", 300,
                "checked_at_utc", Instant.now().toString());
    }

    private Map<String, Object> startTopup(User user, Map<String, Object> request) {
        Map<String, Object> product = product(Json.str(request, "product_id"));
        Session session = new Session(user, product);
        sessions.put(session.id, session);
        String channel = Json.str(request, "sales_channel");
        return Json.obj("session_id", session.id, "package_code", product.get("code"),
                "package_title", product.get("title"), "sales_channel", channel, "payment_provider", channel,
                "product_id", product.get("product_id"), "credit_amount", total(product), "unit", UNIT,
                "developer_payload", "topup:" + session.id,
                "expires_at_utc", Instant.now().plusSeconds(1800).toString());
    }

    private Session session(User user, Map<String, Object> request) {
        Session session = sessions.get(Json.str(request, "session_id"));
        if (session == null || session.user != user) throw new Refusal(404, "SESSION_NOT_FOUND", "No such top-up session.");
        return session;
    }

    private Map<String, Object> verifyTopup(User user, Map<String, Object> request) {
        Session session = session(user, request);
        String productId = Json.str(request, "product_id");
        String token = Json.str(request, "purchase_token");
        if (!productId.equals(session.product.get("product_id"))) {
            throw new Refusal(400, "PRODUCT_MISMATCH", "The product is not the session's.");
        }
        boolean cached = token.equals(session.purchaseToken);
        if (!cached) {
            if (session.purchaseToken != null || sessionsByToken.containsKey(token)) {
                throw new Refusal(409, "PURCHASE_ALREADY_USED", "This purchase was used already.");
            }
            if (!productId.equals(paidTokens.get(token))) {
                throw new Refusal(402, "PURCHASE_NOT_VERIFIED", "The store does not confirm this purchase.");
            }
            session.purchaseToken = token;
            session.creditedAt = Instant.now().toString();
            sessionsByToken.put(token, session);
            user.balance += total(session.product);
        }
        return Json.obj("user_public_id", user.publicId, "session_id", session.id, "credited", true,
                "cached", cached, "product_id", productId, "credit_amount", total(session.product),
                "balance", user.balance, "unit", UNIT, "consume_required", session.consumedAt == null,
                "credited_at_utc", session.creditedAt);
    }

    private Map<String, Object> confirmConsumed(User user, Map<String, Object> request) {
        Session session = session(user, request);
        if (session.creditedAt == null) throw new Refusal(409, "TOPUP_NOT_CREDITED", "The top-up is not credited.");
        boolean cached = session.consumedAt != null;
        if (!cached) session.consumedAt = Instant.now().toString();
        return Json.obj("user_public_id", user.publicId, "session_id", session.id,
                "product_id", session.product.get("product_id"), "consume_confirmed", true, "cached", cached,
                "confirmed_at_utc", session.consumedAt);
    }

    private Map<String, Object> subscriptionStatus(User user) {
        Map<String, Object> subscription = user.subscription == null ? null : withRemaining(user.subscription);
        boolean premium = subscription != null && Json.num(subscription, "remaining_seconds", 0) > 0;
        return Json.obj("user_public_id", user.publicId, "premium", premium, "subscription", subscription,
                "checked_at_utc", Instant.now().toString());
    }

    private static Map<String, Object> withRemaining(Map<String, Object> subscription) {
        Map<String, Object> copy = Json.obj();
        copy.putAll(subscription);
        long left = Instant.parse((String) subscription.get("expires_at_utc")).getEpochSecond() - Instant.now().getEpochSecond();
        copy.put("remaining_seconds", Math.max(0, left));
        return copy;
    }

    private Map<String, Object> verifySubscription(User user, Map<String, Object> request) {
        String productId = Json.str(request, "product_id");
        String token = Json.str(request, "purchase_token");
        Map<String, Object> subscription = subscriptionsByToken.get(token);
        boolean cached = subscription != null;
        if (!cached) {
            if (!productId.equals(paidTokens.get(token))) {
                throw new Refusal(402, "PURCHASE_NOT_VERIFIED", "The store does not confirm this purchase.");
            }
            Map<String, Object> plan = null;
            for (Map<String, Object> candidate : Json.<List<Map<String, Object>>>cast(data.get("subscriptionPlans"))) {
                if (productId.equals(candidate.get("product_id"))) plan = candidate;
            }
            if (plan == null) throw new Refusal(404, "PRODUCT_NOT_FOUND", "No such plan.");
            Instant now = Instant.now();
            subscription = Json.obj("plan_code", plan.get("plan_code"), "plan_title", plan.get("plan_title"),
                    "market", Json.str(request, "market"), "product_id", productId, "auto_renewing", false,
                    "starts_at_utc", now.toString(),
                    "expires_at_utc", now.plusSeconds(86_400L * Json.num(plan, "days", 30)).toString(),
                    "last_verified_at_utc", now.toString());
            subscriptionsByToken.put(token, subscription);
            user.subscription = subscription;
        } else if (user.subscription != subscription) {
            throw new Refusal(409, "PURCHASE_ALREADY_USED", "This purchase was used already.");
        }
        return Json.obj("user_public_id", user.publicId, "premium", true, "market", subscription.get("market"),
                "product_id", productId, "subscription", withRemaining(subscription), "consume_required", false,
                "cached", cached);
    }

    private void reserve(User user, long price) {
        if (user.balance - user.reserved < price) {
            throw new Refusal(402, "INSUFFICIENT_BALANCE", "Not enough credit in the wallet.");
        }
        user.reserved += price;
    }

    private static void charge(User user, long price) {
        user.reserved -= price;
        user.balance -= price;
    }

    /**
     * No image is ever edited here: the prompt is used only for its length check, and the result
     * URL that editData later returns is made from the operation id alone, where the real
     * image-edit service would return its edited picture.
     */
    private Map<String, Object> startEdit(User user, Map<String, Object> request) {
        String prompt = Json.str(request, "prompt");
        String key = Json.str(request, "operation_key");
        if (prompt.length() < 3 || prompt.length() > 2000) throw new Refusal(400, "INVALID_PROMPT", "Prompt must be 3 to 2000 characters.");
        if (!key.matches("[A-Za-z0-9._:-]{8,128}")) throw new Refusal(400, "INVALID_OPERATION_KEY", "Operation key is malformed.");
        Operation known = operationsByKey.get(user.publicId + "/" + key);
        if (known != null) return editData(known, true);
        if (Json.num(request, "image", 0) < 128) throw new Refusal(400, "INVALID_IMAGE", "No image was sent.");
        long price = price(EDIT_SERVICE);
        reserve(user, price);
        Operation operation = new Operation(nextOperationId++, user, price);
        operations.put(operation.id, operation);
        operationsByKey.put(user.publicId + "/" + key, operation);
        return editData(operation, false);
    }

    /** Each poll moves the edit on: processing after the first, ready (and charged) from the second. */
    private Map<String, Object> editStatus(User user, long operationId) {
        Operation operation = operations.get(operationId);
        if (operation == null || operation.user != user) throw new Refusal(404, "OPERATION_NOT_FOUND", "No such operation.");
        operation.polls++;
        if (operation.polls >= 2 && !operation.charged) {
            charge(user, operation.price);
            operation.charged = true;
            operation.expiresAt = Instant.now().plusSeconds(86_400).toString();
        }
        return editData(operation, false);
    }

    private Map<String, Object> editData(Operation operation, boolean cached) {
        User user = operation.user;
        String status = operation.charged ? "ready" : operation.polls == 0 ? "submitting" : "processing";
        return Json.obj("operation_id", operation.id, "service_code", EDIT_SERVICE, "status", status,
                "progress_percent", operation.charged ? 100 : operation.polls * 50,
                "image_url", operation.charged ? "https://image-edit.example/files/result_" + operation.id + ".png" : null,
                "image_expires_at_utc", operation.expiresAt,
                "output_expired", false, "charged", operation.charged,
                "charged_amount", operation.charged ? operation.price : 0, "price", operation.price,
                "balance", user.balance, "reserved_balance", user.reserved,
                "available_balance", user.balance - user.reserved, "unit", UNIT,
                "poll_after_seconds", 2, "cached", cached);
    }

    private Map<String, Object> admin(String name, Map<String, String> query) {
        Map<String, Object> params = Json.cast(query);
        switch (name) {
            case "purchase":
                paidTokens.put(Json.str(params, "purchase_token"), Json.str(params, "product_id"));
                return Json.obj("purchase_token", Json.str(params, "purchase_token"), "paid", true);
            case "credit": {
                Device device = devices.get(Json.str(params, "device_id"));
                if (device == null) throw new Refusal(404, "DEVICE_NOT_FOUND", "Device is not registered.");
                device.user.balance += Json.num(params, "amount", 0);
                return balance(device.user);
            }
            default:
                return null;
        }
    }

    static String replyText(String animal, String message, int earlierTurns) {
        String who = animal.isEmpty() ? "your animal friend" : "the " + animal;
        String reply = "Hello, I am " + who + ". You said: \"" + message + "\".";
        return earlierTurns > 0 ? reply + " We have talked " + earlierTurns + " times before." : reply;
    }

    /** The AI chat: an NDJSON stream of the reply in "streaming" lines, then "done" with the wallet fields. */
    void chat(ServerStandIn.Call call) throws IOException {
        Map<String, Object> request = call.fields();
        String reply;
        Map<String, Object> done;
        User user = null;
        try {
            synchronized (this) {
                user = device(call).user;
                String content = Json.str(request, "content");
                if (content.isEmpty() && request.get("image_base64") == null) {
                    throw new Refusal(400, "EMPTY_PROMPT", "The message is empty.");
                }
                String key = Json.str(request, "operation_key");
                long price = price(CHAT_SERVICE);
                Long operationId = chatsByKey.get(user.publicId + "/" + key);
                boolean repeated = operationId != null;
                if (!repeated) {
                    reserve(user, price);
                    charge(user, price);
                    operationId = nextOperationId++;
                    chatsByKey.put(user.publicId + "/" + key, operationId);
                }
                String history = Json.str(request, "text_history");
                int turns = history.isEmpty() ? 0 : ((List<?>) Json.parse(history)).size();
                reply = replyText(Json.str(request, "animal_name"), content, turns);
                done = Json.obj("status", "done", "operation_id", operationId, "service_code", CHAT_SERVICE,
                        "price", price, "charged", true, "charged_amount", price, "balance", user.balance,
                        "reserved_balance", user.reserved, "available_balance", user.balance - user.reserved,
                        "unit", UNIT, "wallet_cached", repeated);
            }
        } catch (Refusal refusal) {
            Map<String, Object> body = error(refusal);
            body.put("status", "error");
            if (user != null) {
                synchronized (this) {
                    body.putAll(Json.obj("balance", user.balance, "reserved_balance", user.reserved,
                            "available_balance", user.balance - user.reserved, "unit", UNIT));
                }
            }
            ServerStandIn.send(call.exchange, refusal.status, "application/x-ndjson", Json.write(body) + "\n");
            return;
        }
        call.exchange.getResponseHeaders().set("Content-Type", "application/x-ndjson");
        call.exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = call.exchange.getResponseBody()) {
            for (String word : reply.split("(?<= )")) {
                out.write((Json.write(Json.obj("status", "streaming", "text", word)) + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
            out.write((Json.write(done) + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }
}
