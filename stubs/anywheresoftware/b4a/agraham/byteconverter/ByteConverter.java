// Stand-in for the Basic4Android ByteConverter library: strings to and from bytes in a named charset.
package anywheresoftware.b4a.agraham.byteconverter;

import java.io.UnsupportedEncodingException;

public class ByteConverter {
    public ByteConverter() {
    }

    public String StringFromBytes(byte[] data, String charset) throws UnsupportedEncodingException {
        return new String(data, charset);
    }

    public byte[] StringToBytes(String text, String charset) throws UnsupportedEncodingException {
        return text.getBytes(charset);
    }
}
