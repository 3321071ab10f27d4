/*
 * Mutable holder of printer and layout settings whose field initialisers supply defaults, such as
 * paper width 80, ESC mode, 24 characters per line and maximum width 560. Callers read and write
 * the public fields directly. Its only behaviour is currency normalisation and setting a position.
 */
package app.printer.config;

import app.scan.enums.PrinterMode;

public class PrinterConfig {
    public String printerName;
    public int paperWidth = 80;
    public boolean autoCut = true;
    public int copies;
    public String encoding;
    public int timeout = 40;
    public int retryCount = 10;

    public String currencyCode;
    public String header;
    public String footer;
    public int topMargin;

    public PrinterMode mode = PrinterMode.ESC;

    public boolean bold;
    public boolean underline;
    public boolean italic;
    public boolean printLogo;
    public boolean openDrawer;
    public boolean wordWrap = true;

    public String prefix;
    public String fontFamily;
    public String separator;
    public String cutCommand;
    public String suffix;

    public int fontSize;
    public int scale;
    public int fontWeight;
    public double threshold = 10;
    public int tabSize = 8;

    public int maxLines;
    public int startLine = 0;

    public double scaleFactor = 2.0;
    public int density;
    public int leftMargin;
    public int lineHeight;
    public int lineWidth;
    public int charsPerLine = 24;

    public int maxWidth = 560;

    public int positionX;
    public int positionY;
    public int offsetX;
    public int offsetY;

    public int repeatCount = 3;
    public int padding = 20;
    public int spacing = 20;

    public int contrast;
    public int speed;

    public int viewWidth;
    public int viewHeight;

    /**
     * Replaces every euro sign, so "€5 + €2" becomes "EUR5 + EUR2"; a null input throws
     * NullPointerException.
     */
    public String normalizeCurrency(String input) {
        return input.replace("€", "EUR");
    }

    /**
     * Only the view size is set; every other field keeps its initialiser default.
     */
    public PrinterConfig(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public PrinterConfig() {
    }

    /**
     * Changes positionX and positionY only; offsetX and offsetY stay as they are.
     */
    public void setPosition(int left, int top) {
        positionX = left;
        positionY = top;
    }
}
