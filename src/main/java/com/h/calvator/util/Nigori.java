/*
 * Derives and holds three byte-array keys and uses them to encrypt and authenticate data with
 * AES-CBC and HMAC-SHA256, encoded as base64. initFromPassphrase must run before setEncryptionKey
 * and setMacKey, since it sets the master key they use as salt; setKeys can install all three keys
 * directly instead. encrypt outputs base64 of IV, ciphertext and an HMAC over the ciphertext, and
 * decrypt checks and splits that layout. Keys are derived with PBKDF2 over HmacSHA1 and cut to the
 * first eighth of their encoded bytes.
 */
package com.h.calvator.util;

import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class Nigori {
	private static final String TAG = Nigori.class.getSimpleName();
    private byte[] encryptionKey;
    private byte[] userKey;
    private byte[] macKey;
    /**
     * Fixed salt used only when deriving the master key.
     */
    private static final byte[] SALT = "saltsalt".getBytes();
    /**
     * Set only by initFromPassphrase and used as the salt for the user, encryption and MAC keys.
     */
    private byte[] masterKey;

    private SecureRandom random = new SecureRandom();
    
	/**
	 * These log only that a key was set, never its bytes.
	 */
	private void logEncryptionKey() {
		if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "encryption key set");
	}

	private void logUserKey() {
		if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "user key set");
	}

	private void logMacKey() {
		if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "mac key set");
	}

    /**
     * Stores the given arrays as they are, without copying or checking length, and returns true in
     * every case.
     */
    public final boolean setKeys(byte[] encryptionKey, byte[] userKey, byte[] macKey) {
		if (DefaultCalvaTorApplication.loggingEnabled)  DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, R.string.log_trace);
        this.encryptionKey = encryptionKey;
        this.userKey = userKey;
        this.macKey = macKey;
        logEncryptionKey();
        logUserKey();
        logMacKey();
        return true;
    }
    
    public final boolean initFromPassphrase(byte[] passphrase) throws KeyManagerCryptographyException {
        byte[] hostname = "localhost".getBytes();
        // The master key is built only from constant inputs and the fixed salt; the passphrase
        // enters only the user key, salted with that master key.
        masterKey = deriveKeyBytes(Utilities.packByteArrays(new byte[][] {"dummy".getBytes(), hostname}), SALT, 1001);
        // Iteration counts 1001 to 1004 differ per key, so keys derived from the same password and
        // salt still differ.
        userKey = deriveAesKey(passphrase, masterKey, 1002);
        logUserKey();
        return true;
    }

    public final boolean setEncryptionKey(byte[] keyStore) throws KeyManagerCryptographyException {
        // Reads masterKey, so initFromPassphrase must have run first.
        encryptionKey = deriveAesKey(keyStore, masterKey, 1003);
        logEncryptionKey();
        return true;
    }

    public final boolean setMacKey(byte[] keyStore) throws KeyManagerCryptographyException {
        // Unlike the encryption key this skips the AES key spec wrapper, but both end as the first
        // eighth of the derived bytes.
        macKey = deriveKeyBytes(keyStore, masterKey, 1004);
            logMacKey();
        return true;
    }

    public final byte[][] getKeys() {
		if (DefaultCalvaTorApplication.loggingEnabled)  DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, R.string.log_trace);
        // Returns the stored arrays themselves in the order encryption, user, MAC, matching
        // setKeys' parameter order.
        return new byte[][] {encryptionKey, userKey, macKey};
    }

    private static SecretKey deriveKey(byte[] password, byte[] salt, int iterations) throws KeyManagerCryptographyException {
		if (DefaultCalvaTorApplication.loggingEnabled)  DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, R.string.log_trace);
        char[] passwordChars = new char[password.length];
        for (int i = 0; i < passwordChars.length; i++) {
            // map signed bytes to the 0 - 255 range
            if (password[i] >= 0) passwordChars[i] = (char) password[i];
            else passwordChars[i] = (char) (password[i] + 256);
        }
        try {
            // Requests 1024 bits, that is 128 bytes, which truncateKey later cuts to 16.
            PBEKeySpec keySpec = new PBEKeySpec(passwordChars, salt, iterations, 1024);
            SecretKey k;
            try {
                SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
                k = f.generateSecret(keySpec);
            }
            catch (NoSuchAlgorithmException ex) {
				if (DefaultCalvaTorApplication.loggingEnabled)  DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "using fallback crypto impl");
                // Falls back to PbkdfSecretKey with HmacSHA1 when the platform has no
                // PBKDF2WithHmacSHA1 factory.
                k = new PbkdfSecretKey(keySpec, "HmacSHA1");
            }
            return k;
        }
        catch (InvalidKeySpecException ex) {
            throw new KeyManagerCryptographyException(ex);
        }
    }

    public static byte[] deriveAesKey(byte[] password, byte[] salt, int iterations) throws KeyManagerCryptographyException {
		if (DefaultCalvaTorApplication.loggingEnabled)  DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, R.string.log_trace);
        SecretKey k = deriveKey(password, salt, iterations);
        // Wrapping the bytes in an AES key spec leaves them as they are; only the truncation
        // changes them.
        SecretKeySpec keySpec = new SecretKeySpec(k.getEncoded(), "AES");
        return truncateKey(keySpec.getEncoded());
    }

    private static byte[] deriveKeyBytes(byte[] password, byte[] salt, int iterations) throws KeyManagerCryptographyException {
		if (DefaultCalvaTorApplication.loggingEnabled)  DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, R.string.log_trace);
        SecretKey k = deriveKey(password, salt, iterations);
        return truncateKey(k.getEncoded());
    }

    private static byte[] truncateKey(byte[] key) {
        // Keeps the first length/8 bytes: a 128-byte encoding gives a 16-byte key, the AES-128 key
        // size.
        byte[] shortened = new byte[key.length / 8];
        System.arraycopy(key, 0, shortened, 0, key.length / 8);
        return shortened;
    }

    private byte[] hmacSha256(byte[] ciphertext) throws KeyManagerCryptographyException {
		if (DefaultCalvaTorApplication.loggingEnabled)  DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, R.string.log_trace);
        try {
            Mac hmacSha256 = Mac.getInstance("HmacSHA256");
            // HMAC-SHA256 output is 32 bytes, the length decrypt expects in its trailing field.
            SecretKeySpec key_spec = new SecretKeySpec(macKey, "SHA-256");
            hmacSha256.init(key_spec);
            byte[] macResult = hmacSha256.doFinal(ciphertext);
            return macResult;
        }
        catch (Exception ex) {
            // Any failure, including an unset macKey rejected by SecretKeySpec, is wrapped in
            // KeyManagerCryptographyException.
            throw new KeyManagerCryptographyException(ex);
        }
    }

    public final byte[] decrypt(byte[] encryptedData) throws Base64DecoderException, KeyManagerCryptographyException {
		if (DefaultCalvaTorApplication.loggingEnabled)  DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, R.string.log_trace);
        encryptedData = Utilities.base64Decode(encryptedData);
        byte[] initVector = new byte[16];
        byte[] f = new byte[32];
        // Requires at least 64 decoded bytes: a 16-byte IV, a 32-byte HMAC and at least one
        // 16-byte cipher block; for 80 bytes, s receives bytes 16 to 47, 32 bytes of ciphertext.
        if (encryptedData.length < f.length + initVector.length * 2) throw new KeyManagerCryptographyException("Ciphertext is too short to be a valid encrypted message.");

        byte[] s = new byte[encryptedData.length - initVector.length - f.length];
        System.arraycopy(encryptedData, 0, initVector, 0, initVector.length);
        System.arraycopy(encryptedData, encryptedData.length - f.length, f, 0, f.length);
        System.arraycopy(encryptedData, initVector.length, s, 0, s.length);
        // The HMAC covers the ciphertext only, matching what encryptData computes.
        byte[] hmacSha256 = hmacSha256(s);
        if (f.length != hmacSha256.length) throw new KeyManagerCryptographyException("Length mismatch between provided and received HMACs.");
        int diff = 0;
        // OR-ing the XOR of every byte pair examines all 32 bytes before deciding, so the time
        // taken does not depend on where a mismatch lies.
        for (int i = 0; i < hmacSha256.length; i++) {
            diff |= f[i] ^ hmacSha256[i];
        }
        if (diff != 0) throw new KeyManagerCryptographyException("HMAC of ciphertext does not match expected value.");
        // Decryption runs only after the HMAC has matched.
        byte[] aesDecrypted = Encryptor.decrypt(initVector, encryptionKey, s);
        return aesDecrypted;
    }

    public final String decryptToString(byte[] encryptedData) throws Base64DecoderException {
		if (DefaultCalvaTorApplication.loggingEnabled)  DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, R.string.log_trace);
        // With a fixed IV the output depends only on the framed input and the keys, so equal
        // inputs give equal strings.
        encryptedData = Utilities.frameBytes(encryptedData);
        // encryptData prepends a zero IV, which is stripped below.
        encryptedData = encryptData(encryptedData, false);
        encryptedData = Utilities.base64Decode(encryptedData);
        // Drops the 16 IV bytes; the ciphertext and HMAC that remain are base64-encoded again.
        byte[] plaintext = new byte[encryptedData.length - 16];
        System.arraycopy(encryptedData, 16, plaintext, 0, plaintext.length);
        return new String(Utilities.base64Encode(plaintext));
    }

    public final byte[] encrypt(byte[] encryptedData) {
		if (DefaultCalvaTorApplication.loggingEnabled)  DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, R.string.log_trace);
        // A fresh random IV is drawn per call, so equal inputs give different outputs.
        return encryptData(encryptedData, true);
    }

    private byte[] encryptData(byte[] encryptedData, boolean useIv) {
		if (DefaultCalvaTorApplication.loggingEnabled)  DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, R.string.log_trace);
        try {
        try {
            // Without useIv the IV stays all zeros, as new byte arrays are zero-filled.
            byte[] initVector = new byte[16];
            if (!useIv) for (int i = 0; i < initVector.length; i++) initVector[0] = 0;
            else random.nextBytes(initVector);
            IvParameterSpec ivParams = new IvParameterSpec(initVector);
            Cipher AESCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            AESCipher.init(1, new SecretKeySpec(encryptionKey, "AES"), ivParams);
            byte[] encrypted = AESCipher.doFinal(encryptedData);
            byte[] hmac = hmacSha256(encrypted);
            // Layout is IV, ciphertext, HMAC, the order decrypt splits it in.
            byte[] result = new byte[initVector.length + encrypted.length + hmac.length];
            System.arraycopy(initVector, 0, result, 0, initVector.length);
            System.arraycopy(encrypted, 0, result, initVector.length, encrypted.length);
            System.arraycopy(hmac, 0, result, initVector.length + encrypted.length, hmac.length);
            return Utilities.base64Encode(result);
        }
        catch (NoSuchPaddingException ex) {
            throw new KeyManagerCryptographyException(ex);
        }
        catch (NoSuchAlgorithmException ex) {
            throw new KeyManagerCryptographyException(ex);
        }
        catch (InvalidAlgorithmParameterException ex) {
            throw new KeyManagerCryptographyException(ex);
        }
        catch (InvalidKeyException ex) {
            throw new KeyManagerCryptographyException(ex);
        }
        catch (BadPaddingException ex) {
            throw new KeyManagerCryptographyException(ex);
        }
        catch (IllegalBlockSizeException ex) {
            throw new KeyManagerCryptographyException(ex);
        }
        }
        catch (Throwable thrown) {
            // Every throwable, including the wrapped ones above, passes through sneakyThrow, so
            // callers of encrypt can receive KeyManagerCryptographyException although no throws
            // clause declares it.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged;
        // the RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
