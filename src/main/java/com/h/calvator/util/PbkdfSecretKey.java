package com.h.calvator.util;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A PBKDF2 key (RFC 2898) derived with the given HMAC, for platforms whose crypto provider has no
 * "PBKDF2WithHmacSHA1" key factory. The password characters are taken as UTF-8, as that factory
 * takes them.
 */
public class PbkdfSecretKey implements SecretKey {
	private static final long serialVersionUID = 1L;
	private final byte[] key;
	private final String algorithm;

	/**
	 * Derives the key at once.
	 *
	 * @param spec password, salt, iteration count and key length in bits
	 * @param algorithm the HMAC, e.g. "HmacSHA1"
	 * @throws InvalidKeySpecException when the HMAC is not available
	 */
	public PbkdfSecretKey(PBEKeySpec spec, String algorithm) throws InvalidKeySpecException {
		this.algorithm = algorithm;
		byte[] password = new String(spec.getPassword()).getBytes(Charset.forName("UTF-8"));
		try {
			Mac mac = Mac.getInstance(algorithm);
			mac.init(new SecretKeySpec(password.length == 0 ? new byte[1] : password, algorithm));
			int length = spec.getKeyLength() / 8;
			int macLength = mac.getMacLength();
			key = new byte[length];
			for (int block = 1, pos = 0; pos < length; block++, pos += macLength) {
				mac.update(spec.getSalt());
				mac.update(new byte[] { (byte) (block >>> 24), (byte) (block >>> 16), (byte) (block >>> 8), (byte) block });
				byte[] u = mac.doFinal();
				byte[] t = u.clone();
				for (int i = 1; i < spec.getIterationCount(); i++) {
					u = mac.doFinal(u);
					for (int j = 0; j < t.length; j++) {
						t[j] ^= u[j];
					}
				}
				System.arraycopy(t, 0, key, pos, Math.min(macLength, length - pos));
			}
		} catch (NoSuchAlgorithmException e) {
			throw new InvalidKeySpecException(e);
		} catch (InvalidKeyException e) {
			throw new InvalidKeySpecException(e);
		}
	}

	/** {@inheritDoc} */
	public String getAlgorithm() {
		return algorithm;
	}

	/** {@inheritDoc} */
	public String getFormat() {
		return "RAW";
	}

	/** {@inheritDoc} */
	public byte[] getEncoded() {
		return key.clone();
	}
}
