// Stand-in for the Basic4Android RandomAccessFile library: a file of records, each an object (null,
// string, boolean, number, byte array or a user type) written at a position, optionally compressed
// or encrypted with a password.
package anywheresoftware.b4a.randomaccessfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A record is: a kind byte (PLAIN, COMPRESSED or ENCRYPTED), the length of the data (int), the data.
 * The data is the object written with type tags; compressed with zlib, or for an encrypted record
 * salt + IV + AES-GCM ciphertext with a key derived from the password by PBKDF2.
 */
public class RandomAccessFile {
    private static final int PLAIN = 0, COMPRESSED = 1, ENCRYPTED = 2;
    private static final int T_NULL = 0, T_STRING = 1, T_BOOLEAN = 2, T_INT = 3, T_LONG = 4, T_DOUBLE = 5,
            T_FLOAT = 6, T_SHORT = 7, T_BYTE = 8, T_BYTES = 9, T_TYPE = 10;
    private static final SecureRandom random = new SecureRandom();
    public long CurrentPosition;
    private java.io.RandomAccessFile file;

    public RandomAccessFile() {
    }

    public void Initialize(String dir, String fileName, boolean readOnly) throws IOException {
        file = new java.io.RandomAccessFile(new File(dir, fileName), readOnly ? "r" : "rw");
        CurrentPosition = 0;
    }

    public long getSize() throws IOException {
        return file.length();
    }

    public void Close() throws IOException {
        file.close();
    }

    public void WriteObject(Object o, boolean compress, long position) throws IOException {
        byte[] data = serialize(o);
        if (compress) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DeflaterOutputStream out = new DeflaterOutputStream(bytes);
            out.write(data);
            out.close();
            data = bytes.toByteArray();
        }
        writeRecord(compress ? COMPRESSED : PLAIN, data, position);
    }

    public Object ReadObject(long position) throws Exception {
        file.seek(position);
        int kind = file.readByte();
        byte[] data = readData();
        if (kind == COMPRESSED)
            data = readAll(new InflaterInputStream(new ByteArrayInputStream(data)));
        else if (kind != PLAIN)
            throw new IOException("Not a plain object at position " + position);
        CurrentPosition = file.getFilePointer();
        return deserialize(data);
    }

    public void WriteEncryptedObject(Object o, String password, long position) throws Exception {
        byte[] salt = new byte[16], iv = new byte[12];
        random.nextBytes(salt);
        random.nextBytes(iv);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, key(password, salt), new GCMParameterSpec(128, iv));
        byte[] enc = c.doFinal(serialize(o));
        byte[] data = new byte[salt.length + iv.length + enc.length];
        System.arraycopy(salt, 0, data, 0, 16);
        System.arraycopy(iv, 0, data, 16, 12);
        System.arraycopy(enc, 0, data, 28, enc.length);
        writeRecord(ENCRYPTED, data, position);
    }

    public Object ReadEncryptedObject(String password, long position) throws Exception {
        file.seek(position);
        if (file.readByte() != ENCRYPTED)
            throw new IOException("Not an encrypted object at position " + position);
        byte[] data = readData();
        if (data.length < 28 + 16)
            throw new IOException("Encrypted object too short at position " + position);
        byte[] salt = java.util.Arrays.copyOfRange(data, 0, 16);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.DECRYPT_MODE, key(password, salt), new GCMParameterSpec(128, data, 16, 12));
        byte[] plain = c.doFinal(data, 28, data.length - 28);
        CurrentPosition = file.getFilePointer();
        return deserialize(plain);
    }

    private static SecretKeySpec key(String password, byte[] salt) throws Exception {
        SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
        byte[] k = f.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 4096, 256)).getEncoded();
        return new SecretKeySpec(k, "AES");
    }

    private void writeRecord(int kind, byte[] data, long position) throws IOException {
        file.seek(position);
        file.writeByte(kind);
        file.writeInt(data.length);
        file.write(data);
        CurrentPosition = file.getFilePointer();
    }

    private byte[] readData() throws IOException {
        int length = file.readInt();
        if (length < 0 || length > file.length() - file.getFilePointer())
            throw new IOException("Corrupt record: length " + length);
        byte[] data = new byte[length];
        file.readFully(data);
        return data;
    }

    private static byte[] readAll(java.io.InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;)
            out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static byte[] serialize(Object o) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        write(out, o);
        out.close();
        return bytes.toByteArray();
    }

    private static Object deserialize(byte[] data) throws Exception {
        return read(new DataInputStream(new ByteArrayInputStream(data)));
    }

    private static void writeString(DataOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(b.length);
        out.write(b);
    }

    private static String readString(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    /**
     * Writes null, strings, the boxed numbers and booleans, and byte arrays itself. Any other
     * object is written as a user type made of its public instance fields. The Basic4Android
     * library also writes Lists, Maps and arrays of other types, together with their items.
     */
    private static void write(DataOutputStream out, Object o) throws IOException {
        if (o == null) {
            out.writeByte(T_NULL);
        } else if (o instanceof String) {
            out.writeByte(T_STRING);
            writeString(out, (String) o);
        } else if (o instanceof Boolean) {
            out.writeByte(T_BOOLEAN);
            out.writeBoolean((Boolean) o);
        } else if (o instanceof Integer) {
            out.writeByte(T_INT);
            out.writeInt((Integer) o);
        } else if (o instanceof Long) {
            out.writeByte(T_LONG);
            out.writeLong((Long) o);
        } else if (o instanceof Double) {
            out.writeByte(T_DOUBLE);
            out.writeDouble((Double) o);
        } else if (o instanceof Float) {
            out.writeByte(T_FLOAT);
            out.writeFloat((Float) o);
        } else if (o instanceof Short) {
            out.writeByte(T_SHORT);
            out.writeShort((Short) o);
        } else if (o instanceof Byte) {
            out.writeByte(T_BYTE);
            out.writeByte((Byte) o);
        } else if (o instanceof byte[]) {
            byte[] b = (byte[]) o;
            out.writeByte(T_BYTES);
            out.writeInt(b.length);
            out.write(b);
        } else {
            // a user type: its class name and its public instance fields
            out.writeByte(T_TYPE);
            writeString(out, o.getClass().getName());
            java.util.ArrayList<Field> fields = new java.util.ArrayList<Field>();
            for (Field f : o.getClass().getFields())
                if (!Modifier.isStatic(f.getModifiers()))
                    fields.add(f);
            out.writeInt(fields.size());
            for (Field f : fields) {
                writeString(out, f.getName());
                try {
                    write(out, f.get(o));
                } catch (IllegalAccessException e) {
                    throw new IOException(e);
                }
            }
        }
    }

    private static Object read(DataInputStream in) throws Exception {
        int tag = in.readByte();
        switch (tag) {
            case T_NULL: return null;
            case T_STRING: return readString(in);
            case T_BOOLEAN: return in.readBoolean();
            case T_INT: return in.readInt();
            case T_LONG: return in.readLong();
            case T_DOUBLE: return in.readDouble();
            case T_FLOAT: return in.readFloat();
            case T_SHORT: return in.readShort();
            case T_BYTE: return in.readByte();
            case T_BYTES: {
                byte[] b = new byte[in.readInt()];
                in.readFully(b);
                return b;
            }
            case T_TYPE: {
                Class<?> c = loadClass(readString(in));
                Object o = c.getConstructor().newInstance();
                for (int i = in.readInt(); i > 0; i--) {
                    String name = readString(in);
                    Object value = read(in);
                    try {
                        c.getField(name).set(o, value);
                    } catch (NoSuchFieldException e) {
                        // a field the class no longer has
                    }
                }
                return o;
            }
            default:
                throw new IOException("Unknown type tag: " + tag);
        }
    }

    private static Class<?> loadClass(String name) throws ClassNotFoundException {
        try {
            return Class.forName(name, true, RandomAccessFile.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            if (cl == null)
                throw e;
            return Class.forName(name, true, cl);
        }
    }
}
