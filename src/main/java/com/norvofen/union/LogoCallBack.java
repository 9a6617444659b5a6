/*
 * Gets a logo drawable and a background color to show, then the signal to end it.
 */
package com.norvofen.union;

public interface LogoCallBack {
    void showLogo(int imgID, int color);

    void endLogo();
}
