/*
 * Draws a reachability plot of a cluster order as one vertical bar per entry and lets the user pan
 * it sideways or pick a contiguous range of entries. The two drag handlers share the horizontal
 * offset: the one whose mask is button 1 alone pans, and the one whose mask adds shift sets the
 * region bounds. On release, the region handler writes the inclusive index range into the caller's
 * pickstate array and then notifies listeners. Data and pickstate are held by reference, so the
 * panel only reads entries and writes selection flags in place.
 */
package de.obnezo.skunkworks.shared.draw;

import de.obnezo.skunkworks.shared.gui.GuiTools;
import de.obnezo.skunkworks.shared.gui.MouseManager;
import de.obnezo.skunkworks.shared.gui.TransparencyUtil;
import de.obnezo.skunkworks.shared.math.optics.ClusterOrder;
import de.obnezo.skunkworks.shared.utils.ObjectUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class ReachabilityPlot extends JPanel{
	
	public static interface Listener{
		public void onRangeSelectionChanged();
	}

	private ClusterOrder clusterOrder;
	private final MouseManager mouseManager;
	/**
	 * Horizontal offset in pixels; with one pixel per entry, entry 150 at offset 100 is drawn at
	 * column 50.
	 */
	private double xcenter;
	private double beginTranslateX;
	private double scale=1.0;
	private double beginRegionX;
	private double endRegionX;
	/**
	 * Shared with the caller and overwritten in place on each region release; its length, not the
	 * entry count, decides how many flags are set.
	 */
	private boolean pickstate[];
	private List<Listener> listeners = new ArrayList<>();

	public ReachabilityPlot() {
		setPreferredSize(new Dimension(600, 300));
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
		mouseManager.addDragHandler(new MouseManager.DragHandler() {
			
			@Override
			public void start(MouseManager m) {
				beginRegionDrag();
			}
			
			@Override
			public void end(MouseManager m) {
				updatePickState();
			}
			
			@Override
			public void dragging(MouseManager m) {
				updateRegionDrag();
			}
			
			@Override
			public int getMods() {
				return InputEvent.BUTTON1_MASK|InputEvent.SHIFT_MASK;
			}
		});
	}
	
	public void setData(ClusterOrder clusterOrder){
		this.clusterOrder = clusterOrder;
	}
	
	public void setPickState(boolean pickstate[]){
		this.pickstate=pickstate;
	}
	
	public void addListener(Listener l){
		listeners.add(l);
	}
	
	private void beginTranslateDrag() {
		beginTranslateX=xcenter;
	}
	
	private void updateTranslateDrag() {
		final int mx=mouseManager.getMoveX();
		// Subtracts the drag movement from the offset captured at drag start; if getMoveX returns
		// 30, xcenter drops by 30 and every bar moves 30 pixels right.
		xcenter=beginTranslateX-mx*getPixelSize();
		repaint();
	}
	
	private void beginRegionDrag() {
		// The start pixel becomes an entry index through toX, so a later pan does not move the
		// region's anchor.
		beginRegionX=toX(mouseManager.getStartX());
	}
	
	private void updateRegionDrag() {
		endRegionX=toX(mouseManager.getX());
		repaint();
	}
	
	private int getRegionStart(){
		// The cast truncates and the min/max order the ends, so begin 40.0 and end 12.7 give start
		// 12 and end 40.
		return (int)Math.min(beginRegionX, endRegionX);
	}
	
	private int getRegionEnd(){
		return (int)Math.max(beginRegionX, endRegionX);
	}
	
	private void updatePickState() {
		if(pickstate==null){
			return;
		}
		final int start=getRegionStart();
		final int end=getRegionEnd();
		for(int i=0;i<pickstate.length;++i){
			// Every flag is rewritten, so each release replaces the previous selection instead of
			// adding to it, and both ends are inclusive.
			pickstate[i]=i>=start&&i<=end;
		}
		// Listeners are not told anything when no pickstate array was set, because the method
		// returns early.
		for(Listener l:listeners){
			l.onRangeSelectionChanged();
		}
	}
	
	private double getPixelSize() {
		return 1.0;
	}

	int toPixelX(double x) {
		return (int)(x-xcenter);
	}
	
	double toX(double x) {
		return x+xcenter;
	}
	
	@Override
	public void paint(Graphics graphics) {
		final Graphics2D g=(Graphics2D)graphics;
		g.setBackground(Color.DARK_GRAY);
		g.clearRect(0, 0, getWidth(), getHeight());
		g.setColor(Color.WHITE);
			
		if(this.clusterOrder==null){
			g.drawString("no data", 12,12);
		}
		else{
			paintData(g);
		}
	}
	
	
	private void paintData(Graphics2D g) {
		final int size=clusterOrder.entries.size();
		double maxReachability=0;
		// undefined reachabilities (MAX_VALUE) are left out of the scaling
		for(int i=0;i<size;++i){
			final ClusterOrder.Entry e=clusterOrder.entries.get(i);
			if(e.reachability!=Double.MAX_VALUE){
				maxReachability=Math.max(e.reachability, maxReachability);
			}
		}
		// Height 300 and a largest finite reachability of 2.0 give 150 pixels per unit, so
		// reachability 0.5 starts its bar at y=225.
		final double heightScale=getHeight()/maxReachability;
		for(int i=0;i<size;++i){
			final ClusterOrder.Entry e=clusterOrder.entries.get(i);
			final int x=toPixelX(i);
			// For a MAX_VALUE entry, the product overflows to infinity and the int cast clamps to
			// Integer.MIN_VALUE, so its bar runs from the bottom past the top edge.
			final int y1=(int)(getHeight()-e.reachability*heightScale);
			final int y2=getHeight();
			// Down takes precedence when an entry is flagged both down and up.
			if(e.down){
				g.setColor(Color.RED);
			}
			else if(e.up){
				g.setColor(Color.GREEN);
			}
			else{
				g.setColor(Color.WHITE);
			}
			g.drawLine(x, y1, x, y2);
		}
		// The overlay uses the unrounded region bounds, so it follows the drag before pickstate is
		// updated; with both bounds still 0 it has zero width.
		final int x1=toPixelX(Math.min(beginRegionX,endRegionX));
		final int x2=toPixelX(Math.max(beginRegionX,endRegionX));
		final TransparencyUtil u=new TransparencyUtil(g);
		u.alpha(0.25);
		u.color(0, 200, 255);
		u.on();
		g.fillRect(x1,0, x2-x1,getHeight());
		u.off();
	}
	

	
	public static void main(String[] args) {
		final ReachabilityPlot p=new ReachabilityPlot();
		// Reads a serialized ClusterOrder from the working directory; the cast fails if the file
		// holds another type.
		p.setData((ClusterOrder)ObjectUtils.loadObject(new File("cluster-order.ser")));
		GuiTools.frameIt(p);
	}
	
	
	
	
}
