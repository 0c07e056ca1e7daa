package options;

/**
 * Where the consent component keeps its user session.
 */
public enum StorageMode {
    DEFAULT
}
