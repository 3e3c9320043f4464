/*
 * Decodes numeric fields from a tag code held in a byte array of at least 12 bytes. Each decoding
 * method first derives a partition number from bits 4–2 of byte 1 and a filter value from bits
 * 7–5, storing both in instance fields. It then masks and shifts a span of bytes into an int (via
 * readInt) or a long (via toLong) and returns the result as decimal text. The remaining methods
 * convert between numbers and big-endian byte arrays, format a byte as two hex digits, and block
 * the thread for a while.
 */
package com.obraro.networks.carmove.data;

import java.nio.ByteBuffer;

public class Bitprocess {
    
    private static final boolean D = false;
    private static final String TAG = "TAG";
    
    /**
     * partition and filtervalue are recomputed at the start of each decoding method, so a result
     * never depends on an earlier call, but concurrent calls on one instance write the same
     * fields.
     */
    private byte filtervalue=0x00;
    private byte partition=0x00;
    public String getprductitem(byte[] eparray){
        int i=0;
        int bytesRead=12;
        String epc="";
        int itemcode=0;
        byte[] bitem=new byte[4];
        byte[] retrunvalue=new byte[9];
        // The byte cast after <<3 drops bits 7–5, and the arithmetic >>5 followed by & 0x07 leaves
        // bits 4–2 of byte 1. For example, 0x34 (0011 0100) gives partition 5 and filter 1, whose
        // binary strings are "101" and "1".
        partition = (byte) (eparray[1]<<3);
        partition = (byte) (partition >>5);
        partition = (byte)(partition & 0x07);
        filtervalue=(byte) (eparray[1]>>5);
        filtervalue=(byte)(filtervalue&0x07);
        String temp_p = Integer.toBinaryString(partition);
        String temp_f = Integer.toBinaryString(filtervalue);
        // Reads indexes 0 to 11, so a shorter array throws ArrayIndexOutOfBoundsException before
        // any field is decoded.
        for (i = 0; i < bytesRead; ++i) {
            epc += ByteToHexString(eparray[i]);
        }
        
        retrunvalue[0]= eparray[0];
        retrunvalue[1]=(byte) (eparray[1]>>5);
        retrunvalue[2]=(byte) (eparray[1]>>2);
        for(i=0;i<4;i++){
            retrunvalue[i+2]=(byte) (eparray[i+2]>>2);
        }
        retrunvalue[7]=(byte) ((eparray[6]<<2)+(eparray[7]>>6));
        retrunvalue[8]=(byte) ((eparray[7]<<2)+(eparray[8]>>6));
        
        for(i=0;i<4;i++){
            bitem[i]=eparray[i+4];
        }
        // Keeps the low 2 bits of byte 4, all of bytes 5 and 6, and the top 2 bits of byte 7. The
        // byte shifts on bitem[3] sign-extend yet still clear exactly its low 6 bits, e.g. 0x80
        // becomes -2 and then back to 0x80.
        bitem[0]&=0x03;
        bitem[3]>>=6;
        bitem[3]<<=6;
        // bitem[0] is masked to 0x03, so the sign bit is clear and >>6 gives a non-negative value
        // within bits 19..0.
        itemcode = readInt(bitem);
        itemcode>>=6;
        String byteresult="";
        String binresult = Integer.toBinaryString(itemcode);
        bitem=readByte(itemcode);
        for (i = 0; i < 4; ++i) {
            byteresult += ByteToHexString(bitem[i]);
        }
        // Keeps the low 23 bits for partition 5 and the low 14 bits for partition 3. The
        // partition-3 shift back fills with zeros, so the result stays positive.
        if(temp_p.equals("101")){
            itemcode<<=9;
            itemcode>>=9;
        }
        else if(temp_p.equals("11")){
            itemcode<<=18;
            itemcode>>>=18;
        }
        binresult = Integer.toBinaryString(itemcode);
        byteresult=Integer.toString(itemcode);
        String result_s;
        result_s = Integer.toString(itemcode);
        // Pads only 3- to 5-digit results to six digits, e.g. 1234 becomes "001234". Results of 1
        // or 2 digits, or of 6 or more, come back unpadded.
        if(result_s.length()==5){
            result_s="0"+result_s;
        }
        else if(result_s.length()==4){
            result_s="00"+result_s;
        }
        else if(result_s.length()==3){
            result_s="000"+result_s;
        }
        return result_s;
    }
    
    public String getitemcode(byte[] eparray){
        int i=0;
        int bytesRead=12;
        String epc="";
        int itemcode=0;
        int companycode=0;
        byte[] bitem=new byte[8];
        byte[] pitem=new byte[8];
        partition = (byte) (eparray[1]<<3);
        partition = (byte) (partition >>5);
        partition = (byte)(partition & 0x07);
        filtervalue=(byte) (eparray[1]>>5);
        filtervalue=(byte)(filtervalue&0x07);
        int pcode;
        String temp_p = Integer.toBinaryString(partition);
        String temp_f = Integer.toBinaryString(filtervalue);
        for (i = 0; i < bytesRead; ++i) {
            epc += ByteToHexString(eparray[i]);
        }
        
        // The binary string is parsed as a decimal number, so partition 3 ("11") becomes 11 and
        // partition 5 ("101") becomes 101, which are what the case labels match. Any other
        // partition, or a filter other than 1 or 2, leaves itemcode at 0 and returns "0".
        pcode = Integer.parseInt(temp_p);
        if(temp_f.equals("1")){
            switch(pcode){
            case 11:
                bitem[0]= 0;
                // Builds a 24-bit value from the low nibble of byte 5, byte 6 and byte 7, and the
                // >>6 keeps 14 bits. For example, bytes 0x01, 0x00, 0x40 give 0x10040 = 65600,
                // which shifts to 1025 and is returned as "001025". readInt reads only the first 4
                // of bitem's 8 bytes.
                bitem[1]=(byte) (eparray[5] &0xf);
                bitem[2]=eparray[6];
                bitem[3]=(byte) (eparray[7] &0xFC);
                itemcode = readInt(bitem);
                itemcode>>=6;
                byte[] bresult=readByte(itemcode);
                break;
            case 101:
                String temp="";
                for(i=0;i<4;i++){
                    pitem[i]=eparray[i+1];
                    temp+="0x"+ByteToHexString(pitem[i])+" ";
                }
                pitem[0]&=0x03;
                pitem[3]&=0xFC;
                companycode = readInt(pitem);
                companycode>>=2;
                bresult=readByte(companycode);
                for(i=0;i<4;i++){
                    // The item field is taken exactly as in getprductitem: a 20-bit value running
                    // from byte 4's low 2 bits to byte 7's top 2 bits.
                    bitem[i]=eparray[i+4];
                }
                bitem[0]&=0x03;
                bitem[3]>>=6;
                bitem[3]<<=6;
                itemcode = readInt(bitem);
                itemcode>>=6;
                bresult=readByte(itemcode);
                break;
            }
        }
        else if(temp_f.equals("10")){
            switch(pcode){
            case 11:
                bitem[0]= 0;
                bitem[1]=(byte) (eparray[5] &0xf);
                bitem[2]=eparray[6];
                bitem[3]=(byte) (eparray[7] &0xFC);
                itemcode = readInt(bitem);
                itemcode>>=6;
                byte[] bresult=readByte(itemcode);
                break;
            case 101:
                String temp="";
                for(i=0;i<4;i++){
                    pitem[i]=eparray[i+1];
                    temp+="0x"+ByteToHexString(pitem[i])+" ";
                }
                pitem[0]&=0x03;
                pitem[3]&=0xFC;
                companycode = readInt(pitem);
                companycode>>=2;
                bresult=readByte(companycode);
                for(i=0;i<4;i++){
                    bitem[i]=eparray[i+4];
                }
                bitem[0]&=0x03;
                bitem[3]>>=6;
                bitem[3]<<=6;
                itemcode = readInt(bitem);
                itemcode>>=6;
                bresult=readByte(itemcode);
                break;
            }
        }
        String result_s = Integer.toString(itemcode);
        String companycode_s = Integer.toString(companycode);
        if(result_s.length()==5){
            result_s="0"+result_s;
        }
        else if(result_s.length()==4){
            result_s="00"+result_s;
        }
        else if(result_s.length()==3){
            result_s="000"+result_s;
        }
        return result_s;
    }
    
    public String getcompanycode(byte[] eparray){
        long itemcode=0;
        long companycode=0;
        byte[] bitem=new byte[8];
        partition = (byte) (eparray[1]<<3);
        partition = (byte) (partition >>5);
        partition = (byte)(partition & 0x07);
        filtervalue=(byte) (eparray[1]>>5);
        filtervalue=(byte)(filtervalue&0x07);
        int pcode;
        String temp_p = Integer.toBinaryString(partition);
        String temp_f = Integer.toBinaryString(filtervalue);
        
        pcode = Integer.parseInt(temp_p);
        if(temp_f.equals("1")){
            switch(pcode){
            case 11:
                // Bytes 1–5 fill the low five of eight positions, so toLong yields a non-negative
                // value. Byte 1 is masked to its low 2 bits and byte 5 to its top nibble, then >>4
                // leaves a 30-bit number; e.g. bytes 00 00 00 01 20 give 0x120 = 288, which shifts
                // to 18.
                bitem[0]= 0;
                bitem[1]= 0;
                bitem[2]= 0;
                bitem[3]= eparray[1];
                bitem[4]= eparray[2];
                bitem[5]= eparray[3];
                bitem[6]= eparray[4];
                bitem[7]= eparray[5];
                bitem[3]&=0x03;
                bitem[7]&=0xf0;
                companycode = toLong(bitem);
                companycode>>=4;
                break;
            case 101:
                // Bytes 1–4 fill the low four positions; byte 1 is masked to 2 bits and byte 4 to
                // its top 6 bits, then >>2 leaves 24 bits. For example, bytes 00 00 01 04 give
                // 260, which shifts to 65.
                bitem[0]= 0;
                bitem[1]= 0;
                bitem[2]= 0;
                bitem[3]= 0;
                bitem[4]= eparray[1];
                bitem[5]= eparray[2];
                bitem[6]= eparray[3];
                bitem[7]= eparray[4];
                itemcode = toLong(bitem);
                bitem[4] &= 0x03;
                bitem[7] &= 0xFC;
                companycode = toLong(bitem);
                companycode>>=2;
                break;
            }
        }
        else if(temp_f.equals("10")){
            switch(pcode){
            case 11:
                bitem[0]= 0;
                bitem[1]= 0;
                bitem[2]= 0;
                bitem[3]= eparray[1];
                bitem[4]= eparray[2];
                bitem[5]= eparray[3];
                bitem[6]= eparray[4];
                bitem[7]= eparray[5];
                bitem[3]&=0x03;
                bitem[7]&=0xf0;
                companycode = toLong(bitem);
                companycode>>=4;
                break;
            case 101:
                bitem[0]= 0;
                bitem[1]= 0;
                bitem[2]= 0;
                bitem[3]= 0;
                bitem[4]= eparray[1];
                bitem[5]= eparray[2];
                bitem[6]= eparray[3];
                bitem[7]= eparray[4];
                itemcode = toLong(bitem);
                bitem[4] &= 0x03;
                bitem[7] &= 0xFC;
                companycode = toLong(bitem);
                companycode>>=2;
                break;
            }
        }
        // Filters other than 1 or 2, and partitions other than 3 or 5, return "0".
        String companycode_s = Long.toString(companycode);
        
        return companycode_s;
    }
    
    public  final int readInt(byte[] buff){
        // Masking each byte with 0xff stops sign extension, so {0x00,0x01,0x02,0x03} gives 66051.
        // Only the first four bytes are read, and a shorter array throws
        // ArrayIndexOutOfBoundsException.
        int dst = ((buff[0]&0xff)<<24) 
                | ((buff[1]&0xff)<<16) 
                | ((buff[2]&0xff)<<8) 
                | (buff[3]&0xff); 
        return dst;
    }
    
    public final byte[] longToBytes(long v) { 
        byte[] writeBuffer = new byte[8]; 
     
        // Unsigned shifts split v most-significant byte first, the same layout toLong reads back.
        writeBuffer[0] = (byte)(v >>> 56); 
        writeBuffer[1] = (byte)(v >>> 48); 
        writeBuffer[2] = (byte)(v >>> 40); 
        writeBuffer[3] = (byte)(v >>> 32); 
        writeBuffer[4] = (byte)(v >>> 24); 
        writeBuffer[5] = (byte)(v >>> 16); 
        writeBuffer[6] = (byte)(v >>>  8); 
        writeBuffer[7] = (byte)(v >>>  0); 
     
        return writeBuffer; 
        }

    public final byte[] readByte(int x){
        byte[] data = new byte[4];
        // Inverse of readInt: the signed >>24 spreads the sign bit, but the byte cast keeps only
        // the low 8 bits, so -1 gives four 0xFF bytes.
        data[0]=(byte)((x & 0xFF000000)>>24);
        data[1]=(byte)((x & 0x00FF0000)>>16);
        data[2]=(byte)((x & 0x0000FF00)>>8);
        data[3]=(byte)((x & 0x000000FF));
        return data;
    }
    
    public static byte[] toByteArray(double value) {
        byte[] bytes = new byte[8];
        // ByteBuffer defaults to big-endian, so these helpers and longToBytes share one byte
        // order.
        ByteBuffer.wrap(bytes).putDouble(value);
        return bytes;
     }
    
    public static double toDouble(byte[] bytes) {
        return ByteBuffer.wrap(bytes).getDouble();
    }
    
    public static long toLong(byte[] bytes) {
        return ByteBuffer.wrap(bytes).getLong();
    }


    public static byte[] toByteArray2(double val) {  

        byte[] byteArray = new byte[8];  

        // Uses the raw bit pattern, so NaN payloads are kept as stored.
        long data = Double.doubleToRawLongBits(val);  

        // big-endian: most significant byte first
        for (int i = 0; i < byteArray.length; i++) {  

        byteArray[i] = (byte) ((data >> (8 * (7 - i))) & 0xff);  

        }  

        return byteArray;  

        } 
    
    public String ByteToHexString(byte bValue)
    {
         
        // Integer.toHexString sign-extends a negative byte to eight digits, e.g. -128 gives
        // "ffffff80", which the substring cuts to "80". A value of 10 gives "a", which is padded
        // to "0a". Output is lowercase.
        String sTmp = Integer.toHexString (bValue);
        if(sTmp.length() == 1)
        {
            sTmp = "0" + sTmp;
        }
        if(sTmp.length() > 2)
        {
            sTmp = sTmp.substring (6, 8);
        }
        return sTmp;
    }
    public void systemdelay(int seconds){
        try{
            // Thread.sleep counts milliseconds, so the argument is a millisecond count. An
            // interrupt ends the wait early and is caught here, so the caller never sees it.
            Thread.sleep(seconds);
        } catch(InterruptedException err){
            
        }
    }
}
