/*
 * Shared string constants for supplier flags, workspace project and folder names, XML schema names
 * and versions, and file extensions.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application.utils;

public class Constants {
	
	public static final String FLG_FORN_F = "F";
	public static final String FLG_FORN_L = "L";
	
	/**
	 * Name of the workspace project that Directory uses for every folder lookup.
	 */
	public static final String PROJECT = "onLine";
	public static final String DIR_FILE_VALIDATI = "fileValidati";
	public static final String DIR_TEMP = "temp";	
	public static final String DIR_FILE_INVIATI = "fileInviati";
	public static final String DIR_REPOSITORY = "repository";
	
	public static final String DIR_XSD_SCHEMA = "xsd/";
	public static final String SCHEMA_SPEC = "XmlPrestazione2.0";
	public static final String SCHEMA_FARM = "XmlRicettaFarma2.0";
	public static final String VERS_SCHEMA_FARM = "2.0";
	public static final String VERS_SCHEMA_SPEC = "2.0";
	
	/**
	 * Unlike the fields above, EXT_XML and EXT_ZIP are not final, so any code can reassign them.
	 */
	public static String EXT_XML = ".xml";
	public static String EXT_ZIP = ".ssn";

}
