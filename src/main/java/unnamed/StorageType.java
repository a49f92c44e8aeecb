package unnamed;

/**
 * The kinds of storage the preference service opens; the name is the preferences file's name.
 */
public enum StorageType {
    SharedPreferences
}
