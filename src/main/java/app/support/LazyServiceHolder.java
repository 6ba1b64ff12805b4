package app.support;

import app.lazy.LazyValue;

/** Holds a service that is made on first use. */
public final class LazyServiceHolder {
    public final LazyValue service;

    public LazyServiceHolder(LazyValue service) {
        this.service = service;
    }
}
