/*
 * Loads nine typefaces from the app's assets folder once, when the object is constructed, and
 * hands out those same instances through getters. Callers therefore share one Typeface per font
 * instead of reading the font files again. Each createFromAsset call reads a file under fonts/,
 * and a missing file makes the constructor fail with a runtime exception.
 */
package app.common;

import android.graphics.Typeface;

import com.branevan.entertainment365.app.ApplicationApp;

public class FontManager {
    private ApplicationApp app;
    private Typeface robotoLight, robotoRegular, robotoBold, robotoMedium;
    private Typeface openSansLight, openSansRegular, openSansBold, openSansSemibold;
    private Typeface redLight;

    /**
     * app must already give access to assets, since getAssets() is called on it for every face.
     */
    public FontManager(ApplicationApp app) {
        this.app = app;
        robotoMedium = Typeface.createFromAsset(app.getAssets(), "fonts/Roboto-Medium.ttf");
        robotoLight = Typeface.createFromAsset(app.getAssets(), "fonts/Roboto-Light.ttf");
        robotoRegular = Typeface.createFromAsset(app.getAssets(), "fonts/Roboto-Regular.ttf");
        robotoBold = Typeface.createFromAsset(app.getAssets(), "fonts/Roboto-Bold.ttf");

        openSansSemibold = Typeface.createFromAsset(app.getAssets(), "fonts/OpenSans-Semibold.ttf");
        openSansLight = Typeface.createFromAsset(app.getAssets(), "fonts/OpenSans-Light.ttf");
        openSansRegular = Typeface.createFromAsset(app.getAssets(), "fonts/OpenSans-Regular.ttf");
        openSansBold = Typeface.createFromAsset(app.getAssets(), "fonts/OpenSans-Bold.ttf");

        redLight = Typeface.createFromAsset(app.getAssets(), "fonts/redlight.ttf");
    }


    public Typeface getOpenSansBold() {
        return openSansBold;
    }

    public Typeface getOpenSansLight() {
        return openSansLight;
    }

    public Typeface getOpenSansRegular() {
        return openSansRegular;
    }

    public Typeface getOpenSansSemibold() {
        return openSansSemibold;
    }

    /**
     * The generically named getter returns the Roboto Medium face.
     */
    public Typeface getTypeface() {
        return robotoMedium;
    }

    public Typeface getRobotoBold() {
        return robotoBold;
    }

    public Typeface getRedLight() {
        return redLight;
    }
}
