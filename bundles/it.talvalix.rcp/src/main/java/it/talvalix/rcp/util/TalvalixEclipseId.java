package it.talvalix.rcp.util;

/**
 * Classe di utilità per il setting ed il recupero dell'eclipse ID di un componente di tipo TALVALIX (<code>it.talvalix.</code>)
 * <br>
 * <i>(es: </i><code>it.talvalix.dcmtabfatturato</code><i>)</i>
 * <br><br>
 *
 */

public class TalvalixEclipseId extends GenericEclipseId {

	private String id;
	private static final String ID_PREFIX = "it.talvalix.";


	/**
	 * @param id
	 * @throws RCPIdException 
	 */
	public TalvalixEclipseId(String id) throws RCPIdException {
		// The id must first pass the parent's dot check, then the prefix check below.
		super(id);
		try{
			this.id = id;

			if(!validateId()) 
				throw new RCPIdException("formato id errato. L'id deve iniziare per "+ID_PREFIX);
		}catch(RuntimeException e){
			throw new RCPIdException("errore nel parametro id", e);
		}
	}
	
	
	@Override
	/* (non-Javadoc)
	 * @see it.talvalix.rcp.interfaces.IEclipseId#getId()
	 */
	public String getId() {
		return id;
	}

	/**
	 * Case-sensitive: "it.talvalix.x" passes, "IT.TALVALIX.x" fails, and "it.talvalix." alone passes.
	 */
	private boolean validateId(){
		return id.startsWith(ID_PREFIX);
	}
	

}
