/*
 * Implements ExpandablePanel$OnExpandListener while only storing the panel it was built with.
 */
package com.calvator.pres;

final class ExpandPanelListener implements ExpandablePanel$OnExpandListener {
	private ExpandablePanel panel;
	
	ExpandPanelListener(ExpandablePanel panel) {
		this.panel = panel;
	}


}
