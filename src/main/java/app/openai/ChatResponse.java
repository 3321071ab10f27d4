/*
 * Parsed completion reply holding an error object and the list of choices, where each choice
 * carries only its generated text.
 */
package app.openai;

import java.util.List;

public class ChatResponse {
    public ApiError error;
    public List<CompletionChoice> choices;

    public List<CompletionChoice> getChoices() {
        return choices;
    }

    public void setChoices(List<CompletionChoice> choices) {
        this.choices = choices;
    }
    public static class CompletionChoice {
        public String text;

        public String getText() {
            return text;
        }
    }
}
