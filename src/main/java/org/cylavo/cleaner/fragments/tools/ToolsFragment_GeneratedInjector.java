/*
 * Declares the one method through which a ToolsFragment instance has its injected members filled.
 */
package org.cylavo.cleaner.fragments.tools;

public interface ToolsFragment_GeneratedInjector {
  void injectToolsFragment(ToolsFragment toolsFragment);
}
