/*
 * Checks VersionComparator.loadMap on map files in a temporary directory: each "hash path" line
 * becomes a path-to-hash entry, and a malformed or missing file gives false.
 */
package version

import app.source.ResourceLoader
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import util.PathUtil

@RunWith(RobolectricTestRunner::class)
class VersionComparatorTest {

    @Test
    fun loadMapReadsHashNameLinesAndFlagsMalformedOrMissingMaps() {
        val dir = Files.createTempDirectory("maps").toFile()
        val root = PathUtil.of(ResourceLoader(dir.path, 0))
        // The blank line and the spaces around " b2 js/b.js " must be skipped, so good.txt yields
        // exactly two entries.
        File(dir, "good.txt").writeText("a1 js/a.js\n\n b2 js/b.js \n")
        File(dir, "bad.txt").writeText("a1 js/a.js\nbroken\nc3 x y\n")

        val good = HashMap<String, String>()
        assertTrue(VersionComparator.loadMap(root / "good.txt", good))
        assertEquals(mapOf("js/a.js" to "a1", "js/b.js" to "b2"), good)
        val bad = HashMap<String, String>()
        assertFalse(VersionComparator.loadMap(root / "bad.txt", bad))
        // The a1 entry read before "broken" stays in the map, and nothing after that line is
        // added.
        assertEquals(mapOf("js/a.js" to "a1"), bad)
        assertFalse(VersionComparator.loadMap(root / "none.txt", HashMap()))
    }
}
