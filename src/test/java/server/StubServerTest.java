package server;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class StubServerTest {
    private static StubServer server;
    private static int port;

    @BeforeClass
    public static void start() throws Exception {
        server = new StubServer(Paths.get("stubs/server"));
        port = server.start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static JsonObject call(String method, String pathAndQuery, String key) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + pathAndQuery).openConnection();
        c.setRequestMethod(method);
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
            return new JsonParser().parse(in).getAsJsonObject().getAsJsonObject(key);
        }
    }

    @Test
    public void loginChecksThePasswordAndRegisterRefusesATakenEmail() throws Exception {
        assertEquals("false", call("GET", "login.php?email=asha@example.com&password=wrong&apps_id=1", "login").get("success").getAsString());
        assertEquals("true", call("GET", "register.php?name=Ravi&email=ravi@example.com&password=pw&mobileno=1&paid=0&apps_id=1", "register").get("success").getAsString());
        assertEquals("false", call("GET", "register.php?name=Ravi&email=ravi@example.com&password=pw&mobileno=1&paid=0&apps_id=1", "register").get("success").getAsString());
        JsonObject login = call("GET", "login.php?email=ravi@example.com&password=pw&apps_id=1", "login");
        assertEquals("true", login.get("success").getAsString());
        assertEquals("Ravi", login.get("name").getAsString());
    }

    @Test
    public void pagedListsGiveEveryIdOnPageOneAndTheRestLater() throws Exception {
        JsonObject first = call("GET", "mcq_question.php?cat_id=c1&subcat_id=sc1&p_id=p1&page=1&lang=0&apps_id=1", "mcq");
        assertEquals(2, first.get("page").getAsInt());
        assertEquals(12, first.getAsJsonArray("summary").size());
        assertEquals(10, first.getAsJsonArray("mcq_list").size());
        JsonObject second = call("GET", "mcq_question.php?cat_id=c1&subcat_id=sc1&p_id=p1&page=2&lang=0&apps_id=1", "mcq");
        assertEquals(2, second.getAsJsonArray("mcq_list").size());
        assertEquals(first.getAsJsonArray("summary").get(10).getAsJsonObject().get("mcq_id"),
                second.getAsJsonArray("mcq_list").get(0).getAsJsonObject().get("mcq_id"));
    }

    @Test
    public void paymentStaysUnpaidUntilCaptured() throws Exception {
        assertEquals("order_1", call("POST", "razorpay-orderid.php?user_id=1&amount=499", "payment").get("orderid").getAsString());
        String pay = "payment.php?user_id=1&payment_id=pay_9&amount=499&year=1&apps_id=1";
        assertEquals("false", call("GET", pay, "payment").get("success").getAsString());
        assertEquals(0, call("GET", "appprice.php?userid=1&apps_id=1", "appprice").get("paid").getAsInt());
        server.markCaptured("pay_9");
        assertEquals("true", call("GET", pay, "payment").get("success").getAsString());
        assertEquals(1, call("GET", "appprice.php?userid=1&apps_id=1", "appprice").get("paid").getAsInt());
    }
}
