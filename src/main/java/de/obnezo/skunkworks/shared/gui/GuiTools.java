package de.obnezo.skunkworks.shared.gui;

import java.awt.Component;

import javax.swing.JFrame;

public class GuiTools {

	/**
	 * Shows the component in a window at its preferred size; closing the window ends the program.
	 */
	public static void frameIt(Component component){
		final JFrame f=new JFrame();
		f.getContentPane().add(component);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.pack();
		f.setVisible(true);
	}
}
