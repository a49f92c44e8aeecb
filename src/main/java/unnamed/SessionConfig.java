/*
 * Holds session settings produced by a nested Builder: the builder starts with disk, network,
 * cache and preload enabled and its numeric limits at 0, then build copies those values into a new
 * SessionConfig. The constructor also sets tag to "0" and debugMode, verbose and strictMode to
 * false, and only later setters or field writes can change them. diskEnabled, networkEnabled,
 * baseUrl and apiKey are final, so they are fixed at build time, while the other fields stay
 * mutable.
 */
package unnamed;

public class SessionConfig
{
    public boolean cacheEnabled;
    public boolean debugMode;
    public final boolean diskEnabled;
    public final boolean networkEnabled;
    public boolean preloadEnabled;
    public boolean strictMode;
    public boolean verbose;
    public int retryCount;
    /**
     * Not taken from the builder; it changes only through setTag or a direct field write.
     */
    public String tag;
    public int timeoutMs;
    public int maxSize;
    public final String baseUrl;
    public final String apiKey;

    /**
     * Only the four flags have chaining setters; retryCount, timeoutMs, maxSize, apiKey and
     * baseUrl must be assigned through the public fields before build.
     */
    public static class Builder
    {
        public boolean cacheEnabled;
        public boolean preloadEnabled;
        public boolean diskEnabled;
        public boolean networkEnabled;
        public int retryCount;
        public int timeoutMs;
        public String apiKey;
        public float loadFactor;
        public int maxSize;
        public String baseUrl;

        /**
         * These static readers take the builder as an argument and are what the SessionConfig
         * constructor uses to pull each value.
         */
        public static int getRetryCount(Builder builder) {
            return builder.retryCount;
        }

        public static boolean isNetworkEnabled(Builder builder) {
            return builder.networkEnabled;
        }

        public static boolean isDiskEnabled(Builder builder) {
            return builder.diskEnabled;
        }

        public static boolean isPreloadEnabled(Builder builder) {
            return builder.preloadEnabled;
        }

        public static boolean isCacheEnabled(Builder builder) {
            return builder.cacheEnabled;
        }

        public static int getTimeoutMs(Builder builder) {
            return builder.timeoutMs;
        }

        public static String getApiKey(Builder builder) {
            return builder.apiKey;
        }

        public static float getLoadFactor(Builder builder) {
            return builder.loadFactor;
        }

        public static int getMaxSize(Builder builder) {
            return builder.maxSize;
        }

        public static String getBaseUrl(Builder builder) {
            return builder.baseUrl;
        }

        /**
         * Each call creates a new SessionConfig from the builder's current values, so one builder
         * can yield several configs that differ if fields change between calls.
         */
        public SessionConfig build()
        {
            return new SessionConfig(this);
        }

        public Builder setCacheEnabled(boolean enabled) {
            this.cacheEnabled = enabled;
            return this;
        }

        public Builder setDiskEnabled(boolean enabled) {
            this.diskEnabled = enabled;
            return this;
        }

        public Builder setNetworkEnabled(boolean enabled) {
            this.networkEnabled = enabled;
            return this;
        }

        public Builder setPreloadEnabled(boolean enabled) {
            this.preloadEnabled = enabled;
            return this;
        }



        /**
         * apiKey and baseUrl are not set here, so they stay null unless assigned; loadFactor
         * starts at 0.7.
         */
        public Builder()
        {
            this.diskEnabled = true;
            this.networkEnabled = true;
            this.cacheEnabled = true;
            this.preloadEnabled = true;
            this.retryCount = 0;
            this.timeoutMs = 0;
            this.maxSize = 0;
            this.loadFactor = 0.7F;
        }

    }

    /**
     * Reads the builder only through its static accessors; a null builder throws
     * NullPointerException at the first accessor call.
     */
    public SessionConfig(Builder builder)
    {
        this.diskEnabled = Builder.isDiskEnabled(builder);
        this.networkEnabled = Builder.isNetworkEnabled(builder);
        this.preloadEnabled = Builder.isPreloadEnabled(builder);
        this.cacheEnabled = Builder.isCacheEnabled(builder);
        this.retryCount = Builder.getRetryCount(builder);
        this.timeoutMs = Builder.getTimeoutMs(builder);
        this.maxSize = Builder.getMaxSize(builder);
        this.baseUrl = Builder.getBaseUrl(builder);
        this.apiKey = Builder.getApiKey(builder);
        Builder.getLoadFactor(builder);
        this.tag = "0";
        this.debugMode = false;
        this.verbose = false;
        this.strictMode = false;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public int getRetryCount()
    {
        return this.retryCount;
    }

    public int getTimeoutMs() {
        return this.timeoutMs;
    }

    public int getMaxSize() {
        return this.maxSize;
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public String getApiKey() {
        return this.apiKey;
    }

    public boolean isNetworkEnabled() {
        return this.networkEnabled;
    }

    public boolean isDiskEnabled() {
        return this.diskEnabled;
    }

    public boolean isCacheEnabled() {
        return this.cacheEnabled;
    }


    public boolean isPreloadEnabled() {
        return this.preloadEnabled;
    }

    public String getTag() {
        return this.tag;
    }

    public boolean isDebugMode() {
        return this.debugMode;
    }

    /**
     * verbose has no setter, so it stays false unless the public field is assigned.
     */
    public boolean isVerbose() {
        return this.verbose;
    }

    public boolean isStrictMode() {
        return this.strictMode;
    }


}
