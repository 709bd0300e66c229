// Stand-in for the Basic4Android Reflection library: calls methods and reads or sets fields of a
// Target object (or of a class) by name.
package anywheresoftware.b4a.agraham.reflection;

import android.content.Context;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Reflection {
    public Object Target;

    public Reflection() {
    }

    public Context GetContext(BA ba) {
        return ba.context;
    }

    public Object RunMethod(String name) throws Exception {
        Method m = Target.getClass().getMethod(name);
        m.setAccessible(true);
        return m.invoke(Target);
    }

    public Object RunMethod2(String name, String arg, String type) throws Exception {
        Class<?> c = classOf(type);
        Method m = Target.getClass().getMethod(name, c);
        m.setAccessible(true);
        return m.invoke(Target, valueOf(arg, c));
    }

    public Object GetStaticField(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
        Class<?>[] classes = new Class<?>[types == null ? 0 : types.length];
        for (int i = 0; i < classes.length; i++)
            classes[i] = classOf(types[i]);
        Method m = Class.forName(className).getMethod(method, classes);
        m.setAccessible(true);
        return m.invoke(null, args == null ? new Object[0] : args);
    }

    public void SetField2(String field, Object value) throws Exception {
        for (Class<?> c = Target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                f.set(Target, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(field);
    }

    /** A type name: "java.lang.boolean" and the like stand for the primitive types. */
    private static Class<?> classOf(String type) throws ClassNotFoundException {
        switch (type) {
            case "java.lang.boolean": return boolean.class;
            case "java.lang.int": return int.class;
            case "java.lang.long": return long.class;
            case "java.lang.float": return float.class;
            case "java.lang.double": return double.class;
            case "java.lang.short": return short.class;
            case "java.lang.byte": return byte.class;
            case "java.lang.char": return char.class;
            default: return Class.forName(type);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object valueOf(String arg, Class<?> c) {
        if (c == boolean.class || c == Boolean.class)
            return Boolean.parseBoolean(arg);
        if (c == int.class || c == Integer.class)
            return Integer.parseInt(arg);
        if (c == long.class || c == Long.class)
            return Long.parseLong(arg);
        if (c == float.class || c == Float.class)
            return Float.parseFloat(arg);
        if (c == double.class || c == Double.class)
            return Double.parseDouble(arg);
        if (c == short.class || c == Short.class)
            return Short.parseShort(arg);
        if (c == byte.class || c == Byte.class)
            return Byte.parseByte(arg);
        if (c == char.class || c == Character.class)
            return arg.charAt(0);
        if (c.isEnum())
            return Enum.valueOf((Class<? extends Enum>) c, arg);
        return arg;
    }
}
