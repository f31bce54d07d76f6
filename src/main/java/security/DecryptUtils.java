package security;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The "random" fields the app exchanges with the backend. One symmetric scheme, shared with the
 * backend, serves both uses:
 * <pre>
 *   key        = first 16 bytes of SHA-256(UTF-8 of {@link #SHARED_KEY})
 *   encrypt(p) = Base64(iv + AES/CBC/PKCS5Padding(key, iv, UTF-8 of p)), iv = 16 random bytes,
 *                standard Base64 alphabet with padding, no line breaks
 *   decrypt(c) = the reverse; null when c is empty or does not decrypt under the key
 * </pre>
 * <ul>
 *   <li>Login: the backend answers {@code random = encrypt(token)}; the app accepts the login only
 *   when {@link #decrypt(String)} gives back the token of the same answer.</li>
 *   <li>Request nonce: the app sends {@code random = createRandom(memberId, token)}, i.e.
 *   {@code encrypt(memberId + "|" + token + "|" + millis + "|" + salt)}; the backend echoes that
 *   value in the answer's {@code random}, and {@link #verifyRandom} accepts the answer only when
 *   it decrypts to the member id and token of the current login.</li>
 * </ul>
 */
public class DecryptUtils {

    /** The secret both sides derive the AES key from. */
    private static final String SHARED_KEY = "bralatro.wmydn.random.v1";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    private DecryptUtils() {
    }

    /**
     * Builds the nonce sent as a request's random for this member and token.
     */
    public static String createRandom(long memberId, String token) {
        byte[] salt = new byte[4];
        SECURE_RANDOM.nextBytes(salt);
        StringBuilder saltHex = new StringBuilder();
        for (byte b : salt) {
            saltHex.append(String.format("%02x", b));
        }
        return encrypt(memberId + "|" + token + "|" + System.currentTimeMillis() + "|" + saltHex);
    }

    /**
     * True when random (echoed by the backend) decrypts to a nonce built for this member and
     * token.
     */
    public static boolean verifyRandom(long memberId, String token, String random) {
        String plain = decrypt(random);
        String prefix = memberId + "|" + token + "|";
        if (plain == null || !plain.startsWith(prefix)) {
            return false;
        }
        String[] rest = plain.substring(prefix.length()).split("\\|", -1);
        return rest.length == 2 && rest[0].matches("\\d+");
    }

    /**
     * Decrypts a value built as described above; null when it is empty or invalid.
     */
    public static String decrypt(String cipherText) {
        if (TextUtils.isEmpty(cipherText)) {
            return null;
        }
        try {
            byte[] data = Base64.decode(cipherText, Base64.NO_WRAP);
            if (data.length <= IV_LENGTH) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey(),
                    new IvParameterSpec(Arrays.copyOfRange(data, 0, IV_LENGTH)));
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String encrypt(String plainText) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            SECURE_RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] data = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, data, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, data, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("AES is not available", e);
        }
    }

    private static SecretKeySpec secretKey() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(SHARED_KEY.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }
}
