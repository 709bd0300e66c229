// Stand-in for the Basic4Android runtime's Map: a java.util.LinkedHashMap, so keys keep their insertion order.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class Map extends AbsObjectWrapper<LinkedHashMap<Object, Object>> {
    public Map() {
    }

    public void Initialize() {
        setObject(new LinkedHashMap<Object, Object>());
    }

    public Object Put(Object key, Object value) {
        return getObject().put(key, value);
    }

    public Object Get(Object key) {
        return getObject().get(key);
    }

    public boolean ContainsKey(Object key) {
        return getObject().containsKey(key);
    }

    public Object Remove(Object key) {
        return getObject().remove(key);
    }

    public void Clear() {
        getObject().clear();
    }

    public int getSize() {
        return getObject().size();
    }

    public Object GetKeyAt(int index) {
        return entryAt(index).getKey();
    }

    public Object GetValueAt(int index) {
        return entryAt(index).getValue();
    }

    /**
     * Each call walks the entries from the start. The Basic4Android Map documents GetKeyAt and
     * GetValueAt as optimised for iterating in ascending order.
     */
    private java.util.Map.Entry<Object, Object> entryAt(int index) {
        if (index < 0 || index >= getObject().size())
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + getObject().size());
        Iterator<java.util.Map.Entry<Object, Object>> it = getObject().entrySet().iterator();
        for (int i = 0; i < index; i++)
            it.next();
        return it.next();
    }
}
