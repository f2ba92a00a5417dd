package de.obnezo.skunkworks.shared.math.optics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The order in which OPTICS visited the points, each with its reachability and its steep down
 * and up marks.
 */
public class ClusterOrder implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public static class Entry implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		/** Double.MAX_VALUE when undefined. */
		public double reachability=Double.MAX_VALUE;
		public boolean up;
		public boolean down;
	}

	public List<Entry> entries = new ArrayList<>();
}
