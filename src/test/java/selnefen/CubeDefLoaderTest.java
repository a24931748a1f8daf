/*
 * Checks CubeDefLoader and CubeDef: cube files are written as text to a temporary folder and
 * loaded by their file URI. The tests cover the printed dump from main, the config keys and slices
 * that loadCube reads, null on unreadable input, and cells kept when a CubeDef grows.
 */
package selnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CubeDefLoaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the text as UTF-8 to a new temporary file and returns its file: URI, the form that
     * both loadCube and main take.
     */
    String write(String text) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file.toURI().toString();
    }

    @Test
    public void mainPrintsTheCubeFileSliceBySlice() throws Exception {
        // Each slice line "0:cold,sea" fills row 0 of that slice, one word per x.
        String url = write("[config]\nxSize=2\nySize=1\nzSize=2\n[end]\n[slice 0]\n0:cold,sea\n[end]\n[slice 1]\n0:dark,stone\n[end]\n");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // main prints to System.out, so the stream is swapped for a buffer; the finally block
        // restores it even if main throws, so later tests don't print into the buffer.
        System.setOut(new PrintStream(out, true));
        try {
            CubeDefLoader.main(new String[] {url});
        }
        finally {
            System.setOut(console);
        }
        // Every word is printed with a trailing comma, and each slice ends with a blank line.
        assertEquals("Slice 0\n0:cold,sea,\n\nSlice 1\n0:dark,stone,\n\n", out.toString());
    }

    @Test
    public void readsConfigAndSlicesSkippingCommentsAndCellsOutsideTheSizes() throws Exception {
        // Lines starting with # are skipped; row 2 lies outside ySize=2 and slice 1 lies outside
        // zSize=1, so neither "gone" is stored.
        CubeDef cube = new CubeDefLoader().loadCube(write(
            "# a poem\n[config]\n# sizes\nxSize=2\nySize=2\nzSize=1\ntrimText=yes\n"
            + "backgroundColor=000000\nforegroundColor=ff0000\nedgeColor=00ff00\n"
            + "minZoom=200\nmaxZoom=900\ninitialZoom=300\nspacing=150\nfont=Serif\n[end]\n"
            + "[slice 0]\n# row 0\n0: cold , sea, lost\n1:dark\n2:gone\n[end]\n[slice 1]\n0:gone\n[end]\n"));

        assertEquals(2, cube.getXSize());
        // Colours are six hex digits of RGB, so 000000 is black and ff0000 is red.
        assertEquals(Color.black, cube.getBackgroundColor());
        assertEquals(Color.red, cube.getForegroundColor());
        assertEquals(Color.green, cube.getEdgeColor());
        assertEquals(200, cube.getMinZoom());
        assertEquals(900, cube.getMaxZoom());
        assertEquals(300, cube.getInitialZoom());
        assertEquals(150, cube.getSpacing());
        assertEquals("Serif", cube.getFontString());
        // trimText=yes strips the spaces around " cold ".
        assertEquals("cold", cube.getCellString(0, 0, 0));
        assertEquals("sea", cube.getCellString(1, 0, 0));
        assertEquals("dark", cube.getCellString(0, 1, 0));
        // Cell (1,1,0) is never given a word, so it stays null.
        assertNull(cube.getCellString(1, 1, 0));

        // without trimText the spaces stay
        cube = new CubeDefLoader().loadCube(write("[config]\nxSize=2\n[end]\n[slice 0]\n0: cold , sea\n[end]\n"));
        assertEquals(" cold ", cube.getCellString(0, 0, 0));
    }

    @Test
    public void aFileThatCannotBeReadIsNotLoaded() throws Exception {
        // A missing file and a string that is no URL both give null rather than an exception.
        assertNull(new CubeDefLoader().loadCube(new File(folder.getRoot(), "missing.txt").toURI().toString()));
        assertNull(new CubeDefLoader().loadCube("no address"));
    }

    @Test
    public void largerSizesMakeRoomAndKeepTheCells() {
        CubeDef cube = new CubeDef(1, 1, 1);
        cube.setCellString("cold", 0, 0, 0);
        // Growing each size in turn must keep the word already at (0,0,0).
        cube.setXSize(2);
        cube.setYSize(2);
        cube.setZSize(2);
        cube.setCellString("sea", 1, 1, 1);
        assertEquals("cold", cube.getCellString(0, 0, 0));
        assertEquals("sea", cube.getCellString(1, 1, 1));
    }
}
