package com.calvator.pres;

/**
 * Listener of an {@link ExpandablePanel}'s folding; it declares no callbacks.
 */
interface ExpandablePanel$OnExpandListener {
}
