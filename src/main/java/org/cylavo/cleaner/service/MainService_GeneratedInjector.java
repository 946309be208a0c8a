/*
 * Declares the one method through which a MainService instance has its injected members filled.
 */
package org.cylavo.cleaner.service;

public interface MainService_GeneratedInjector {
  void injectMainService(MainService mainService);
}
