/*
 * Checks Matrix3x3 rotations about each axis, vector products, the order of matrix products, and
 * the identity.
 */
package selnefen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Matrix3x3Test {

    /**
     * Compares all nine entries within 1e-9; the message names the row and column that differ.
     */
    static void assertMatrix(Matrix3x3 expected, Matrix3x3 actual) {
        for (int r=0; r<3; r++)
        for (int c=0; c<3; c++)
            assertEquals("element " + r + "," + c, expected.get(r, c), actual.get(r, c), 1e-9);
    }

    @Test
    public void rotatesAboutEachAxisAndMultipliesInOrder() {
        double quarter = Math.PI/2;
        Matrix3x3 x = new Matrix3x3(Matrix3x3.XAXIS, quarter);
        Matrix3x3 z = new Matrix3x3(Matrix3x3.ZAXIS, quarter);

        // A quarter turn about x sends y to z, about y sends z to x, and about z sends x to y.
        assertArrayEquals(new double[] {0, 0, 1}, x.multBy(0, 1, 0), 1e-9);
        assertArrayEquals(new double[] {1, 0, 0}, new Matrix3x3(Matrix3x3.YAXIS, quarter).multBy(0, 0, 1), 1e-9);
        assertArrayEquals(new double[] {0, 1, 0}, z.multBy(new double[] {1, 0, 0}), 1e-9);

        // z times x turns by x first, then by z
        assertArrayEquals(z.multBy(x.multBy(0, 1, 0)), z.multBy(x).multBy(0, 1, 0), 1e-9);
        // Turns about one axis add, so 0.5 and then 0.25 equal 0.75.
        assertMatrix(new Matrix3x3(Matrix3x3.XAXIS, 0.75), new Matrix3x3(Matrix3x3.XAXIS, 0.5).multBy(new Matrix3x3(Matrix3x3.XAXIS, 0.25)));
        // Multiplying the identity by x must give x unchanged.
        assertMatrix(x, x.identity().multBy(x));
    }
}
