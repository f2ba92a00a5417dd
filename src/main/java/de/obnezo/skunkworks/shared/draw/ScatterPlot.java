/*
 * Shows paired x and y arrays as dots on the pan and zoom base panel and lets the user select the
 * dots inside a circular cursor. Mouse movement keeps the cursor centre in world coordinates, and
 * a left click converts the pixel cursor radius to world units and marks every point within it.
 * The marks go into a caller-owned boolean array, and listeners are told after each click. Shift
 * with the wheel resizes the cursor, while the base class zooms on an unmodified wheel.
 */
package de.obnezo.skunkworks.shared.draw;

import de.obnezo.skunkworks.shared.gui.MouseManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JFrame;

public class ScatterPlot extends TransformablePainter {
	
	public static interface Listener{
		public void onPointSelectionChanged();
	}
	

    private double xa[];
    private double ya[];
    private double xcursor;
    private double ycursor;
    /**
     * Radius in pixels, so the circle keeps its size on screen while zooming changes how much
     * world area it covers.
     */
    private double cursorradius=10;
    private boolean pickstate[];
    private Color colors[];
	private List<Listener> listeners = new ArrayList<>();

    public ScatterPlot() {
        initComponents();
        getMouseManager().addClickHandler(new MouseManager.ClickHandler() {
			
			@Override
			public void click(MouseManager m) {
				int x=m.getX();
				int y=m.getY();
				
				double xx=toX(x);
				double yy=toY(y);
				System.out.println("xx: "+xx+", yy: "+yy);
				// At scale 0.1, the 10-pixel radius becomes 10/0.1/500 = 0.2 world units.
				selectPoints(xx,yy,toWorldDistance(cursorradius));
				repaint();
			}
			
			@Override
			public int getMods() {
				return InputEvent.BUTTON1_MASK;
			}
		});
        addMouseMotionListener(new MouseMotionListener() {
			
			@Override
			public void mouseMoved(MouseEvent e) {
				int x=e.getX();
				int y=e.getY();
				xcursor=toX(x);
				ycursor=toY(y);
				repaint();
			}
			
			@Override
			public void mouseDragged(MouseEvent e) {
			}
		});
        addMouseWheelListener(new MouseWheelListener() {
			
			@Override
			public void mouseWheelMoved(MouseWheelEvent e) {
				int wheel=e.getWheelRotation();
				// shift + wheel resizes the selection cursor
				if(e.getModifiers()==InputEvent.SHIFT_MASK){
					// Each notch changes the radius by 10 percent of its current value, so 10
					// becomes 11 or 9; a positive radius never reaches zero this way.
					cursorradius+=cursorradius*0.1*wheel;
				}
				repaint();
			}
		});
    }
    
    public void setData(double xa[], double ya[]){
    	this.xa=xa;
    	this.ya=ya;
    }
    
    public void setSelectionData(boolean pickstate[]){
    	this.pickstate=pickstate;
    }
    
    public void setColorData(Color colors[]){
    	this.colors=colors;
    }
    
    public void addListener(Listener l){
    	listeners.add(l);
    }
    

    @Override
    public void paint(Graphics graphics) {
    	final Graphics2D g=(Graphics2D)graphics;
		g.setBackground(Color.DARK_GRAY);
		g.clearRect(0, 0, getWidth(), getHeight());
		g.setColor(Color.WHITE);
		
		if(xa==null){
			g.drawString("no data", 100,100);
			return;
		}
		
		
		// ya and any colors array are indexed by the same i, so both must be at least as long as
		// xa.
		for(int i=0;i<xa.length;++i){
			final int x=toPixelX(xa[i]);
			final int y=toPixelY(ya[i]);
			
			// A selected point is magenta whatever its own color is.
			if(getPickState(i)){
				g.setColor(Color.MAGENTA);
			}
			else if(colors!=null){
				g.setColor(colors[i]);
			}
			else{
				g.setColor(Color.WHITE);
			}
			// The one-pixel line and the 2x2 fill draw each point as a small square.
			g.drawLine(x, y, x, y);
			g.fillRect(x-1, y-1, 2, 2);
		}
		
		int xx,yy;
		
		xx=toPixelX(0);
		yy=toPixelY(0);
		g.setColor(Color.RED);
		g.drawLine(xx, 0, xx, getHeight());
		g.setColor(Color.GREEN);
		g.drawLine(0, yy, getWidth(), yy);
		
		// The cursor circle is still drawn in green, the colour set for the horizontal axis.
		xx=toPixelX(xcursor);
		yy=toPixelY(ycursor);
		int rr=(int)cursorradius;
		g.drawOval(xx-rr, yy-rr, rr*2, rr*2);
    	

	}
    
    
    private void selectPoints(double x,double y, double r){
    	if(xa==null){
    		return;
    	}
    	double rsq=r*r;
    	int count=0;
    	for(int i=0;i<xa.length;++i){
    		
    		// Compares squared distances so no square root is needed; a point exactly on the
    		// circle counts as hit.
    		final double d=((xa[i]-x)*(xa[i]-x))+((ya[i]-y)*(ya[i]-y));
    		if(rsq-d>=0){
    			++count;
    			setPickState(i,true);
    		}
    		else{
    			setPickState(i,false);
    		}
    	}
    	System.out.println("hit: "+count);
    	// Listeners are notified even when pickstate is null and nothing was stored.
    	for(Listener l:listeners){
    		l.onPointSelectionChanged();
    	}
    }


	/**
	 * Opens a 600x600 frame that exits the JVM on close and returns the empty plot so the caller
	 * can set its data afterwards.
	 */
	public static ScatterPlot showScatterPlot() {
    	final ScatterPlot p=new ScatterPlot();
    	final JFrame f=new JFrame();
    	f.getContentPane().add(p);
    	f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    	f.setSize(600,600);
    	f.setVisible(true);
    	return p;
	}

    private void initComponents() {

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );
    }

    /**
     * Keeps selection optional: without an array, writes are dropped and reads report unselected.
     */
    private void setPickState(int i, boolean b) {
    	if(pickstate!=null){
    		pickstate[i]=b;
    	}
	}
    
    private boolean getPickState(int i){
    	if(pickstate==null){
    		return false;
    	}
    	else{
    		return pickstate[i];
    	}
    }

}
