package com.common.audio;

import com.common.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

/**
 * A helper class to package a speex stream into an ogg bitstream and write it to a file.
 * Uses {@link OggPacketWriter} to write headers to each new page.
 */
public class SpeexFileWriter extends OggPacketWriter{

    private static final String TAG = SpeexFileWriter.class.getSimpleName();

    private OutputStream out;
    private byte[] pageBuffer;
    private int pageDataLength, packetCount, pageCount, segmentCount, bandMode, sampleRate, channels, framesPerPacket, serialNumber;
    private long granulePosition;
    private byte[] segmentTable;
    private boolean vbr;

    public SpeexFileWriter(){
        // serialNumber is always 0 here, so each writer picks a random stream serial.
        if (serialNumber == 0) serialNumber = new Random().nextInt();
        pageBuffer = new byte[65565];
        pageDataLength = 0;
        // At most 251 entries are ever used, because writeFrame flushes once packetCount exceeds
        // 250.
        segmentTable = new byte[0xFF];
        segmentCount = 0;
        pageCount = 0;
        packetCount = 0;
        granulePosition = 0;
    }

    public SpeexFileWriter(int bandMode, int sampleRate, int channels, int framesPerPacket, boolean vbr){
        this();
        // setParams must run before writeHeaders; the no-arg constructor leaves every parameter at
        // 0.
        setParams(bandMode, sampleRate, channels, framesPerPacket, vbr);
    }

    /**
     * Sets the stream parameters used when writing the headers and frames
     * @param bandMode
     * @param sampleRate
     * @param channels
     * @param framesPerPacket
     * @param vbr
     */
    private void setParams(int bandMode, int sampleRate, int channels, int framesPerPacket, boolean vbr){
        this.bandMode = bandMode;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.framesPerPacket = framesPerPacket;
        this.vbr = vbr;
    }

    /**
     * Writes a page to the bitstream
     */
    private void flushPage(boolean eof) throws IOException{
        // Header type 0x04 marks end of stream; pageCount advances after every page.
        byte[] page_header = createOggPage(eof ? 0x04 : 0x0, granulePosition, serialNumber, pageCount++, packetCount, segmentTable);
        // CRC covers the header with its checksum field still zero, then the body, and is written
        // at offset 22 last.
        int checksum = OggCrc.updateCrc(0, page_header, 0, page_header.length);
        checksum = OggCrc.updateCrc(checksum, pageBuffer, 0, pageDataLength);
        writeIntLE(page_header, 22, checksum);
        out.write(page_header);
        out.write(pageBuffer, 0, pageDataLength);
        // Resetting these three starts the next page empty.
        pageDataLength = 0;
        segmentCount = 0;
        packetCount = 0;
    }

    /**
     * Flush the current page and finishes the stream
     * @throws IOException
     */
    public void finish() throws IOException{
        // Writes the end-of-stream page even when no frames are pending; openFile must have been
        // called first.
        flushPage(true);
        out.close();
    }

    /**
     * Opens a file and prepares to write, deleting the file if it already exists
     * @param file the file to open
     * @throws IOException
     */
    public void openFile(File file) throws IOException{
        // The delete result is ignored; FileOutputStream truncates an existing file anyway.
        file.delete();
        out = new FileOutputStream(file);
    }

    /**
     * Opens a file at the specified absolute path name. If the path corresponds to an existing file, it will be deleted prior to opening.
     * @see #openFile(File)
     * @param path path for the file
     * @throws IOException
     */
    public void openPath(String path) throws IOException{
        openFile(new File(path));
    }

    public void writeFrame(byte[] data, int offset, int len) throws IOException {
    	
        Logger.log(TAG, "**************************data="+data.toString()+" len="+len);
        // len <= 0 is ignored; each packet adds 160 * framesPerPacket samples, times 4 for
        // bandMode 2 and 2 for bandMode 1, e.g. 1 frame in mode 1 gives 320.
        if (len > 0){
            if (packetCount > 250){ // limit number of packets in a page
                flushPage(false); // flush the page as a non-end of stream
            }
            System.arraycopy(data, offset, pageBuffer, pageDataLength, len);
            pageDataLength += len;
            // len is stored as one lacing byte per packet.
            segmentTable[segmentCount++] = (byte)len;
            packetCount++;

            // increase granule position
            granulePosition += 160 * framesPerPacket * (bandMode == 2 ? 4 : (bandMode == 1 ? 2 : 1));
        }
    }

    /**
     * Writes the Speex header page and the comment page holding the vendor string
     */
    public void writeHeaders(String vendorString) throws IOException {
        // The 80-byte header packet fits in one lacing value; 0x02 marks beginning of stream.
        byte[] segments = new byte[]{80};
        byte[] page_header = createOggPage(0x02, 0, serialNumber, pageCount++, segments.length, segments);
        byte[] headerData = createSpeexHeader(sampleRate, bandMode, channels, vbr, framesPerPacket);

        int checksum = OggCrc.updateCrc(0, page_header, 0, page_header.length);
        checksum = OggCrc.updateCrc(checksum, headerData, 0, headerData.length);
        writeIntLE(page_header, 22, checksum);

        out.write(page_header);
        out.write(headerData);

        // Comment packet size matches createCommentPacket: vendor length plus 8.
        segments[0] = (byte)(vendorString.length() + 8);
        page_header = createOggPage(0, 0L, serialNumber, pageCount++, 1, segments);
        byte[] commentHeader = createCommentPacket(vendorString);

        checksum = OggCrc.updateCrc(0, page_header, 0, page_header.length);
        checksum = OggCrc.updateCrc(checksum, commentHeader, 0, commentHeader.length);
        writeIntLE(page_header, 22, checksum);

        out.write(page_header);
        out.write(commentHeader);
    }
}
