/*
 * Stand-in for the PNG header class image.png.decoder.header.PngHeader of a PNG library that is
 * not served from Maven Central: a small working reader of a PNG's signature and IHDR chunk.
 */
package image.png.decoder.header;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The image header (IHDR) of a PNG stream, read when constructed.
 */
public class PngHeader {
	private static final long SIGNATURE = 0x89504E470D0A1A0AL;
	private static final int IHDR = 0x49484452;

	/** Image width in pixels. */
	public final int width;
	/** Bits per sample (1, 2, 4, 8 or 16). */
	public final int bitDepth;

	/**
	 * Reads the signature and the IHDR chunk from the start of the stream.
	 *
	 * @param in the PNG data
	 * @throws IOException when the data is not a PNG or ends early
	 */
	public PngHeader(InputStream in) throws IOException {
		DataInputStream data = new DataInputStream(in);
		if (data.readLong() != SIGNATURE) {
			throw new IOException("not a PNG signature");
		}
		int length = data.readInt();
		if (data.readInt() != IHDR || length != 13) {
			throw new IOException("first chunk is not IHDR");
		}
		width = data.readInt();
		data.readInt();
		bitDepth = data.readUnsignedByte();
	}
}
