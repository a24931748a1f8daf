package selnefen;

import java.awt.Color;

/**
 * Holds the text of every cell, indexed [x][y][z], and the display settings loaded with it.
 */
public class CubeDef {
    
    private String[][][] strings;
    private int xSize=0;
    private int ySize=0;
    private int zSize=0;
    private boolean trimText=false;
    private boolean showReload=false;
    
    private String fontString="";
    private Color foregroundColor;
    private Color backgroundColor;
    private Color edgeColor;
    private String showControls="";
    
    /**
     * These defaults are repeated in CubeDefLoader.handleConfigSection, so change both together.
     */
    private int minZoom=100;
    private int maxZoom=1500;
    private int initialZoom=710;
    private int spacing=100;
    

    /**
     * Constructor for CubeDef.
     */
    public CubeDef(int _xSize, int _ySize, int _zSize) {
        super();
        xSize = _xSize;
        ySize = _ySize;
        zSize = _zSize;
        
        // Sizes must not be negative, or array creation throws NegativeArraySizeException.
        strings = new String[xSize][ySize][zSize];
        
        // set some defaults
        setBackgroundColor("fffff6");
        setForegroundColor("133515");
        setEdgeColor("2f8b20");
        setTrimText(false);

    }
    
    /**
     * Out-of-range coordinates give null rather than an exception, as do cells never set.
     */
    public String getCellString(int x, int y, int z) {
        String returnValue=null;
        
        // make sure it is in the right range
        if ((x>=0)&&(y>=0)&&(z>=0)&&(x<xSize)&&(y<ySize)&&(z<zSize))
            returnValue=strings[x][y][z];
            
        return returnValue; 
        
    }

    /**
     * Writes outside the grid are silently dropped. Trimming happens at write time, so changing
     * trimText later leaves stored cells as they are. With trimText on, a null string throws
     * NullPointerException.
     */
    public void setCellString(String _string, int x, int y, int z) {
        // make sure it is in the right range
        if ((x>=0)&&(y>=0)&&(z>=0)&&(x<xSize)&&(y<ySize)&&(z<zSize)) {
            if (trimText)
                strings[x][y][z]=_string.trim();
            else
                strings[x][y][z]=_string;                   
        }
    }

    /**
     * Returns the trim.
     * @return boolean
     */
    public boolean isTrimText() {
        return trimText;
    }

    /**
     * Returns the xSize.
     * @return int
     */
    public int getXSize() {
        return xSize;
    }

    /**
     * Returns the ySize.
     * @return int
     */
    public int getYSize() {
        return ySize;
    }

    /**
     * Returns the zSize.
     * @return int
     */
    public int getZSize() {
        return zSize;
    }

    /**
     * Sets the trim.
     * @param b The trim to set
     */
    public void setTrimText(boolean b) {
        trimText = b;
    }

    /**
     * Sets the xSize.
     * @param i The xSize to set
     */
    public void setXSize(int i) {
        xSize = i;
        resize();
    }

    /**
     * Sets the ySize.
     * @param i The ySize to set
     */
    public void setYSize(int i) {
        ySize = i;
        resize();
    }

    /**
     * Sets the zSize.
     * @param i The zSize to set
     */
    public void setZSize(int i) {
        zSize = i;
        resize();
    }

    // makes the cells fit the sizes, keeping the ones that still fit
    private void resize() {
        // Cells inside both the old and the new size keep their text. Cells beyond the new size
        // are lost, and new ones start as null. Each size setter resizes on its own, so changing
        // two sizes copies twice.
        String[][][] old = strings;
        strings = new String[xSize][ySize][zSize];
        for (int x=0; x<Math.min(xSize, old.length); x++)
            for (int y=0; y<Math.min(ySize, old[x].length); y++)
                System.arraycopy(old[x][y], 0, strings[x][y], 0, Math.min(zSize, old[x][y].length));
    }

    /**
     * Returns the backgroundColor.
     * @return Color
     */
    public Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Returns the fontString.
     * @return String
     */
    public String getFontString() {
        return fontString;
    }

    /**
     * Returns the foregroundColor.
     * @return Color
     */
    public Color getForegroundColor() {
        return foregroundColor;
    }

    /**
     * Returns the edgeColor.
     * @return Color
     */
    public Color getEdgeColor() {
        return edgeColor;
    }

    /**
     * Returns the showReload.
     * @return boolean
     */
    public boolean isShowReload() {
        return showReload;
    }

    /**
     * Sets the backgroundColor.
     * @param string The backgroundColor to set, as a hex string
     */
    public void setBackgroundColor(String string) {
        // The string is parsed as hex RGB, so "ff0000" gives red; a non-hex string throws
        // NumberFormatException.
        this.backgroundColor = new Color(Integer.parseInt(string,16));
    }

    /**
     * Sets the fontString.
     * @param string The fontString to set
     */
    public void setFontString(String string) {
        this.fontString = string;
    }

    /**
     * Sets the foregroundColor.
     * @param string The foregroundColor to set, as a hex string
     */
    public void setForegroundColor(String string) {
        this.foregroundColor = new Color(Integer.parseInt(string,16));
    }

    /**
     * Sets the edgeColor.
     * @param string The edgeColor to set, as a hex string
     */
    public void setEdgeColor(String string) {
        this.edgeColor = new Color(Integer.parseInt(string,16));
    }

    /**
     * Sets the showReload.
     * @param b The showReload to set
     */
    public void setShowReload(boolean b) {
        this.showReload = b;
    }

    public int getInitialZoom() {
        return initialZoom;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public int getMinZoom() {
        return minZoom;
    }

    public void setInitialZoom(int i) {
        initialZoom = i;
    }

    public void setMaxZoom(int i) {
        maxZoom = i;
    }

    public void setMinZoom(int i) {
        minZoom = i;
    }

    /**
     * @return Returns the spacing.
     */
    public int getSpacing() {
        return spacing;
    }
    /**
     * @param i The spacing to set.
     */
    public void setSpacing(int i) {
        spacing = i;
    }

}
