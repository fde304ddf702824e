/*
 * Empty class with no fields, constructors or methods of its own.
 */
package it.talvalix.rcp.ricetteSsa.models;

public class AbstractFile {

	
	
}
