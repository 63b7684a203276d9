/*
 * Base class for loaded scripts: it holds the annotated handler methods that the loader collects,
 * plus enable and disable hooks for subclasses to override; both hooks do nothing by default.
 */
package net.SollaVan.EnhancedItems.script;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.SollaVan.EnhancedItems.EnhancedItems;

public abstract class Script
{
	private List<Method> listeners;

	public Script()
	{
		this.listeners = new ArrayList<Method>();
	}

	public void onEnable(EnhancedItems main)
	{
	}

	public void onDisable(EnhancedItems main)
	{
	}

	public List<Method> getListeners()
	{
		return listeners;
	}

	public void addListener(Method method)
	{
		listeners.add(method);
	}
}
