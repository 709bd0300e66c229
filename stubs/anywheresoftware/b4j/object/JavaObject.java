// Stand-in for the Basic4Android JavaObject library: calls methods and reads fields of any object,
// or static methods of a class, by name with reflection.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;

public class JavaObject extends AbsObjectWrapper<Object> {
    public JavaObject() {
    }

    /** The current context: the module's activity, else the module's current activity, else its context. */
    public JavaObject InitializeContext(BA ba) {
        BA a = ba.activityBA();
        setObject(a != null ? a.activity : ba.context);
        return this;
    }

    /** Wraps a class, for its static methods; nested classes may be written with a dot. */
    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        String name = className;
        while (true) {
            try {
                setObject(Class.forName(name));
                return this;
            } catch (ClassNotFoundException e) {
                int dot = name.lastIndexOf('.');
                if (dot < 0)
                    throw new ClassNotFoundException(className);
                name = name.substring(0, dot) + "$" + name.substring(dot + 1);
            }
        }
    }

    /** Calls the public method whose parameters accept the arguments; a static one for a class. */
    public Object RunMethod(String name, Object[] args) throws Exception {
        Object target = getObject();
        Object[] a = args == null ? new Object[0] : args;
        boolean isStatic = target instanceof Class;
        Class<?> c = isStatic ? (Class<?>) target : target.getClass();
        for (Method m : c.getMethods()) {
            if (m.getName().equals(name) && accepts(m.getParameterTypes(), a)) {
                m.setAccessible(true);
                return m.invoke(isStatic ? null : target, a);
            }
        }
        throw new NoSuchMethodException(c.getName() + "." + name + " (" + a.length + " arguments)");
    }

    public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(RunMethod(name, args));
        return jo;
    }

    public Object GetField(String name) throws Exception {
        Object target = getObject();
        boolean isStatic = target instanceof Class;
        Class<?> c = isStatic ? (Class<?>) target : target.getClass();
        return c.getField(name).get(isStatic ? null : target);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length)
            return false;
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i].isPrimitive() ? boxed(types[i]) : types[i];
            if (args[i] == null ? types[i].isPrimitive() : !t.isInstance(args[i]))
                return false;
        }
        return true;
    }

    private static Class<?> boxed(Class<?> p) {
        if (p == int.class) return Integer.class;
        if (p == long.class) return Long.class;
        if (p == boolean.class) return Boolean.class;
        if (p == double.class) return Double.class;
        if (p == float.class) return Float.class;
        if (p == short.class) return Short.class;
        if (p == byte.class) return Byte.class;
        if (p == char.class) return Character.class;
        return Void.class;
    }
}
