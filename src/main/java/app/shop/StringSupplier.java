/*
 * Single-method interface for anything that produces a string on demand.
 */
package app.shop;

public interface StringSupplier {

    String get();
}
