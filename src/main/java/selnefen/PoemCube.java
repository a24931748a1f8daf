/*
 * Runs the poem cube viewer as an applet, or as a desktop window through main, which supplies the
 * applet its parameter and document base. init loads the cube definition named by the cubeDef
 * parameter, builds a CubeCanvas from it, and wires a zoom slider, rotation buttons and two
 * checkboxes back to this object as listener. start launches a thread that, about every 33 ms,
 * advances font caching, steps cube movement once per elapsed millisecond, turns the cube on its
 * own after ten idle seconds, and repaints. Widgets, canvas and thread are static and so shared by
 * all instances; autoMotion is volatile because the event thread writes it while the animator
 * reads it.
 */
package selnefen;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PoemCube extends Applet implements ItemListener, ChangeListener, ActionListener, Runnable {
    
    protected static CubeCanvas cube;
    protected static JSlider zoomSlider;
    
    protected static Button cwBut, ccwBut;
    protected static Button downBut, upBut;
    protected static Button rightBut, leftBut;
    protected static Button resetBut;
    
    protected static Checkbox linesCB;
    protected static Checkbox wg1, wg2, wg3, wg4, wg5;
    protected static CheckboxGroup wgCBG;
    protected static Checkbox automoveCB;
    
    
    
    
    
    /**
     * The current animator thread; run keeps looping only while this still refers to it.
     */
    static volatile Thread animator;
    static volatile boolean autoMotion = true;
    
    
    
    public void init() {
        
        
        
        
        CubeDefLoader loader = new CubeDefLoader();
        String cubeDefinition = getParameter("cubeDef");
        URL docBase = this.getDocumentBase();
        
        // A missing parameter, a bad URL or a failed load each end the whole JVM through
        // System.exit rather than showing an error.
        if (cubeDefinition==null) {
            System.exit(0);
        }
        
        try {
            // Relative names are resolved against the page, or against the working folder when run
            // from main.
            URL cubeURL = new URL(docBase, cubeDefinition);
            cubeDefinition = cubeURL.toString();
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
            System.exit(0);
        }
        
        
        CubeDef inCube = loader.loadCube(cubeDefinition);
        
        if (inCube==null) {
            System.exit(0);
        }
        
        this.setLayout(new BorderLayout());
        
        
        cube = new CubeCanvas();
        cube.setBackgroundColor(inCube.getBackgroundColor());
        cube.setTextColor(inCube.getForegroundColor());
        cube.setEdgeColor(inCube.getEdgeColor());
        cube.setFontName(inCube.getFontString());
        cube.setSpacing(inCube.getSpacing());
        cube.populateCubes(inCube);
        // Starts with edges hidden to match the lines checkbox, which is created unchecked.
        cube.setLines(false);
        
        add( cube);
        
        
        
        zoomSlider = new JSlider(inCube.getMinZoom(), inCube.getMaxZoom(), inCube.getInitialZoom() );
        zoomSlider.setOrientation(JSlider.VERTICAL);
        zoomSlider.addChangeListener(this);
        // Applies the slider's initial value, since the change listener fires only on later
        // changes.
        cube.setZoom(zoomSlider.getValue());
        this.add(zoomSlider, "East");
        
        Container controlCont = new Container();
        controlCont.setLayout(new BorderLayout());
        
        
        Panel lp = new Panel();
        lp.setLayout(new FlowLayout());
        
        controlCont.add(lp, "West");
        
        
        Container butCont = new Container();
        // A 3 by 3 grid filled row by row: ccw, up, cw, then left, down, right, then a blank label
        // and reset, leaving the last cell empty.
        butCont.setLayout(new GridLayout(3, 3));
        
        ccwBut = new Button("ccw");
        upBut = new Button("up");
        cwBut = new Button("cw");
        
        leftBut = new Button("left");
        downBut = new Button("down");
        rightBut = new Button("right");
        
        cwBut.addActionListener(this);
        ccwBut.addActionListener(this);
        upBut.addActionListener(this);
        downBut.addActionListener(this);
        leftBut.addActionListener(this);
        rightBut.addActionListener(this);
        
        butCont.add(ccwBut);
        butCont.add(upBut);
        butCont.add(cwBut);
        butCont.add(leftBut);
        butCont.add(downBut);
        butCont.add(rightBut);
        
        butCont.add(new Label(""));
        resetBut = new Button("reset");
        resetBut.addActionListener(this);
        butCont.add(resetBut);
        Panel cp = new Panel();
        cp.setLayout(new FlowLayout());
        cp.add(butCont);
        
        controlCont.add(cp, "Center");
        
        Container rightCont = new Container();
        rightCont.setLayout(new GridLayout(4,1));
        
        
        
        rightCont.add(new Label(""));
        
        Panel rp = new Panel();
        rp.setLayout(new FlowLayout());
        // have lines checkbox
        linesCB = new Checkbox(" lines", false);
        linesCB.addItemListener(this);
        rightCont.add( linesCB );
        
        // have automotion checkbox
        automoveCB = new Checkbox(" auto motion",  true);
        automoveCB.addItemListener(this);
        rightCont.add( automoveCB );
        
        
        
        rightCont.add(new Label(""));
        rp.add(rightCont);
        controlCont.add(rp, "East");
        
        
        
        
        add("South", controlCont);
    }
    
    /**
     * Hosts the applet in a 600 by 600 frame; the stub must be set before init, since init reads
     * getParameter and getDocumentBase through it.
     */
    public static void main(String[] s) {
        Frame f = new Frame("Cube-o-poetry");
        f.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        
        Applet applet = new PoemCube();
        // the first argument is the cube definition, resolved against the current folder as against a web page
        final String cubeDef = (s.length > 0) ? s[0] : null;
        applet.setStub(new AppletStub() {
            public boolean isActive() {
                return true;
            }
            public URL getDocumentBase() {
                try {
                    // The working folder acts as the page, so a relative cubeDef argument loads
                    // from there.
                    return new File(".").toURI().toURL();
                }
                catch (MalformedURLException e) {
                    return null;
                }
            }
            public URL getCodeBase() {
                return getDocumentBase();
            }
            public String getParameter(String name) {
                return name.equals("cubeDef") ? cubeDef : null;
            }
            public AppletContext getAppletContext() {
                // Outside a browser there is no applet context, so this returns null.
                return null;
            }
            public void appletResize(int width, int height) {
            }
        });
        f.add("Center", applet);
        applet.init();
        f.pack();
        f.setSize(new Dimension(600,600));
        // start runs after the frame is shown, which begins the animation.
        f.show();
        applet.start();
    }
    
    // Input a state change
    public void itemStateChanged(ItemEvent evt) {
        // Get the affected item.
        if (evt.getSource()==linesCB) {
            // lines state changed
            
            // If it's a selection, make it visible.
            if (evt.getStateChange() == ItemEvent.SELECTED) {
                cube.setLines(true);
            }
            // else, make it invisible
            else {
                
                cube.setLines(false);
            }
        }
        else if (evt.getSource()==automoveCB) {
            // auto motion state changed
            
            // If it's a selection, turn auto motion on.
            if (evt.getStateChange() == ItemEvent.SELECTED) {
                autoMotion = true;
            }
            // else, turn it off
            else {
                
                autoMotion = false;
            }
        }
        
        
        else if (evt.getSource()==wg1) {
            cube.setLines( linesCB.getState() );
        }
        else if (evt.getSource()==wg2) {
            cube.setLines( linesCB.getState() );
        }
        else if (evt.getSource()==wg3) {
            cube.setLines( linesCB.getState() );
        }
        else if (evt.getSource()==wg5) {
            cube.setLines( linesCB.getState() );
        }
        else if (evt.getSource()==wg4) {
            cube.setLines( linesCB.getState() );
        }
    }
    
    
    
    
    // Input a change
    public void stateChanged(ChangeEvent e) {
        if (e.getSource()==zoomSlider) {
            // Every slider move, including drags, passes the new value straight to the canvas.
            cube.setZoom(zoomSlider.getValue());
        }
    }
    
    // Input an action signal
    public void actionPerformed(ActionEvent e) {
        
        // Each button turns the cube by PI/32 (5.625 degrees) about one axis and calls forcePush,
        // the same call run makes to keep automatic motion from starting.
        if (e.getSource()==cwBut) {
            // rotate the cube
            cube.rotateZ(Math.PI/32);
            cube.forcePush();
        }
        else if (e.getSource()==ccwBut) {
            // rotate the cube
            cube.rotateZ(-Math.PI/32);
            cube.forcePush();
        }
        else if (e.getSource()==downBut) {
            // rotate the cube
            cube.rotateX(Math.PI/32);
            cube.forcePush();
        }
        else if (e.getSource()==upBut) {
            // rotate the cube
            cube.rotateX(-Math.PI/32);
            cube.forcePush();
        }
        else if (e.getSource()==rightBut) {
            // rotate the cube
            cube.rotateY(-Math.PI/32);
            cube.forcePush();
        }
        else if (e.getSource()==leftBut) {
            // rotate the cube
            cube.rotateY(Math.PI/32);
            cube.forcePush();
        }
        else if (e.getSource()==resetBut) {
            // Reset is the only button that does not call forcePush.
            cube.resetPos();
        }
        
    }
    
    public void start() {
        // Each start makes a new thread and replaces the current one, so an older loop ends at its
        // next check.
        animator = new Thread(this);
        animator.start();
    }
    
    // the animator ends when it is no longer the current one
    public void stop() {
        animator = null;
    }
    
    // pulse the cube in addition to anything else the user wants to do
    public void run() {
        long tm = System.currentTimeMillis();
        int delay = 50;
        long timeDiff=0;
        // Idle time before automatic rotation begins: 10 seconds after the canvas's last push.
        long delayTime = (10*1000);
        boolean caching;
        while (Thread.currentThread() == animator) {
            // poem caching done here
            caching = cube.advancePrecaching();
            if (caching) cube.forcePush();
            
            if (autoMotion == false) {
                // keep the cube from starting its own animation
                cube.forcePush();
            }
            
            // calcMovement is then called once per elapsed millisecond with that millisecond's
            // time, so movement speed does not depend on how often the loop runs.
            long ntm = System.currentTimeMillis();
            timeDiff = (ntm - tm);
            
            
            // calculate the movement since the last call and any deltas updated
            
            for (int i=0; i<timeDiff; i++) cube.calcMovement(tm+i);
            
            tm = ntm;
            
            // do the animation here, after the real time movement
            
            long startTimeDiff = (ntm-cube.getLastPush());
            // After the 10 s wait, four 10 s phases repeat: Y, then X, then Z, then X at half
            // speed together with Y. For example 25 s since the last push gives
            // (25000-10000)%40000 = 15000, the X phase.
            long animDiff = (startTimeDiff-delayTime)%(delayTime*4);
            
            if ( startTimeDiff>=delayTime ) {
                if (animDiff<delayTime) {
                    // The rate is PI/128 per 120 ms of elapsed time, so a 33 ms loop turns about
                    // 0.0068 radians.
                    cube.rotateY((Math.PI/128)*(timeDiff/120.0));
                }
                else if (animDiff<(delayTime*2)) {
                    cube.rotateX((Math.PI/128)*(timeDiff/120.0));
                }
                else if (animDiff<(delayTime*3)) {
                    cube.rotateZ((Math.PI/128)*(timeDiff/120.0));
                }
                else if (animDiff<(delayTime*4)) {
                    cube.rotateX((Math.PI/128)*(timeDiff/240.0));
                    cube.rotateY((Math.PI/128)*(timeDiff/120.0));
                    
                }
            }
            
            cube.repaint();
            try {
                // Roughly 30 loops per second; an interrupt ends the loop.
                Thread.sleep(33);
            }
            catch (InterruptedException e) {
                break;
            }
            
        }
        
        
    }
    
}
