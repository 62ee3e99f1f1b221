/*
 * Mutable public holder of three colour ints and an angle. Callers may change any field directly.
 */
package com.dranelio.launcherios.widget.item;

import android.graphics.Color;

public class ItemColorDefault {
    public int cS;
    public int cC;
    public int cE;
    public int angle;

    /**
     * The one-colour form fills the other two colours with white. Neither constructor sets angle,
     * so it stays 0.
     */
    public ItemColorDefault(int cS) {
        this.cS = cS;
        this.cC = Color.WHITE;
        this.cE = Color.WHITE;
    }

    public ItemColorDefault(int cS, int cC, int cE) {
        this.cS = cS;
        this.cC = cC;
        this.cE = cE;
    }
}
