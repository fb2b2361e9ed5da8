/*
 * Reads and writes a named property of an object by reflection. Each call first tries a field
 * declared on the object's own runtime class. If that fails, it tries a public method named "set"
 * or "get" plus the property name, compared ignoring case, that takes one argument or none. When
 * neither route works, an Exception naming the property and the class is thrown.
 */
package allaren.algorithms.advance;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ClassUtil {
    public static void setClassProperty(Object obj, String propertyName, Object value) throws Exception {
        try {
            // Any exception here, such as no such field or a value of the wrong type, is swallowed
            // and the setter search runs instead.
            Field f = obj.getClass().getDeclaredField(propertyName);
            // The field's accessibility flag is saved so it can be restored after the access.
            boolean isAccessible = f.isAccessible();
            if (!isAccessible) {
                f.setAccessible(true);
            }
            f.set(obj, value);
            f.setAccessible(isAccessible);
            return;
        } catch (Exception e) {
            // no usable field, fall back to a setter
        }
        String name = new StringBuilder("set").append(propertyName).toString();
        Method[] ms = obj.getClass().getMethods();
        for (int i = 0; i < ms.length; i++) {
            Method m = ms[i];
            // Property "name" matches setName; the first match in the order getMethods returns
            // wins, and exceptions thrown by the setter itself propagate.
            if (m.getName().equalsIgnoreCase(name) && m.getParameterTypes().length == 1) {
                m.invoke(obj, value);
                return;

            }
        }
        throw new Exception(new StringBuilder("can not set property(name=").append(propertyName)
                .append(") of class(")
                .append(obj.getClass().getName())
                .append(").")
                .toString());
    }

    public static Object getClassProperty(Object obj, String propertyName) throws Exception {
        Object ret = null;
        try {
            Field f = obj.getClass().getDeclaredField(propertyName);
            boolean isAccessible = f.isAccessible();
            if (!isAccessible) {
                f.setAccessible(true);
            }
            ret = f.get(obj);
            if (!isAccessible) {
                f.setAccessible(isAccessible);
            }
            return ret;
        } catch (Exception e) {
            // no usable field, fall back to a getter
        }

        String name = new StringBuilder("get").append(propertyName).toString();
        Method[] ms = obj.getClass().getMethods();
        for (int i = 0; i < ms.length; i++) {
            Method m = ms[i];
            // getMethods lists only public methods, inherited ones included.
            if (m.getName().equalsIgnoreCase(name) && m.getParameterTypes().length == 0) {
                return m.invoke(obj);
            }
        }

        throw new Exception(new StringBuilder("can not get property(name=").append(propertyName)
                .append(") of class(")
                .append(obj.getClass().getName())
                .append(").")
                .toString());
    }
}
