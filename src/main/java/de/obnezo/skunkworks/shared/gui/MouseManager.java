/*
 * Tracks one mouse gesture at a time from the component it registers on in the constructor.
 * mousePressed records the start point and modifiers and clears dragged. Each mouseDragged updates
 * the position and drives the matching drag handlers. mouseReleased then calls either end or
 * click, depending on whether any drag happened. The position fields are shared state that
 * handlers read back through the getters during their callbacks.
 */
package de.obnezo.skunkworks.shared.gui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a component's mouse events into drags and clicks. A handler acts only when the modifiers
 * of the press that began the gesture (MouseEvent.getModifiers()) equal its getMods(). A press and
 * release without a move is a click.
 */
public class MouseManager extends MouseAdapter{
	
	public static interface DragHandler{
		public void start(MouseManager m);
		public void dragging(MouseManager m);
		public void end(MouseManager m);
		public int getMods();
	}
	
	public static interface ClickHandler{
		public void click(MouseManager m);
		public int getMods();
	}

	/**
	 * Handlers run in the order they were added; the same handler added twice is called twice.
	 */
	private final List<DragHandler> dragHandlers = new ArrayList<>();
	private final List<ClickHandler> clickHandlers = new ArrayList<>();
	private int x;
	private int y;
	private int startX;
	private int startY;
	private int mods;
	/**
	 * Set once a drag event follows the press and read at release; this is what makes a press and
	 * release without movement count as a click.
	 */
	private boolean dragged;

	public MouseManager(Component component) {
		component.addMouseListener(this);
		component.addMouseMotionListener(this);
	}
	
	public void addDragHandler(DragHandler h){
		dragHandlers.add(h);
	}
	
	public void addClickHandler(ClickHandler h){
		clickHandlers.add(h);
	}
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}
	
	public int getStartX() {
		return startX;
	}
	
	public int getMoveX() {
		return x-startX;
	}
	
	public int getMoveY() {
		return y-startY;
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		x=startX=e.getX();
		y=startY=e.getY();
		mods=e.getModifiers();
		dragged=false;
	}
	
	@Override
	public void mouseDragged(MouseEvent e) {
		x=e.getX();
		y=e.getY();
		for(DragHandler h:dragHandlers){
			if(h.getMods()==mods){
				// Only the first drag event after a press calls start, and it does so just before
				// the first dragging call.
				if(!dragged){
					h.start(this);
				}
				h.dragging(this);
			}
		}
		// Set after the loop, so every matching handler gets start on the same first drag event.
		dragged=true;
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
		x=e.getX();
		y=e.getY();
		if(dragged){
			for(DragHandler h:dragHandlers){
				if(h.getMods()==mods){
					h.end(this);
				}
			}
		}
		else{
			for(ClickHandler h:clickHandlers){
				if(h.getMods()==mods){
					h.click(this);
				}
			}
		}
		dragged=false;
	}
	
	@Override
	public void mouseMoved(MouseEvent e) {
		x=e.getX();
		y=e.getY();
	}
}
