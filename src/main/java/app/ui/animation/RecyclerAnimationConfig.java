/*
 * Configures the item animator that a RecyclerView already holds. Each method casts
 * getItemAnimator() to the imported types, so the call fails with an exception if the animator is
 * missing or of another type.
 */
package app.ui.animation;

import a.v.a.h_2;
import a.v.a.z;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerAnimationConfig {
    public void disableItemChangeAnimations(RecyclerView recyclerView) {
        ((h_2) recyclerView.getItemAnimator()).a(false);
        ((z) recyclerView.getItemAnimator()).a(false);
        // Passes zero where applyItemAnimations passes 250.
        recyclerView.getItemAnimator().b(0L);
    }

    public void applyItemAnimations(RecyclerView recyclerView) {
        // Durations of the item animator, in milliseconds
        recyclerView.getItemAnimator().a(120L);
        recyclerView.getItemAnimator().b(250L);
        recyclerView.getItemAnimator().c(250L);
        recyclerView.getItemAnimator().d(120L);
        ((z) recyclerView.getItemAnimator()).a(true);
    }
}
