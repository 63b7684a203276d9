/*
 * Small string helpers: a membership test against several candidates, and replacement of several
 * targets with one string.
 */
package net.SollaVan.EnhancedItems.util;

public class StringUtil {

	/**
	 * Returns false when no candidates are given.
	 */
	public static boolean equalsAny(String string, String... strings)
	{
		for(String s : strings)
		{
			if(string.equals(s))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Targets are replaced in order, so replace("a-b_c", " ", "-", "_") gives "a b c".
	 */
	public static String replace(String string, String replaceWith, String... replace)
	{
		String replaced = string;
		for(String s : replace)
		{
			if(replaced.contains(s))
			{
				replaced = replaced.replace(s, replaceWith);
			}
		}
		return replaced;
	}
}
