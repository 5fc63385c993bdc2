package com.dalsaren.proeye2p2p;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeedCipherTest {
    private final RendererActivity cipher = new RendererActivity();

    @Test
    public void encryptedPasswordDecryptsBack() {
        String hex = cipher.toHexString_Seed(cipher.Encryption_string("1234", "mykey"));
        assertEquals(64, hex.length());

        byte[] plain = cipher.Decryption_make_string(cipher.toHexByte_Seed(hex), "mykey");
        assertEquals("1234", new String(plain, 0, cipher.getByteBufferSize(plain)));
    }

    @Test
    public void firstBlockMatchesRfc4269Vector() {
        String text = "\u0000\u0001\u0002\u0003\u0004\u0005\u0006\u0007\u0008\u0009\n\u000b\u000c\r\u000e\u000f";
        String hex = cipher.toHexString_Seed(cipher.Encryption_string(text, ""));
        assertEquals("5ebac6e0054e166819aff1cc6d346cdb", hex.substring(0, 32));
    }
}
