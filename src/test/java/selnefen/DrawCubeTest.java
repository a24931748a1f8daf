/*
 * Checks that a DrawCube animates towards its rotated destination in small steps, and that a cube
 * with no text can be drawn onto an image without failing.
 */
package selnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class DrawCubeTest {

    @Test
    public void calcMovementBringsTheWordToItsDestination() {
        // The destination is twice the centre, rotated: (2,0,-1) turned a quarter about z gives
        // (0,2,-1).
        DrawCube word = new DrawCube(1, 0, -0.5, "sea");
        word.rotate(new Matrix3x3(Matrix3x3.ZAXIS, Math.PI/2));
        long now = System.currentTimeMillis();

        // it starts slowly, as the acceleration is capped
        word.calcMovement(now);
        assertTrue(word.r_y > 0 && word.r_y < 0.001);

        // Steps 1999 more times, one millisecond apart, which is enough for the word to settle.
        for (int i=1; i<2000; i++) word.calcMovement(now+i);
        assertEquals(0, word.r_x, 1e-6);
        assertEquals(2, word.r_y, 1e-6);
        assertEquals(-1, word.r_z, 1e-6);
    }

    @Test
    public void aCubeWithoutTextDraws() {
        DrawCube.setFontName("Helvetica");
        DrawCube.setTextColor(Color.black);
        // With null text the test passes as long as draw returns without throwing.
        DrawCube blank = new DrawCube(0, 0, 0, null);
        blank.setBackgroundColor(Color.white);
        blank.setEdgeColor(Color.green);
        blank.draw(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB).createGraphics(), 100, 100, 100, false);
    }
}
