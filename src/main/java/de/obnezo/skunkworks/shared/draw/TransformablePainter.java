/*
 * Maps world coordinates to pixels through a centre point and a scale, putting the world centre at
 * pixel (250,250) with 500·scale pixels per world unit, whatever the panel size. A left drag pans
 * by shifting the centre, and an unmodified wheel zooms while the world point under the cursor
 * stays put. Subclasses draw with toPixelX/toPixelY, convert mouse positions back with
 * toX/toY/toWorldDistance, and attach more handlers through getMouseManager.
 */
package de.obnezo.skunkworks.shared.draw;

import de.obnezo.skunkworks.shared.gui.MouseManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public class TransformablePainter extends JPanel{
	
    private double xcenter=0;
    private double ycenter=0;
    /**
     * At 0.1, one world unit spans 50 pixels.
     */
    private double scale=0.1;
	private double beginTranslateX;
	private double beginTranslateY;
	private final MouseManager mouseManager;

	public TransformablePainter() {
		initComponents();
		mouseManager=new MouseManager(this);
		mouseManager.addDragHandler(new MouseManager.DragHandler() {
			
			@Override
			public void start(MouseManager m) {
				beginTranslateDrag();
			}
			
			@Override
			public void end(MouseManager m) {
				
			}
			
			@Override
			public void dragging(MouseManager m) {
				updateTranslateDrag();
			}
			
			@Override
			public int getMods() {
				return InputEvent.BUTTON1_MASK;
			}
		});
        addMouseWheelListener(new MouseWheelListener() {
			
			@Override
			public void mouseWheelMoved(MouseWheelEvent e) {
				int wheel=e.getWheelRotation();
				if(e.getModifiers()==0){
					// zoom while keeping the world point under the cursor fixed
					final double sx1=toX(e.getX());
					final double sy1=toY(e.getY());
					// One notch scales by 0.9 or 1.1 of the current value, so 0.1 becomes 0.09 or
					// 0.11.
					scale+=scale*-0.1*wheel;
					final double sx2=toX(e.getX());
					final double sy2=toY(e.getY());
					// At pixel x 350 with centre 0, zooming from 0.1 to 0.09 moves the world x
					// under the cursor from 2.0 to about 2.222; subtracting 0.222 from the centre
					// brings it back to 2.0.
					xcenter-=(sx2-sx1);
					ycenter-=(sy2-sy1);
				}
				repaint();
			}
		});
	}
	
	protected MouseManager getMouseManager(){
		return mouseManager;
	}
	
	private void beginTranslateDrag() {
		beginTranslateX=xcenter;
		beginTranslateY=ycenter;
	}
	
	private void updateTranslateDrag() {
		final int mx=mouseManager.getMoveX();
		final int my=mouseManager.getMoveY();
		// Pixel movement times world units per pixel gives the centre shift, so content follows
		// the mouse at any zoom.
		xcenter=beginTranslateX-mx*getPixelSize();
		ycenter=beginTranslateY-my*getPixelSize();
		repaint();
	}
	
	private double getPixelSize() {
		// World units per pixel; 0.02 at scale 0.1.
		return 1.0/scale/500.0;
	}

	int toPixelX(double x) {
		// Truncates toward zero after scaling and before adding the 250-pixel origin.
		return (int)((x-xcenter)*scale*500.0)+250;
	}

	int toPixelY(double y) {
		return (int)((y-ycenter)*scale*500.0)+250;
	}

	private int toPixelDistance(double cursorradius) {
		return (int)(cursorradius*scale*500.0);
	}

	double toX(double x) {
		// Inverse of toPixelX up to that truncation.
		return ((x-250)/500.0)/scale+xcenter;
	}

	double toY(double y) {
		return ((y-250)/500.0)/scale+ycenter;
	}

	double toWorldDistance(double d) {
		// Converts a length, so the centre offset does not apply.
		return d/scale/500.0;
	}


	@Override
	public void paint(Graphics graphics) {
		final Graphics2D g=(Graphics2D)graphics;
		g.setBackground(Color.DARK_GRAY);
		g.clearRect(0, 0, getWidth(), getHeight());
		g.setColor(Color.WHITE);
		int xx,yy;
		
		xx=toPixelX(0);
		yy=toPixelY(0);
		g.setColor(Color.RED);
		g.drawLine(xx, 0, xx, getHeight());
		g.setColor(Color.GREEN);
		g.drawLine(0, yy, getWidth(), yy);
	}
	
	private void initComponents() {
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 400, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 300, Short.MAX_VALUE));
	}

}
