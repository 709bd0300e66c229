// Stand-in for the Basic4Android runtime: the common type of the wrappers around Android objects.
package anywheresoftware.b4a;

public interface ObjectWrapper<T> {
    T getObject();
}
