/*
 * Checks how CubeCanvas turns a CubeDef into words to draw and orders them: each test fills a
 * small grid, calls populateCubes and then sortCubes, and reads the order back from sorted_list.
 */
package selnefen;

import static org.junit.Assert.assertEquals;

import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class CubeCanvasTest {

    /**
     * Joins the text of each DrawCube in list order with single spaces and trims the trailing
     * space, so an order can be compared as one string such as "c a".
     */
    static String words(List cubes) {
        String words = "";
        Iterator it = cubes.iterator();
        while (it.hasNext()) words += ((DrawCube)it.next()).text + " ";
        return words.trim();
    }

    @Test
    public void populateCubesSkipsEmptyCellsAndCentresTheBlockOnZero() {
        // Three cells along x are centred on zero, so index 0 lands at x=-1 and index 2 at x=+1;
        // the empty middle cell gives no word.
        CubeDef def = new CubeDef(3, 1, 1);
        def.setCellString("a", 0, 0, 0);
        def.setCellString("", 1, 0, 0);
        def.setCellString("c", 2, 0, 0);
        CubeCanvas canvas = new CubeCanvas();
        canvas.populateCubes(def);
        canvas.sortCubes();

        assertEquals("c a", words(canvas.sorted_list));
        DrawCube c = (DrawCube)canvas.sorted_list.get(0);
        DrawCube a = (DrawCube)canvas.sorted_list.get(1);
        assertEquals(1, c.c_x, 1e-9);
        assertEquals(-1, a.c_x, 1e-9);
        assertEquals(0, a.c_y, 1e-9);
        assertEquals(0, a.c_z, 1e-9);
    }

    @Test
    public void sortCubesPutsTheFarthestFirst() {
        CubeDef def = new CubeDef(2, 1, 2);
        def.setCellString("a", 0, 0, 0);
        def.setCellString("b", 1, 0, 0);
        def.setCellString("c", 0, 0, 1);
        def.setCellString("d", 1, 0, 1);
        CubeCanvas canvas = new CubeCanvas();
        // The turn is set before populateCubes; the expected order puts the z=1 layer (c, d) ahead
        // of the z=0 layer (a, b).
        canvas.rotateY(Math.PI/6);
        canvas.populateCubes(def);
        canvas.sortCubes();

        assertEquals("c d a b", words(canvas.sorted_list));
    }
}
