// Stand-in for the device's Nokia UI API (no registry serves it): fills a polygon on a MIDP
// Graphics as triangles. MIDP has no alpha, so the colour's alpha byte is dropped.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectGraphics {
    private final Graphics g;

    DirectGraphics(Graphics g) {
        this.g = g;
    }

    public void fillPolygon(int[] xs, int xOff, int[] ys, int yOff, int n, int argb) {
        int color = g.getColor();
        g.setColor(argb & 0xFFFFFF);
        // Fanning from vertex 0 fits convex shapes; Nokia fills any polygon.
        for (int i = 1; i + 1 < n; i++) {
            g.fillTriangle(xs[xOff], ys[yOff], xs[xOff + i], ys[yOff + i], xs[xOff + i + 1], ys[yOff + i + 1]);
        }
        g.setColor(color);
    }
}
