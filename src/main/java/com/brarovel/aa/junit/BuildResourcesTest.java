package com.brarovel.aa.junit;

import java.util.ResourceBundle;

import javax.imageio.ImageIO;

import junit.framework.TestCase;

/**
 * JUnit test of the resources that the build makes for the About dialog and the frame's icon.
 */
public class BuildResourcesTest extends TestCase {

    public BuildResourcesTest(String name) {
        super(name);
    }

    public void testBuildInfoIsFilledIn() {
        ResourceBundle rb = ResourceBundle.getBundle("build");
        assertTrue(rb.getString("build.version").matches("\\d+(\\.\\d+)*(-SNAPSHOT)?"));
        assertTrue(rb.getString("build.date").matches("\\d{4}-\\d{2}-\\d{2}"));
        assertTrue(rb.getString("build.time").matches("\\d{2}:\\d{2}:\\d{2}"));
    }

    /** MainFrame.initIcon reads at most 10000 bytes of it. */
    public void testIconIsAReadableGif() throws Exception {
        String filename = "/com/brarovel/aa/gui/images/icon.gif";
        assertTrue(getClass().getResourceAsStream(filename).available() < 10000);
        assertNotNull(ImageIO.read(getClass().getResourceAsStream(filename)));
    }
}
