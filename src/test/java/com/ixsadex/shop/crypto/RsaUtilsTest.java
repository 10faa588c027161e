/*
 * Checks RsaUtils against the JDK's own RSA cipher with a fresh 2048-bit key. Text longer than one
 * block is encrypted by RsaUtils with the public key and read back with the private key. Blocks
 * made with the private key are read back by RsaUtils.decrypt with the public key.
 */
package com.ixsadex.shop.crypto;

import com.ixsadex.shop.ShopFlow;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;

/**
 * RsaUtils in 245-byte (encrypt) / 256-byte (decrypt) blocks, both ways.
 */
public class RsaUtilsTest extends ShopFlow {

    /** The other side's blocks, as the server makes them. */
    private static byte[] blocks(int mode, Key key, byte[] input, int size) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Cuts the input into size-byte chunks, the last one shorter, and runs a separate doFinal
        // on each: 602 bytes at 245 give 245, 245 and 112.
        for (int offset = 0; offset < input.length; offset += size) {
            out.write(cipher.doFinal(input, offset, Math.min(size, input.length - offset)));
        }
        return out.toByteArray();
    }

    @Test
    public void severalBlocksBothWays() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        StringBuilder text = new StringBuilder();
        // Builds "0,1,2,..." until it has at least 600 chars: 20 for 0-9, 270 for 10-99, then 4
        // per number, ending at 602.
        for (int i = 0; text.length() < 600; i++) {
            text.append(i).append(',');
        }
        String source = text.toString();

        // 公钥加密 -> 私钥解密: 三段
        byte[] encrypted = Base64.getDecoder().decode(RsaUtils.encrypt(source, publicKey));
        // 602 ASCII bytes need three 245-byte blocks, and each comes out as 256 bytes.
        assertEquals(3 * 256, encrypted.length);
        assertEquals(source, new String(blocks(Cipher.DECRYPT_MODE, pair.getPrivate(), encrypted, 256), "UTF-8"));
        // 正好一段
        assertEquals(256, Base64.getDecoder().decode(RsaUtils.encrypt(source.substring(0, 245), publicKey)).length);

        // 私钥加密 -> 公钥解密
        byte[] fromServer = blocks(Cipher.ENCRYPT_MODE, pair.getPrivate(), source.getBytes("UTF-8"), 245);
        assertEquals(source, new String(RsaUtils.decrypt(Base64.getEncoder().encodeToString(fromServer), publicKey), "UTF-8"));
    }
}
