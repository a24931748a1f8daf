/*
 * Shows a grid of text cubes in 3D on an AWT canvas and lets mouse drags turn it. populateCubes
 * turns a CubeDef's non-empty cells into DrawCube objects centred on the origin. Drags compose
 * small X and Y rotations into the shared matrix rotMatrix. Each update redraws into an offscreen
 * image and copies it to the screen: it clears the image, rotates every cube by rotMatrix, sorts
 * the cubes by z and draws them in that order. lastPush records the time of the latest mouse
 * activity for callers that poll getLastPush.
 */
package selnefen;

import java.awt.BasicStroke;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

public class CubeCanvas extends Canvas implements MouseListener,MouseMotionListener
{

    double angle1=0;
    double angle2=0;
    double angle3=0;
    double angle4=0;
    /**
     * Projection scale, always set as width*cZoom/960, so a 480-pixel wide canvas with cZoom 600
     * gets 300; it is recomputed on resize and in setZoom.
     */
    double zoom=1;
    double cZoom=600;
    
    int width;
    int height;
    int last_x ;
    int last_y;
    /**
     * Milliseconds of the last press, drag, release or forcePush call, read by callers through
     * getLastPush.
     */
    long lastPush=0;
    
    private ArrayList allCubes=new ArrayList();
    LinkedList sorted_list;

    int xSize=0;
    int ySize=0;
    int zSize=0;    
    
    private double spacing=1;

    BufferedImage bi;
    Graphics2D big;
    boolean firstTime=true;
    Rectangle area;
    /**
     * Accumulated orientation; the rotate methods compose into it and rotateCubes applies it to
     * every cube before each frame.
     */
    Matrix3x3 rotMatrix;
    
    Color backgroundColor = new Color(255, 255, 246);
    Color textColor = new Color(19, 53, 21);
    Color edgeColor = new Color(47, 139, 32);
    String fontName = "Helvetica";
    
    public CubeCanvas()
    {
        super();                               
        setBackground(Color.black);
        
        addMouseMotionListener(this);
        addMouseListener(this);
   
        rotMatrix=new Matrix3x3();
        rotMatrix=rotMatrix.identity();

        
        lastPush=System.currentTimeMillis();                                                                                                   
    }
    
    public void mousePressed(MouseEvent e)
    {       
        last_x=e.getX();
        last_y=e.getY();

        lastPush=System.currentTimeMillis();
            
    }
    
    public void mouseDragged(MouseEvent e)
    {       
        convertXY(e.getX(),e.getY());
        repaint();
        
        lastPush=System.currentTimeMillis();
    }
    
    public void mouseReleased(MouseEvent e)
    {                      
        lastPush=System.currentTimeMillis();
    }

    public void mouseMoved(MouseEvent e){};
    public void mouseClicked(MouseEvent e){};
    public void mouseExited(MouseEvent e){};
    public void mouseEntered(MouseEvent e){};


    /**
     * Routes painting through update, which overrides the AWT default that clears the canvas
     * first; drawing the full frame offscreen and copying it once avoids flicker.
     */
    public void paint(Graphics g)
    {
       update(g);
    }
      
    public void update(Graphics g)
    {
        int w=0;
        int h=0;

        Dimension dim = getSize();

        // The buffer is rebuilt only on the first paint or when the size changes, and the old
        // graphics context is disposed so it is not left open.
        if ((firstTime)||(width!=dim.width)||(height!=dim.height))
        {

            width=w=dim.width;
            height=h=dim.height;


            zoom=(width*cZoom)/960;

            area= new Rectangle(dim);

            bi = (BufferedImage)createImage(
                        w,h);

            if (big != null) big.dispose();
            big = bi.createGraphics();
            big.setStroke(new BasicStroke(1));

            firstTime=false;
        }           

        big.setColor(backgroundColor);
        big.fillRect(0,0,area.width,area.height);

        // Rotation has to come before sorting, because sortCubes orders by each cube's z after
        // rotation; the sorted list then sets the drawing order.
        rotateCubes();

        sortCubes();

        drawCubes(big);


        g.drawImage(bi,0,0,this);
            
    
    }
    
    /**
     * Turns a drag into rotations by the movement since the last event, at 0.01 radians per pixel:
     * dragging 10 pixels right gives last_x-x = -10 and rotateY(-0.1), and dragging 10 pixels down
     * gives rotateX(0.1).
     */
    void convertXY(int x,int y)
    {
        //update angles
        if (x!=last_x)
            rotateY(.01*(last_x-x));

        if (y!=last_y)
            rotateX(-.01*(last_y-y));


        last_x=x;
        last_y=y;
        //fix range
        double pos_x=(x-width/2.0)/zoom;
        double pos_y=(y-height/2.0)/zoom;
        
        //rotations as if z=0
        double angle_a=Math.atan2(pos_y,pos_x);
        double r_x=5*java.lang.Math.cos(angle_a);
        double r_y=5*java.lang.Math.sin(angle_a);
    
        //Now get rotation about y axis to put into place
        double temp_z=r_x/pos_x-14;

        //correct for 3d since the sides of the cubes are moving to the new angle this is different
        double atanZ=java.lang.Math.sqrt(r_x*r_x+r_y*r_y);
        double angle_b=-java.lang.Math.atan2(temp_z,atanZ);

        angle1=angle_a;
        angle3=angle_b;
        
        if (angle2>1)
            angle2=1;
        
        
    }
    
    /**
     * Replaces all cubes with one DrawCube per cell whose string is neither null nor empty, so
     * blank cells leave gaps. Colours, font name and spacing are read from this canvas now, so
     * changing them reaches the cubes only through another call.
     */
    public void populateCubes(CubeDef inCube){
        
        int xSize = inCube.getXSize();
        int ySize = inCube.getYSize();
        int zSize = inCube.getZSize();
        
        DrawCube cube;
        
        allCubes = new ArrayList();

        DrawCube.setFontName(fontName);
        
        for (int z = 0; z < zSize; z++) {
            for (int y = 0; y < ySize; y++) {
                for (int x = 0; x < xSize; x++) {
                    String text = inCube.getCellString(x, y, z);
                    
                    // only put text in cube if there is some to put in it
                    if ((text != null) && (!text.equals(""))) {
                        // Indices are shifted by half the size and half a cell so the grid is
                        // centred on the origin: with xSize 3, x = 0, 1, 2 give -1, 0, 1 times
                        // spacing.
                        cube =
                            new DrawCube(  ((x - (xSize/2.0)) + .5) * spacing,
                                    ((y - (ySize/2.0)) + .5) * spacing,
                                    ((z - (zSize/2.0)) + .5) * spacing,                                                           
                                    text);
                        
                        cube.setBackgroundColor(backgroundColor);
                        cube.setEdgeColor(edgeColor);
                        // Text colour is set on the DrawCube class, not on this cube, so it is
                        // shared by all cubes.
                        DrawCube.setTextColor(textColor);
                        cube.setSpacing(spacing);
                        // New cubes take the current orientation, so rebuilding keeps the view the
                        // user has turned to.
                        cube.rotate(rotMatrix);
                        cube.snap();
    
                        allCubes.add(cube);
                    }
                    
                }
            }
        }

        repaint();
    }

    void rotateCubes()
    {
        Iterator it = allCubes.iterator();
        
        while (it.hasNext())
        {
            DrawCube cube = (DrawCube)it.next();
            cube.rotate(rotMatrix);
        }

    }

    /**
     * Draws in sorted_list order, which sortCubes leaves from largest z to smallest; only the
     * first cube drawn gets first=true.
     */
    void drawCubes(Graphics2D in_g)
    {
        boolean first=true;
        {
            ListIterator li=sorted_list.listIterator(0);

            while(li.hasNext())
            {
                DrawCube curNode=(DrawCube)li.next();
                curNode.draw(in_g,width,height,zoom,first);
                first=false;
            }
        }



            double temp_x=5;
            double temp_y=0;
            double temp_z=0;
            double sin1c=Math.sin(angle1);
            double cos1c=Math.cos(angle1);
            double sin2c=Math.sin(angle2);
            double cos2c=Math.cos(angle2);
            double sin3c=Math.sin(angle3);
            double cos3c=Math.cos(angle3);
            double temp_x2=temp_x*cos1c-temp_y*sin1c;
            temp_y=temp_x*sin1c+temp_y*cos1c;
            temp_x=temp_x2;

            temp_x2=temp_x*cos3c-temp_z*sin3c;
            temp_z=temp_x*sin3c+temp_z*cos3c;
            temp_x=temp_x2;

            double r_x=temp_x;
            double r_y=temp_y;
            double r_z=temp_z;
            temp_z=r_z/1+14;

            double pos_x=r_x/temp_z*zoom+width/2;
            double pos_y=r_y/temp_z*zoom+height/2;
    }

    void buildVectorList()
    {
         ListIterator li=sorted_list.listIterator(0);

            while(li.hasNext())
            {
                li.next();
            }
    }

    //sorts cubes by z so they are drawn in the right order
    void sortCubes()
    {
        // Insertion sort into a new list: each cube goes before the first node whose z is not
        // larger, giving descending z, with a cube placed ahead of earlier cubes of equal z.
        sorted_list=new LinkedList();

        Iterator it = allCubes.iterator();
        
        while (it.hasNext())
        {
            DrawCube cube=(DrawCube)it.next();
            
            double co_z_pos=cube.getZ();
            
            //place in proper place
            boolean added=false;
            {
                ListIterator li=sorted_list.listIterator(0);
                while ((li.hasNext())&&(!added))
                {
                    DrawCube curNode=(DrawCube)li.next();

                    // For z values 1, 3, 2 in allCubes: [1], then 3 >= 1 gives [3, 1], then 2
                    // fails against 3 and passes against 1, giving [3, 2, 1].
                    if (co_z_pos>=curNode.getZ())
                    {
                        li.previous();
                        li.add(cube);
                        added=true;
                    }
                }
            }

            if (added)
                continue;

            
            // Reached when every node's z is larger or the list is empty, so the cube goes last.
            sorted_list.add(cube);                      
        }        
    }

    public void setZoom(double newZoom){
        
        cZoom=newZoom;
        zoom=(width*cZoom)/960;
        
        repaint();
    }
    
    public void rotateX(double angle){
        
        Matrix3x3 rotation=new Matrix3x3(Matrix3x3.XAXIS,angle);
        // multBy combines the new single-axis rotation with the accumulated matrix, so successive
        // drags compound rather than replace each other.
        rotMatrix=rotation.multBy(rotMatrix);
        
        repaint();
    }
    
    
    public void rotateY(double angle){
        
        Matrix3x3 rotation=new Matrix3x3(Matrix3x3.YAXIS,angle);
        rotMatrix=rotation.multBy(rotMatrix);
        
        repaint();
    }
    
    public void rotateZ(double angle){
        
        Matrix3x3 rotation=new Matrix3x3(Matrix3x3.ZAXIS,angle);
        rotMatrix=rotation.multBy(rotMatrix);
        
        repaint();
    }
    
    public void resetPos(){
        rotMatrix=rotMatrix.identity();
        repaint();
    }

 

    void calcMovement(long currentTime){

        Iterator it = allCubes.iterator();
        
        while (it.hasNext())
        {
            DrawCube cube=(DrawCube)it.next();
    
            cube.calcMovement(currentTime);

        }
    }
    
    public void setLines(boolean state){
        Iterator it = allCubes.iterator();
        
        while (it.hasNext())
        {
            DrawCube cube=(DrawCube)it.next();
    
            cube.setLines(state);

        }
    }
    
    public long getLastPush(){
        return(lastPush);
    }     
    
    public void forcePush(){
        lastPush=System.currentTimeMillis();
    }
    
    /**
     * Repaints and returns true while the static DrawCube.precaching counter is zero or more;
     * otherwise does nothing and returns false.
     */
    public boolean advancePrecaching(){
        boolean updated=false;
        if (DrawCube.precaching>=0){
            repaint();
            updated=true;
        }
        
        return(updated);
    }
    
    public Color getBackgroundColor() {
        return backgroundColor;
    }
    
    public Color getEdgeColor() {
        return edgeColor;
    }
    
    public Color getTextColor() {
        return textColor;
    }
    
    /**
     * The colour setters only store the value; update fills with backgroundColor on the next
     * frame, but cubes take colours only in populateCubes.
     */
    public void setBackgroundColor(Color color) {
        backgroundColor = color;
    }
    
    public void setEdgeColor(Color color) {
        edgeColor = color;
    }
    
    public void setTextColor(Color color) {
        textColor = color;
    }
    
    // an empty font name keeps the default
    public void setFontName(String name) {
        if (!name.equals(""))
            fontName = name;
    }
        
        
    public double getSpacing() {
        return spacing;
    }

    public void setSpacing(double d) {
        spacing = d;
    }
    
    /**
     * Spacing given as a percentage: 100 gives 1.0 and 150 gives 1.5, suiting the integer spacing
     * CubeDef holds with default 100.
     */
    public void setSpacing(int _spacing) {
        spacing = _spacing / 100.0;
    }

}
