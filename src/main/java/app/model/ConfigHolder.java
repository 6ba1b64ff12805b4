package app.model;

/** A flag handed to tasks (ShopTask kind 0: whether work records run in a transaction). */
public final class ConfigHolder {
    public boolean value;
}
