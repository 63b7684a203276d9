/*
 * Loads script classes with this plugin's class loader as parent, so Script resolves there.
 */
package net.SollaVan.EnhancedItems.script;

import java.net.URL;
import java.net.URLClassLoader;

public class ScriptClassLoader extends URLClassLoader
{
	public ScriptClassLoader(URL[] urls)
	{
		super(urls, ScriptClassLoader.class.getClassLoader());
	}
}
