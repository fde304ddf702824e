package it.talvalix.rcp.zip.interfaces;

/**
 * Hands out IZipUtil implementations: a default one, or one chosen by a type string.
 */
public interface IZipFactory {
	
	/**
    * Ritorna l'implementazione di default di IZipUtil.
    * @return implementazione di default di {@code IZipUtil}.
    */
	IZipUtil getZipUtil();
	
	/**
    * Ritorna l'implementazione di IZipUtil
    * richiesta attraverso il parametro zipType.
    * @param zipType la tipologia dell'implementazione di {@code IZipUtil}
    * che si chiede di ritornare.
    * @return implementazione di {@code IZipUtil}.
    */
	IZipUtil getZipUtil(String zipType);

}
