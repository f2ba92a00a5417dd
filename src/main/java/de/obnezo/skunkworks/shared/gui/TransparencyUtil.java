/*
 * Saves the Graphics2D composite and colour in on() and puts them back in off(). on() and off()
 * must alternate, because a second on() overwrites the saved values.
 */
package de.obnezo.skunkworks.shared.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;

/**
 * Paints on a Graphics2D in one colour at a given opacity between on() and off().
 */
public class TransparencyUtil {

	private final Graphics2D g;
	private float alpha=1f;
	private Color color=Color.BLACK;
	private Composite oldComposite;
	private Color oldColor;

	public TransparencyUtil(Graphics2D g) {
		this.g=g;
	}
	
	public void alpha(double alpha){
		this.alpha=(float)alpha;
	}
	
	public void color(int r, int g, int b){
		this.color=new Color(r, g, b);
	}
	
	public void on(){
		oldComposite=g.getComposite();
		oldColor=g.getColor();
		// SRC_OVER with the stored alpha blends each painted pixel over what is already there; for
		// example, 0.5 gives half coverage.
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		g.setColor(color);
	}
	
	public void off(){
		g.setComposite(oldComposite);
		g.setColor(oldColor);
	}
}
