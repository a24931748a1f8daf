/*
 * Holds one word of the poem as a point on a 3D grid and draws it with perspective. rotate turns
 * the doubled base position by a matrix into a target and projects the eight corners of a small
 * box around it. calcMovement steps the current position toward that target, with speeds measured
 * per millisecond. draw then sizes, shades and places the text by the current depth and can
 * outline the box. Colors, font family, the font table and the font precaching counter are static,
 * so every instance shares them and a setter called on one cube changes them for all.
 */
package selnefen;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;

public class DrawCube {
    
    /**
     * Current position, moved toward dx, dy, dz by calcMovement or snap; draw reads it for text
     * size, shade and placement.
     */
    double r_x, r_y, r_z; // trans coords
    /**
     * Grid position as given to the constructor; rotate doubles it before rotating, so
     * neighbouring cells end up two units apart.
     */
    double c_x, c_y, c_z; // base coords
    
    /**
     * dx, dy, dz is the rotated target set by rotate; vx, vy, vz is the velocity in units per
     * millisecond, kept between calls to calcMovement.
     */
    double dx, dy, dz, vx, vy, vz;
    /**
     * Absolute time in milliseconds by which r_x, r_y, r_z should reach the target; rotate sets it
     * 100 ms ahead.
     */
    long timeToArrive; // system time
    
    /**
     * Whether draw strokes the twelve box edges; set by setLines.
     */
    boolean linesState =true;
    
    double color_intensity;
    double wave_angle;
    double wave_step;
    double faces_intensity;
    Color faces_color;
    
    static Color textColor;
    static Color backgroundColor;
    static Color edgeColor;
    static String fontName;
    
    /**
     * Bold fonts indexed by point size; loadFonts fills sizes 0 to 40, which matches the clamp in
     * draw.
     */
    static Font[] fontList = new Font[42];
    /**
     * Counts down from 40 as font sizes are warmed up, one per draw with first set or per
     * advancePrecaching; while it is at least 0, draw renders the text in that size and shows
     * progress.
     */
    static int precaching=40;
    static int precachingLast=-1;
    static boolean fonts_inited = false;
    /**
     * Taken from the first Graphics2D passed to loadFonts and used for every TextLayout.
     */
    static FontRenderContext frc;
    
    static Color[] colorTable = new Color[100];
    
    /**
     * Half-width of each cube's box, added per corner to the doubled base position in rotate.
     */
    private double spacing;
    
    /**
     * Unit box corners: indices 0 to 3 are the face at z = -1, 4 to 7 the face at z = 1, in the
     * same winding order.
     */
    final double[][] coordList =  {
        { -1, -1, -1 },
        { -1,  1, -1 },
        {  1,  1, -1 },
        {  1, -1, -1 },
        
        { -1, -1,  1 },
        { -1,  1,  1 },
        {  1,  1,  1 },
        {  1, -1,  1 }};
    
    /**
     * Projected corners written by rotate: x and y divided by depth after shifting z by 14, with
     * the shifted depth kept in the third slot; draw multiplies the first two by zoom.
     */
    double[][] coordListTrans =  {
        { -1, -1, -1 },
        { -1,  1, -1 },
        {  1,  1, -1 },
        {  1, -1, -1 },
        
        { -1, -1,  1 },
        { -1,  1,  1 },
        {  1,  1,  1 },
        {  1, -1,  1 }};
        
        /**
         * The 12 box edges as pairs of corner indices: four on the z = -1 face, four on the z = 1
         * face, then the four joining them.
         */
        int[][] cubeLineCoords =  {
            { 0, 1 },
            { 1, 2 },
            { 2, 3 },
            { 3, 0 },
            
            { 4, 5 },
            { 5, 6 },
            { 6, 7 },
            { 7, 4 },
            
            { 0, 4 },
            { 1, 5 },
            { 2, 6 },
            { 3, 7 }};
            
            boolean[] cubeLineVisible = new boolean[12];
            String text;
            
            
            /**
             * Sets only the base position and text; target and current position stay zero until
             * rotate and then snap or calcMovement move them.
             */
            DrawCube(double in_x, double in_y, double in_z, String in_text ) {
                
                c_x=in_x;
                c_y=in_y;
                c_z=in_z;
                
                vx = vy = vz = 0;
                
                // TextLayout takes no empty text, so a cube without any holds a space
                if ( in_text==null || in_text.equals("") ) in_text=" ";
                
                text=in_text;
                color_intensity = 1;
                
                
            }
            
            /**
             * Draws this cube's text and, if enabled, its edges, centered on a width by height
             * area; zoom scales projected coordinates to pixels, and when first is true the call
             * also draws the caching progress line and advances the shared counter.
             */
            void draw(Graphics2D big, int width, int height, double zoom, boolean first) {
                
                TextLayout tl;
                
                // Builds the shared font table on the first draw, or again after setFontName.
                loadFonts(big);
                
                
                
                // While precaching is 0 to 39 the text is rendered once in that size, 400 pixels
                // left of its c_x spot, so each size gets laid out once; at the starting value 40
                // the size check skips it.
                if ( precaching>=0 ) {
                    int font_size = precaching;
                    if (font_size >= 0 && font_size < 40 && text!=null) {
                        // all correct sizes, draw the text
                        tl = new TextLayout(text, fontList[font_size], frc);
                        tl.draw(big, (int)(-400 + c_x*32-tl.getAdvance()), (int)(c_y*32) );
                    }
                    
                    if (first) {
                        // output how much done
                        int sizesDone = (40-precaching);
                        // Integer percent of the 40 sizes done: precaching 30 gives 10*100/40 =
                        // 25.
                        int percentDone = sizesDone*100/40;
                        
                        
                        
                        big.setColor(textColor);
                        
                        tl = new TextLayout("Caching fonts..."+percentDone+"% complete", fontList[20], frc);
                        
                        tl.draw(big, (width/2)-(tl.getAdvance()/2), (height-50));
                        
                        // Only calls with first set move the counter here, because precaching is
                        // static and shared by all cubes.
                        precaching--;
                    }
                }
                
                
                // The eye sits 14 units behind the origin, the same shift rotate applies to the
                // corners.
                double temp_z = r_z + 14.0; // translate away from eye
                
                // Size shrinks with depth and grows with zoom: at r_z = 0 and zoom 600, 160/14 is
                // about 11.4, so the font is 11 + 8 = 19.
                int font_size = (int)((160 / temp_z) * (zoom/600)) + 8;
                
                
                
                // Clamped to the filled range of fontList, 0 to 40.
                if (font_size<0) font_size=0;
                if (font_size>40) font_size=40;
                
                
                tl = new TextLayout(text, fontList[font_size], frc);
                
                
                double pos_x = r_x/temp_z;
                double pos_y = r_y/temp_z;
                // Shade falls with depth: temp_z 4 gives 1, 22 gives 0 and 14 gives about 0.44;
                // values outside 0 to 1 are clamped per channel in getColor.
                double colorBright = 1 - (temp_z-4)/18;
                
                
                
                
                
                
                // A high value leans toward textColor and a low one toward backgroundColor, so far
                // words fade into the background.
                big.setColor(getColor(textColor, backgroundColor, colorBright));
                
                
                
                // Centers the text horizontally on its projected point by subtracting half its
                // advance; the y value is the baseline.
                int temp_pos_x = (int)(pos_x*zoom + width/2 - tl.getAdvance()/2);
                int temp_pos_y = (int)(pos_y*zoom) + height/2;
                
                
                
                tl.draw(big, temp_pos_x,temp_pos_y);
                
                
                // draw the lines
                if (linesState) {
                    
                    big.setColor(getColor(edgeColor, backgroundColor, colorBright));
                    
                    for (int i=0; i<12; i++) {
                        
                        // Blank text, including the single space the constructor substitutes, gets
                        // no edges.
                        if (text.trim().equals("") ) continue;
                        
                        
                        // Corners are already divided by depth in rotate, so only zoom and the
                        // center offset are applied here.
                        int str_x = (int)(coordListTrans[cubeLineCoords[i][0]][0]*zoom) + width/2;
                        int str_y = (int)(coordListTrans[cubeLineCoords[i][0]][1]*zoom) + height/2;
                        
                        int end_x = (int)(coordListTrans[cubeLineCoords[i][1]][0]*zoom) + width/2;
                        int end_y = (int)(coordListTrans[cubeLineCoords[i][1]][1]*zoom) + height/2;
                        
                        
                        
                        big.drawLine(str_x,str_y, end_x, end_y);
                    }
                }
                
            }
            
            /**
             * Current depth, without the eye shift of 14.
             */
            double getZ() {
                return(r_z);
            }
            
            // rotate this cube about the global origin
            void rotate(Matrix3x3 rotMatrix) {
                // rotate the transformed coords about the global origin
                
                
                double temp_x;
                double temp_y;
                double temp_z;
                
                
                // calc dest base
                double vec[] = new double[3];
                // The center is doubled for a grid spacing of two units; its rotated image becomes
                // the target the cube moves toward, not its current position.
                temp_x = c_x*2;
                temp_y = c_y*2;
                temp_z = c_z*2;
                
                vec[0] = temp_x;
                vec[1] = temp_y;
                vec[2] = temp_z;
                
                vec = rotMatrix.multBy(vec);
                
                dx = vec[0];
                dy = vec[1];
                dz = vec[2];
                
                // Gives calcMovement 100 ms to bring the cube to the new target.
                timeToArrive = System.currentTimeMillis()+100;
                
                
                for (int i=0; i<8; i++) {
                    
                    // Corners are built from the unrotated base on every call, so the matrix
                    // passed must hold the whole orientation from the base pose, not an increment.
                    temp_x = c_x*2 + coordList[i][0]*spacing;
                    temp_y = c_y*2 + coordList[i][1]*spacing;
                    temp_z = c_z*2 + coordList[i][2]*spacing;
                    
                    vec[0] = temp_x;
                    vec[1] = temp_y;
                    vec[2] = temp_z;
                    
                    vec = rotMatrix.multBy( vec );
                    
                    temp_x = vec[0];
                    temp_y = vec[1];
                    temp_z = vec[2];
                    
                    
                    // perspective tranform
                    // center axis - eye = Z
                    
                    temp_z = temp_z + 14.0; // translate away from eye
                    // Perspective divide: a corner at z = 2 after rotation lands at depth 16, so
                    // an x of 3 projects to 0.1875.
                    temp_x = temp_x / temp_z; // scale from eye
                    temp_y = temp_y / temp_z;
                    
                    coordListTrans[i][0] = temp_x;
                    coordListTrans[i][1] = temp_y;
                    coordListTrans[i][2] = temp_z;
                    
                }
                
                
                
                
                
                // determine visible faces
                for (int i=0; i<12; i++)
                    cubeLineVisible[i] = true;
                
                
                if (c_z!=0) {
                    // face 0-3 is invisible
                    cubeLineVisible[0] = false;
                    cubeLineVisible[1] = false;
                    cubeLineVisible[2] = false;
                    cubeLineVisible[3] = false;
                }
                
                if (c_y!=0) {
                    cubeLineVisible[7] = false;
                    cubeLineVisible[11] = false;
                    
                }
                
                
                if (c_x!=0) {
                    cubeLineVisible[8] =false;
                    cubeLineVisible[9] = false;
                    cubeLineVisible[4] = false;
                }
                
                
                
                
                
            }
            
            /**
             * Runs once until setFontName clears fonts_inited; it fills sizes 0 to 40 in bold
             * fontName and keeps the render context of the Graphics2D it first sees.
             */
            void loadFonts(Graphics2D big) {
                
                if (fonts_inited==false) {
                    
                    
                    frc = big.getFontRenderContext();
                    
                    for (int i=0; i<41; i++) {
                        fontList[i] = new Font(fontName, Font.BOLD, i);
                    }
                    
                    fonts_inited = true;
                }
            }
            
            
            void setIntensity(double new_in) {
                
                color_intensity = new_in;
                // constrain range to [0,1]
                
                if (color_intensity < 0) color_intensity = 0;
                if (color_intensity > 1) color_intensity = 1;
            }
            
            /**
             * Opaque form of the four-argument getColor.
             */
            Color getColor(Color background, Color foreground, double intensity) {
                
                return( getColor( background, foreground, intensity, 1.0f) );
            }
            
            // intensity is a range of 0 to 1, with 0 giving the foreground color, and 1 giving the background color
            Color getColor(Color background, Color foreground, double intensity, float alpha) {
                Color res;
                
                // Fixed-point blend with 1024 steps: with first channel 255, second 0 and
                // intensity 0.444, intens is 454 and the channel is 454*255/1024 + 0 = 113.
                int intens = (int)(intensity*1024);
                
                
                int fr = foreground.getRed();
                int fg = foreground.getGreen();
                int fb = foreground.getBlue();
                
                
                
                
                int rr = ( intens*(background.getRed() - fr )/1024 ) + fr;
                int rg = ( intens*(background.getGreen() - fg )/1024 ) + fg;
                int rb = ( intens*(background.getBlue() - fb )/1024 ) + fb;
                
                // Clamping keeps Color's 0 to 255 range when intensity falls outside 0 to 1, as
                // draw passes for very near or very far cubes.
                if (rr>255) rr = 255;
                if (rg>255) rg = 255;
                if (rb>255) rb = 255;
                
                if (rr<0) rr = 0;
                if (rg<0) rg = 0;
                if (rb<0) rb = 0;
                
                
                // alpha is scaled to 0 to 255; at 1.0 the color is opaque.
                res = new Color(rr, rg, rb, (int)(alpha*255));
                return(res);
            }
            
            static void setTextColor(Color inColor) {
                textColor = inColor;
            }
            
            // a new font family makes the font list again
            static void setFontName(String name) {
                fontName = name;
                fonts_inited = false;
            }
            
            /**
             * Like setEdgeColor below, this writes a static field, so calling it on any cube
             * changes the color for all.
             */
            void setBackgroundColor(Color inColor) {
                backgroundColor = inColor;
            }
            void setEdgeColor(Color inColor) {
                edgeColor = inColor;
            }
            
            /**
             * Takes the time of the millisecond being stepped; moveTime is the time left until
             * timeToArrive, at least 1 so the division never hits zero and a late cube aims to
             * close the whole gap in one step.
             */
            void calcMovement(long currentTime) {
                double m_x, m_y, m_z;
                
                double maxAccel, maxDecel;
                
                maxAccel = .0003;
                maxDecel = .0003;
                
                long moveTime = timeToArrive - currentTime;
                if (moveTime <= 1) moveTime = 1;
                
                // Velocity needed to arrive on time, per millisecond: a gap of 1 with 100 ms left
                // gives 0.01.
                m_x = (dx-r_x)/moveTime;
                m_y = (dy-r_y)/moveTime;
                m_z = (dz-r_z)/moveTime;
                
                
                double max, diff;
                
                // do accel cap
                diff = m_x-vx;
                max = maxAccel;
                if (Math.abs(m_x)<Math.abs(vx)) max = maxAccel;
                if (diff < -max) diff = -max;
                else if (diff > max) diff = max;
                diff = m_y-vy;
                max = maxAccel;
                if (Math.abs(m_y)<Math.abs(vy)) max = maxAccel;
                if (diff < -max) diff = -max;
                else if (diff > max) diff = max;
                diff = m_z-vz;
                max = maxAccel;
                if (Math.abs(m_x)<Math.abs(vz)) max = maxAccel;
                if (diff < -max) diff = -max;
                else if (diff > max) diff = max;
                
                
                // do velocity cap
                double d,c_v,m_v;
                d=1;
                // m_v is the needed speed and c_v the current speed.
                m_v = Math.sqrt(m_x*m_x + m_y*m_y + m_z*m_z);
                c_v = Math.sqrt(vx*vx + vy*vy + vz*vz);
                if (m_v<c_v) max = maxAccel;
                else max = maxAccel;
                
                
                // If the needed speed exceeds the current one by more than max, velocity moves
                // only the fraction max/(m_v-c_v) toward the needed velocity: from rest with m_v
                // 0.01 that is 0.03, so speed rises by 0.0003 per call; otherwise velocity becomes
                // the needed value at once.
                if ((m_v-c_v)>max) {
                    // am over the limit, so am breaking
                    vx += d*(m_x-vx)*max/(m_v-c_v);
                    vy += d*(m_y-vy)*max/(m_v-c_v);
                    vz += d*(m_z-vz)*max/(m_v-c_v);
                    
                }
                else {
                    vx += d*(m_x-vx);
                    vy += d*(m_y-vy);
                    vz += d*(m_z-vz);
                }
                
                
                
                // Each call advances the position by one millisecond of velocity.
                r_x += vx;
                r_y += vy;
                r_z += vz;
                
            }
            
            /**
             * Jumps straight to the target and marks it reached now.
             */
            void snap() {
                r_x = dx;
                r_y = dy;
                r_z = dz;
                timeToArrive = System.currentTimeMillis();
            }
            
            public void setLines(boolean inState) {
                linesState = inState;
            }
            
            /**
             * Decrements the shared counter that draw checks; getPrecaching reports it, and it
             * goes negative once all sizes are done.
             */
            public void advancePrecaching() {
                precaching--;
            }
            
            public int getPrecaching() {
                return(precaching);
            }
            
            
            /**
             * Returns the spacing.
             * @return double
             */
            public double getSpacing() {
                return spacing;
            }
            
            /**
             * Sets the spacing.
             * @param spacing The spacing to set
             */
            public void setSpacing(double spacing) {
                this.spacing = spacing;
            }
            
}
