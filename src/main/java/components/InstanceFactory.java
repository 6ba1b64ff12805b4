package components;

import component.Container;

/** Firebase component internals (library code left in the first commit): creates a component from the components it depends on. */
public interface InstanceFactory {
    Object createComponent(Container container);
}
