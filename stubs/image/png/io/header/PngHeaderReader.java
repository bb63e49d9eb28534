/*
 * Stand-in for image.png.io.header.PngHeaderReader of a PNG library that is not served from Maven
 * Central: reads a PNG's header through the replacement PngHeader.
 */
package image.png.io.header;

import image.png.decoder.header.PngHeader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the image header of a PNG stream when constructed.
 */
public class PngHeaderReader extends PngHeader {
	/**
	 * @param in the PNG data
	 * @throws IOException when the data is not a PNG or ends early
	 */
	public PngHeaderReader(InputStream in) throws IOException {
		super(in);
	}
}
