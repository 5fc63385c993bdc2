/*
 * Encrypts or decrypts a slice of a byte array with the SEED block cipher in ECB mode with PKCS#7
 * padding, through BouncyCastle. Both public methods pass a direction flag to one shared routine,
 * which builds a new cipher on every call, so calls share no state.
 */
package com.dalsaren.proeye2p2p;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

import java.util.Arrays;

/**
 * The SEED block cipher in ECB mode with PKCS#7 padding, handed on to BouncyCastle's SEEDEngine.
 */
public class KISA_SEED_ECB {

	public static byte[] SEED_ECB_Encrypt(byte[] pbszUserKey, byte[] pbszPlainText, int offset, int nPlainTextLen) {
		return process(true, pbszUserKey, pbszPlainText, offset, nPlainTextLen);
	}

	public static byte[] SEED_ECB_Decrypt(byte[] pbszUserKey, byte[] pbszCipherText, int offset, int nCipherTextLen) {
		return process(false, pbszUserKey, pbszCipherText, offset, nCipherTextLen);
	}

	/**
	 * getOutputSize reserves room for the worst case: with 16-byte blocks, encrypting 5 bytes
	 * reserves 16, and encrypting 16 reserves 32, because PKCS#7 adds a whole block to aligned
	 * input. On decryption, a padding failure in doFinal is rethrown as IllegalArgumentException.
	 */
	private static byte[] process(boolean encrypt, byte[] key, byte[] data, int offset, int length) {
		PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SEEDEngine(), new PKCS7Padding());
		cipher.init(encrypt, new KeyParameter(key));
		byte[] out = new byte[cipher.getOutputSize(length)];
		int n = cipher.processBytes(data, offset, length, out, 0);
		try {
			n += cipher.doFinal(out, n);
		} catch (InvalidCipherTextException e) {
			throw new IllegalArgumentException(e);
		}
		// Cuts the buffer down to the bytes actually written, which drops the reserved space and
		// any padding removed on decryption.
		return Arrays.copyOf(out, n);
	}
}
