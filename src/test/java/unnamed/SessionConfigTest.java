/*
 * Checks that Builder.build copies the builder's values at build time, and that the tag starts as
 * "0" and the three debug flags start false.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SessionConfigTest {

    @Test
    public void buildTakesBuilderValuesAndFixedStart() {
        SessionConfig.Builder builder = new SessionConfig.Builder().setDiskEnabled(false);
        builder.retryCount = 3;
        SessionConfig config = builder.build();
        // This change comes after build, so it must not reach config; networkEnabled keeps its
        // default of true.
        builder.setNetworkEnabled(false);

        assertFalse(config.diskEnabled);
        assertTrue(config.networkEnabled);
        assertEquals(3, config.retryCount);
        assertEquals("0", config.tag);
        assertFalse(config.debugMode || config.verbose || config.strictMode);
    }
}
