/*
 * Checks that ResourceManager.downloadImage closes the file it reads, by giving it a file URI to
 * an empty temporary image and then looking for that file among the process's open descriptors.
 */
package app.cache;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceManagerTest {

    /** downloadImage closes the image's stream: no file descriptor stays open on it. */
    @Test
    public void downloadImageClosesItsStream() throws Exception {
        File image = File.createTempFile("image", ".png");
        ResourceManager.downloadImage(ResourceManager.INSTANCE, image.toURI().toString(), RuntimeEnvironment.getApplication());
        // Each entry in /proc/self/fd links to a file this process has open, so resolving it to a
        // canonical path lets it be compared with the image's path.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(image.getCanonicalPath().equals(fd.getCanonicalPath()));
        }
    }
}
