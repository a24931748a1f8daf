/*
 * Reads a cube definition from a URL into a CubeDef. loadCube opens the URL into the shared
 * bufReader, then handleConfigSection and handleSliceSection read the same stream in turn, so
 * slice data is only found after the config section's [end]. The reader is closed in a finally
 * block either way. The config section yields the sizes and style settings used to construct the
 * CubeDef, and the slice sections fill its cells. main loads from a command-line URL or a default
 * one and prints every slice.
 */
package selnefen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class CubeDefLoader {

	private BufferedReader bufReader=null;
	
	/**
	 * Prints each slice as rows "y:" followed by every cell and a comma; null cells print as null.
	 */
	public static void main(String[] args) {
		
		CubeDefLoader loader = new CubeDefLoader();
		
		String url = "file:///C:/Documents and Settings/exampleuser/Documents/SAP/workspace/SelneFen/test.txt";
		if (args.length > 0)
			url = args[0];
		
		CubeDef cube = loader.loadCube(url);
		
		if (cube == null) {
			System.out.println("Cube not loaded.");
			System.exit(1);
		}

		int xSize = cube.getXSize();
		int ySize = cube.getYSize();
		int zSize = cube.getZSize();

		for (int z = 0; z<zSize; z++) {
			System.out.println("Slice " + z);
			
			for (int y = 0; y<ySize; y++) {
				System.out.print(y+":");
				
				for (int x = 0; x<xSize; x++) {
					System.out.print(cube.getCellString(x,y,z) + ",");
				}
				
				System.out.println("");
				
			}
			System.out.println("");
			
		}
		
	}

	/**
	 * Returns null when the URL is malformed or cannot be opened. A number that Integer.parseInt
	 * rejects in either section propagates out as NumberFormatException after the reader is
	 * closed.
	 */
	public CubeDef loadCube(String url) {
		
		try {
			URL connURL;
			connURL = new URL(url);
			InputStream is = connURL.openStream();
			InputStreamReader bufIs = new InputStreamReader(is);
			bufReader = new BufferedReader(bufIs);
			

		}
		catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		CubeDef newCube;
		try {
			newCube = handleConfigSection();
			handleSliceSection(newCube);
		}
		finally {
			if (bufReader != null){
				try {
					bufReader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}

		return newCube;

	}

	/**
	 * Lines before [config] and lines starting with # are skipped; inside, each key=value line is
	 * split at the first '=' and matched case-insensitively, with unknown keys ignored, until
	 * [end]. Keys are not trimmed and numeric values are parsed untrimmed, so 'xSize = 4' is not
	 * recognised and 'xSize= 4' throws. If no [config] appears, the whole stream is consumed and a
	 * 1x1x1 cube with defaults comes back.
	 */
	private CubeDef handleConfigSection() {

		boolean inConfig=false;

		String key;
		String value;
		
		boolean trimText=false;
		int xSize=1;
		int ySize=1;
		int zSize=1;
		int initialZoom=710;
		int minZoom = 100;
		int maxZoom=1500;
		int spacing=100;
		
		String foregroundColor = "";
		String backgroundColor = "";
		String edgeColor = "";
		String font="";

		CubeDef newCube =null;
		
		String inputLine;
		int sep;
		
		while ((inputLine=getNextInputLine())!=null){

			if (inputLine.startsWith("#"))
				continue;
			
			if (!inConfig){
				// looking for config
				if (inputLine.startsWith("[config]")){
					inConfig=true;
					continue;
				}
				else
					continue;
			}
			
			if (inputLine.startsWith("[end]")){
				inConfig=false;
				break;
			}
			
			sep = inputLine.indexOf("=");
			if (sep>=0) {
				key = inputLine.substring(0, sep);
				value = inputLine.substring(sep + 1);
			} else
				continue;
			
			if ((key==null)||(value==null))
				continue;
			
			if (key.equalsIgnoreCase("xSize"))
				xSize=Integer.parseInt(value);
			else if (key.equalsIgnoreCase("ySize"))
				ySize=Integer.parseInt(value);
			else if (key.equalsIgnoreCase("zSize"))
				zSize=Integer.parseInt(value);
			else if (key.equalsIgnoreCase("trimText")) {
				// Any other trimText value, such as false or 1, leaves it false.
				if ((value.equalsIgnoreCase("TRUE"))||
					(value.equalsIgnoreCase("YES"))||
					(value.equalsIgnoreCase("Y")))
					trimText=true;
			} else if (key.equalsIgnoreCase("font"))
				font = value.trim();
			else if (key.equalsIgnoreCase("backgroundColor"))
				backgroundColor = value.trim();
			else if (key.equalsIgnoreCase("foregroundColor"))
				foregroundColor = value.trim();
			else if (key.equalsIgnoreCase("edgeColor"))
				edgeColor = value.trim();
			else if (key.equalsIgnoreCase("minZoom"))
				minZoom=Integer.parseInt(value);
			else if (key.equalsIgnoreCase("maxZoom"))
				maxZoom=Integer.parseInt(value);
			else if (key.equalsIgnoreCase("initialZoom"))
				initialZoom=Integer.parseInt(value);
			else if (key.equalsIgnoreCase("spacing"))
				spacing=Integer.parseInt(value);
		}
		
		newCube = new CubeDef(xSize,ySize,zSize);
		newCube.setTrimText(trimText);
		// Empty colour strings keep the defaults that the CubeDef constructor sets.
		if ((backgroundColor!=null)&&(!backgroundColor.equals("")))
			newCube.setBackgroundColor(backgroundColor);
		if ((foregroundColor!=null)&&(!foregroundColor.equals("")))
			newCube.setForegroundColor(foregroundColor);
		if ((edgeColor!=null)&&(!edgeColor.equals("")))
			newCube.setEdgeColor(edgeColor);
		newCube.setFontString(font);
		newCube.setMinZoom(minZoom);
		newCube.setMaxZoom(maxZoom);
		newCube.setInitialZoom(initialZoom);
		newCube.setSpacing(spacing);

		return(newCube);
	}
	
	/**
	 * A '[slice N]' line starts a slice whose N becomes z for the following rows; a row 'y:a,b,c'
	 * sets cells (0,y,N), (1,y,N), (2,y,N). A new header is recognised only after [end], since
	 * inside a slice it has no ':' and is skipped. Cells out of range are dropped by
	 * setCellString.
	 */
	private void handleSliceSection(CubeDef newCube) {

		boolean inSlice=false;

		int sepPos;
		int sep;
		
		String sliceString;
		String rowNum;
		String cols;
		
		String inputLine;
		
		int sliceNumInt=0;
		int rowNumInt;
		int x;
		
		String workingCols;
		String subString;
		
		while ((inputLine=getNextInputLine())!=null){

			if (inputLine.startsWith("#"))
				continue;

			if (!inSlice) {
				// looking for slice
				if (inputLine.startsWith("[slice ")){

					inSlice=true;

					sep=inputLine.indexOf(" ");
					sepPos=inputLine.indexOf("]");
					if (sep>0) {			
						// For '[slice 2]' the text between the first space and ']' is ' 2',
						// trimmed to 2.
						sliceString=inputLine.substring(sep,sepPos);
						sliceString=sliceString.trim();
						
						sliceNumInt=Integer.parseInt(sliceString);
					}
					
				}
				continue;
			}
			
			// The [end] line itself has no ':' and so falls through to the skip below.
			if (inputLine.startsWith("[end]")){
				inSlice=false;
			}
			
			sep = inputLine.indexOf(":");
			if (sep>=0) {
				rowNum = inputLine.substring(0, sep);
				cols = inputLine.substring(sep + 1);
			} else
				continue;
			
			if ((rowNum==null)||(cols==null))
				continue;
			
			rowNumInt=Integer.parseInt(rowNum);
				
			workingCols=cols;				
			x=0;
			
			// Each comma-terminated piece is stored at the next x; the text after the last comma
			// is stored too, so '0:a,b,' sets x=2 to an empty string.
			while ((sep=workingCols.indexOf(","))>=0){

				subString = workingCols.substring(0,sep);
					
				newCube.setCellString(subString,x,rowNumInt,sliceNumInt);

				try {
					workingCols = workingCols.substring(sep+1);
				} catch (Exception e) {
					// something bad happened with our string probably missing some values
					break;
				}
								
				x++;
			}
			
			newCube.setCellString(workingCols,x,rowNumInt,sliceNumInt);
			
		}
	}

	/* returns null if no data left*/
	private String getNextInputLine() {

		// Returns null at end of stream or on a read error, after closing the reader, so both
		// section loops simply stop.
		if (bufReader==null)
			return null;

		String inputLine=null;
		try {
			inputLine = bufReader.readLine();
		} catch (IOException e) {
			try {
				bufReader.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		return inputLine;
	}


}
