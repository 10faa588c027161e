/*
 * Performs RSA with a single public key in both directions, splitting input into blocks sized for
 * a 2048-bit key with PKCS#1 padding. encrypt turns string bytes into concatenated cipher blocks
 * and then into Base64. decrypt turns Base64 into cipher blocks and returns the concatenated
 * plaintext bytes. Both parse the key from Base64 X.509 text, and both wrap any failure in a plain
 * Exception.
 */
package com.ixsadex.shop.crypto;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 给的报文加密算法处理较大的字符串,分段加密
 */

public final class RsaUtils {

    // 密钥位数；PKCS1填充下单段最大明文为密钥字节数 - 11，单段密文为密钥字节数
    private static final int KEY_SIZE = 2048;

    /**
     * 公钥加密 分段加密
     */
    public static String encrypt(String data, String publicKey) throws Exception {
        try {
            // getBytes uses the platform default charset, so the encrypted bytes depend on it.
            byte[] dataBytes = data.getBytes();
            PublicKey pk = parsePublicKey(publicKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pk);
            //加密块最大长度：密钥字节数 - 11
            int maxEncryptBlock = KEY_SIZE / 8 - 11;

            byte[] encodedData = processInChunks(dataBytes, cipher, maxEncryptBlock);
            return encodeBase64(encodedData);

        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    private static byte[] processInChunks(byte[] inputBytes, Cipher cipher, int maxBlockSize) throws Exception {
        try (ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            int inputLen = inputBytes.length;
            int offSet = 0;
            int i = 0;

            while (inputLen - offSet > 0) {
                // Every block but the last takes maxBlockSize bytes; the last takes the remainder.
                byte[] chunk = (inputLen - offSet > maxBlockSize)
                        ? cipher.doFinal(inputBytes, offSet, maxBlockSize)
                        : cipher.doFinal(inputBytes, offSet, inputLen - offSet);

                output.write(chunk);
                // The offset is recomputed from the block count, so after block k it equals k
                // times maxBlockSize. The loop stops once the offset reaches the input length, and
                // empty input yields empty output.
                offSet = ++i * maxBlockSize;
            }
            return output.toByteArray();
        } catch (Exception e) {
            throw new Exception("解密出错", e);
        }
    }

    public static String encodeBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String base64Code) {
        return Base64.decode(base64Code.getBytes(), Base64.NO_WRAP);
    }

    private static PublicKey parsePublicKey(String publicKeyText) throws Exception {
        try {
            // The key text must be the Base64 form of an X.509 SubjectPublicKeyInfo encoding.
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decodeBase64(publicKeyText));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    /**
     * 公钥解密 分段解密
     */
    public static byte[] decrypt(String data, String publicKey) throws Exception {
        try {
            byte[] dataBytes = decodeBase64(data);
            PublicKey pk = parsePublicKey(publicKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // The data must have been encrypted with the matching private key.
            cipher.init(Cipher.DECRYPT_MODE, pk);
            //解密块最大长度：密钥字节数
            int maxDecryptBlock = KEY_SIZE / 8;
            return processInChunks(dataBytes, cipher, maxDecryptBlock);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }
}
