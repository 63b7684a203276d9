/*
 * Runtime-retained method marker; the script loader registers each public script method that
 * carries it as a listener.
 */
package net.SollaVan.EnhancedItems.script;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ScriptEvent
{
}
