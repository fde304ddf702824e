package it.talvalix.rcp.util;

import it.talvalix.rcp.interfaces.IEclipseId;

/**
 * Classe di utilità per il setting ed il recupero dell'eclipse ID di un componente
 * <br>
 * <i>(es: projectName</i><code>.</code><i>customTreeview)</i>
 * <br><br>
 *
 */

public class GenericEclipseId implements IEclipseId {

	private String id;
	

	/**
	 * @param id
	 * @throws RCPIdException 
	 */
	public GenericEclipseId(String id) throws RCPIdException {
		// The validation exception reaches the caller as it is; any other failure, such as a null
		// id, as "errore nel parametro id" with its cause.
		try{
			this.id = id;

			if(!validateId()) 
				throw new RCPIdException("formato id errato. L'id deve contenere almento un punto");
		}catch(RuntimeException e){
			throw new RCPIdException("errore nel parametro id", e);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see it.talvalix.rcp.interfaces.IEclipseId#getId()
	 */
	public String getId() {
		return id;
	}

	


	/** tipo.subtipo.nomecomponente */
	private boolean validateId(){
		// The dot must come after the first character: "a.b" passes, ".ab" and "ab" fail.
		if(id.indexOf(".")>0) return true;
		else return false;
	}
	



}
