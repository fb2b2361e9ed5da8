package allaren.algorithms.util;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.List;

/**
 * All methods are static.
 * this class contains several methods that convert objects and errors to strings
 * in order to write them to a log
 * 
 * 
 * */
public class LogUtil
{
	/**
	 * Convert an object to a string for debug use <br>
	 * 
	 * In simple case: If the param is a simple type(as number, string...),
	 * return the string of the param;<br>
	 * In complex case: If the param is any other type, using java reflection
	 * to print the class name and the names and values of every declared
	 * member variable of the class and its superclasses; member values are
	 * printed with their own toString.<br>
	 * In other case: If the param is a list, return the string that contain all
	 * elements in this list. <br>
	 */
	public static String toString(Object obj)
	{
		// Null yields the text "null" rather than throwing.
		if(obj==null)
			return "null";
		
		// Short and Boolean are not listed here, so they go through the reflection path below.
		if (obj instanceof Integer || obj instanceof Float || obj instanceof Long || obj instanceof Byte
				|| obj instanceof Double || obj instanceof Character || obj instanceof String)
			return obj.toString();

		// Elements are formatted recursively; a list of 1 and 2 gives "List[\r\n1,2]\r\n", and an
		// empty list gives "List[\r\n]\r\n".
		if(obj instanceof List)
		{
			List<?> list = (List<?>) obj;
			StringBuilder ret=new StringBuilder();
			ret.append("List[\r\n");
			for(Object j : list)
				ret.append(toString(j)).append(",");
			
			if(ret.charAt(ret.length()-1)==',')
				ret.deleteCharAt(ret.length()-1);
			ret.append("]\r\n");

			return ret.toString();
		}
		
		StringBuilder ret = new StringBuilder();
		// Values are appended with their own toString, not through this method, and static fields
		// are listed too.
		ret.append(obj.getClass().getName()).append("\n");

		for (Field f : obj.getClass().getDeclaredFields())
		{
			// The accessible flag is restored after reading; a field whose read throws is left out
			// of the output.
			boolean isAccessible = f.isAccessible();
			f.setAccessible(true);
			try
			{
				Object value=f.get(obj);
				ret.append(f.getName()).append(": ").append(value).append('\n');
			}
			catch (Exception e)
			{
			}

			f.setAccessible(isAccessible);
		}
		
		// walk up the superclasses until Object or a generic superclass is reached
		for(Type parent=obj.getClass().getGenericSuperclass();parent!=null&&!parent.equals(Object.class)&&parent instanceof Class;parent=((Class<?>)parent).getGenericSuperclass())
		{
			// Superclass fields are read the same way, so a field hidden by a subclass field
			// appears once per declaring class.
			for (Field f : ((Class<?>)parent).getDeclaredFields())
			{
				boolean isAccessible = f.isAccessible();
				f.setAccessible(true);
				try
				{
					Object value=f.get(obj);
					ret.append(f.getName()).append(": ").append(value).append('\n');
				}
				catch (Exception e)
				{
				}
				f.setAccessible(isAccessible);
			}
		}
		return ret.toString();
	}

	/**
	 * Null gives null; otherwise the exception's toString and one CRLF-ended line per stack frame,
	 * without the causes' frames.
	 */
	public static String getErrorMessage(Throwable e)
	{
		if (e == null)
			return null;

		StringBuilder ret = new StringBuilder();
		ret.append(e.toString()).append("\r\n");
		for (StackTraceElement ste : e.getStackTrace())
		{
			ret.append(ste.toString()).append("\r\n");
		}

		return ret.toString();
	}

}
