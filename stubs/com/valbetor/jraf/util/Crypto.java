/* Stand-in for the maker's framework (JRAF): password hashing and keyed DES encoding (ECB, PKCS5, lower-case hex). */
package com.valbetor.jraf.util;

import com.valbetor.jraf.BimisException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.servlet.http.HttpServletRequest;

public class Crypto {

    public static String encodeMD5(String plain) throws BimisException {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new BimisException("Crypto.encodeMD5()", e);
        }
    }

    public static String encodeByKey(String key, String plain) throws BimisException {
        try {
            return toHex(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new BimisException("Crypto.encodeByKey()", e);
        }
    }

    public static String decodeByKey(String key, String encoded) throws BimisException {
        try {
            byte[] b = new byte[encoded.length() / 2];
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) Integer.parseInt(encoded.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(b), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new BimisException("Crypto.decodeByKey()", e);
        }
    }

    /** A value for a URL parameter of a link the servlet will read back. */
    public static String encode(HttpServletRequest request, String value) throws BimisException {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            throw new BimisException("Crypto.encode()", e);
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return c;
    }

    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
