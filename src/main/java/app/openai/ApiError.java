/*
 * Serializable error details from the API: message, type, parameter, code.
 */
package app.openai;

import java.io.Serializable;

public class ApiError implements Serializable {
    public String message;
    public String type;
    public Object param;
    public Object code;
}
