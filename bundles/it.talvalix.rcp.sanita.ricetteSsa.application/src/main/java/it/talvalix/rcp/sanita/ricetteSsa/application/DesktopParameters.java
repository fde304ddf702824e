package it.talvalix.rcp.sanita.ricetteSsa.application;

import it.talvalix.rcp.core.interfaces.IDesktopParameters;
import it.talvalix.rcp.interfaces.IFilePath;

/**
 * This class contains all the parameter a user needs for his
 * specific application.
 *
 */
public class DesktopParameters implements IDesktopParameters{
	
    /**
     * Carries only the configuration file path received at construction.
     */
    IFilePath fileConfig=null;
    
    public DesktopParameters(IFilePath filePath)
    {
	    this.fileConfig = filePath;
    }
    
	public IFilePath getFileConfig()
	{
		return fileConfig;
	}
}
