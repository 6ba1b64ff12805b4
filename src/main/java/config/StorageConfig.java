package config;

/** A clock that transport backends are created with. */
public interface StorageConfig {
}
