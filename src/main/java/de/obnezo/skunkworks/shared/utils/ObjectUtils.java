package de.obnezo.skunkworks.shared.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public class ObjectUtils {

	/**
	 * Reads one serialised object from the file. On a missing or unreadable file the error is
	 * printed and null is returned.
	 */
	public static Object loadObject(File file){
		try(ObjectInputStream in=new ObjectInputStream(new FileInputStream(file))){
			return in.readObject();
		}
		catch(IOException|ClassNotFoundException e){
			e.printStackTrace();
			return null;
		}
	}
}
