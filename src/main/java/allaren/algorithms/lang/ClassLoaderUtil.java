/*
 * Resolves a class by name through one shared loader. It tries the classes that loader has already
 * loaded, then Class.forName, then the parent loader, and returns null when all three fail.
 */
package allaren.algorithms.lang;

/**
 * 编写一个类加载器
 * 
 */
public class ClassLoaderUtil {
	public static Class loadClass(String className) {
		return classLoader.get(className);
	}

	static GoodClassLoader classLoader = new GoodClassLoader();

	static class GoodClassLoader extends ClassLoader {

		Class get(String className) {
			Class ret = findLoadedClass(className);
			if (ret != null)
				return ret;

			try {
				ret = Class.forName(className);
				if (ret != null)
					return ret;
			} catch (Exception e) {
			}

			ClassLoader parentLoader = getParent();
			try {
				ret = parentLoader.loadClass(className);
			} catch (Exception e) {
			}

			return ret;

		}

	}

}
