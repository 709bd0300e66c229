// Stand-in for the Basic4Android Encryption library's Base64: standard base64 of byte arrays.
package anywheresoftware.b4a.agraham.encryption;

public class Base64 {
    public Base64() {
    }

    /** Line breaks (as in MIME base64) are ignored. */
    public byte[] DecodeStoB(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }

    public String EncodeBtoS(byte[] data, int offset, int length) {
        return java.util.Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(data, offset, offset + length));
    }
}
