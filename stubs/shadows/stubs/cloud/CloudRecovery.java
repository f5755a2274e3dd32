/*
 * Stand-in for the vendor's device-password recovery service, on the web servers that CloudServer answers (routes
 * added by addRoutes, which CloudServer's start runs). A camera shows a recovery QR code holding the contact (phone
 * or e-mail) of its owner and a key; the service checks them against the accounts of CloudState:
 *  - /wsp2p/rest/resetPasswordForphone (a device reached through its QR code): sends the device's reset information
 *    to the contact when it is an account ("ret" 0, kept in sent()), else "ret" -34 (no match);
 *  - /p2ppro/rest/user/getImageCode, /p2ppro/rest/user/checkCaptcha, /p2ppro/rest/recovery/getSecurityCode (a
 *    device bound to the account): a picture code the user types back, then a security code for a device that the
 *    account owns ("ret" -34 for one it does not own). The codes are random and kept here (captchaCode,
 *    securityCode), as the user would read them.
 * Replies are in the servers' shape {"ret":..,"content":..}.
 */
package stubs.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class CloudRecovery {

    public static final int NO_MATCH = -34;

    private static CloudRecovery instance = new CloudRecovery();

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> captchas = new LinkedHashMap<>();
    private final Map<String, String> securityCodes = new LinkedHashMap<>();
    private final List<String[]> sent = new ArrayList<>();

    public static synchronized CloudRecovery get() {
        return instance;
    }

    public static synchronized void reset() {
        instance = new CloudRecovery();
    }

    static void addRoutes() {
        CloudServer.route("/wsp2p/rest/resetPasswordForphone", r ->
                get().sendResetInformation(r.param("userInfo"), r.param("seriaNumber"), r.param("deviceSN")));
        CloudServer.route("/p2ppro/rest/user/getImageCode", r -> get().imageCode());
        // ... or, for an id that is no picture code's, the code sent by e-mail or text (CloudAccounts) to the account
        CloudServer.route("/p2ppro/rest/user/checkCaptcha", r -> get().captchaCode(r.param("identifyCodeId")) != null
                ? get().checkCaptcha(r.param("identifyCodeId"), r.param("identifyCode"))
                : CloudState.get().checkCode(r.param("identifyCodeId"), r.param("identifyCode"), r.param("extendInfo")));
        CloudServer.route("/p2ppro/rest/recovery/getSecurityCode", r ->
                get().securityCode(r.param("userInfo"), r.param("deviceSN")));
    }

    private static JSONObject result(int ret, Object content) {
        JSONObject o = new JSONObject();
        try {
            o.put("ret", ret);
            o.put("content", content == null ? "" : content);
        } catch (JSONException ignored) {
        }
        return o;
    }

    /** What was sent: {contact, key, device serial number}, in order. */
    public synchronized List<String[]> sent() {
        return new ArrayList<>(sent);
    }

    /** The code the picture of identifyCodeId shows. */
    public synchronized String captchaCode(String identifyCodeId) {
        return captchas.get(identifyCodeId);
    }

    /** The last picture code handed out. */
    public synchronized String lastCaptchaCode() {
        String last = null;
        for (String code : captchas.values()) last = code;
        return last;
    }

    /** The security code given for a device serial number. */
    public synchronized String securityCode(String deviceSN) {
        return securityCodes.get(deviceSN);
    }

    synchronized JSONObject sendResetInformation(String contact, String key, String deviceSN) {
        if (contact.isEmpty() || key.isEmpty() || CloudState.get().accountIdOf(contact) == null) {
            return result(NO_MATCH, "");
        }
        sent.add(new String[]{contact, key, deviceSN});
        return result(CloudState.OK, "");
    }

    synchronized JSONObject imageCode() throws JSONException, IOException {
        String id = UUID.randomUUID().toString().replace("-", "");
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(id, code);
        return result(CloudState.OK, new JSONObject().put("identifyCodeId", id).put("base64Content", picture(code))
                .put("identifyCode", encrypted(code)));
    }

    synchronized JSONObject checkCaptcha(String identifyCodeId, String typed) {
        String code = captchas.remove(identifyCodeId);
        return result(code != null && code.equalsIgnoreCase(typed.trim()) ? CloudState.OK : CloudState.CODE_WRONG, "");
    }

    synchronized JSONObject securityCode(String account, String deviceSN) throws JSONException {
        if (deviceSN.isEmpty() || !CloudState.get().ownsHost(account, deviceSN)) {
            return result(NO_MATCH, "");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        securityCodes.put(deviceSN, code);
        return result(CloudState.OK, new JSONObject().put("results",
                new JSONArray().put(new JSONObject().put("deviceSN", deviceSN).put("safetyCode", code))));
    }

    /** A small PNG of the code: one bar a digit, as tall as the digit. */
    private static String picture(String code) throws IOException {
        BufferedImage image = new BufferedImage(8 * code.length(), 12, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < code.length(); i++) {
            int height = 1 + (code.charAt(i) - '0');
            for (int x = 8 * i + 2; x < 8 * i + 6; x++) {
                for (int y = 12 - height; y < 12; y++) image.setRGB(x, y, 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /**
     * The code as the client decrypts it: "#0001#" and the Base64 of AES/CBC with the app's identity-code key as both
     * key and IV (AESUtil.Security_Identify_code_key_aes, read from the app); empty when the app has no such key.
     */
    private static String encrypted(String code) {
        try {
            Class<?> util = Class.forName("com.mobile.commonlibrary.common.utils.AESUtil");
            String key = (String) util.getField("Security_Identify_code_key_aes").get(null);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"),
                    new IvParameterSpec(key.getBytes(StandardCharsets.US_ASCII)));
            return "#0001#" + Base64.getEncoder().encodeToString(cipher.doFinal(code.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }
}
