/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding and carries the ciphertext as Base64
 * text. Both public methods pass a mode to one shared routine. That routine copies the UTF-8 key
 * and IV into fixed 16-byte buffers and runs the instance's single cipher. The cipher and both
 * buffers are rewritten on each call, so calls on one instance must not overlap.
 */
package com.alvenex.nexptgmodule;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptLib {
    /**
     * Created in a field initializer, so its checked exceptions have to be declared by every
     * constructor.
     */
    public final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

    /**
     * Reused on every call; its 16-byte length fixes the AES key size at 128 bits and caps how
     * many key bytes are used.
     */
    public final byte[] key = new byte[16];
    public final byte[] iv = new byte[16];

    public final String cryptWithMode(String input, String key, int mode, String initVector)
            throws UnsupportedEncodingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {

        // Lengths are counted in UTF-8 bytes, not characters. A 20-byte key keeps only its first
        // 16 bytes, while a 3-byte key fills bytes 0 to 2 and leaves the rest zero.
        int keylen = key.getBytes("UTF-8").length;
        if (key.getBytes("UTF-8").length > this.key.length) {
            keylen = this.key.length;
        }
        int ivlen = initVector.getBytes("UTF-8").length;
        if (initVector.getBytes("UTF-8").length > iv.length) {
            ivlen = iv.length;
        }
        // A shorter key or IV than the previous call's is padded with zeros, not with its bytes.
        Arrays.fill(this.key, (byte) 0);
        Arrays.fill(iv, (byte) 0);
        System.arraycopy(key.getBytes("UTF-8"), 0, this.key, 0, keylen);
        System.arraycopy(initVector.getBytes("UTF-8"), 0, iv, 0, ivlen);

        SecretKeySpec keySpec = new SecretKeySpec(this.key, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        String result = "";

        // A mode other than encrypt or decrypt matches neither branch, and the method returns an
        // empty string.
        if (mode == Cipher.ENCRYPT_MODE) {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
            byte[] encryptedValue = cipher.doFinal(input.getBytes("UTF-8"));
            // With DEFAULT flags, Android's encoder breaks the output into lines and ends it with
            // a newline.
            String encodedVal = Base64.encodeToString(encryptedValue, Base64.DEFAULT);
            result = encodedVal;
        }
        if (mode == Cipher.DECRYPT_MODE) {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
            byte[] decodedValue = Base64.decode(input.getBytes("UTF-8"), Base64.DEFAULT);
            byte[] decryptedValue = cipher.doFinal(decodedValue);
            result = new String(decryptedValue);
        }
        return result;
    }

    public CryptLib()
            throws NoSuchAlgorithmException, NoSuchPaddingException {
    }

    public String decrypt(String input, String key, String initVector) throws InvalidKeyException, UnsupportedEncodingException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return cryptWithMode(input, key, Cipher.DECRYPT_MODE, initVector);
    }

    public String encrypt(String input, String key, String initVector) throws InvalidKeyException, UnsupportedEncodingException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return cryptWithMode(input, key, Cipher.ENCRYPT_MODE, initVector);
    }
}
