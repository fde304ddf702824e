/*
 * Lets menu expressions enable entries by operating system. test returns true only when the
 * queried property names the OS the code runs on, and it ignores the receiver, args and
 * expectedValue.
 */
package it.talvalix.rcp.core.tester;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.util.Util;

/************************************************************************
* Property Tester per la corretta abilitazione delle voci di menu
* in funzione del sistema operativo.
************************************************************************/



public class OSTester extends PropertyTester {
	public static final String PROPERTY_NAMESPACE = "it.talvalix.rcp.core.tester.os"; 
	public static final String PROPERTY_OS_MAC = "mac"; 
	public static final String PROPERTY_OS_WIN = "win"; 
	public static final String PROPERTY_OS_LINUX = "linux";

	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		// On Windows, the property "win" gives true, while "mac", "linux" or any unknown property
		// fall through to false.
		if (Util.isMac() && PROPERTY_OS_MAC.equals(property)) 
		{ return true;
		}else if (Util.isWindows() && PROPERTY_OS_WIN.equals(property)) 
		{ return true;
		}else if (Util.isLinux() && PROPERTY_OS_LINUX.equals(property)) 
		{ return true;
		} 
		return false;
	}
}
