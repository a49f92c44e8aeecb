package unnamed;

/**
 * The type every module is registered under.
 */
public interface ModuleService {
}
