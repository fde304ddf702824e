package it.talvalix.rcp.chunkupload.internal;

import java.text.DecimalFormat;

public class Utility {
	
	private static final double KILOBYTES = 1024;
	private static final double MEGABYTES = 1048576;
	private static final double GIGABYTES = 1073741824;
	private static final DecimalFormat formatter	= new DecimalFormat("#,##0.##");
	
	
	/** 
	 * Restitutisce una stringa che rappresenta una data quantità di byte. L'unità di
	 * misura riportata sarà in bytes, KB, MB, GB. 
	 * 
	 * @param bytes quantità di bytes da convertire.
	 * @return Stringa rappresentante i bytes.
	 */
	public static String toByteUnitsString(long bytes) {
		// Thresholds are powers of 1024, and the pattern keeps at most two decimals with grouping,
		// so 1536 gives "1.5 KB".
		if (bytes < KILOBYTES) {
			return formatter.format(bytes)+" byte/s";
		} else if (bytes < MEGABYTES) {
			double value = bytes / KILOBYTES;
			return formatter.format(value)+" KB";
		} else if (bytes < GIGABYTES) {
			double value = bytes / MEGABYTES;
			return formatter.format(value)+" MB";
		} else {
			double value = bytes / GIGABYTES;
			return formatter.format(value)+" GB";
		}
	}
	
	/** 
	 * Restitutisce una stringa che rappresenta una data quantità di byte. L'unità di
	 * misura riportata sarà in byte/s, KB/s, MB/s, GB/s. 
	 * 
	 * @param bytes quantità di bytes da convertire.
	 * @return Stringa rappresentante i bytes.
	 */
	public static String toByteUnitsString(double bytes) {
		if (bytes < KILOBYTES) {
			return formatter.format(bytes)+" byte/s";
		} else if (bytes < MEGABYTES) {
			double value = bytes / KILOBYTES;
			return formatter.format(value)+" KB/s";
		} else if (bytes < GIGABYTES) {
			double value = bytes / MEGABYTES;
			return formatter.format(value)+" MB/s";
		} else {
			double value = bytes / GIGABYTES;
			return formatter.format(value)+" GB/s";
		}
	}
	
	
	/**
	 * Formatta una data quantità di tempo in millisecondi (ore, minuti, secondi e millisecondi). 
	 * Il formato cambia in base alla precisione richiesta.
	 *  
	 * @param totalMillis quantità di tempo in millisecondi.
	 * @param prec indica il numero di cifre decimali da visualizzare.
	 * @return stringa formattata.
	 */
	public static String toString(long totalMillis, int prec) {
		
		// Precision outside 0..3 falls back to 3, so the default branch below is never reached.
		if ( prec < 0 || prec > 3 ) 
			prec = 3;
		
		
		// split out the millis
		long ts = totalMillis / 1000;
		long ms = totalMillis % 1000;
		
		// hours -- only if >= 100 hours
		long h = 0;
		// Hours are split out only from 100 hours (360000 s) upward. Below that the time stays in
		// minutes or seconds.
		if ( ts >= 100 * 3600 ) {
			h = ts / 3600;
			ts = ts % 3600;
		}
		
		// minutes -- only if we have at least 100 minutes, or after the hours
		long m = 0;
		// After an hours split ts is below 3600 and is always split into minutes and seconds.
		// Example: 7200500 ms gives "120m 0.500s" at prec 3.
		if ( ts >= 100 * 60 || h > 0 ) {
			m = ts / 60;
			ts = ts % 60;
		}
		
		// now build approriate string
		StringBuffer buffer = new StringBuffer();
		if ( h > 0 ) {
			buffer.append(String.valueOf(h));
			buffer.append("h ");
		}
		if ( m > 0 ) {
			buffer.append(String.valueOf(m));
			buffer.append("m ");
		}
		buffer.append(String.valueOf(ts));
				
		if ( prec == 0 ){
			buffer.append("s");
			return buffer.toString();
		}
		
		buffer.append(".");
		switch ( prec ) {
			case 1: 
				buffer.append(String.valueOf(ms/100));
				break;
			case 2:
				buffer.append(String.format("%02d", ms/10));
				break;
			case 3:
				buffer.append(String.format("%03d", ms));
				break;
			default: 
				break;
		}
		buffer.append("s");
		return buffer.toString();
	}
	
	
	/**
	 * Calcola il tasso istantaneo di trasmissione (CURRENT TRASMISSION RATE)
	 * 
	 * @param trasmitted quantita' di byte inviati
	 * @param time il tempo ellapsed necessario a trasmettere trasmitted bytes
	 * @return tasso istantaneo di trasmissione
	 */
	public static double getCurrentTrasmissionRate (long trasmitted, double time) {
		// This is double division, so a time of zero gives Infinity, or NaN when nothing was sent.
		return trasmitted / time;
	}
	
	
	/**
	 * Calcola il tempo che manca al completamento di un trasferimento di dati, tenendo conto della dimensione totale
	 * dei dati, dei byte finora trasferiti, e del tasso di trasferimento corrente
	 * 
	 * @param totalByteSize la dimensione totale del messaggio in byte
	 * @param byteTransmitted i byte finora trasferiti
	 * @param ctr il tasso di trasferimento corrente
	 * @return un double rappresentante il tempo mancante alla conclusione della trasmissione dell'intero messaggio
	 */
	public static double getEstimatedTimeLeft (long totalByteSize, long byteTransmitted, double ctr) {
		// The result is in the time unit of ctr. Example: 10000 total, 4000 sent and ctr 2000 give
		// 3.0. A ctr of zero gives Infinity.
		return (((double)totalByteSize-(double)byteTransmitted)/ctr);
	}

}
