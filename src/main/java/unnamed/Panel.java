/*
 * Groups child widgets into one container that places them relative to its own position, paints
 * them in insertion order, and forwards key events to the activated children. Two vectors are
 * kept: children holds every widget for layout and painting, and focusList holds only those whose
 * checkActivated() returned true when they were added, in the order they were added. focusIndex
 * points into focusList. nextFocus, previousFocus, focusFirst and selectFirst move it, and
 * updateFocus then resets every focusable child and calls checkActivated() on the chosen one.
 * Painting turns each child's coordinates into absolute values only for the draw call and puts
 * them back afterwards.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Panel extends Widget {

	/**
	 * When the fullscreen attribute sets this, paint replaces the position and size with the clip
	 * rectangle on every call.
	 */
	private boolean fullscreen = false;
	private Vector children = new Vector();
	private Vector focusList = new Vector();
	/**
	 * Index into focusList, -1 until something is focused; any value outside 0..size-1 makes
	 * getFocused return null and updateFocus do nothing.
	 */
	public int focusIndex = -1;
	
	public Panel() {
		super.focusable = true;
	}
	
	/**
	 * Appends to the paint order. A child whose checkActivated() returns true also joins the end
	 * of focusList and is reset at once, so it starts unfocused.
	 */
	public void addChild(final Widget child) {
		this.children.addElement(child);
		if(child.checkActivated()) {
			this.focusList.addElement(child);
			child.resetActivated();
		}
	}
	
	/**
	 * Puts the child first in paint order, so later children draw over it. A focusable child still
	 * goes to the end of focusList, so its focus position does not follow its paint position.
	 */
	public final void insertChild(final Widget child) {
		this.children.insertElementAt(child, 0);
		if(child.checkActivated()) {
			this.focusList.addElement(child);
			child.resetActivated();
		}
	}
	
	/**
	 * Removes the child from both lists; focusIndex is not adjusted.
	 */
	public final void removeChild(final Widget child) {
		if(this.children.contains(child)) {
			this.children.removeElement(child);
		}
		if(this.focusList.contains(child)) {
			this.focusList.removeElement(child);
		}
	}
	
	public final void disableAll() {
		final Enumeration enumeration = this.children.elements();
		while(enumeration.hasMoreElements()) {
			((Widget)enumeration.nextElement()).visible = false;
		}
	}
	
	public final void enableAll() {
		final Enumeration enumeration = this.children.elements();
		while(enumeration.hasMoreElements()) {
			((Widget)enumeration.nextElement()).visible = true;
		}
	}
	
	/**
	 * Only the upper bound is checked: an index at or past the child count is ignored.
	 */
	public final void disableAt(final int index) {
		if(this.children.size() > index) {
			((Widget)this.children.elementAt(index)).visible = false;
		}
	}
	
	public final void enableAt(final int index) {
		if(this.children.size() > index) {
			((Widget)this.children.elementAt(index)).visible = true;
		}
	}
	
	/**
	 * Each child is released before both lists are emptied, and the panel's own Widget state is
	 * released last.
	 */
	public void release() {
		final Enumeration enumeration = this.children.elements();
		while(enumeration.hasMoreElements()) {
			((Widget)enumeration.nextElement()).release();
		}
		this.children.removeAllElements();
		this.focusList.removeAllElements();
		super.release();
	}
	
	// Places a child inside this panel; -1 sizes and positions mean fill or center
	private void layoutChild(final Widget child) {
		// Width is filled only when the child has neither a width nor an x; a -1 width with a set
		// x stays -1.
		if(child.width == -1 && child.getX() == -1) {
			child.width = super.width;
		}
		if(child.getHeight() == -1 && child.y == -1) {
			child.height = this.getHeight();
		}
		// Shift binds looser than minus, so this is the panel x plus half the spare width: a panel
		// at x 10 and width 100 puts a 40-wide child at 10 + 30 = 40. Otherwise x is taken as an
		// offset from the panel x.
		if(child.getX() == -1) {
			child.setX(this.getX() + (super.width - child.width >> 1));
		}
		else {
			child.setX(this.getX() + child.getX());
		}
		if(child.y == -1) {
			child.setY(this.y + (this.getHeight() - child.getHeight() >> 1));
		}
		else {
			child.setY(this.y + child.y);
		}
		// Docking runs after the x/y placement and overrides y: dock 0 pins the child to the
		// panel's top, and dock 1 sets it to the panel height minus the child height, without
		// adding the panel y.
		if(child.dock == 0) {
			child.setY(this.y);
		}
		if(child.dock == 1) {
			child.setY(this.getHeight() - child.getHeight());
		}
	}

	/**
	 * A -1 x or y centers the panel in the clip, written through setX/setY. Fullscreen then
	 * overrides both position and size with the clip rectangle.
	 */
	public void paint(final Graphics graphics) {
		System.currentTimeMillis();
		final int x;
		int y;
		if((x = this.getX()) == -1) {
			this.setX(graphics.getClipWidth() - super.width >> 1);
		}
		if((y = this.y) == -1) {
			this.setY(graphics.getClipHeight() - this.getHeight() >> 1);
		}
		if(this.fullscreen) {
			this.setX(graphics.getClipX());
			this.setY(graphics.getClipY());
			super.width = graphics.getClipWidth();
			super.height = graphics.getClipHeight();
		}
		super.paint(graphics);
	}
	
	// Paints each child at its laid-out place, then restores its own bounds
	public final void paintCommands(final Graphics graphics) {
		// Each child's saved values are put back after its paint because layoutChild overwrites
		// its -1 markers and offsets with absolute coordinates. Without this, a centered child
		// would lose its -1, and a relative offset would be added to the panel position again on
		// the next frame.
		final int x = this.getX();
		final int y = this.y;
		final Enumeration enumeration = this.children.elements();
		while(enumeration.hasMoreElements()) {
			Widget s;
            final int x2 = (s = (Widget)enumeration.nextElement()).getX();
            final int y2 = s.y;
            final int width = s.width;
            final int height = s.getHeight();
            this.layoutChild(s);
            s.paint(graphics);
            s.setX(x2);
            s.setY(y2);
            s.width = width;
            s.height = height;
		}
		this.setX(x);
		this.setY(y);
		super.paintCommands(graphics);
	}

	/**
	 * The Widget attributes are parsed first, then fullscreen is read from the same string.
	 */
	public void parseAttributes(final String string) {
		super.parseAttributes(string);
		this.fullscreen = this.getBoolean("fullscreen");
	}
	
	/**
	 * Moves forward with wrap-around: with three focusable children, index 2 goes to 0 and the
	 * start value -1 goes to 0. An empty list leaves the index unchanged.
	 */
	public void nextFocus() {
		if(this.focusList.size() < 1) { 
			return;
		}
		this.focusIndex = ++this.focusIndex % this.focusList.size();
		this.updateFocus();
	}
	
	/**
	 * Moves back with wrap-around: index 0 and the start value -1 both go to size - 1.
	 */
	public void previousFocus() {
		if(this.focusList.size() < 1) { 
			return;
		}
		
		if(--this.focusIndex < 0) {
			this.focusIndex = this.focusList.size() - 1;
		} else {
			this.focusIndex = this.focusIndex % this.focusList.size();
		}
		this.updateFocus();
	}
	
	/**
	 * Unlike selectFirst, this sets index 0 even when focusList is empty; updateFocus then does
	 * nothing and getFocused returns null.
	 */
	public final void focusFirst() {
		this.focusIndex = 0;
		this.updateFocus();
	}
	
	/**
	 * All focusable children are reset first, so the chosen one is the only one left to receive
	 * checkActivated(). An out-of-range index changes nothing.
	 */
	private void updateFocus() {
		if(this.focusIndex > -1 && this.focusIndex < this.focusList.size()) {
			final Enumeration enumeration = this.focusList.elements();
			while(enumeration.hasMoreElements()) {
				Widget item;
				(item = (Widget)enumeration.nextElement()).resetActivated();
			}
			final Widget toActivate = (Widget)this.focusList.elementAt(this.focusIndex);
			toActivate.checkActivated();
		}
	}
	
	public final Widget getFocused() {
		if(this.focusIndex > -1 && this.focusIndex < this.focusList.size()) {
			return (Widget)this.focusList.elementAt(this.focusIndex);
		}
		return null;
	}
	
	public void selectFirst() {
		if(this.focusList.size() > 0) {
			this.focusIndex = 0;
			this.updateFocus();
		}
	}
	
	/**
	 * Each key handler forwards the key to every child in focusList whose isActivated() is true,
	 * in list order, and only then runs the panel's own Widget handler.
	 */
	public final void onDown() {
		final Enumeration enumeration = this.focusList.elements();
		while(enumeration.hasMoreElements()) {
			final Widget toActivate;
			if((toActivate = (Widget)enumeration.nextElement()).isActivated()) {
				toActivate.onDown();
			}
		}
		super.onDown();
	}
	
	public final void onUp() {
		final Enumeration enumeration = this.focusList.elements();
		while(enumeration.hasMoreElements()) {
			final Widget toActivate;
			if((toActivate = (Widget)enumeration.nextElement()).isActivated()) {
				toActivate.onUp();
			}
		}
		super.onUp();
	}
	
	public final void onLeft() {
		final Enumeration enumeration = this.focusList.elements();
		while(enumeration.hasMoreElements()) {
			final Widget toActivate;
			if((toActivate = (Widget)enumeration.nextElement()).isActivated()) {
				toActivate.onLeft();
			}
		}
		super.onLeft();
	}

	public final void onRight() {
		final Enumeration enumeration = this.focusList.elements();
		while(enumeration.hasMoreElements()) {
			final Widget toActivate;
			if((toActivate = (Widget)enumeration.nextElement()).isActivated()) {
				toActivate.onRight();
			}
		}
		super.onRight();
	}

	public final void onSoftLeft() {
		final Enumeration enumeration = this.focusList.elements();
		while(enumeration.hasMoreElements()) {
			final Widget toActivate;
			if((toActivate = (Widget)enumeration.nextElement()).isActivated()) {
				toActivate.onSoftLeft();
			}
		}
		super.onSoftLeft();
	}
	
	public final void onSoftRight() {
		final Enumeration enumeration = this.focusList.elements();
		while(enumeration.hasMoreElements()) {
			final Widget toActivate;
			if((toActivate = (Widget)enumeration.nextElement()).isActivated()) {
				toActivate.onSoftRight();
			}
		}
		super.onSoftRight();
	}
	
	public final void onFire() {
		final Enumeration enumeration = this.focusList.elements();
		while(enumeration.hasMoreElements()) {
			final Widget toActivate;
			if((toActivate = (Widget)enumeration.nextElement()).isActivated()) {
				toActivate.onFire();
			}
		}
		super.onFire();
	}
	
	public final void onKey(final int key) {
		final Enumeration enumeration = this.focusList.elements();
		while(enumeration.hasMoreElements()) {
			final Widget toActivate;
			if((toActivate = (Widget)enumeration.nextElement()).isActivated()) {
				toActivate.onKey(key);
			}
		}
		super.onKey(key);
	}
	
	/**
	 * Spreads the focusList children evenly over the panel height in reverse order. For example,
	 * height 90 with three children gives a step of 30, so the last child gets y 0, the middle one
	 * 30 and the first one 60. The list size is the divisor, so the focus list must not be empty.
	 */
	public final void distributeReversed() {
		final int distance = this.getHeight() / this.focusList.size();
		int n2 = this.focusList.size() - 1;
		int n3 = 0;
		while(n2 >= 0) {
			((Widget)this.focusList.elementAt(n2)).setY(n3 * distance);
			n2--;
			n3++;
		}
	}

	/**
	 * Same spacing in list order: with height 90 and three children, the first gets y 0, the
	 * second 30 and the third 60.
	 */
	public final void distributeForward() {
		final int distance = this.getHeight() / this.focusList.size();
		int n2 = 0;
		int size = this.focusList.size() - 1;
		while(size >= 0) {
			((Widget)this.focusList.elementAt(n2)).setY(n2 * distance);
			n2++;
			size--;
		}
	}	
	
}
