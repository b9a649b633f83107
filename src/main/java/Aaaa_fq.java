/*
 * Turns probe passwords into Base64 text and back: av puts a fresh random IV in front of the
 * AES-GCM output, and aw takes the first IV_LENGTH bytes back as that IV. Both get their cipher
 * from cipher() with the one fixed key.
 */
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The probe password cipher: AES-GCM with a random IV before the encrypted text, in Base64. */
public class Aaaa_fq {

    /**
     * The UTF-8 bytes of this text are the key, so changing it leaves everything av wrote
     * unreadable by aw.
     */
    private static final SecretKeySpec KEY = new SecretKeySpec(
            "cs.probe.secret!".getBytes(StandardCharsets.UTF_8), "AES");

    private static final int IV_LENGTH = 12;

    /** Encrypts a password for a probe config file. */
    public static String av(String password) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        byte[] text = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(password.getBytes(StandardCharsets.UTF_8));
        // The layout is IV, ciphertext, then the 16-byte GCM tag: a 3-byte password gives 12 + 3 +
        // 16 = 31 bytes, or 44 Base64 characters.
        return Base64.getEncoder().encodeToString(
                ByteBuffer.allocate(IV_LENGTH + text.length).put(iv).put(text).array());
    }

    /** Decrypts what av wrote; anything else throws. */
    public static String aw(String encrypted) throws GeneralSecurityException {
        byte[] data = Base64.getDecoder().decode(encrypted);
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(data, IV_LENGTH));
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // 128 is the GCM tag length in bits, and it must match between encryption and decryption.
        cipher.init(mode, KEY, new GCMParameterSpec(128, iv));
        return cipher;
    }
}
