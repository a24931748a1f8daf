/*
 * Runs the whole program in real windows, so a display is needed. open writes a two-word cube
 * file, starts PoemCube.main, and waits for a drawn image and cached fonts. The tests then act on
 * the static buttons, checkboxes, slider and canvas of PoemCube and check rotMatrix, zoom, word
 * positions and pixels on screen. Static state such as PoemCube.cube and DrawCube.precaching is
 * shared between the tests, so close disposes every frame after each one.
 */
package selnefen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// each test opens the window as a user does, through PoemCube.main on a cube file
public class PoemCubeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The caller's config lines go inside [config] before [end]; the white background lets drawn
     * words be found as non-white pixels.
     */
    CubeCanvas open(String config) throws Exception {
        File file = folder.newFile("cube.txt");
        Files.write(file.toPath(), ("[config]\nxSize=2\nySize=1\nzSize=1\nbackgroundColor=ffffff\n" + config
            + "[end]\n[slice 0]\n0:cold,sea\n[end]\n").getBytes("UTF-8"));
        PoemCube.main(new String[] {file.getPath()});
        // wait until it is drawn and the fonts are cached
        for (int i=0; i<100 && (PoemCube.cube.bi==null || DrawCube.precaching>=0); i++) Thread.sleep(50);
        return PoemCube.cube;
    }

    @After
    public void close() {
        // Disposes every open frame, so the next test starts from fresh windows.
        Frame[] frames = Frame.getFrames();
        for (int i=0; i<frames.length; i++) frames[i].dispose();
    }

    // the words as the canvas sorts them, on the event thread that paints them
    static List cubes(final CubeCanvas cube) throws Exception {
        final List cubes = new ArrayList();
        // invokeAndWait blocks until the sort has run on the event thread; the words are copied
        // into a new list before it returns.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                cube.sortCubes();
                cubes.addAll(cube.sorted_list);
            }
        });
        return cubes;
    }

    static void click(Button button) {
        // Delivers the same action event a real press would send, with no mouse needed.
        button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
    }

    static void check(Checkbox box, boolean state) {
        // setState alone sends no ItemEvent to listeners, so the change event is dispatched by
        // hand.
        box.setState(state);
        box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
    }

    @Test
    public void showsTheWordsOfTheCubeFile() throws Exception {
        CubeCanvas cube = open("");
        // The canvas sits two containers below the frame.
        assertEquals("Cube-o-poetry", ((Frame)cube.getParent().getParent()).getTitle());
        assertEquals("sea cold", CubeCanvasTest.words(cubes(cube)));
        assertTrue("fonts still caching", DrawCube.precaching < 0);
        // With no font line in the file, the cached fonts are Helvetica.
        assertEquals("Helvetica", DrawCube.fontList[20].getName());

        // the words are drawn about the middle of the canvas on screen
        Point at = cube.getLocationOnScreen();
        BufferedImage shot = new Robot().createScreenCapture(new Rectangle(at.x, at.y, cube.getWidth(), cube.getHeight()));
        int inked = 0;
        // Counts non-white pixels in a 160 by 120 box at the centre of the canvas; more than 20
        // shows words were drawn.
        for (int x=cube.getWidth()/2-80; x<cube.getWidth()/2+80; x++)
        for (int y=cube.getHeight()/2-60; y<cube.getHeight()/2+60; y++)
            if ((shot.getRGB(x, y) & 0xffffff) != 0xffffff) inked++;
        assertTrue("no words drawn", inked > 20);
    }

    @Test
    public void wordsAreDrawnInTheFontOfTheFile() throws Exception {
        open("font=Serif\n");
        assertEquals("Serif", DrawCube.fontList[20].getName());
    }

    @Test
    public void rotateButtonsTurnTheCubeAndTheWordsFollow() throws Exception {
        CubeCanvas cube = open("");
        // Parallel arrays give each button, its label, and the axis and angle that one click
        // should leave; for example, cw turns +PI/32 about z and right turns -PI/32 about y.
        Button[] buttons = {PoemCube.cwBut, PoemCube.ccwBut, PoemCube.downBut, PoemCube.upBut, PoemCube.rightBut, PoemCube.leftBut};
        String[] labels = {"cw", "ccw", "down", "up", "right", "left"};
        int[] axes = {Matrix3x3.ZAXIS, Matrix3x3.ZAXIS, Matrix3x3.XAXIS, Matrix3x3.XAXIS, Matrix3x3.YAXIS, Matrix3x3.YAXIS};
        double[] angles = {Math.PI/32, -Math.PI/32, Math.PI/32, -Math.PI/32, -Math.PI/32, Math.PI/32};
        for (int i=0; i<buttons.length; i++) {
            // Reset comes first, so rotMatrix holds exactly one click's turn.
            click(PoemCube.resetBut);
            Matrix3x3Test.assertMatrix(cube.rotMatrix.identity(), cube.rotMatrix);
            click(buttons[i]);
            assertEquals(labels[i], buttons[i].getLabel());
            Matrix3x3Test.assertMatrix(new Matrix3x3(axes[i], angles[i]), cube.rotMatrix);
        }

        // the animator moves each word to its new place
        Thread.sleep(1000);
        Iterator it = cubes(cube).iterator();
        while (it.hasNext()) {
            DrawCube word = (DrawCube)it.next();
            // Each word should come to rest at rotMatrix times twice its centre, within 1e-3,
            // after a second of animation.
            double[] place = cube.rotMatrix.multBy(word.c_x*2, word.c_y*2, word.c_z*2);
            assertArrayEquals(place, new double[] {word.r_x, word.r_y, word.r_z}, 1e-3);
        }
    }

    @Test
    public void draggingTheMouseTurnsTheCube() throws Exception {
        CubeCanvas cube = open("");
        // A drag from (100,100) to (110,95) moves 10 right and 5 up, which should give 0.01
        // radians per pixel: -0.1 about y, then -0.05 about x.
        cube.dispatchEvent(new MouseEvent(cube, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, 100, 100, 1, false));
        cube.dispatchEvent(new MouseEvent(cube, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, 110, 95, 0, false));

        // left-right turns about y, up-down about x
        Matrix3x3 expected = new Matrix3x3(Matrix3x3.XAXIS, -0.05).multBy(new Matrix3x3(Matrix3x3.YAXIS, -0.1));
        Matrix3x3Test.assertMatrix(expected, cube.rotMatrix);
    }

    @Test
    public void zoomSliderRangeComesFromTheFileAndSetsTheZoom() throws Exception {
        CubeCanvas cube = open("minZoom=200\nmaxZoom=900\ninitialZoom=300\n");
        assertEquals(200, PoemCube.zoomSlider.getMinimum());
        assertEquals(900, PoemCube.zoomSlider.getMaximum());
        // zoom is the canvas width times the slider value over 960; a 960-pixel canvas at 300
        // gives 300.
        assertEquals(cube.width*300/960.0, cube.zoom, 1e-9);

        // Changing the slider must update zoom at once with the same formula.
        PoemCube.zoomSlider.setValue(800);
        assertEquals(cube.width*800/960.0, cube.zoom, 1e-9);
    }

    /**
     * Every word's linesState must equal the checkbox state.
     */
    static void assertLines(CubeCanvas cube, boolean state) throws Exception {
        Iterator it = cubes(cube).iterator();
        while (it.hasNext()) assertEquals(state, ((DrawCube)it.next()).linesState);
    }

    @Test
    public void linesCheckboxShowsAndHidesTheEdges() throws Exception {
        CubeCanvas cube = open("");
        assertLines(cube, false);
        check(PoemCube.linesCB, true);
        assertLines(cube, true);
        check(PoemCube.linesCB, false);
        assertLines(cube, false);
    }

    @Test
    public void autoMotionTurnsTheCubeAfterTenSecondsUnlessUnchecked() throws Exception {
        CubeCanvas cube = open("");
        check(PoemCube.automoveCB, false);
        // lastPush 11 seconds back is past the ten-second idle time; with automove off, the reset
        // matrix must still be the identity 300 ms later.
        cube.lastPush = System.currentTimeMillis() - 11000;
        Thread.sleep(200);
        cube.resetPos();
        Thread.sleep(300);
        Matrix3x3Test.assertMatrix(cube.rotMatrix.identity(), cube.rotMatrix);

        check(PoemCube.automoveCB, true);
        cube.lastPush = System.currentTimeMillis() - 11000;
        Thread.sleep(300);
        // Entry (0,0) falls below 1 only once the cube has turned about y or z, which shows
        // automove acted.
        assertFalse(cube.rotMatrix.get(0, 0) > 0.999999);
    }
}
