// Stand-in for the Basic4Android Encryption library's Cipher: a javax.crypto Cipher with an optional
// initialisation vector, and a KeyGenerator that makes secret keys from bytes.
package anywheresoftware.b4a.agraham.encryption;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherWrapper {
    /** Replaced by reflection in code_module._initializecipher: keep this name. */
    private Cipher cipher;
    private byte[] iv;

    public CipherWrapper() {
    }

    public void Initialize(String transformation) throws Exception {
        cipher = Cipher.getInstance(transformation);
    }

    public void setInitialisationVector(byte[] iv) {
        this.iv = iv;
    }

    public byte[] Encrypt(byte[] data, Key key, boolean useIV) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, key, useIV);
    }

    public byte[] Decrypt(byte[] data, Key key, boolean useIV) throws Exception {
        return run(Cipher.DECRYPT_MODE, data, key, useIV);
    }

    private byte[] run(int mode, byte[] data, Key key, boolean useIV) throws Exception {
        if (useIV)
            cipher.init(mode, key, new IvParameterSpec(iv));
        else
            cipher.init(mode, key);
        return cipher.doFinal(data);
    }

    public static class KeyGeneratorWrapper {
        private String algorithm;
        private Key key;

        public KeyGeneratorWrapper() {
        }

        public void Initialize(String algorithm) {
            this.algorithm = algorithm;
        }

        public void KeyFromBytes(byte[] data) {
            key = new SecretKeySpec(data, algorithm);
        }

        public Key getKey() {
            return key;
        }
    }
}
