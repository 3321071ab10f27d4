/*
 * Pairs a string key with an integer count, both public and mutable.
 */
package app.openai;

public class KeyCount {
    public String key;
    public int count;

    public KeyCount(String key, int count) {
        this.key = key;
        this.count = count;
    }
}
