/*
 * Drives MainActivity under Robolectric: a three-word question produces the formatted answer in
 * tvMessage, and a later empty question only shows a toast while the earlier answer stays in
 * place.
 */
package com.priratix.gpt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTest {

    @Test
    public void questionIsAnsweredAndAnErrorReplyIsToasted() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.etInput.setText("hello big world");
        activity.btnSend.performClick();
        // The answer arrives asynchronously, so the test waits for text first; "hello big world"
        // counts 3 words and 15 characters, since 5 + 1 + 3 + 1 + 5 includes both spaces.
        until(() -> activity.tvMessage.length() > 0);
        assertEquals("answer: 3 words, 15 characters; reversed: dlrow gib olleh\n", activity.tvMessage.getText().toString());

        activity.etInput.setText("");
        activity.btnSend.performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("you must provide a question", ShadowToast.getTextOfLatestToast());
        assertEquals("answer: 3 words, 15 characters; reversed: dlrow gib olleh\n", activity.tvMessage.getText().toString());
    }
}
