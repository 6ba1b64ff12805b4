/*
 * A Provider-backed supplier whose integer selector chooses which of two objects get() builds from
 * three injected providers. The same three providers feed both cases, but their values are cast to
 * different types depending on the selector. Each call to get() queries the providers in order
 * (context, first, second) and constructs a fresh object.
 */
package transport.backend;

import android.content.Context;

import priority.PriorityBackend;
import config.StorageConfig;
import inject.Provider;
import factory.BackendSupplier;

public final class BackendFactoryProvider implements BackendSupplier {
  /**
   * Fixed at construction; it decides which branch of get() runs and how the outputs of
   * firstProvider and secondProvider are cast.
   */
  public final int selector;
  public final Provider contextProvider;
  public final Provider firstProvider;
  public final Provider secondProvider;

  public BackendFactoryProvider(Provider provider, Provider dependencyProvider, Provider configProvider, int i) {
    this.selector = i;
    this.contextProvider = provider;
    this.firstProvider = dependencyProvider;
    this.secondProvider = configProvider;
  }

  // selector 0 builds a TransportConfig, any other value a PriorityBackend
  @Override
  public final Object get() {
    int selector = this.selector;
    Provider secondProvider = this.secondProvider;
    Provider firstProvider = this.firstProvider;
    Provider firstAs = this.contextProvider;
    switch (selector) {
      default:
        final Context context2 = (Context) firstAs.get();
        String str = (String) firstProvider.get();
        // Unboxing the Integer throws NullPointerException if secondProvider yields null, and each
        // cast throws ClassCastException if a provider's type does not match this branch.
        int xIntValue = (int) (Integer) secondProvider.get();
        // Argument order differs from the provider order: the int comes first, then the context,
        // then the string.
        final PriorityBackend priorityBackend = new PriorityBackend(xIntValue, context2, str);
        return priorityBackend;
      case 0:
        final Context context = (Context) firstAs.get();
        final StorageConfig storageConfig = (StorageConfig) firstProvider.get();
        // In this branch both the first and the second provider must supply StorageConfig values,
        // which become TransportConfig's primary and secondary configs.
        final StorageConfig storageConfig2 = (StorageConfig) secondProvider.get();
        return new TransportConfig(context, storageConfig, storageConfig2);
    }
  }
}
