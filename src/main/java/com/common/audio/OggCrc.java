/*
 * Computes the Ogg page CRC-32 (polynomial 0x04c11db7, MSB-first, no reflection or final XOR) from
 * a 256-entry table filled once at class load.
 */
package com.common.audio;

/**
 * Utility class for calculating CRC32 manually
 */
public class OggCrc {
    private static int[] CRC_TABLE = new int[256];
    
    static {
        for (int i = 0; i < CRC_TABLE.length; i++){
            int r = i << 24;
            for (int j = 0; j < 8; j++){
                if ((r & 0x80000000)!=0){
                    r <<= 1;
                    r ^= 0x04c11db7;
                } else {
                    r <<= 1;
                }
            }
            CRC_TABLE[i] = r & 0xffffffff;
        }
    }

    public static int updateCrc(int crc, byte[] buf, int pos, int len)
    {
        int i = pos, j = pos + len;
        while(i < j){
            // Chaining works by passing the returned crc in as the next call's start value.
            crc = (crc << 8) ^ CRC_TABLE[((crc >>> 24)&0xff ^ (buf[i++]&0xff)) & 0xff];
        }

        return crc;
    }
}
