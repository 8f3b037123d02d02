/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding under a fixed key and IV,
 * paired with a hand-written Base64 codec. encoderByDES encrypts the UTF-8 bytes, Base64-encodes
 * them with a line break after every 72 input bytes, and URL-encodes the result. decoderByDES
 * reverses the Base64 and AES steps on text that is already URL-decoded; decoderByDESForTest
 * URL-decodes first. Each cipher method returns its input unchanged when any step throws.
 */
package com.core.utils;

import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密及Base64编解码工具类
 */
public class AESEncryptUtil {


    /** 密钥秘钥 **/
    private static final String KEY = "YOUR_AES_KEY_16B";

    /**
     * Key and IV bytes come from String.getBytes with the default charset. AES needs a key of 16,
     * 24 or 32 bytes and CBC a 16-byte IV, otherwise init throws and the input comes back
     * unchanged.
     */
    private static final String IV = "YOUR_AES_IV_16BY";

    /** UTF-8编码格式 **/
    private static final String ENCODEING_UTF8 = "UTF-8";

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static final String DES_ALGORITHM_AES = "AES";
    /**
     * 编码表 索引 0～63
     */
    static String charSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    static byte[] encodeData = new byte[64];

    static {
        for (int i = 0; i < 64; i++) {
            encodeData[i] = (byte) charSet.charAt(i);
        }
    }

    /**
     * base64解码
     */
    public static byte[] decodeBase64(String val) {
        // One or two trailing '=' shrink the buffer by that many bytes: "TWE=" gets ((4+3)/4)*3 -
        // 1 = 2 bytes.
        int padding = val.endsWith("=") ? 1 : 0;
        int paddingCount = val.endsWith("==") ? padding + 1 : padding;
        byte[] buf = new byte[((val.length() + 3) / 4) * 3 - paddingCount];
        int pos = 0, i = 0;
        try {
            while (i < val.length()) {
                // Decoding stops at the first character outside the alphabet, which includes the
                // '=' padding and any newline.
                int v = charSet.indexOf(val.charAt(i));
                if (-1 == v) {
                    break;
                }
                // Every four characters carry 24 bits, each spreading its 6 bits over the current
                // and next byte: for "TWE=" the values 19, 22 and 4 give bytes 77 and 97, i.e.
                // "Ma".
                switch (i % 4) {
                    case 0:
                        buf[pos] = (byte) (v << 2);
                        break;
                    case 1:
                        buf[pos] |= (v >> 4) & 3;
                        pos++;
                        buf[pos] = (byte) (v << 4);
                        break;
                    case 2:
                        buf[pos] |= (v >> 2) & 15;
                        pos++;
                        // For "TWE=" this write hits index 2 of the 2-byte buffer; the exception
                        // is swallowed below and the two filled bytes are returned.
                        buf[pos] = (byte) (v << 6);
                        break;
                    case 3:
                        buf[pos] |= v & 63;
                        pos++;
                }
                i++;
            }
        } catch (ArrayIndexOutOfBoundsException e) {

        }
        return buf;
    }

    /**
     * AES 解码，失败时返回原字符串
     */
    public static String decoderByDES(String decoderStr) {
        String aesStrDecoder = decoderStr;
        try {
            // Removes the line breaks that encodeBase64 inserts, because decodeBase64 would stop
            // at the first one.
            decoderStr = decoderStr.replaceAll("\\n", "");
            byte[] decodeStrByte = AESEncryptUtil.decodeBase64(decoderStr);

            IvParameterSpec ivSpec = new IvParameterSpec(IV.getBytes());
            SecretKeySpec key = new SecretKeySpec(KEY.getBytes(), DES_ALGORITHM_AES);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key,ivSpec);
            byte[] aesDecoderStr = cipher.doFinal(decodeStrByte);
            // The plaintext is rebuilt with the platform default charset, while encoderByDES
            // encrypts UTF-8 bytes.
            aesStrDecoder = new String(aesDecoderStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aesStrDecoder;
    }

    /**
     * AES 解码(For Test)，先做URL解码，失败时返回原字符串
     */
    public static String decoderByDESForTest(String decoderStr) {
        String aesStrDecoder = decoderStr;
        try {
            // Undoes the URL encoding that encoderByDES applies, so this variant accepts that
            // output directly.
            decoderStr = URLDecoder.decode(decoderStr, ENCODEING_UTF8);
            decoderStr = decoderStr.replaceAll("\\n", "");
            byte[] decodeStrByte = AESEncryptUtil.decodeBase64(decoderStr);

            IvParameterSpec ivSpec = new IvParameterSpec(IV.getBytes());
            SecretKeySpec key = new SecretKeySpec(KEY.getBytes(), DES_ALGORITHM_AES);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key,ivSpec);
            byte[] aesDecoderStr = cipher.doFinal(decodeStrByte);
            aesStrDecoder = new String(aesDecoderStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aesStrDecoder;
    }

    /**
     * base64编码
     */

    public static String encodeBase64(String code) {
        return encodeBase64(code.getBytes());
    }

    public static String encodeBase64(byte[] encodeData) {
        return encodeBase64(encodeData, 0, encodeData.length);
    }

    public static String encodeBase64(byte[] data, int off, int len) {
        // Reserves four characters per started 3-byte group plus one newline per 72 input bytes: a
        // single byte gets ((1+2)/3)*4 + 0 = 4 slots.
        byte[] encode = new byte[((len + 2) / 3) * 4 + len / 72];
        int max = off + len;
        byte val = 0;
        byte prev = 0;
        int pos = 0, cnt = 0, lineLen = 0;
        while (off < max) {
            val = data[off];
            cnt++;
            // cnt is the position 1 to 3 inside the current 3-byte group and prev holds the byte
            // before it. Bytes are signed, so the masks clear the sign bits that shifting drags
            // in.
            switch (cnt) {
                case 1:
                    encode[pos] = encodeData[(val >> 2) & 63];
                    pos++;
                    break;
                case 2:
                    encode[pos] = encodeData[((prev << 4) & 48) | ((val >> 4) & 15)];
                    pos++;
                    break;
                case 3:
                    encode[pos] = encodeData[((prev << 2) & 60) | ((val >> 6) & 3)];
                    pos++;
                    encode[pos] = encodeData[val & 63];
                    pos++;
                    cnt = 0;
                    break;
            }
            // 每72个输入字节插入一个换行
            lineLen++;
            // The newline goes after every 72nd input byte, which is exactly what the len / 72
            // term in the size reserves.
            if (lineLen >= 72) {
                encode[pos] = '\n';
                pos++;
                lineLen = 0;
            }
            off++;
            prev = val;
        }

        // One or two leftover bytes emit their remaining bits plus '=' padding: the single byte 77
        // gives 'T', then (77<<4)&48 = 16 gives 'Q', so "TQ==".
        switch (cnt) {
            case 1:
                encode[pos] = encodeData[(prev << 4) & 48];
                pos++;
                encode[pos] = '=';
                pos++;
                encode[pos] = '=';
                pos++;
                break;
            case 2:
                encode[pos] = encodeData[(prev << 2) & 60];
                pos++;
                encode[pos] = '=';
                pos++;
                break;
            default:
                break;
        }
        return new String(encode);
    }

    /**
     * AES 编码，失败时返回原字符串
     */
    public static String encoderByDES(String encoderStr) {
        String aesStrEncoder = encoderStr;
        try {
            IvParameterSpec ivSpec = new IvParameterSpec(IV.getBytes());
            SecretKeySpec skeySpec = new SecretKeySpec(KEY.getBytes(), DES_ALGORITHM_AES);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
            byte[] aesEncoder = cipher.doFinal(encoderStr.getBytes(ENCODEING_UTF8));
            // URL encoding turns '+', '/', '=' and the newlines into percent escapes, so the
            // result can travel in a query string.
            aesStrEncoder = URLEncoder.encode(AESEncryptUtil.encodeBase64(aesEncoder), ENCODEING_UTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aesStrEncoder;
    }

    /**
     * Round trip: encrypt, then decrypt through the URL-decoding variant, since the encrypted text
     * is URL-encoded.
     */
    public static void main(String[] args) {
        String string = "1111";
        System.out.println("string to encoderByDES is  " + string);
        String str2 = AESEncryptUtil.encoderByDES(string);
        System.out.println("encoderByDES string: " + str2);
        str2 = AESEncryptUtil.decoderByDESForTest(str2);
        System.out.println("decoderByDES string: " + str2);

    }

}
