/*
 * Filename filter that accepts names ending in the given extension written fully in upper or fully
 * in lower case.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application.utils;

import java.io.File;
import java.io.FilenameFilter;

class FileExtFilter implements FilenameFilter
{
    private String estensione;
    public FileExtFilter(String estensione)
    {
        this.estensione = estensione;
    }
    public boolean accept(File dir, String name)
    {
    	// With .xml, a.XML and a.xml pass but a.Xml is rejected.
    	boolean matches = name.endsWith(estensione.toUpperCase());
    	if (!matches)
    		matches = name.endsWith(estensione.toLowerCase());
        return matches;
    }
}
