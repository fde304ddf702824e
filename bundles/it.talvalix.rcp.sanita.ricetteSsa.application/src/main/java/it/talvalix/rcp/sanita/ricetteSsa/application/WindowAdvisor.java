package it.talvalix.rcp.sanita.ricetteSsa.application;

import it.talvalix.rcp.core.interfaces.IWindowAdvisor;
import it.talvalix.utilities.log4j.LogUtil;

/**
 * Class for pre and post window open... could be useful in future.
 *
 */
public class WindowAdvisor implements IWindowAdvisor 
{
	
	public WindowAdvisor ()
	{
		super ();
	}
	/**
	 * preWindowOpen
	 */
	public void preWindowOpen()
    {
    	// Each window hook only logs at level 1. Nothing else is done at any window lifecycle
    	// point.
    	LogUtil.log(this,1,"preWindowOpen");
    }
	/**
	 * postWindowOpen
	 */
	public void postWindowOpen()
    {
    	LogUtil.log(this,1,"postWindowOpen");
    }

	public void postWindowCreate()
    {
    	LogUtil.log(this,1,"postWindowCreate");
    }

	public void postWindowClose()
    {
    	LogUtil.log(this,1,"postWindowClose");
    }

}
