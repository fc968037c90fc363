// Stand-in for the app's server, used by tests and local runs: draws the login image code.
package com.ixnenor.stub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Draws digits as seven-segment bars with fillRect, so no font is needed and it works headless.
 */
final class CodeImage {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    /** Bits 0..6 are the segments a..g of each digit 0..9. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private static final int WIDTH = 100;
    private static final int HEIGHT = 36;
    private static final int DIGIT_W = 14;
    private static final int DIGIT_H = 24;
    private static final int BAR = 3;

    private CodeImage() {
    }

    static byte[] png(String code, Random random) throws IOException {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setColor(new Color(240, 240, 232));
            g.fillRect(0, 0, WIDTH, HEIGHT);
            for (int i = 0; i < 60; i++) {
                g.setColor(new Color(150 + random.nextInt(90), 150 + random.nextInt(90), 150 + random.nextInt(90)));
                g.fillRect(random.nextInt(WIDTH), random.nextInt(HEIGHT), 2, 2);
            }
            for (int i = 0; i < code.length(); i++) {
                g.setColor(new Color(random.nextInt(100), random.nextInt(100), random.nextInt(120)));
                int x = 10 + i * 22 + random.nextInt(3);
                int y = 4 + random.nextInt(5);
                drawDigit(g, code.charAt(i) - '0', x, y);
            }
        } finally {
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void drawDigit(Graphics2D g, int digit, int x, int y) {
        int mask = SEGMENTS[digit];
        int half = DIGIT_H / 2;
        if ((mask & 1) != 0) {
            g.fillRect(x, y, DIGIT_W, BAR);                          // a: top
        }
        if ((mask & 2) != 0) {
            g.fillRect(x + DIGIT_W - BAR, y, BAR, half);             // b: upper right
        }
        if ((mask & 4) != 0) {
            g.fillRect(x + DIGIT_W - BAR, y + half, BAR, half);      // c: lower right
        }
        if ((mask & 8) != 0) {
            g.fillRect(x, y + DIGIT_H - BAR, DIGIT_W, BAR);          // d: bottom
        }
        if ((mask & 16) != 0) {
            g.fillRect(x, y + half, BAR, half);                      // e: lower left
        }
        if ((mask & 32) != 0) {
            g.fillRect(x, y, BAR, half);                             // f: upper left
        }
        if ((mask & 64) != 0) {
            g.fillRect(x, y + half - BAR / 2, DIGIT_W, BAR);         // g: middle
        }
    }
}
