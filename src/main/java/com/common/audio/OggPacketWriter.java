package com.common.audio;

/**
 * Provides static functions to write Speex packet structures, specifically:
 * <ul>
 *     <li>the information header packet</li>
 *     <li>a comment packet</li>
 * </ul>
 * This class also includes utilities to build an Ogg page and integer manipulation utilities.
 */
public abstract class OggPacketWriter {

    /**
     * Writes a Speex information header packet
     * @param data the buffer to write to
     * @param pos position in the given buffer
     * @param sampleRate sampling rate
     * @param mode encoder mode
     * @param channels number of channels
     * @param vbr whether the caller wants to use VBR or not
     * @param frameSize number of frames per packet
     * @return 80 (number of bytes written)
     */
    public static int writeSpeexHeader(byte[] data, int pos, int sampleRate, int mode, int channels, boolean vbr, int frameSize){
        // Layout totals 80 bytes: 8 for the name, 20 for the version field, then 13 little-endian
        // ints of 4 bytes each.
        int p = pos;
        writeAsciiBytes(data, p, "Speex   ");
        p += 8;
        writeAsciiBytes(data, p, "speex-1.2rc");
        System.arraycopy((new byte[11]), 0, data, pos + 17, 11);
        // The version field spans pos+8 to pos+27, hence the 20-byte step.
        p += 20;
        writeIntLE(data, p, 1);
        p += 4;
        // Header size field; it must equal the 80 bytes this method writes and createSpeexHeader
        // allocates.
        writeIntLE(data, p, 80);
        p += 4;
        writeIntLE(data, p, sampleRate);
        p += 4;
        writeIntLE(data, p, mode);
        p += 4;
        writeIntLE(data, p, 4);
        p += 4;
        writeIntLE(data, p, channels);
        p += 4;
        writeIntLE(data, p, -1);
        p += 4;
        // Frame size grows with mode: 0 gives 160, 1 gives 320, 2 gives 640.
        writeIntLE(data, p, 160 << mode);
        p += 4;
        writeIntLE(data, p, vbr ? 1 : 0);
        p += 4;
        writeIntLE(data, p, frameSize);
        p += 4;
        writeIntLE(data, p, 0);
        p += 4;
        writeIntLE(data, p, 0);
        p += 4;
        writeIntLE(data, p, 0);
        p += 4;

        return p - pos;
    }

    /**
     * Writes an Ogg page header followed by its segment table.
     * @return the number of bytes written
     */
    public static int writeOggPage(byte[] data, int pos, int headerType, long granulePosition, int serialNumber, int pageSeqNo, int packetCount, byte[] laces){
        int pg = pos;
        writeAsciiBytes(data, pg, "OggS");
        pg += 4;
        // Stream structure version, always 0 in Ogg.
        data[pg++] = (byte)0;
        data[pg++] = (byte)headerType;
        writeLongLE(data, pg, granulePosition);
        pg += 8;
        writeIntLE(data, pg, serialNumber);
        pg += 4;
        writeIntLE(data, pg, pageSeqNo);
        pg += 4;
        // CRC is left zero here; callers compute it over the page with this field zeroed, then
        // patch offset 22.
        writeIntLE(data, pg, 0);
        pg += 4;
        data[pg++] = (byte)packetCount;
        // laces must hold at least packetCount bytes.
        System.arraycopy(laces, 0, data, pg, packetCount);
        pg += packetCount;

        return pg - pos;
    }

    /**
     * Writes the string prefixed with its length and followed by a zero int.
     * @param s the string to write
     * @param buf the buffer to write to
     * @param pos the offset at which the bytes are written
     * @return the number of bytes written to the buffer
     */
    public static int writeLengthPrefixedString(byte[] buf, int pos, String s){
        int p = pos;
        // len counts chars, while writeAsciiBytes copies encoded bytes; the two match only for
        // single-byte characters.
        int len = s.length();
        writeIntLE(buf, p, len);
        p += 4;
        writeAsciiBytes(buf, p, s);
        p += len;
        writeIntLE(buf, p, 0);
        p += 4;

        return p - pos;
    }

    /**
     * Encodes an integer in little endian form to the specified buffer at the given offset
     * @param buffer the buffer to write the int into
     * @param offset the position to start writing into the buffer
     * @param i the integer to write
     */
    public static void writeIntLE(byte[] buffer, int offset, int i){
        // Unsigned shifts with masks give byte order low first, e.g. 0x12345678 becomes 78 56 34
        // 12.
        buffer[offset] = (byte) (i & 255);
        buffer[offset + 1] = (byte) ((i >>> 8) & 255);
        buffer[offset + 2] = (byte) ((i >>> 16) & 255);
        buffer[offset + 3] = (byte) ((i >>> 24) & 255);
    }

    /**
     * Encodes a long in little-endian form to the specified buffer at the given offset.
     * @param buffer the buffer to write the long into
     * @param offset the position to start writing into the buffer
     * @param l the long to write
     */
    public static void writeLongLE(byte[] buffer, int offset, long l){
        buffer[offset] = (byte) (l & 255);
        buffer[offset + 1] = (byte) ((l >>> 8) & 255);
        buffer[offset + 2] = (byte) ((l >>> 16) & 255);
        buffer[offset + 3] = (byte) ((l >>> 24) & 255);
        buffer[offset + 4] = (byte) ((l >>> 32) & 255);
        buffer[offset + 5] = (byte) ((l >>> 40) & 255);
        buffer[offset + 6] = (byte) ((l >>> 48) & 255);
        buffer[offset + 7] = (byte) ((l >>> 56) & 255);
    }

    /**
     * Generates a header packet for a speex bitstream
     * @param sampleRate sample rate
     * @param channels 1: mono; 2: stereo; etc...
     * @return the header packet
     */
    public static byte[] createSpeexHeader(int sampleRate, int mode, int channels, boolean vbr, int framesPerPacket){
        byte[] headerData = new byte[80];
        writeSpeexHeader(headerData, 0, sampleRate, mode, channels, vbr, framesPerPacket);
        return headerData;
    }

    /**
     * Generates an Ogg page header from the given parameters
     * @param header page header type
     * @param granulePos granule position
     * @param serialNum stream id
     * @param pageCount page sequence number
     * @param packetSize number of entries in the segment table
     * @param segmentTbl the segment table
     * @return the page header
     */
    public static byte[] createOggPage(int header, long granulePos, int serialNum, int pageCount, int packetSize, byte[] segmentTbl){
        // The fixed Ogg page header is 27 bytes, followed by one segment table byte per entry.
        byte[] pageData = new byte[packetSize + 27];
        writeOggPage(pageData, 0, header, granulePos, serialNum, pageCount, packetSize, segmentTbl);
        return pageData;
    }

    public static byte[] createCommentPacket(String comment){
        // 4-byte length, the string, then a 4-byte zero, e.g. "abc" needs 11 bytes.
        byte[] commentData = new byte[comment.length() + 8];
        writeLengthPrefixedString(commentData, 0, comment);
        return commentData;
    }

    /**
     * Copies the bytes of the string in the platform charset into the buffer.
     */
    public static void writeAsciiBytes(byte[] buffer, int offset, String s){
        // Uses the platform default charset.
        byte[] bytes = s.getBytes();
        System.arraycopy(bytes, 0, buffer, offset, bytes.length);
    }
}
