/*
 * Validation step that rejects the XML file when its name, not its directory, contains any
 * character of the pattern below, logging and then throwing a JobUIException.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application.controlli;

import it.talvalix.rcp.sanita.ricetteSsa.application.jobs.ui.JobUIException;
import it.talvalix.utilities.log4j.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;

public class ControlloNomeFile extends Elaborazione {
	
	public ControlloNomeFile() {
		super("Controllo nome file");		
	}
	
	/**
	 * Character class of backslash, space, tab, question mark, asterisk and slash; find matches
	 * any single one anywhere, so "my file.xml" fails.
	 */
	private static String regex = "[\\\\ \\t \\? \\* /]";
	private static Pattern pattern = Pattern.compile(regex);
	
	@Override
	public void esegui(IProgressMonitor monitor, FileDaValidareBean bean) throws Exception {
		String nomeFile = bean.getFileXML().getName();
		Matcher matcher = pattern.matcher(nomeFile);
		if(matcher.find()){
			LogUtil.log("sessionrcp.log", 4, "errore nome file non conforme");
			throw new JobUIException("Il nome del file non è corretto, non deve contenere spazi ne caratteri speciali.");
		}
	}	
}
