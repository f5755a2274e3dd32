/*
 * Keeps track of which rows of one RecyclerView are expanded, and shows or hides each row's expand
 * view to match. Row positions are stored as text in a single list owned by this util.
 * KeepOneHolder is an inner class, so it reads and changes that list: bind sets a row's state
 * without animation when it is bound, and toggle flips it with animation on a tap. The private
 * open and close methods do the view work. Animated runs change the height through LayoutAnimator,
 * fade the alpha, and then put the layout height back to WRAP_CONTENT.
 */
package com.ixmedex.common.util.recycleritemanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Expands and collapses the extra part of RecyclerView rows. The positions of the expanded rows are
 * kept in a list; with needExplanedOnlyOne set, opening a row closes the one open before.
 */
public class ExpandableViewHoldersUtil {

    /** Length of the expand and collapse animations, in milliseconds. */
    public static final int animalDuration = 300;

    /**
     * Positions are compared as text, so an Integer 3 and the string "3" given to setExplanedList
     * mark the same row.
     */
    private final List<String> explanedList = new ArrayList<>();
    /**
     * True by default, so expanding one row collapses every other row that is open.
     */
    private boolean needExplanedOnlyOne = true;
    /**
     * Created on first use and then reused, so every call to getKeepOneHolder shares this util's
     * expanded list.
     */
    private KeepOneHolder<?> keepOneHolder;

    /**
     * Sets the rows that start expanded; items are row positions (Integer or their text).
     */
    public void setExplanedList(List<?> list) {
        // The old state is dropped first, so rows missing from the new list start collapsed.
        explanedList.clear();
        if (list != null) {
            for (Object item : list) {
                if (item != null) {
                    // Null items are skipped; anything else is stored as its String.valueOf text.
                    explanedList.add(String.valueOf(item));
                }
            }
        }
    }

    public void resetExpanedList() {
        explanedList.clear();
    }

    public void setNeedExplanedOnlyOne(boolean needExplanedOnlyOne) {
        this.needExplanedOnlyOne = needExplanedOnlyOne;
    }

    /**
     * The one holder helper of this list; every row holder of an adapter shares it.
     */
    @SuppressWarnings("unchecked")
    public <VH extends RecyclerView.ViewHolder & Expandable> KeepOneHolder<VH> getKeepOneHolder() {
        // A single instance is kept whatever VH the caller asks for.
        if (keepOneHolder == null) {
            keepOneHolder = new KeepOneHolder<VH>();
        }
        // The field has a wildcard type, so it is cast back to the caller's VH; the cast is
        // unchecked because only the type parameter differs.
        return (KeepOneHolder<VH>) keepOneHolder;
    }

    public void rotateExpandIcon(final ImageView view, float from, float to) {
        if (view == null) {
            return;
        }
        // Animates the view's "rotation" property from "from" to "to" over animalDuration; a null
        // view is ignored.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", from, to);
        animator.setDuration(animalDuration);
        animator.start();
    }

    private boolean isExpanded(int position) {
        // Looks up the position as text, in the same form that setExplanedList and toggle store.
        return explanedList.contains(String.valueOf(position));
    }

    private static void open(final RecyclerView.ViewHolder holder, final View expandView, boolean animate) {
        if (expandView == null) {
            return;
        }
        if (animate) {
            expandView.setVisibility(View.VISIBLE);
            // The view is made visible first so it can be measured: exact row width and
            // unspecified height give the height its content needs.
            expandView.measure(View.MeasureSpec.makeMeasureSpec(holder.itemView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // This is the target of the height animation from 0, because the view's current height
            // cannot be used while it is collapsed.
            final int endHeight = expandView.getMeasuredHeight();
            Animator animator = LayoutAnimator.ofHeight(expandView, 0, endHeight);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Once the animation ends the height goes back to WRAP_CONTENT, so later
                    // content changes can resize the open row instead of staying at the measured
                    // pixels.
                    ViewGroup.LayoutParams params = expandView.getLayoutParams();
                    if (params != null) {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        expandView.setLayoutParams(params);
                    }
                    // The fade-in runs only after the height animation has finished, and it starts
                    // from the view's current alpha.
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(expandView, View.ALPHA, 1);
                    alpha.setDuration(animalDuration);
                    alpha.start();
                }
            });
            animator.start();
        } else {
            expandView.setVisibility(View.VISIBLE);
            expandView.setAlpha(1);
            ViewGroup.LayoutParams params = expandView.getLayoutParams();
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                expandView.setLayoutParams(params);
            }
        }
    }

    private static void close(final RecyclerView.ViewHolder holder, final View expandView, boolean animate) {
        if (expandView == null) {
            return;
        }
        if (animate) {
            // The current on-screen height is where the shrink starts.
            int origHeight = expandView.getHeight();
            Animator animator = LayoutAnimator.ofHeight(expandView, origHeight, 0);
            // Alpha drops to 0 at once, so the content is hidden while the space collapses.
            expandView.setAlpha(0);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // At the end the view becomes GONE and its height returns to WRAP_CONTENT, so
                    // the next open measures it freshly.
                    expandView.setVisibility(View.GONE);
                    ViewGroup.LayoutParams params = expandView.getLayoutParams();
                    if (params != null) {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        expandView.setLayoutParams(params);
                    }
                }
            });
            animator.start();
        } else {
            // The non-animated close leaves the layout params as they are; it only hides the view
            // and clears its alpha.
            expandView.setVisibility(View.GONE);
            expandView.setAlpha(0);
        }
    }

    /**
     * A row holder whose extra part can be shown and hidden.
     */
    public interface Expandable {
        /**
         * The part of the row that open and close show and hide.
         */
        View getExpandView();

        /**
         * Called by toggle with the new state, for example to turn the row's arrow; bind does not
         * call it.
         */
        void doCustomAnim(boolean isExpanded);
    }

    /**
     * Binds and toggles the expanded state of the rows of one list.
     */
    public class KeepOneHolder<VH extends RecyclerView.ViewHolder & Expandable> {

        /**
         * Runs on every bind without animation, because a recycled holder may still show the state
         * of the row it held before.
         */
        public void bind(VH holder, int pos) {
            if (isExpanded(pos)) {
                open(holder, holder.getExpandView(), false);
            } else {
                close(holder, holder.getExpandView(), false);
            }
        }

        @SuppressWarnings("unchecked")
        public void toggle(VH holder) {
            // NO_POSITION means the holder is not attached to an adapter position (for example
            // while it is being removed), so the tap is ignored.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (isExpanded(position)) {
                explanedList.remove(String.valueOf(position));
                close(holder, holder.getExpandView(), true);
                holder.doCustomAnim(false);
            } else {
                // Only-one mode: every other open row is closed before this one opens.
                if (needExplanedOnlyOne && !explanedList.isEmpty()) {
                    // The list is copied before it is cleared so the previous positions can still
                    // be visited.
                    List<String> previous = new ArrayList<>(explanedList);
                    explanedList.clear();
                    // Only rows that currently have a holder in the RecyclerView are animated
                    // closed; the others were removed from the list and close without animation
                    // when they are next bound.
                    if (holder.itemView.getParent() instanceof RecyclerView) {
                        RecyclerView recyclerView = (RecyclerView) holder.itemView.getParent();
                        for (String item : previous) {
                            // Stored text is parsed back to an adapter position to find that row's
                            // holder.
                            RecyclerView.ViewHolder old = recyclerView.findViewHolderForAdapterPosition(Integer.parseInt(item));
                            if (old instanceof Expandable) {
                                close(old, ((Expandable) old).getExpandView(), true);
                                ((Expandable) old).doCustomAnim(false);
                            }
                        }
                    }
                }
                // The position is recorded before the view opens, so a rebind during the animation
                // keeps the row open.
                explanedList.add(String.valueOf(position));
                open(holder, holder.getExpandView(), true);
                holder.doCustomAnim(true);
            }
        }
    }
}
