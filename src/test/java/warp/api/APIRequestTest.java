/*
 * Checks that APIRequest's POST and GET helpers return the server's JSON body. Logging in as a
 * newly registered user gives a token for that same user. Asking for the balance with no token
 * gives the server's authorization message.
 */
package warp.api;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.Await;
import warp.TestUsers;

@RunWith(RobolectricTestRunner.class)
public class APIRequestTest {

    @BeforeClass
    public static void servers() {
        Await.servers();
    }

    @Test
    public void answersWithTheServersJson() throws Exception {
        String email = TestUsers.email();
        String token = TestUsers.register(email);
        Map<String, String> data = new HashMap<>();
        data.put("email", email);
        data.put("password", TestUsers.PASSWORD);
        String login = APIRequest.makePostRequest(APIUrls.HOST + APIUrls.USER_LOGIN_URL, data).getString("token");
        // The login token can differ from the registration token, so the user ids inside them are
        // compared instead.
        assertEquals(TestUsers.userId(token), TestUsers.userId(login));
        assertEquals("Требуется авторизация",
                APIRequest.makeGetRequest(APIUrls.HOST + APIUrls.USER_BALANCE_URL, new HashMap<>()).getString("message"));
    }
}
