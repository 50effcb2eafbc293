/*
 * Gathers candidate class names from the folders and jars that the context class loader maps to a
 * package. It then keeps the names that start with filter and loads each one without initializing
 * it. Only the concrete subtypes of superClass are returned.
 */
package com.fenbezo.framework.support.jfinal;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Finds the concrete subclasses of a class among the classes whose names start with a package
 * prefix, in the class folders and jars of the context class loader.
 */
public class ClassSearcher {

	@SuppressWarnings("rawtypes")
	public static List<Class> findClasses(Class superClass, String filter) {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		// The base is filter minus its last segment: "com.fenbezo.example" scans "com.fenbezo",
		// and a filter with no dot scans from the root.
		String base = filter.lastIndexOf('.') > 0 ? filter.substring(0, filter.lastIndexOf('.')) : "";
		// Keeps the order in which names are found, and drops a class that is seen under two
		// roots.
		Set<String> names = new LinkedHashSet<String>();
		try {
			Enumeration<URL> urls = loader.getResources(base.replace('.', '/'));
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				if ("file".equals(url.getProtocol())) {
					// Decoding turns escapes such as %20 in the path back into real characters.
					collect(new File(URLDecoder.decode(url.getFile(), "UTF-8")), base, names);
				} else if ("jar".equals(url.getProtocol())) {
					// Every .class entry of the jar is taken, not only those under base; the
					// prefix check below narrows them.
					JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
					for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
						String entry = e.nextElement().getName();
						if (entry.endsWith(".class")) {
							names.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
						}
					}
				}
			}
		} catch (IOException e) {
			throw new RuntimeException("Can not search classes of " + filter, e);
		}
		List<Class> classes = new ArrayList<Class>();
		for (String name : names) {
			// This is a plain text prefix, so "com.fenbezo.ex" also lets in "com.fenbezo.example".
			if (!name.startsWith(filter)) {
				continue;
			}
			try {
				// false means static initializers do not run while scanning.
				Class clazz = Class.forName(name, false, loader);
				// superClass itself, interfaces, abstract classes such as BaseController, and
				// anonymous classes are left out.
				if (superClass.isAssignableFrom(clazz) && clazz != superClass && !clazz.isInterface()
						&& !Modifier.isAbstract(clazz.getModifiers()) && !clazz.isAnonymousClass()) {
					classes.add(clazz);
				}
			} catch (ClassNotFoundException | LinkageError e) {
				// not loadable here: skipped
			}
		}
		return classes;
	}

	private static void collect(File dir, String pkg, Set<String> names) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Dotted names grow with the folders: Foo.class inside pkg a.b gives a.b.Foo.
			String name = pkg.isEmpty() ? f.getName() : pkg + "." + f.getName();
			if (f.isDirectory()) {
				collect(f, name, names);
			} else if (name.endsWith(".class")) {
				names.add(name.substring(0, name.length() - 6));
			}
		}
	}
}
