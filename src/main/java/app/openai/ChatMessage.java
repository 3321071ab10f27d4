/*
 * One chat message: the speaker's role and its text content.
 */
package app.openai;

public class ChatMessage {
    public String role;
    public String content;
}
