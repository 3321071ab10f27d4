package app.scan.enums;

/**
 * Printer command language.
 */
public enum PrinterMode {
    ESC
}
