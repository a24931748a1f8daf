package selnefen;

// 3x3 Matrix class for doing vector math
public class Matrix3x3 {
    /**
     * Stored as [row][column], matching set and get.
     */
    double[][] matrix;
    
    // rotation axes
    public static final int XAXIS = 0;
    public static final int YAXIS = 1;
    public static final int ZAXIS = 2;
    
    public Matrix3x3() {
        matrix = new double[3][3];
        
        for (int r=0; r<3; r++)
        for (int c=0; c<3; c++)
            matrix[c][r] = 0;
    }
    
    /**
     * Right-handed rotation about one axis, angle in radians. Any other axis value leaves the
     * matrix all zeros.
     */
    public Matrix3x3(int axis, double angle) {
        // this matrix is to rotate about one of the axe, the angle is in radians
        matrix = new double[3][3];
        
        if (axis == XAXIS) {
            //  1    0       0       0
            //  0   cos(a)  -sin(a)  0
            //  0   sin(a)   cos(a)  0
            //  0   0        0       1
            set(0,0, 1);
            set(0,1, 0);
            set(0,2, 0);
            set(1,0, 0);
            set(1,1, Math.cos(angle));
            set(1,2, -Math.sin(angle));
            set(2,0, 0);
            set(2,1, Math.sin(angle));
            set(2,2, Math.cos(angle));
        }
        else if (axis == YAXIS) {
            // cos(a)   0  sin(a) 0
            //  0   1    0        0
            // -sin(a)   0 cos(a)  0
            //  0   0    0        1
            set(0,0, Math.cos(angle));
            set(0,1, 0);
            set(0,2, Math.sin(angle));
            set(1,0, 0);
            set(1,1, 1);
            set(1,2, 0);
            set(2,0, -Math.sin(angle));
            set(2,1, 0);
            set(2,2, Math.cos(angle));
        }
        else if (axis == ZAXIS) {
            
            // cos(a)  -sin(a)  0  0
            // sin(a)   cos(a)  0  0
            //  0         0     1  0
            //  0         0     0  1
            set(0,0, Math.cos(angle));
            set(0,1, -Math.sin(angle));
            set(0,2, 0);
            set(1,0, Math.sin(angle));
            set(1,1, Math.cos(angle));
            set(1,2, 0);
            set(2,0, 0);
            set(2,1, 0);
            set(2,2, 1);
            
        }
    }
    
    // build matrix from input matrix
    public Matrix3x3(double[][] inMatrix) {
        matrix = new double[3][3];
        
        // Copies the elements, so later changes to inMatrix do not reach this matrix. inMatrix
        // must be at least 3x3.
        for (int r=0; r<3; r++)
        for (int c=0; c<3; c++)
            matrix[c][r] = inMatrix[c][r];
    }
    
    // return an identity matrix of this class
    public Matrix3x3 identity() {
        // Returns a new identity matrix; this matrix is neither read nor changed.
        Matrix3x3 res = new Matrix3x3();
        res.set(0,0,1);
        res.set(1,1,1);
        res.set(2,2,1);
        
        return(res);
    }
    
    // multiply a vector by this matrix and return the resulting vector
    public double[] multBy(double[] vec) {
        return( multBy(vec[0], vec[1], vec[2]) );
    }
    
    public double[] multBy(double v1, double v2, double v3) {
        
        double[] res = new double[3];
        for (int c=0; c<3; c++) {
            // Row c dotted with the vector, so this is the matrix times a column vector.
            double val = matrix[c][0]*v1 + matrix[c][1]*v2 + matrix[c][2]*v3;
            res[c] = val;
        }
        return(res);
    }
    
    /**
     * Returns this times otherMatrix. Applied to a vector, otherMatrix acts first.
     */
    public Matrix3x3 multBy(Matrix3x3 otherMatrix) {
        
        Matrix3x3 res = new Matrix3x3();
        
        for (int r=0; r<3; r++ ) {
            for ( int c=0; c<3; c++) {
                
                double val = 0;
                
                // multiply the elements of row 'r' of matrix 1 and
                // column 'c' of matrix 2
                for (int c1=0; c1<3; c1++)
                val += matrix[r][c1]*otherMatrix.get( c1, c );
                
                // place result in new matrix
                res.set(r, c, val);
                
            }
        }
        
        return(res);
    }
    
    public void print() {
        for (int r=0; r<3; r++) {
            for (int c=0; c<3; c++)
            System.out.print("["+matrix[r][c]+"]");
            System.out.println("");
        }
    }
    
    public void set(int r, int c, double val) {
        matrix[r][c] = val;
    }
    
    public double get(int r, int c) {
        return(matrix[r][c]);
    }
    
}
