/*
 * Drives the plot panels with synthetic mouse and wheel events dispatched straight to the
 * component, then checks the resulting world transform, selection arrays, listener counts and
 * painted pixels. picked and calls are per-test instance fields that the listeners update.
 */
package de.obnezo.skunkworks.shared.draw;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.obnezo.skunkworks.shared.math.optics.ClusterOrder;
import de.obnezo.skunkworks.shared.utils.ObjectUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class PlotsTest {
	
	private static final int LEFT=InputEvent.BUTTON1_DOWN_MASK;
	private static final int SHIFT=InputEvent.SHIFT_DOWN_MASK;

	private static void mouse(Component c, int id, int x, int y, int mods){
		// Synthetic press, drag or release with time 0, one click and button 1, delivered through
		// dispatchEvent to the component's listeners.
		c.dispatchEvent(new MouseEvent(c, id, 0, mods, x, y, 1, false, MouseEvent.BUTTON1));
	}
	
	private static void drag(Component c, int x1, int y1, int x2, int y2, int keys){
		mouse(c, MouseEvent.MOUSE_PRESSED, x1, y1, LEFT|keys);
		// Midpoint step: for example, 100,120 to 160,150 passes 130,135, so there is a first drag
		// event and a later one.
		mouse(c, MouseEvent.MOUSE_DRAGGED, (x1+x2)/2, (y1+y2)/2, LEFT|keys);
		mouse(c, MouseEvent.MOUSE_DRAGGED, x2, y2, LEFT|keys);
		// The release carries no button mask because the button has been let go.
		mouse(c, MouseEvent.MOUSE_RELEASED, x2, y2, keys);
	}
	
	private static void click(Component c, int x, int y, int keys){
		mouse(c, MouseEvent.MOUSE_PRESSED, x, y, LEFT|keys);
		mouse(c, MouseEvent.MOUSE_RELEASED, x, y, keys);
	}
	
	private static void wheel(Component c, int x, int y, int keys, int rotation){
		c.dispatchEvent(new MouseWheelEvent(c, MouseEvent.MOUSE_WHEEL, 0, keys, x, y, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, rotation));
	}
	
	private static BufferedImage paint(JPanel p){
		final BufferedImage img=new BufferedImage(p.getWidth(), p.getHeight(), BufferedImage.TYPE_INT_RGB);
		p.paint(img.createGraphics());
		return img;
	}

	@Test
	void leftDragPansWithThePointer(){
		final TransformablePainter p=new TransformablePainter();
		// World point under the press pixel; after panning it must lie under the release pixel.
		final double wx=p.toX(100), wy=p.toY(120);
		drag(p, 100, 120, 160, 150, 0);
		assertEquals(wx, p.toX(160), 1e-9);
		assertEquals(wy, p.toY(150), 1e-9);
	}
	
	@Test
	void wheelZoomsAroundTheCursor(){
		final TransformablePainter p=new TransformablePainter();
		final double wx=p.toX(320), wy=p.toY(80), d=p.toWorldDistance(10);
		wheel(p, 320, 80, 0, 1);
		assertEquals(wx, p.toX(320), 1e-9);
		assertEquals(wy, p.toY(80), 1e-9);
		// One wheel notch upward should leave the point under the cursor fixed and divide the
		// world length of 10 px by 0.9.
		assertEquals(d/0.9, p.toWorldDistance(10), 1e-9);
	}
	
	// at the start, world (0,0) is pixel (250,250) and the cursor radius of 10 px is 0.2
	private final boolean picked[]=new boolean[4];
	private int calls;
	
	private ScatterPlot scatterPlot(){
		final ScatterPlot p=new ScatterPlot();
		// With a radius of 0.2, x 0 and 0.19 lie inside it, 0.21 lies just outside, and 1,1 lies
		// far away.
		p.setData(new double[]{0, 0.19, 0.21, 1}, new double[]{0, 0, 0, 1});
		p.setSelectionData(picked);
		p.addListener(()->++calls);
		return p;
	}

	@Test
	void leftClickSelectsThePointsInsideTheCursor(){
		final ScatterPlot p=scatterPlot();
		click(p, 250, 250, 0);
		assertArrayEquals(new boolean[]{true, true, false, false}, picked);
		assertEquals(1, calls);
	}
	
	@Test
	void shiftWheelGrowsTheCursorAndShiftClickChangesNothing(){
		final ScatterPlot p=scatterPlot();
		// A larger cursor takes in 0.21. The later shift click at 300,200 must leave both picked
		// and calls unchanged.
		wheel(p, 250, 250, SHIFT, 1);
		click(p, 250, 250, 0);
		assertArrayEquals(new boolean[]{true, true, true, false}, picked);
		click(p, 300, 200, SHIFT);
		assertArrayEquals(new boolean[]{true, true, true, false}, picked);
		assertEquals(1, calls);
	}
	
	private ReachabilityPlot reachabilityPlot(){
		final ReachabilityPlot p=new ReachabilityPlot();
		p.setSize(p.getPreferredSize());
		p.setPickState(picked);
		p.addListener(()->++calls);
		return p;
	}
	
	@Test
	void shiftDragPicksTheDraggedEntries(){
		final ReachabilityPlot p=reachabilityPlot();
		// The drag runs right to left, from x 3 to 1, yet it still picks entries 1 to 3.
		drag(p, 3, 50, 1, 80, SHIFT);
		assertArrayEquals(new boolean[]{false, true, true, true}, picked);
		assertEquals(1, calls);
	}
	
	@Test
	void plainDragPansAndPicksNothing(){
		final ReachabilityPlot p=reachabilityPlot();
		drag(p, 10, 50, 40, 50, 0);
		// After a 30 px pan, pixel 40 maps to where pixel 10 was.
		assertEquals(10, p.toX(40));
		assertArrayEquals(new boolean[4], picked);
		assertEquals(0, calls);
	}
	
	@Test
	void programShowsTheSavedClusterOrder(){
		final ReachabilityPlot p=reachabilityPlot();
		// Reads the file relative to the working directory the tests run in.
		final ClusterOrder order=(ClusterOrder)ObjectUtils.loadObject(new File("cluster-order.ser"));
		p.setData(order);
		final BufferedImage img=paint(p);
		final int bottom=p.getHeight()-1;
		assertTrue(order.entries.get(2).down);
		// The bottom row of an entry's column marks steep down in red and steep up in green.
		assertEquals(Color.RED.getRGB(), img.getRGB(2, bottom));
		assertTrue(order.entries.get(12).up);
		assertEquals(Color.GREEN.getRGB(), img.getRGB(12, bottom));
		// entry 25 holds the largest defined reachability
		assertEquals(Color.WHITE.getRGB(), img.getRGB(25, 0));
		assertEquals(Color.DARK_GRAY.getRGB(), img.getRGB(24, 0));
	}
	
	@Test
	void missingFileShowsNoData(){
		final ReachabilityPlot p=reachabilityPlot();
		final Object loaded=ObjectUtils.loadObject(new File("missing.ser"));
		assertNull(loaded);
		p.setData((ClusterOrder)loaded);
		final BufferedImage img=paint(p);
		boolean text=false;
		// Looks for white pixels in a band near the top left, where a message is expected when
		// there is no data.
		for(int x=12;x<60;++x){
			for(int y=0;y<12;++y){
				text|=img.getRGB(x, y)==Color.WHITE.getRGB();
			}
		}
		assertTrue(text);
	}
}
