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
        TestUsers.register(email);
        // The server reads bodies as form fields: this JSON text holds the field email=<email>
        // between its '&'s, so the answer shows that the JSON text was sent as the body.
        Map<String, String> data = new HashMap<>();
        data.put("note", "&email=" + email + "&");
        assertEquals("Новый пароль отправлен на вашу электронную почту",
                APIRequest.makePostRequest(APIUrls.HOST + APIUrls.USER_FORGOT_URL, data).getString("message"));
        assertEquals("Требуется авторизация",
                APIRequest.makeGetRequest(APIUrls.HOST + APIUrls.USER_BALANCE_URL, new HashMap<>()).getString("message"));
    }
}
