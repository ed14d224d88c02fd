/*
 * Encodes text as a QR code with ZXing's QRCodeWriter, using UTF-8 and a one-module margin. It
 * then copies the bit matrix into ARGB pixels row by row to build a Bitmap. It returns null when
 * encoding fails, so callers must check the result.
 */
package com.welnovel.filetransmission_file5.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public final class QRCode {
    private QRCode() {
    }

    /** A size x size black-on-white QR code of text, or null if it can't be encoded. */
    public static Bitmap createQRCode(String text, int size) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets text outside ISO-8859-1 be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Narrows the quiet zone to one module.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major order, as createBitmap expects: with size 300, module (5, 2) lands
                    // at 2 * 300 + 5 = 605.
                    pixels[y * size + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // For example, text beyond the QR code's capacity.
            return null;
        }
    }
}
